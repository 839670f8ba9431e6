/*
 * Shows biquad antenna dimensions for a UHF sub-band in the user's chosen length unit.
 * onCreateView reads the stored unit code, which sets the unit label, the divisor fSizeMultiplier
 * and the decimal count scale1. The spinner listener then reads both value arrays, picks the low
 * set at position 0 and the high set otherwise, and fills six text views. Three more views get
 * fixed sizes, converted the same way, once when the view is built. Every shown value is the
 * stored figure divided by fSizeMultiplier and rounded half-up to scale1 places.
 */
package com.zalvonix.cantennator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.consent.PreferenceHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UhfBiquadFragment extends Fragment {

    /**
     * Decimal places for every displayed size: 1 in millimetres and 3 in inches, so small inch
     * values keep about the same precision.
     */
    int scale1;
    int scale0;

    String sMeasureUnit;
    /**
     * Millimetres per displayed unit, 1.0 for mm or 25.4 for inch. Each stored size is divided by
     * it, so the resource and literal sizes are in millimetres.
     */
    double fSizeMultiplier;

    /**
     * Starts with millimetre rounding so scale1 holds a usable value before onCreateView reads the
     * preference.
     */
    public UhfBiquadFragment() {
        scale1 = 1;
        scale0 = 0;
    }

    public static UhfBiquadFragment newInstance() {
        UhfBiquadFragment fragment = new UhfBiquadFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_uhf_biquad, null);

        // Unit code read from preferences: 0 is treated as not yet set, 10 as millimetres and 254
        // as inches.
        int nMeasureUnit = PreferenceHelper.getIntPref(getActivity().getApplicationContext(), "measurement multiplayer");
        // Presets the label so a code outside the three cases still shows millimetres.
        sMeasureUnit = getString(R.string.mm);
        switch (nMeasureUnit) {
            // default values
            case 0:
                sMeasureUnit = getResources().getString(R.string.mm);
                // Stores 10 so later views take the millimetre case directly; the values set here
                // already match that case.
                PreferenceHelper.putIntPref(10, getActivity().getApplicationContext(), "measurement multiplayer");
                fSizeMultiplier = 1.0;
                scale1 = 1;
                scale0 = 0;
                break;
            // mm
            case 10:
                sMeasureUnit = getResources().getString(R.string.mm);
                fSizeMultiplier = 1.0;
                scale1 = 1;
                scale0 = 0;
                break;
            // inch
            case 254:
                sMeasureUnit = getResources().getString(R.string.inch);
                fSizeMultiplier = 25.4;
                scale1 = 3;
                scale0 = 2;
                break;
            default:
                break;
        }

        TextView textView101 = (TextView) rootView.findViewById(R.id.textView101);
        TextView textView102 = (TextView) rootView.findViewById(R.id.textView102);
        TextView textView103 = (TextView) rootView.findViewById(R.id.textView103);
        TextView textView104 = (TextView) rootView.findViewById(R.id.textView104);
        TextView textView105 = (TextView) rootView.findViewById(R.id.textView105);
        TextView textView106 = (TextView) rootView.findViewById(R.id.textView106);
        TextView textView107 = (TextView) rootView.findViewById(R.id.textView107);
        TextView textView108 = (TextView) rootView.findViewById(R.id.textView108);
        TextView textView109 = (TextView) rootView.findViewById(R.id.textView109);

        Spinner mSp= (Spinner) rootView.findViewById(R.id.spinner101);
        // Sub-band names; the listener below only checks whether the selected position is 0.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.uhf_biquad_subbands, R.layout.spinner);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSp.setAdapter(adapter);

        // Обработчик изменения позиции спинера
        mSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Runs on each selection, including the spinner's first reported selection, so the six
            // sizes are filled without any user action.
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                       long selectedId) {

                // Both arrays are read and parsed again on every selection. Each entry must parse
                // as a double, or Double.valueOf throws NumberFormatException.
                String[] sLowValues = getResources().getStringArray(R.array.uhf_biquad_low_values);
                String[] sHighValues = getResources().getStringArray(R.array.uhf_biquad_high_values);
                // Sized for six values. An array resource with more than six entries overruns it,
                // and with fewer entries the missing sizes show as 0.
                Double[] dLowValues = new Double[]{0.0,0.0,0.0,0.0,0.0,0.0};
                for (int i=0; i<sLowValues.length; i++){
                    dLowValues[i] = Double.valueOf(sLowValues[i]);
                }
                Double[] dHighValues = new Double[]{0.0,0.0,0.0,0.0,0.0,0.0};
                for (int i=0; i<sHighValues.length; i++){
                    dHighValues[i] = Double.valueOf(sHighValues[i]);
                }

                // Position 0 takes the low sub-band values; any other position takes the high
                // ones.
                switch (selectedItemPosition) {
                    case 0:
                        // new BigDecimal(double) keeps the exact binary value before rounding, and
                        // doubleValue drops trailing zeros. In inches, 100 mm (3.937007...) shows
                        // as 3.937, but 32 mm shows as 1.26, not 1.260.
                        textView101.setText(String.valueOf(new BigDecimal(dLowValues[0]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView102.setText(String.valueOf(new BigDecimal(dLowValues[1]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView103.setText(String.valueOf(new BigDecimal(dLowValues[2]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView104.setText(String.valueOf(new BigDecimal(dLowValues[3]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView105.setText(String.valueOf(new BigDecimal(dLowValues[4]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView106.setText(String.valueOf(new BigDecimal(dLowValues[5]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        break;
                    default:
                        textView101.setText(String.valueOf(new BigDecimal(dHighValues[0]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView102.setText(String.valueOf(new BigDecimal(dHighValues[1]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView103.setText(String.valueOf(new BigDecimal(dHighValues[2]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView104.setText(String.valueOf(new BigDecimal(dHighValues[3]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView105.setText(String.valueOf(new BigDecimal(dHighValues[4]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        textView106.setText(String.valueOf(new BigDecimal(dHighValues[5]/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // These fixed sizes are converted once, not on each selection. In millimetres 32 shows as
        // 32.0 followed by the label; in inches 400 becomes 15.748 and 500 becomes 19.685.
        textView107.setText(String.valueOf(new BigDecimal(32/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
        textView108.setText(String.valueOf(new BigDecimal(400/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);
        textView109.setText(String.valueOf(new BigDecimal(500/fSizeMultiplier).setScale(scale1, RoundingMode.HALF_UP).doubleValue()) + " "+ sMeasureUnit);

        return rootView;
    }
}
