/*
 * Helix screen with a frequency field fed by a preset spinner, a turn-count field and a seek bar
 * that sets factor. HelixButtonListener reads frequencyField, turnsField and factor straight from
 * this fragment. A text watcher swaps the preview drawable by frequency. The custom keyboard, when
 * enabled, covers both fields. Settings under "DATAHELIX" hold the frequency, turns, spinner index
 * and seek progress.
 */
package app.antenna.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.antenna.html.NumberFormatter;
import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;
import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;
import json.JsonSerializer;
import model.HelixSettings;
import prefs.AppPrefs;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HelixFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, MainActivity.BackHandler {

    public static final int defaultIndex = 0;
    public EditText frequencyField, turnsField;
    public Spinner frequencySpinner;
    public ImageView preview;
    public SeekBar seekBar;
    public HelixSettings settings;
    /**
     * Derived from seek progress as 0.23 + progress/10000, rounded to 3 decimals; 0.24 matches
     * progress 100.
     */
    public double factor = 0.24;

    public CustomKeyboardController binder;

    @Override
    public final void handleBack() { // Handle back press
        binder.hide();
    }

    @Override
    public final boolean canHandleBack() { // is needed to handle back press
        return binder.isVisible();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_helix, null);
        frequencySpinner = rootView.findViewById(R.id.spinner41);
        frequencyField = rootView.findViewById(R.id.editText41);
        turnsField = rootView.findViewById(R.id.editText42);
        Button calculateButton = rootView.findViewById(R.id.button41);
        preview = rootView.findViewById(R.id.imageView_helix);

        seekBar = rootView.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        // Set after the listener is attached, so the callback runs and gives 100/10000 + 0.23 =
        // 0.24.
        seekBar.setProgress(100);

        final ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(requireActivity(), R.array.helix_frequencies, R.layout.spinner);
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        frequencySpinner.setAdapter(adapter1);
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView parent, View view, int position, long id) {
                // helix_frequencies labels and helix_values are read by the same position, so they
                // must stay aligned.
                final String[] frequencyValues = getResources().getStringArray(R.array.helix_values);

                if (position > 0) {
                    frequencyField.setText(frequencyValues[position]);
                }
                // Position 0 leaves the field editable for manual entry; any preset locks it.
                frequencyField.setEnabled(position <= 0);
            }

            public final void onNothingSelected(AdapterView parent) {
                // Another interface callback
            }
        });

        calculateButton.setOnClickListener(new HelixButtonListener(this));

        frequencyField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* unused */ }

            public void onTextChanged(CharSequence s, int start, int before, int count) { /* unused */ }

            public void afterTextChanged(Editable s) {
                // Also fires when a preset or a restored value is written into the field, so the
                // preview follows those changes too.
                final String text = frequencyField.getText().toString();
                double frequency = 0;

                if (!text.isEmpty()) {
                    try {
                        // As in the click handler, a comma is read as a decimal point.
                        frequency = Double.parseDouble(text.replace(',', '.'));
                    } catch (Exception e) {
                    }
                }

                // Empty, zero, negative or unparsable text leaves the current preview unchanged.
                if (frequency > 0) {
                    // For example, 2400 shows the helix drawable, while 900 and exactly 1000 show
                    // helix_solid.
                    if (frequency > 1000) {
                        preview.setImageResource(R.drawable.helix);
                    } else {
                        preview.setImageResource(R.drawable.helix_solid);
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            binder = new CustomKeyboardController(getActivity());
            binder.attachToEditText(R.id.editText41);
            binder.attachToEditText(R.id.editText42);

            ((MainActivity) requireActivity()).backHandler = this; // register this fragment as back handler
        } else {
            if (binder != null) {
                // Both fields attached in the enabled branch are handed back to the system
                // keyboard before binder is dropped.
                binder.useSystemKeyboard(R.id.editText41);
                binder.useSystemKeyboard(R.id.editText42);
                binder = null;
                ((MainActivity) requireActivity()).backHandler = null; // drop
            }
        }

        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer serializer = new JsonSerializer();
            // A missing key gives default settings. A decode failure skips the remaining restores
            // and keeps any earlier settings.
            String jsonString = AppPrefs.preferences.getString("DATAHELIX", "");
            settings = jsonString.isEmpty() ? new HelixSettings() : serializer.fromJson(HelixSettings.class, jsonString);

            frequencyField.setText(NumberFormatter.format(settings.frequency));
            turnsField.setText(String.valueOf(settings.turns));
            frequencySpinner.setSelection(settings.frequencyIndex);
            // Restoring the progress triggers onProgressChanged when the value changes, so factor
            // follows the saved position.
            seekBar.setProgress(settings.seekProgress);

        } catch (Exception e) {
            if (settings == null) settings = new HelixSettings();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (binder != null) {
            binder.hide();
        }

        try {
            settings.frequency = Double.parseDouble(frequencyField.getText().toString().replace(',', '.'));
        } catch (Exception e) {
        }

        try {
            int turns = Integer.parseInt(turnsField.getText().toString());
            // A count below 3 is not stored, so the last valid count is kept.
            if (turns >= 3) {
                settings.turns = turns;
            }
        } catch (Exception e) {
        }

        try {
            settings.frequencyIndex = frequencySpinner.getSelectedItemPosition();
        } catch (Exception e) {
        }

        try {
            settings.seekProgress = seekBar.getProgress();
        } catch (Exception e) {
        }

        // Each value above was copied in its own try block, so one bad field does not stop the
        // rest from being saved.
        if (settings != null) {
            Context baseContext = requireActivity().getBaseContext();
            SharedPreferences.Editor editor = (AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)).edit();
            editor.putString("DATAHELIX", new JsonSerializer().toJson(settings));
            editor.apply();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // new BigDecimal takes the exact binary value of the double before rounding. For example,
        // progress 1234 gives 0.3534, stored as 0.353.
        factor = new BigDecimal(progress / 10000.0 + 0.23).setScale(3, RoundingMode.HALF_EVEN).doubleValue();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Another interface callback
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Recomputes with the same formula from the final position when the user lets go.
        factor = new BigDecimal(seekBar.getProgress() / 10000.0 + 0.23).setScale(3, RoundingMode.HALF_EVEN).doubleValue();
    }

}
