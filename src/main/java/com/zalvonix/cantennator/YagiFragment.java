/*
 * Collects Yagi antenna inputs and passes them to ActivityResult for calculation. Three spinner
 * listeners keep the boom shape, element mounting choice and insulation index in fields. The
 * button handler reads those fields together with four text inputs, validates the texts, and sends
 * everything as Intent extras with pageNumber 3. onViewCreated separately relabels two unit
 * captions from the stored unit code and sets the static fSizeMultiplier, which is shared by every
 * instance and is not applied to the values sent here.
 */
package com.zalvonix.cantennator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.consent.PreferenceHelper;

public class YagiFragment extends Fragment {
    /**
     * Millimetres per displayed unit, either 1.0 or 25.4, set in onViewCreated. Because it is
     * static, the last value set applies to all instances and to any class that reads it. A stored
     * code of 0 or an unknown code leaves it unchanged.
     */
    public static double fSizeMultiplier = 1.0;

    /**
     * Element count parsed by the button handler. It is only range-checked; the extra is parsed
     * again from the text.
     */
    int n;
    /**
     * True while the boom spinner is at position 0; any other position means a non-round boom.
     */
    boolean isBoomRound;
    /**
     * Raw position in the insulation spinner. The extra named VelocityFactor carries this index,
     * not a computed factor.
     */
    int velocityFactor;
    /**
     * Mounting choice of 0, 1 or 2, copied from the spinner position.
     */
    int elementMountingCase;

    public static YagiFragment newInstance() {
        YagiFragment fragment = new YagiFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_yagi_layout, null);

        Spinner spinner02 = (Spinner) rootView.findViewById(R.id.spinner02);
        Spinner spinner03 = (Spinner) rootView.findViewById(R.id.spinner03);
        Spinner spinner04 = (Spinner) rootView.findViewById(R.id.spinner04);
        final TextView editText31 = (TextView) rootView.findViewById(R.id.editText31);
        final TextView editText32 = (TextView) rootView.findViewById(R.id.editText32);
        final TextView editText33 = (TextView) rootView.findViewById(R.id.editText33);
        final TextView editText34 = (TextView) rootView.findViewById(R.id.editText34);

        Button button31 = (Button) rootView.findViewById(R.id.button31);

        // The three adapters only supply labels. Each listener stores only a position, so the
        // order of entries in these arrays fixes the meaning of the values sent.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.boom_cross_section, R.layout.spinner);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner02.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapter_case = ArrayAdapter.createFromResource(getActivity(), R.array.elements_mounting, R.layout.spinner);
        adapter_case.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner03.setAdapter(adapter_case);

        ArrayAdapter<CharSequence> adapter_velocity_factor = ArrayAdapter.createFromResource(getActivity(), R.array.coax_inner_insulation, R.layout.spinner);
        adapter_velocity_factor.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner04.setAdapter(adapter_velocity_factor);

        spinner02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                if (selectedItemPosition>0) isBoomRound = false;
                else isBoomRound = true;
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {

                // Positions above 2 fold back to 0, which keeps the extra within 0 to 2.
                switch (selectedItemPosition) {
                    case 0:
                        elementMountingCase = 0;
                        break;
                    case 1:
                        elementMountingCase = 1;
                        break;
                    case 2:
                        elementMountingCase = 2;
                        break;
                    default:
                        elementMountingCase = 0;
                        break;
                    }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner04.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
               velocityFactor = selectedItemPosition;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Checks run in field order and stop at the first failure with one short toast. Nothing is
        // sent until all four texts pass.
        button31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s;
                s = editText31.getText().toString();
                // Each field is only checked for being empty here. Its text is parsed when the
                // extras are built.
                if (s.isEmpty() || s == null )
                    {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                                "f = 0!", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }

                s = editText32.getText().toString();
                // When the text is not an integer, n is 0 and the range check rejects it.
                try { n = Integer.valueOf(s); } catch(Exception e) { n = 0; }
                // Accepts 3 to 22 inclusive: "3" passes, while "2" and "23" show the toast.
                if (s.isEmpty() || s == null || n < 3 || n > 22)
                    {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                                "2 < N < 23!", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }

                s = editText33.getText().toString();
                if (s.isEmpty() || s == null )
                {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                            "d = 0!", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                s = editText34.getText().toString();
                if (s.isEmpty() || s == null )
                {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                            "D = 0!", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                // Key names and value types here must match what ActivityResult reads.
                // ElementsNumber is a long, so it must be read as a long extra.
                Intent i = new Intent(getActivity(), ActivityResult.class);
                i.putExtra("pageNumber", 3);
                // Values are sent exactly as typed, with no fSizeMultiplier scaling applied here.
                // Text that is not a number, such as a lone "." or "-", shows the warning instead.
                try {
                    i.putExtra("Frequency", Double.valueOf(editText31.getText().toString()));
                    // This text already parsed as an int above, so Long.valueOf cannot fail here;
                    // only the three double fields can reach the catch.
                    i.putExtra("ElementsNumber", Long.valueOf(editText32.getText().toString()));
                    i.putExtra("d", Double.valueOf(editText33.getText().toString()));
                    i.putExtra("D", Double.valueOf(editText34.getText().toString()));
                } catch (NumberFormatException e) {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                            getString(R.string.warning), Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // The spinner fields hold whatever the last selection set. Before any selection
                // they keep the Java defaults, false and 0.
                i.putExtra("VelocityFactor", velocityFactor);
                i.putExtra("ElementMountingCase", elementMountingCase);
                i.putExtra("IsBoomRound", isBoomRound);
                startActivity(i);
            }
        });

        return rootView;
    }

    // Перерисовка подписей единиц измерения
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);
        // Unit code 10 means millimetres and 254 means inches; 0 and any other code leave the
        // captions as laid out.
        int nMeasureUnit = PreferenceHelper.getIntPref(getActivity().getApplicationContext(), "measurement multiplayer");
        // Looks up the captions through the activity's view hierarchy rather than through the view
        // passed in.
        final TextView textView8 = (TextView) getActivity().findViewById(R.id.textView8);
        final TextView textView10 = (TextView) getActivity().findViewById(R.id.textView10);
        switch (nMeasureUnit){
            // default values
            case 0: break;
            // mm
            case 10:
                textView8.setText(getResources().getString(R.string.mm));
                textView10.setText(getResources().getString(R.string.mm));
                fSizeMultiplier = 1.0;
                break;
            // inch
            case 254:
                textView8.setText(getResources().getString(R.string.inch));
                textView10.setText(getResources().getString(R.string.inch));
                fSizeMultiplier = 25.4;
                break;
            default:
                break;
        }
    }
}
