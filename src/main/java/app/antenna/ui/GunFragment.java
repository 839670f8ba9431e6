/*
 * Fragment screen with one frequency field and a preset spinner; Calculate opens ActivityResult as
 * page 8 with the parsed frequency. Choosing a preset past position 0 copies its value into the
 * field and disables it, while position 0 leaves the field editable. onResume attaches the custom
 * keyboard when the preference allows it, registers the fragment as MainActivity's back handler,
 * then restores GunSettings from JSON stored under "DATAGUN". onPause hides the keyboard, copies
 * the field and spinner back into settings and saves them. The static AppPrefs.preferences is
 * reassigned on every restore and save.
 */
package app.antenna.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.antenna.html.NumberFormatter;
import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;
import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;
import json.JsonSerializer;
import model.GunSettings;
import prefs.AppPrefs;

public class GunFragment extends Fragment implements MainActivity.BackHandler {

    public EditText frequencyField;
    public Spinner frequencySpinner;
    public GunSettings settings;

    /**
     * Null until onResume finds the custom keyboard enabled, and set back to null when it is later
     * disabled.
     */
    public CustomKeyboardController binder;

    @Override
    public final void handleBack() { // Handle back press
        // Only called when canHandleBack returned true, which needs binder to be non-null.
        binder.hide();
    }

    @Override
    public final boolean canHandleBack() { // is needed to handle back press
        // The activity asks this before handleBack; back is consumed only while the custom
        // keyboard is showing.
        return binder.isVisible();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gun, null);
        frequencySpinner = rootView.findViewById(R.id.spinner81);
        frequencyField = rootView.findViewById(R.id.editText81);
        Button calculateButton = rootView.findViewById(R.id.button81);

        // The label array and common_frequency_values are read by the same position, so both must
        // keep the same length and order.
        final ArrayAdapter<CharSequence> frequencyAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.common_frequencies, R.layout.spinner);
        frequencyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencyAdapter);
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView parent, View view, int position, long id) {
                final String[] commonFrequencyValues = getResources().getStringArray(R.array.common_frequency_values);

                // Position 0 means manual entry: the field keeps whatever the user typed.
                if (position > 0) {
                    frequencyField.setText(commonFrequencyValues[position]);
                }
                // For example, position 3 sets the text to common_frequency_values[3] and locks
                // the field, and returning to 0 unlocks it.
                frequencyField.setEnabled(position <= 0);
            }
            public final void onNothingSelected(AdapterView parent) {

            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                try {
                    final double frequency = Double.parseDouble(frequencyField.getText().toString().replace(',','.'));

                    // Only zero is rejected here; a negative frequency still opens the result
                    // page.
                    if (frequency != 0) {
                        Intent intent = new Intent(getActivity(), ActivityResult.class);
                        intent.putExtra("pageNumber", 8);
                        intent.putExtra("Frequency", frequency);
                        startActivity(intent);
                    } else {
                        Toast.makeText(requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(requireActivity().getBaseContext(), getString(R.string.warning), Toast.LENGTH_SHORT).show();
                }
            }});

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext()))
        {
            // A fresh controller is built on every resume and replaces any earlier one.
            binder = new CustomKeyboardController(getActivity());
            binder.attachToEditText(R.id.editText81);

            ((MainActivity) requireActivity()).backHandler = this; // register this fragment as back handler
        }
        else
        {
            // Undoes the custom keyboard only if an earlier resume had attached it.
            if (binder != null)
            {
                binder.useSystemKeyboard(R.id.editText81);
                binder = null;
                ((MainActivity) requireActivity()).backHandler = null; // drop
            }
        }

        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer serializer = new JsonSerializer();
            String jsonString = AppPrefs.preferences.getString("DATAGUN", "");
            // A missing key yields default settings; a decode failure skips the rest of the
            // restore, leaving settings as it was, or default settings when there were none.
            settings = jsonString.isEmpty() ? new GunSettings() : serializer.fromJson(GunSettings.class, jsonString);

            // If the restored index is above 0, the spinner's selection listener then replaces
            // this text with the preset value and disables the field.
            frequencyField.setText(NumberFormatter.format(settings.frequency));
            frequencySpinner.setSelection(settings.frequencyIndex);
        }
        catch (Exception e)
        { if (settings == null) settings = new GunSettings(); }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // binder is null whenever the custom keyboard is disabled, hence the check.
        if (binder != null)
        {
            binder.hide();
        }

        try {
            // Unparsable text leaves the last saved frequency in settings.
            settings.frequency = Double.parseDouble(frequencyField.getText().toString().replace(',','.'));
        }
        catch (Exception e) {
        }

        try {
            settings.frequencyIndex = frequencySpinner.getSelectedItemPosition();
        }
        catch (Exception e) {
        }

        if (settings != null) {
            Context baseContext = requireActivity().getBaseContext();
            SharedPreferences.Editor editor = (AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)).edit();
            // Overwrites the whole JSON under "DATAGUN", which onResume reads back; apply writes
            // it asynchronously.
            editor.putString("DATAGUN", new JsonSerializer().toJson(settings));
            editor.apply();
        }
    }

}
