/*
 * Runs the cloverleaf input screen: a frequency text field, a leaf spinner that swaps the
 * illustration, and a preset-frequency spinner that fills and locks the text field. onCreateView
 * binds the public view fields, onResume restores the last inputs from a JSON string in default
 * shared preferences, and onPause writes them back under the same key, so values survive leaving
 * the screen. When the custom keyboard preference is on, a keyboard controller is attached and the
 * fragment registers with MainActivity so that back first hides that keyboard.
 * CloverleafClickListener reads the same fields to start the calculation.
 */
package app.antenna.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;
import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;

import app.antenna.html.NumberFormatter;
import androidx.core.content.ContextCompat;
import json.JsonSerializer;
import model.CloverleafData;
import prefs.AppPrefs;

public class CloverleafFragment extends Fragment implements MainActivity.BackHandler {
    public static final int defaultIndex = 0;
    /**
     * Custom keyboard controller; it is set in onResume together with registering this fragment as
     * MainActivity's back handler, and cleared together with unregistering.
     */
    public CustomKeyboardController binder;
    /**
     * Stored inputs; onResume replaces it on each resume and leaves it non-null even when loading
     * fails, so onPause has something to save.
     */
    public CloverleafData data;
    public EditText frequencyField;
    /**
     * Position 0 shows drawable cloverleaf3, any other position shows cloverleaf4.
     */
    public Spinner leafSpinner;
    /**
     * Position 0 leaves the frequency field editable; any other position copies a preset value
     * into it and disables it.
     */
    public Spinner frequencySpinner;

    @Override
    public void onPause() {
        super.onPause();
        // Hides the custom keyboard before the screen loses focus; binder is null when that
        // keyboard is off.
        if (this.binder != null) {
            this.binder.hide();
        }
        // Each field is read in its own try so one failure, such as unparsable text or data still
        // being null, does not skip the others; on failure the previously stored value in data is
        // kept.
        try {
            this.data.frequency = Double.parseDouble(this.frequencyField.getText().toString().replace(',', '.'));
        } catch (Exception e) {
        }
        try {
            this.data.leafIndex = this.leafSpinner.getSelectedItemPosition();
        } catch (Exception e) {
        }
        try {
            this.data.frequencyIndex = this.frequencySpinner.getSelectedItemPosition();
        } catch (Exception e) {
        }
        // Saves only when onResume has created data; otherwise the earlier stored JSON is left
        // alone.
        if (this.data != null) {
            Context baseContext = requireActivity().getBaseContext();
            // Also refreshes the static AppPrefs.preferences as a side effect.
            SharedPreferences.Editor editor = (AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)).edit();
            // The key must match the one read in onResume, or the saved inputs will not be
            // restored.
            editor.putString("DATACLOVERLEAF", new JsonSerializer().toJson(this.data));
            // apply() writes in the background, so onPause does not wait on disk.
            editor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The preference is checked again on every resume, so turning it on or off elsewhere takes
        // effect when the user returns here.
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            // Custom keyboard enabled
            binder = new CustomKeyboardController(getActivity());
            // A new controller is built on each resume while the preference is on, then bound to
            // the frequency field by its resource id.
            binder.attachToEditText(R.id.editText_cloverleaf_freq);

            // Enable back button handling
            // Registering as back handler lets back close the custom keyboard before leaving the
            // screen.
            ((MainActivity) requireActivity()).backHandler = this;
        } else {
            // Custom keyboard disabled
            if (binder != null) {
                // The field is handed back to the system keyboard only if a controller is left
                // over from an earlier resume.
                binder.useSystemKeyboard(R.id.editText_cloverleaf_freq);
                binder = null;

                // Disable back button handling
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }

        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer jsonSerializer = new JsonSerializer();
            String json = AppPrefs.preferences.getString("DATACLOVERLEAF", "");
            // An empty string is the default for a missing key and gives a fresh CloverleafData;
            // otherwise the stored JSON is parsed.
            this.data = !json.isEmpty() ? jsonSerializer.fromJson(CloverleafData.class, json) : new CloverleafData();
            this.frequencyField.setText(NumberFormatter.format(this.data.frequency));
            this.leafSpinner.setSelection(this.data.leafIndex);
            // Restoring a preset position makes the spinner's listener overwrite the field text
            // with that preset and disable the field, so the preset wins over the saved frequency
            // text.
            this.frequencySpinner.setSelection(this.data.frequencyIndex);
        } catch (Exception e) {
            // Bad JSON or a failed view update still leaves data non-null; fields set before the
            // failure keep their restored values.
            if (this.data == null) this.data = new CloverleafData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching it to the container; the returned view is added by the
        // fragment manager.
        View v = inflater.inflate(R.layout.fragment_cloverleaf, null);
        this.leafSpinner = v.findViewById(R.id.spinner_cloverleaf1);
        this.frequencySpinner = v.findViewById(R.id.spinner_cloverleaf2);
        this.frequencyField = v.findViewById(R.id.editText_cloverleaf_freq);
        Button calculate = v.findViewById(R.id.button_cloverleaf);
        ImageView imageView = v.findViewById(R.id.imageView_cloverleaf);
        // Labels come from a string array resource; one layout is used for the closed spinner and
        // another for its drop-down rows.
        ArrayAdapter<CharSequence> leafSpinnerAdapter = ArrayAdapter.createFromResource(getContext(), R.array.cloverleaf_leaves, R.layout.spinner);
        leafSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        leafSpinner.setAdapter(leafSpinnerAdapter);
        leafSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v2, int position, long id) {
                // For example, position 0 loads cloverleaf3 and position 1 loads cloverleaf4; the
                // image changes as soon as the selection does.
                final int drawableId = position == 0 ? R.drawable.cloverleaf3 : R.drawable.cloverleaf4;
                Drawable image = ContextCompat.getDrawable(CloverleafFragment.this.requireContext(), drawableId);
                imageView.setImageDrawable(image);
            }
        });
        // Labels come from helix_frequencies, and the values copied into the field come from
        // helix_values at the same index, so both arrays must keep the same order and length.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireActivity(), R.array.helix_frequencies, R.layout.spinner);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        frequencySpinner.setAdapter(adapter);
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter2, View v2, int position, long id) {
                String[] items = CloverleafFragment.this.getResources().getStringArray(R.array.helix_values);
                // Position 0 means manual entry and keeps the typed text; position 2, for example,
                // writes items[2] into the field.
                if (position > 0) {
                    CloverleafFragment.this.frequencyField.setText(items[position]);
                }
                // The field is disabled whenever a preset is chosen, so the calculation uses
                // exactly the preset text.
                CloverleafFragment.this.frequencyField.setEnabled(position <= 0);
            }
        });
        // The listener keeps this fragment and reads its fields only when the button is tapped.
        calculate.setOnClickListener(new CloverleafClickListener(this));
        return v;
    }



    // Implementation of MainActivity.BackHandler interface
    @Override
    public void handleBack() {
        // Back hides the custom keyboard only when it is showing.
        if (binder.isVisible()) {
            binder.hide();
        }
    }

    @Override
    public boolean canHandleBack() {
        // True only while the custom keyboard is showing, so back acts on the keyboard before the
        // screen.
        return binder.isVisible();
    }
}
