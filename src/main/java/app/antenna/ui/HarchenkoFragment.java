/*
 * Fragment screen with a frequency field fed by a preset spinner, plus an impedance spinner. The
 * Calculate click goes to a ClickHandler built with the code 1 and this fragment. Keyboard
 * attachment and back handling follow the same resume/pause pattern as the other antenna screens.
 * onResume restores HarchenkoSettings from JSON under "DATAHARCHENKO". onPause stores the
 * frequency text, impedance index and frequency index back under that key.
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

import app.antenna.html.NumberFormatter;
import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;
import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;
import json.JsonSerializer;
import listeners.ClickHandler;
import model.HarchenkoSettings;
import prefs.AppPrefs;

public class HarchenkoFragment extends Fragment implements MainActivity.BackHandler {
    
    public static final int defaultIndex = 0;
    public Spinner frequencySpinner, impedanceSpinner;
    public EditText frequencyField;
    public HarchenkoSettings settings;
    /**
     * Ohm value derived from the impedance spinner. It is not saved and is recomputed whenever the
     * spinner reports a selection.
     */
    public int impedance;

    public CustomKeyboardController binder;


    @Override
    public final void handleBack() { // Handle back press
        // The visibility check means a back press while the keyboard is hidden does nothing,
        // though binder must still be non-null.
        if (binder.isVisible())
        {
            binder.hide();
        }
    }

    @Override
    public final boolean canHandleBack() { // is needed to handle back press
        return binder.isVisible();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate (R.layout.fragment_harchenko, null);
        frequencySpinner = rootView.findViewById(R.id.spinner21);
        impedanceSpinner = rootView.findViewById(R.id.spinner22);
        frequencyField = rootView.findViewById(R.id.editText21);
        Button calculateButton = rootView.findViewById(R.id.button21);

        // short_frequencies labels and short_frequency_values are read by the same position, so
        // they must stay aligned.
        final ArrayAdapter<CharSequence> frequencyAdapter = ArrayAdapter.createFromResource(getActivity(),R.array.short_frequencies, R.layout.spinner);
        frequencyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencyAdapter);
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView parent, View view, int position, long id) {
                final String[] frequencyValues = getResources().getStringArray(R.array.short_frequency_values);

                // Position 0 keeps the typed text and leaves the field editable; any other
                // position copies the preset and locks the field.
                if (position>0){
                    frequencyField.setText(frequencyValues[position]);
                }
                frequencyField.setEnabled(position<=0);
            }
            public final void onNothingSelected(AdapterView parent) {
                // Another interface callback
            }
        });

        final ArrayAdapter<CharSequence> impedanceAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.impedances, R.layout.spinner);
        impedanceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        impedanceSpinner.setAdapter(impedanceAdapter);
        impedanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView parent, View view, int position, long id) {
                // With defaultIndex 0 the test reduces to position == 1. So position 0 gives 50,
                // position 1 gives 75, and position 2 gives 50.
                impedance = (position!=defaultIndex && position==1) ? 75 : 50;
            }
            public final void onNothingSelected(AdapterView parent) {
                // Another interface callback
            }
        });

        // The handler gets the fragment itself, so it can read the fields above at click time.
        calculateButton.setOnClickListener(new ClickHandler(1, this));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext()))
        {
            binder = new CustomKeyboardController(getActivity());
            binder.attachToEditText(R.id.editText21);

            ((MainActivity) requireActivity()).backHandler = this; // register this fragment as back handler
        }
        else
        {
            if (binder != null)
            {
                binder.useSystemKeyboard(R.id.editText21);
                binder = null;
                ((MainActivity) requireActivity()).backHandler = null; // drop
            }
        }

        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer serializer = new JsonSerializer();
            // A missing key gives an empty string and so default settings. A decode failure skips
            // the rest and keeps any earlier settings.
            String jsonString = AppPrefs.preferences.getString("DATAHARCHENKO", "");
            settings = jsonString.isEmpty() ? new HarchenkoSettings() : serializer.fromJson(HarchenkoSettings.class, jsonString);

            frequencyField.setText(NumberFormatter.format(settings.frequency));
            // The impedance index is restored first; the frequency selection that follows may
            // overwrite the field text just set, when its index is above 0.
            impedanceSpinner.setSelection(settings.impedanceIndex);
            frequencySpinner.setSelection(settings.frequencyIndex);
        }
        catch (Exception e) {
            if (settings == null) settings = new HarchenkoSettings();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (binder != null)
        {
            binder.hide();
        }

        try {
            // Each field is saved in its own try, so one bad value does not block the others.
            // Unparsable text keeps the previous frequency.
            settings.frequency = Double.parseDouble(frequencyField.getText().toString().replace(',','.'));
        }
        catch (Exception e) {
        }

        try {
            settings.impedanceIndex = impedanceSpinner.getSelectedItemPosition();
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
            // Writes the whole settings object as JSON, replacing the earlier value under this
            // key; apply commits asynchronously.
            editor.putString("DATAHARCHENKO", new JsonSerializer().toJson(settings));
            editor.apply();
        }
    }

}
