/*
 * Runs the coaxial input screen: a frequency text field, a preset-frequency spinner that fills and
 * locks that field, and an insulation spinner whose position is mirrored into insulationIndex.
 * onResume restores the inputs from a JSON string in default shared preferences and onPause saves
 * them under the same key. When the custom keyboard preference is on, a keyboard controller is
 * attached and the fragment registers with MainActivity as its back handler. CocoClickListener
 * reads the frequency field and insulationIndex to start the calculation.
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
import model.CocoData;
import prefs.AppPrefs;

public class CocoFragment extends Fragment implements MainActivity.BackHandler {
    public static final int defaultIndex = 0;
    /**
     * Set in onResume together with the back handler registration, and cleared together with
     * unregistering.
     */
    public CustomKeyboardController binder;
    /**
     * Stored inputs; onResume leaves it non-null even when loading fails.
     */
    public CocoData data;
    /**
     * Current insulation spinner position; it is updated by that spinner's listener and restored
     * from data in onResume, and it is what the click listener sends.
     */
    public int insulationIndex;
    /**
     * Position 0 keeps the field editable; other positions fill it with a preset and disable it.
     */
    public Spinner frequencySpinner;
    public Spinner insulationSpinner;
    public EditText frequencyField;

    @Override
    public void onPause() {
        super.onPause();
        // Hides the custom keyboard before the screen loses focus; binder is null when that
        // keyboard is off.
        if (this.binder != null) {
            this.binder.hide();
        }
        // Each value is read in its own try so one failure, such as bad text or null data, does
        // not stop the others from being saved.
        try {
            this.data.frequency = Double.parseDouble(this.frequencyField.getText().toString().replace(',', '.'));
        } catch (Exception e) {
        }
        try {
            this.data.frequencyIndex = this.frequencySpinner.getSelectedItemPosition();
        } catch (Exception e) {
        }
        // Saved from the spinner itself rather than from insulationIndex; both normally hold the
        // same position.
        try {
            this.data.insulationIndex = this.insulationSpinner.getSelectedItemPosition();
        } catch (Exception e) {
        }
        // Writes only when data exists, so a null data never overwrites the stored JSON.
        if (this.data != null) {
            Context baseContext = requireActivity().getBaseContext();
            SharedPreferences.Editor editor = (AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)).edit();
            // The key must match the one read in onResume.
            editor.putString("DATACOCO", new JsonSerializer().toJson(this.data));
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
            binder.attachToEditText(R.id.editText61);

            // Enable back button handling
            ((MainActivity) requireActivity()).backHandler = this;
        } else {
            // Custom keyboard disabled
            if (binder != null) {
                // The system keyboard is restored only if a controller is left over from an
                // earlier resume.
                binder.useSystemKeyboard(R.id.editText61);
                binder = null;

                // Disable back button handling
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }

        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer jsonSerializer = new JsonSerializer();
            String json = AppPrefs.preferences.getString("DATACOCO", "");
            // A missing key yields "" and a fresh CocoData; otherwise the stored JSON is parsed.
            this.data = !json.isEmpty() ? jsonSerializer.fromJson(CocoData.class, json) : new CocoData();
            this.frequencyField.setText(NumberFormatter.format(this.data.frequency));
            this.frequencySpinner.setSelection(this.data.frequencyIndex);
            // Set directly so the click listener has the restored value even before the spinner's
            // listener fires.
            this.insulationIndex = this.data.insulationIndex;
            this.insulationSpinner.setSelection(this.insulationIndex);
        } catch (Exception e) {
            // On any failure data stays non-null so onPause can still save.
            if (this.data == null) this.data = new CocoData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coco, null);
        this.frequencySpinner = v.findViewById(R.id.spinner61);
        this.insulationSpinner = v.findViewById(R.id.spinner62);
        this.frequencyField = v.findViewById(R.id.editText61);
        Button button = v.findViewById(R.id.button61);
        // Labels come from common_frequencies and values from common_frequency_values, read by the
        // same index, so the arrays must stay aligned.
        ArrayAdapter<CharSequence> frequencySpinnerAdapter = ArrayAdapter.createFromResource(getContext(), R.array.common_frequencies, R.layout.spinner);
        frequencySpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.frequencySpinner.setAdapter(frequencySpinnerAdapter);
        this.frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v2, int position, long id) {
                String[] items = CocoFragment.this.getResources().getStringArray(R.array.common_frequency_values);
                // Position 0 means manual entry; position 3, for example, copies items[3] into the
                // field.
                if (position > 0) {
                    CocoFragment.this.frequencyField.setText(items[position]);
                }
                // A chosen preset disables editing, so the calculation uses exactly that text.
                CocoFragment.this.frequencyField.setEnabled(position <= 0);
            }
        });
        ArrayAdapter<CharSequence> insulationSpinnerAdapter = ArrayAdapter.createFromResource(getContext(), R.array.coax_inner_insulation, R.layout.spinner);
        insulationSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.insulationSpinner.setAdapter(insulationSpinnerAdapter);
        this.insulationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v2, int position, long id) {
                // Keeps the fragment field in step with the spinner, so the click listener needs
                // no spinner access.
                CocoFragment.this.insulationIndex = position;
            }
        });
        button.setOnClickListener(new CocoClickListener(this));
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
