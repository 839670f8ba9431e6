/*
 * Runs the double biquad input screen: a frequency text field plus a preset-frequency spinner that
 * fills and locks it. onResume restores the inputs from a JSON string in default shared
 * preferences and onPause writes them back under the same key. When the custom keyboard preference
 * is on, a keyboard controller is attached and the fragment registers with MainActivity as its
 * back handler. DoubleBiquadClickListener reads the frequency field to start the calculation.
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
import model.DoubleBiquadData;
import prefs.AppPrefs;

public class DoubleBiquadFragment extends Fragment implements MainActivity.BackHandler {
    public static final int defaultIndex = 0;
    /**
     * Set in onResume together with the back handler registration, and cleared together with
     * unregistering.
     */
    public CustomKeyboardController binder;
    /**
     * Stored inputs; onResume leaves it non-null even when loading fails.
     */
    public DoubleBiquadData data;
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
            editor.putString("DATADOUBLEBIQUAD", new JsonSerializer().toJson(this.data));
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
            binder.attachToEditText(R.id.editText51);

            // Enable back button handling
            ((MainActivity) requireActivity()).backHandler = this;
        } else {
            // Custom keyboard disabled
            if (binder != null) {
                // The system keyboard is restored only if a controller is left over from an
                // earlier resume.
                binder.useSystemKeyboard(R.id.editText51);
                binder = null;

                // Disable back button handling
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }

        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer jsonSerializer = new JsonSerializer();
            String json = AppPrefs.preferences.getString("DATADOUBLEBIQUAD", "");
            // A missing key yields "" and a fresh DoubleBiquadData; otherwise the stored JSON is
            // parsed.
            this.data = !json.isEmpty() ? jsonSerializer.fromJson(DoubleBiquadData.class, json) : new DoubleBiquadData();
            this.frequencyField.setText(NumberFormatter.format(this.data.frequency));
            // Restoring a preset position makes the listener overwrite the field with that preset
            // and disable it.
            this.frequencySpinner.setSelection(this.data.frequencyIndex);
        } catch (Exception e) {
            // On any failure data stays non-null so onPause can still save.
            if (this.data == null) this.data = new DoubleBiquadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_double_biquad, null);
        this.frequencySpinner = v.findViewById(R.id.spinner51);
        this.frequencyField = v.findViewById(R.id.editText51);
        Button button = v.findViewById(R.id.button51);
        // Labels come from short_frequencies and values from short_frequency_values at the same
        // index, so the two arrays must stay aligned.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.short_frequencies, R.layout.spinner);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.frequencySpinner.setAdapter(adapter);
        this.frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter2, View v2, int position, long id) {
                String[] items = DoubleBiquadFragment.this.getResources().getStringArray(R.array.short_frequency_values);
                // Position 0 means manual entry; position 1, for example, copies items[1] into the
                // field.
                if (position > 0) {
                    DoubleBiquadFragment.this.frequencyField.setText(items[position]);
                }
                // A chosen preset disables editing, so the calculation uses exactly that text.
                DoubleBiquadFragment.this.frequencyField.setEnabled(position <= 0);
            }
        });
        button.setOnClickListener(new DoubleBiquadClickListener(this));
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
