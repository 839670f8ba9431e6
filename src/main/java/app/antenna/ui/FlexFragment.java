/*
 * Runs the flex input screen: a frequency text field plus a preset-frequency spinner that fills
 * and locks it. onResume restores the inputs from a JSON string in default shared preferences and
 * onPause writes them back under the same key. When the custom keyboard preference is on, a
 * keyboard controller is attached and the fragment registers with MainActivity as its back
 * handler. FlexClickListener reads the frequency field to start the calculation.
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

import androidx.fragment.app.Fragment;

import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;
import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;

import app.antenna.html.NumberFormatter;
import json.JsonSerializer;
import model.FlexData;
import prefs.AppPrefs;

public class FlexFragment extends Fragment implements MainActivity.BackHandler {
    public static final int defaultIndex = 0;
    /**
     * Set in onResume together with the back handler registration, and cleared together with
     * unregistering.
     */
    public CustomKeyboardController binder;
    /**
     * Stored inputs; onResume leaves it non-null even when loading fails.
     */
    public FlexData data;
    public EditText frequencyField;
    public Spinner frequencySpinner;

    @Override
    public void onPause() {
        super.onPause();
        // Hides the custom keyboard before the screen loses focus; binder is null when that
        // keyboard is off.
        if (this.binder != null) {
            this.binder.hide();
        }
        // Separate try blocks so unparsable text does not stop the spinner position from being
        // saved.
        try {
            this.data.frequency = Double.parseDouble(this.frequencyField.getText().toString().replace(',', '.'));
        } catch (Exception e) {
        }
        try {
            this.data.frequencyIndex = this.frequencySpinner.getSelectedItemPosition();
        } catch (Exception e) {
        }
        // Writes only when data exists, so a null data never overwrites the stored JSON.
        if (this.data != null) {
            Context baseContext = requireActivity().getBaseContext();
            SharedPreferences.Editor editor = (AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)).edit();
            // The key must match the one read in onResume.
            editor.putString("DATAFLEX", new JsonSerializer().toJson(this.data));
            editor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked again on every resume, so a changed preference takes effect when the user
        // returns.
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            // Custom keyboard enabled
            binder = new CustomKeyboardController(getActivity());
            // A new controller is built on each resume while the preference is on, bound to the
            // frequency field by id.
            binder.attachToEditText(R.id.editText_flex_freq);

            // Enable back button handling
            ((MainActivity) requireActivity()).backHandler = this;
        } else {
            // Custom keyboard disabled
            if (binder != null) {
                // The system keyboard is restored only if a controller is left over from an
                // earlier resume.
                binder.useSystemKeyboard(R.id.editText_flex_freq);
                binder = null;

                // Disable back button handling
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }

        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer jsonSerializer = new JsonSerializer();
            String json = AppPrefs.preferences.getString("DATAFLEX", "");
            // A missing key yields "" and a fresh FlexData; otherwise the stored JSON is parsed.
            this.data = !json.isEmpty() ? jsonSerializer.fromJson(FlexData.class, json) : new FlexData();
            this.frequencyField.setText(NumberFormatter.format(this.data.frequency));
            // Restoring a preset position makes the listener overwrite the field with that preset
            // and disable it.
            this.frequencySpinner.setSelection(this.data.frequencyIndex);
        } catch (Exception e) {
            // On any failure data stays non-null so onPause can still save.
            if (this.data == null) this.data = new FlexData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_flex, null);
        this.frequencySpinner = v.findViewById(R.id.spinner_flex);
        this.frequencyField = v.findViewById(R.id.editText_flex_freq);
        Button button = v.findViewById(R.id.button_flex);
        // Labels come from flex_frequencies and values from flex_frequency_values at the same
        // index, so the two arrays must stay aligned.
        ArrayAdapter<CharSequence> frequencySpinnerAdapter = ArrayAdapter.createFromResource(getContext(), R.array.flex_frequencies, R.layout.spinner);
        frequencySpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.frequencySpinner.setAdapter(frequencySpinnerAdapter);
        this.frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v2, int position, long id) {
                String[] frequencyValues = FlexFragment.this.getResources().getStringArray(R.array.flex_frequency_values);
                // Position 0 means manual entry; position 2, for example, copies
                // frequencyValues[2] into the field.
                if (position > 0) {
                    FlexFragment.this.frequencyField.setText(frequencyValues[position]);
                }
                // A chosen preset disables editing, so the calculation uses exactly that text.
                FlexFragment.this.frequencyField.setEnabled(position <= 0);
            }
        });
        button.setOnClickListener(new FlexClickListener(this));
        return v;
    }



    // Implementation of MainActivity.BackHandler interface
    @Override
    public void handleBack() {
        // Hides the custom keyboard whether or not it is showing.
        binder.hide();
    }

    @Override
    public boolean canHandleBack() {
        // True only while the custom keyboard is showing.
        return binder.isVisible();
    }
}
