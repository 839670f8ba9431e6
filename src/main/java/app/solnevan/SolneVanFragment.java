/*
 * Hosts the coax loss calculator. The spinner lists the cable table in order, so its position
 * doubles as the index the click listener uses, and the listener reads its inputs from this
 * fragment's fields. onResume picks the keyboard, sets the length unit and restores saved inputs
 * from default shared preferences under one JSON key, and onPause writes them back under the same
 * key. Lengths are stored in metres and converted with lengthScale in both directions, so a unit
 * change between sessions still shows the correct value. While the custom keyboard is active, the
 * fragment is the activity's back handler.
 */
package app.solnevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;

import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;

import prefs.AppPrefs;

import app.model.CableLossData;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.antenna.html.NumberFormatter;

import json.JsonSerializer;

public class SolneVanFragment extends Fragment implements MainActivity.BackHandler {

    public static final int defaultIndex = 0;

    /**
     * Holds the persisted inputs as onPause fills them: a is frequency, b is VSWR, c is length in
     * metres and d is the cable index.
     */
    public CableLossData cableConfig;
    /**
     * Index into coaxTypes, kept in step with the spinner and read by CalculateClickListener on
     * each click.
     */
    public int selectedIndex;
    public Spinner coaxSpinner;
    public EditText freqField;
    public EditText vswrField;
    public EditText lengthField;

    // Provides custom keyboard
    public CustomKeyboardController helper;

    // name, coefficient of the sqrt(f) term, coefficient of the f term
    public CoaxType[] coaxTypes = {
            new CoaxType("RG6", 0.256, 0.00126),
            new CoaxType("RG11", 0.203, 0.00126),
            new CoaxType("RG12", 0.203, 0.00126),
            new CoaxType("RG22", 0.214, 0.00126),
            new CoaxType("RG23", 0.150, 0.00126),
            new CoaxType("RG24", 0.150, 0.00126),
            new CoaxType("RG34", 0.131, 0.00126),
            new CoaxType("RG58", 0.444, 0.00126),
            new CoaxType("RG59", 0.320, 0.00126),
            new CoaxType("RG62", 0.277, 0.00074),
            new CoaxType("RG111", 0.214, 0.00126),
            new CoaxType("RG142", 0.368, 0.0012),
            new CoaxType("RG174", 0.826, 0.00126),
            new CoaxType("RG178", 1.365, 0.0012),
            new CoaxType("RG179", 0.800, 0.0012),
            new CoaxType("RG210", 0.277, 0.00074),
            new CoaxType("RG213", 0.183, 0.00126),
            new CoaxType("RG214", 0.210, 0.00126),
            new CoaxType("RG223", 0.384, 0.00126),
            new CoaxType("RG316", 0.787, 0.0012),
            new CoaxType("RG400", 0.426, 0.0012),
            new CoaxType("RG402", 0.316, 0.0012)
    };

    /**
     * Metres per displayed unit inverse: 1 for metres, about 3.28 for feet; set in onResume() from
     * PreferenceHelper.scale.
     */
    public double lengthScale = 1.0;

    /**
     * Holds one cable's attenuation coefficients, as the comment above states.
     */
    public static final class CoaxType {
        public final String name;
        public final double sqrtTermFactor;
        public final double linearTermFactor;

        public CoaxType(String name, double sqrtTermFactor, double linearTermFactor) {
            this.name = name;
            this.sqrtTermFactor = sqrtTermFactor;
            this.linearTermFactor = linearTermFactor;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_cable_loss, null);

        coaxSpinner = v.findViewById(R.id.spinner_coax);
        freqField = v.findViewById(R.id.editText_freq);
        vswrField = v.findViewById(R.id.editText_vswr);
        lengthField = v.findViewById(R.id.editText_coax_length);

        EditText baseAttenuation = v.findViewById(R.id.editText_att_base);
        EditText exAttenuation = v.findViewById(R.id.editText_att_ex);
        EditText totalAttenuation = v.findViewById(R.id.editText_att_tot);
        EditText mismatchLoss = v.findViewById(R.id.editText_loss_mismatch);
        EditText lossSum = v.findViewById(R.id.editText_loss_sum);

        Button coaxCalc = v.findViewById(R.id.button_coax);

        // Labels are taken in array order, so spinner position N names coaxTypes[N].
        String[] items = new String[coaxTypes.length];
        for (int index = 0; index < coaxTypes.length; index++) {
            items[index] = coaxTypes[index].name;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        coaxSpinner.setAdapter(adapter);
        AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stored so the click listener and onPause() can read the choice without querying the
                // spinner.
                selectedIndex = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        coaxSpinner.setOnItemSelectedListener(selectionListener);

        // The output fields go only to the listener; the fragment neither keeps nor saves them.
        coaxCalc.setOnClickListener(new CalculateClickListener(this,
                                                               baseAttenuation, exAttenuation, totalAttenuation, mismatchLoss, lossSum));

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (helper != null) {
            helper.hide();
        }
        // save the data for the period of activity termination
        try {
            // Each field is parsed in its own try so one bad entry does not stop the others from
            // saving; a failed parse keeps the value from the last restore.
            cableConfig.a = Double.parseDouble(freqField.getText().toString().replace(',', '.'));
        } catch (Exception e) {
        }
        try {
            cableConfig.b = Double.parseDouble(vswrField.getText().toString().replace(',', '.'));
        } catch (Exception e) {
        }
        try {
            // Dividing by lengthScale stores metres, so 32.81 typed in feet becomes about 10.0.
            cableConfig.c = Double.parseDouble(lengthField.getText().toString().replace(',', '.')) / lengthScale;
        } catch (Exception e) {
        }
        try {
            // This assignment can only throw when cableConfig is null, and the check below also
            // guards the save against that case.
            cableConfig.d = selectedIndex;
        } catch (Exception e) {
        }
        if (cableConfig != null) {
            Context baseContext = requireActivity().getBaseContext();
            // Also refreshes the shared AppPrefs.preferences reference as a side effect.
            SharedPreferences.Editor editor = (AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)).edit();
            editor.putString("DATACABLELOSS", new JsonSerializer().toJson(cableConfig));
            // apply() updates memory at once and writes to disk in the background.
            editor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The setting is checked again on every resume, so turning the keyboard option on or off
        // elsewhere takes effect when the user returns here.
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            helper = new CustomKeyboardController(getActivity());
            helper.attachToEditText(R.id.editText_freq);
            helper.attachToEditText(R.id.editText_vswr);
            helper.attachToEditText(R.id.editText_coax_length);
            ((MainActivity) requireActivity()).backHandler = this;
        } else {
            // This only undoes a keyboard set up by an earlier resume. handleBack and
            // canHandleBack dereference helper, and the fragment stays registered as back handler
            // only while helper is set.
            if (helper != null) {
                helper.useSystemKeyboard(R.id.editText_freq);
                helper.useSystemKeyboard(R.id.editText_vswr);
                helper.useSystemKeyboard(R.id.editText_coax_length);
                helper = null;
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }
        // The unit label is looked up through the activity rather than this fragment's view.
        TextView antLenUnit = requireActivity().findViewById(R.id.textView_length_unit);
        // Any scale above 1.0 is treated as feet.
        if (PreferenceHelper.scale > 1.0) {
            antLenUnit.setText(getResources().getString(R.string.ft));
            // This is feet per metre, so dividing a feet value by it gives metres.
            lengthScale = 3.2808398950131;
        } else {
            antLenUnit.setText(getResources().getString(R.string.m));
            lengthScale = 1;
        }
        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer serializer = new JsonSerializer();
            // An empty default means nothing has been saved yet, so a fresh CableLossData is used.
            String json = AppPrefs.preferences.getString("DATACABLELOSS", "");
            if (!json.isEmpty()) {
                cableConfig = serializer.fromJson(CableLossData.class, json);
            } else {
                cableConfig = new CableLossData();
            }
            freqField.setText(NumberFormatter.format(cableConfig.a));
            vswrField.setText(NumberFormatter.format(cableConfig.b));
            int scl;
            // Feet get three decimals and metres two; 10 m shown in feet is 32.808398… rounded to
            // 32.808 before formatting.
            if (PreferenceHelper.scale > 1.0) {
                scl = 3;
            } else {
                scl = 2;
            }
            lengthField.setText(NumberFormatter.format(BigDecimal.valueOf(cableConfig.c * lengthScale).setScale(scl, RoundingMode.HALF_UP)
                    .doubleValue()));
            // Restores the cable choice into both the stored index and the spinner.
            selectedIndex = cableConfig.d;
            coaxSpinner.setSelection(selectedIndex);

        } catch (Exception e) {
            // A failed restore keeps any fields already set and makes sure onPause has a config to
            // write into.
            if (cableConfig == null) cableConfig = new CableLossData();
        }
    }

    @Override
    public void handleBack() {
        // Hides the custom keyboard; this relies on helper being set, which onResume ties to this
        // fragment's registration as back handler.
        helper.hide();
    }

    @Override
    public boolean canHandleBack() {
        // Back is claimed only while the custom keyboard is showing.
        return helper.isVisible();
    }
}
