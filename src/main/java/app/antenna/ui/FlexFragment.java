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

/**
 * Flex input screen; frequency text and spinner position are stored as JSON under "DATAFLEX".
 */
public class FlexFragment extends Fragment implements MainActivity.BackHandler {
    public static final int defaultIndex = 0;
    public CustomKeyboardController binder;
    public FlexData data;
    public EditText frequencyField;
    public Spinner frequencySpinner;

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        // The custom keyboard is hidden before state is saved.
        CustomKeyboardController customKeyboardController = this.binder;
        if (customKeyboardController != null) {
            customKeyboardController.hide();
        }
        // Separate tries keep one failure from blocking the other save; the old frequency remains
        // on failure.
        try {
            String title = this.frequencyField.getText().toString();
            String title2 = title.replace(',', '.');
            double frequency = Double.parseDouble(title2);
            this.data.frequency = frequency;
        } catch (Exception e) {
        }
        try {
            this.data.frequencyIndex = this.frequencySpinner.getSelectedItemPosition();
        } catch (Exception e2) {
        }
        // Skipped when data was never loaded, keeping earlier saved state.
        if (this.data != null) {
            Context applicationContext = requireActivity().getBaseContext();
            SharedPreferences.Editor editor = (AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)).edit();
            editor.putString("DATAFLEX", new JsonSerializer().toJson(this.data));
            editor.apply();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        boolean useCustomKeyboard;
        super.onResume();
        useCustomKeyboard = PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext());

        // Keyboard setting is rechecked each resume so changes apply on return.
        if (useCustomKeyboard) {
            // Custom keyboard enabled
            binder = new CustomKeyboardController(getActivity());
            binder.attachToEditText(R.id.editText_flex_freq);

            // Enable back button handling
            MainActivity activity = (MainActivity) requireActivity();
            activity.backHandler = this;
        } else {
            // Custom keyboard disabled
            if (binder != null) {
                binder.useSystemKeyboard(R.id.editText_flex_freq);
                binder = null;

                // Disable back button handling
                MainActivity activity = (MainActivity) requireActivity();
                activity.backHandler = null;
            }
        }

        // Restore failures are swallowed; an empty stored string gives fresh data.
        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer jsonSerializer = new JsonSerializer();
            String dataLoop2Json = AppPrefs.preferences.getString("DATAFLEX", "");
            this.data = !dataLoop2Json.isEmpty() ? jsonSerializer.fromJson(FlexData.class, dataLoop2Json) : new FlexData();
            double d = this.data.frequency;
            this.frequencyField.setText(NumberFormatter.format(d));
            int i = this.data.frequencyIndex;
            // A preset position fires the listener, which overwrites the restored frequency text.
            this.frequencySpinner.setSelection(i);
        } catch (Exception e) {
            if (this.data == null) this.data = new FlexData();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_flex, null);
        this.frequencySpinner = v.findViewById(R.id.spinner_flex);
        this.frequencyField = v.findViewById(R.id.editText_flex_freq);
        Button button = v.findViewById(R.id.button_flex);
        ArrayAdapter<CharSequence> frequencySpinnerAdapter = ArrayAdapter.createFromResource(getContext(), R.array.flex_frequencies, R.layout.spinner);
        frequencySpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.frequencySpinner.setAdapter(frequencySpinnerAdapter);
        this.frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> adapter, View v2, int position, long id) {
                String[] frequencyValues = FlexFragment.this.getResources().getStringArray(R.array.flex_frequency_values);
                // Position 0 is free entry; others fill from flex_frequency_values and lock the
                // field, so it must match flex_frequencies.
                if (position > 0) {
                    FlexFragment.this.frequencyField.setText(frequencyValues[position]);
                }
                FlexFragment.this.frequencyField.setEnabled(position <= 0);
            }
        });
        button.setOnClickListener(new FlexClickListener(this));
        return v;
    }



    // Implementation of MainActivity.BackHandler interface
    @Override
    public void handleBack() {
        // Reached only while binder is set, since only then is this fragment the back handler.
        binder.hide();
    }

    @Override
    public boolean canHandleBack() {
        return binder.isVisible();
    }
}
