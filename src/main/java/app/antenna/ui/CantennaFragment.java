/*
 * Holds the cantenna inputs, a frequency and a diameter with a preset spinner, and persists them
 * as one CantennaParams JSON string in default SharedPreferences. onResume restores the object
 * into the views, onPause reads the views back and saves it, and CantennaButtonListener reads the
 * two fields directly. Diameters are stored in the base unit: they are multiplied by
 * PreferenceHelper.scale on the way in and converted by NumberFormatter.toDisplayUnits on the way
 * out, and the unit label follows the same scale. Choosing any preset after position 0 fills and
 * locks both fields.
 */
package app.antenna.ui;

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
import model.CantennaParams;
import app.antenna.html.NumberFormatter;
import json.JsonSerializer;

public class CantennaFragment extends Fragment implements MainActivity.BackHandler {
    public CustomKeyboardController inputHelper;
    /**
     * Non-null once onResume finishes, since both the restore path and its catch fall back to a
     * default CantennaParams.
     */
    public CantennaParams params;
    public EditText frequencyEdit;
    public EditText diameterEdit;
    public Spinner cantennaSpinner;
    public static final int defaultIndex = 0;

    private void recalculate(){
        try {
            String firstNumber = frequencyEdit.getText().toString().replace(',','.');
            double frequency = Double.parseDouble(firstNumber);
            params.frequency = frequency;
        } catch (Exception ignored){
        }
        try {
            // The field holds display units while params.diameter holds the base unit, so the
            // entry is multiplied by scale before storing; an empty or invalid field keeps the old
            // diameter.
            String secondNumber = diameterEdit.getText().toString().replace(',','.');
            double diameter = Double.parseDouble(secondNumber)*PreferenceHelper.scale;
            params.diameter = diameter;
        } catch (Exception ignored){
        }

        try {
            params.presetIndex = cantennaSpinner.getSelectedItemPosition()  ;
        } catch (Exception ignored){
        }

        // The reads above swallow the NullPointerException raised when params is null, leaving
        // this check to block the save.
        if (params!=null)
            saveData(requireActivity().getBaseContext(),params);
    }

    // Hides the custom keyboard and stores the entered values.
    @Override
    public final void onPause() {
        super.onPause();
        if (inputHelper != null) inputHelper.hide();
        recalculate();
    }

    // Sets up the keyboard, restores the stored values and shows the length unit.
    @Override
    public final void onResume(){
        super.onResume();
        // Both numeric fields move to or from the custom keyboard together; backHandler is set
        // only in the branch that creates inputHelper and is cleared where inputHelper is dropped.
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            inputHelper = new CustomKeyboardController(getActivity());
            inputHelper.attachToEditText(R.id.editText1);
            inputHelper.attachToEditText(R.id.editText2);
            ((MainActivity) requireActivity()).backHandler = this;
        } else {
            if (inputHelper != null) {
                inputHelper.useSystemKeyboard(R.id.editText1);
                inputHelper.useSystemKeyboard(R.id.editText2);
                inputHelper = null;
                ((MainActivity) requireActivity()).backHandler = null;
            }

        }

        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer json = new JsonSerializer();

            String restoredText = restoreData( requireActivity().getBaseContext() );
            // An empty string means nothing was saved yet, so defaults are used instead of
            // parsing.
            if ( !restoredText.isEmpty() ){
                params = json.fromJson(CantennaParams.class,restoredText);
            } else {
                params = new CantennaParams();
            }

            double frequency = params.frequency;
            frequencyEdit.setText(NumberFormatter.format(frequency));

            double diameter = NumberFormatter.toDisplayUnits(params.diameter).doubleValue();
            diameterEdit.setText(NumberFormatter.format(diameter));

            int distanceMode = params.presetIndex;
            // If this reports a preset position, the item listener overwrites both fields with the
            // preset values and disables them, replacing the text just restored.
            cantennaSpinner.setSelection(distanceMode);
        } catch (Exception ignored){
            if (params == null) params = new CantennaParams();

        }
        // The unit label is found through the activity's view tree and set on every resume, so a
        // changed scale preference shows up here; a scale above 1 selects the inch string,
        // otherwise the mm string.
        TextView textView = requireActivity().findViewById(R.id.textView4);
        textView.setText(getResources().getString((PreferenceHelper.scale > 1) ? R.string.inch : R.string.mm));
    }

    @Override
    public final void handleBack() {
        inputHelper.hide();
    }

    @Override
    public final boolean canHandleBack() {
        // we can handle the back press if the custom keyboard is shown
        return inputHelper.isVisible();
    }

    private void saveData(Context context, CantennaParams data) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        JsonSerializer json = new JsonSerializer();
        AppPrefs.preferences = sp;
        SharedPreferences.Editor editor = AppPrefs.preferences.edit();
        // The full params object is saved as JSON under DATACANTENNA; apply() commits
        // asynchronously.
        editor.putString("DATACANTENNA", json.toJson(data));
        editor.apply();
    }
    private String restoreData(Context context) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        AppPrefs.preferences = sp;
        return AppPrefs.preferences.getString("DATACANTENNA", "");
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cantenna, null);
        cantennaSpinner = view.findViewById(R.id.spinner1);
        frequencyEdit = view.findViewById(R.id.editText1);
        diameterEdit = view.findViewById(R.id.editText2);
        Button button = view.findViewById(R.id.button1);

        ArrayAdapter<CharSequence> cantennaAdapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.cantenna_frequencies,
                R.layout.spinner
        );
        cantennaAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        cantennaSpinner.setAdapter(cantennaAdapter);
        cantennaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String[] freq = getResources().getStringArray(R.array.cantenna_frequency_values);
                String[] diameter = getResources().getStringArray(R.array.cantenna_diameter_values);
                // Every entry of cantenna_diameter_values, including the one at position 0, is
                // parsed before the position check, so each must be numeric or the listener
                // throws. Preset diameters are in the base unit and go through toDisplayUnits
                // before display, matching how restored values are shown.
                double presetDiameter  =  Double.parseDouble(diameter[position]);
                if (position > 0) {
                    frequencyEdit.setText(freq[position]);
                    diameterEdit.setText(NumberFormatter.format(NumberFormatter.toDisplayUnits(presetDiameter).doubleValue()));
                }
                // At position 0, the custom entry, the fields keep their text and stay editable.
                frequencyEdit.setEnabled( position > 0? false:true );
                diameterEdit.setEnabled( position > 0? false:true );
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        button.setOnClickListener(new CantennaButtonListener(CantennaFragment.this));
        return view;
    }

}
