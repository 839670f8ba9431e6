/*
 * Shows a frequency field with a preset spinner and persists both as one BiLoopParams JSON string
 * in default SharedPreferences. onResume parses that string and fills the views, onPause copies
 * the views back into the object and saves it, and the button hands the field to
 * BiLoopButtonListener. Choosing any preset after position 0 overwrites and locks the field. The
 * static AppPrefs.preferences field is reassigned on every read and write.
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

import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;

import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;
import prefs.AppPrefs;
import model.BiLoopParams;
import app.antenna.html.NumberFormatter;
import json.JsonSerializer;

public class BiLoopFragment extends Fragment implements MainActivity.BackHandler {
    public CustomKeyboardController inputHelper;
    public EditText customFrequencyEdit;
    public Spinner frequencySpinner;
    /**
     * Null until onResume runs; onResume leaves it non-null because both the restore path and its
     * catch create a default instance.
     */
    public BiLoopParams params;
    public static final int defaultIndex = 0;

    private void recalculate(){
        try {
            // Each field is read in its own try, so unparseable text such as an empty field keeps
            // the previous params.frequency while the spinner position is still captured.
            String firstNumber = customFrequencyEdit.getText().toString().replace(',','.');
            double frequency = Double.parseDouble(firstNumber);
            params.frequency = frequency;
        } catch (Exception ignored){
        }
        try {
            params.presetIndex = frequencySpinner.getSelectedItemPosition();
        }
        catch (Exception ignored){
        }

        // The blocks above swallow the exception raised when params is null, so this check is what
        // prevents saving a null object.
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

    // Sets up the keyboard and restores the stored values.
    @Override
    public final void onResume(){
        super.onResume();
        // The keyboard preference is rechecked on every resume, so a change made elsewhere takes
        // effect when the user returns; backHandler is set and cleared together with inputHelper.
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            inputHelper = new CustomKeyboardController(getActivity());
            inputHelper.attachToEditText(R.id.editText71);
            ((MainActivity) requireActivity()).backHandler = this;
        } else {
            if (inputHelper != null) {
                inputHelper.useSystemKeyboard(R.id.editText71);
                inputHelper = null;
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }

        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer json = new JsonSerializer();

            String restoredText = restoreData( requireActivity().getBaseContext() );
            // restoreData yields an empty string when nothing was saved yet, which selects fresh
            // defaults instead of parsing.
            if ( !restoredText.isEmpty() ){
                params = json.fromJson(BiLoopParams.class,restoredText);
            } else {
                params = new BiLoopParams();
            }

            double frequency =  params.frequency;
            customFrequencyEdit.setText(NumberFormatter.format(frequency));
            // If the spinner then reports a preset position, its listener replaces the frequency
            // just written with that preset's value.
            frequencySpinner.setSelection(params.presetIndex);
        } catch (Exception ignored){
            if (params == null) params = new BiLoopParams();
        }

    }
    @Override
    public final void handleBack() {
        // This fragment registers as backHandler only in the branch that also creates inputHelper.
        inputHelper.hide();
    }

    @Override
    public final boolean canHandleBack() {
        // we can handle the back press if the custom keyboard is shown
        return inputHelper.isVisible();
    }

    private void saveData(Context context, BiLoopParams data) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        JsonSerializer json = new JsonSerializer();
        AppPrefs.preferences = sp;
        SharedPreferences.Editor editor = AppPrefs.preferences.edit();
        // The whole params object is stored as JSON under DATABILOOP; apply() writes
        // asynchronously, so onPause does not wait on disk.
        editor.putString("DATABILOOP", json.toJson(data));
        editor.apply();
    }

    private String restoreData(Context context) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        AppPrefs.preferences = sp;
        return AppPrefs.preferences.getString("DATABILOOP", "");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bi_loop, null);
        frequencySpinner = view.findViewById(R.id.spinner71);
        customFrequencyEdit = view.findViewById(R.id.editText71);
        Button button = view.findViewById(R.id.button71);

        ArrayAdapter<CharSequence> frequencyAdapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.flex_frequencies,
                R.layout.spinner
        );
        frequencyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencyAdapter);
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                 // Position 0 means custom entry, and the field keeps its text and stays editable;
                 // any other position copies the matching value, e.g. position 2 takes freq[2],
                 // and disables the field. The values array must be at least as long as the
                 // spinner's label array.
                 String[] freq = getResources().getStringArray(R.array.flex_frequency_values);
                 if (position > 0)
                     customFrequencyEdit.setText(freq[position]);
                 customFrequencyEdit.setEnabled( position > 0? false:true );
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        button.setOnClickListener(new BiLoopButtonListener(BiLoopFragment.this));
        return view;
    }

}
