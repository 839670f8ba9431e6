/*
 * Edits the inputs of a horn calculation: band, frequency, impedance and gain. They are kept in a
 * HornParams object that is saved as JSON under the DATAHORN preference on pause and read back on
 * resume. onCreateView must run first, since it binds the spinners and text fields that both
 * lifecycle methods read and write. When the custom keyboard preference is on, onResume attaches a
 * CustomKeyboardController to both text fields and registers the fragment as the activity's back
 * handler. Picking any band after the first fills the frequency field with a preset value and
 * locks it.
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

import app.antenna.html.NumberFormatter;
import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;
import json.JsonSerializer;
import app.params.HornParams;
import prefs.AppPrefs;

public class HornFragment extends Fragment implements MainActivity.BackHandler {
    public static final int DEFAULT_POSITION = 0;
    public HornParams hornParams;

    public Spinner bandSpinner, impedanceSpinner;
    public EditText frequencyText, gainText;
    public CustomKeyboardController inputWatcher;

	/**
	 * Copies the current field values into hornParams before saving. Each read has its own try, so
	 * an unparsable frequency does not stop gain, impedance or band from being taken. A field that
	 * fails to parse keeps its previous value.
	 */
	@Override
    public void onPause() {
        super.onPause();
		if (inputWatcher != null) inputWatcher.hide();
        
        try {
        	String value =frequencyText.getText().toString().replace(',' , '.');
            hornParams.frequency = Double.parseDouble(value);
        } catch (Exception e) {
        }
        
		try {
        	String value = gainText.getText().toString().replace(',' , '.');
            hornParams.gain = Double.parseDouble(value);
        } catch (Exception e) {
        }
        
        try {
        	hornParams.impedance = impedanceSpinner.getSelectedItemPosition();
        } catch (Exception e) {
        }
        
        try {
        	hornParams.band = bandSpinner.getSelectedItemPosition();
        } catch (Exception e) {
        }
        
        // hornParams is still null only if onResume never assigned it, and then nothing is
        // written. As a side effect, the default shared preferences are stored in the static
        // AppPrefs.preferences field.
        if (hornParams != null) {
        	Context baseContext = requireActivity().getBaseContext();
        	SharedPreferences.Editor editor = (AppPrefs.preferences = PreferenceManager
        			.getDefaultSharedPreferences(baseContext)).edit();
        	editor.putString("DATAHORN", new JsonSerializer().toJson(hornParams));
        	editor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard choice is re-read on every resume, so a changed setting takes effect when
        // the fragment returns. Switching it off gives both fields back to the system keyboard and
        // clears the back handler, but only if a controller existed.
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            inputWatcher = new CustomKeyboardController(getActivity());	        
	        inputWatcher.attachToEditText(R.id.editText_horn_freq);
	        inputWatcher.attachToEditText(R.id.editText_horn_gain);
	        ((MainActivity) requireActivity()).backHandler = this;
        } else {
            if (inputWatcher != null) {
                inputWatcher.useSystemKeyboard(R.id.editText_horn_freq);
                inputWatcher.useSystemKeyboard(R.id.editText_horn_gain);
                inputWatcher = null;
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }
        
    	// An empty stored string means nothing was saved yet, which gives default HornParams. If
    	// parsing or filling the views throws, the fields may be left partly filled. Defaults are
    	// created only when hornParams is still null, so an earlier object survives.
    	try {
    		AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
    		JsonSerializer json = new JsonSerializer();
    		String stored = AppPrefs.preferences.getString("DATAHORN", "");
    		if (!stored.isEmpty()) {
    			hornParams = json.fromJson(HornParams.class, stored);
    		} else {
    			hornParams = new HornParams();
    		}
	        frequencyText.setText(NumberFormatter.format(hornParams.frequency));
	        // Spinner positions are restored as saved indices, so they depend on the resource
	        // arrays keeping the same order.
	        impedanceSpinner.setSelection(hornParams.impedance);
	        bandSpinner.setSelection(hornParams.band);
	        gainText.setText(NumberFormatter.format(hornParams.gain));
    	} catch (Exception e) {
    		if (hornParams == null) hornParams = new HornParams();
    	}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate( R.layout.fragment_horn, null);
        
        bandSpinner = root.findViewById(R.id.spinner_horn_1);
        frequencyText = root.findViewById(R.id.editText_horn_freq);
        gainText = root.findViewById(R.id.editText_horn_gain);
        impedanceSpinner = root.findViewById(R.id.spinner_horn_2);
        Button gainButton = root.findViewById(R.id.button_horn);
        
        ArrayAdapter<CharSequence> bandAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.cantenna_frequencies, R.layout.spinner);
        bandAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        bandSpinner.setAdapter(bandAdapter);
        bandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            // Position 0 leaves the frequency field editable for a custom value. A later position
            // writes the matching entry of cantenna_frequency_values, which must line up index for
            // index with cantenna_frequencies, and disables editing. For example, position 2 sets
            // the text to freqValues[2].
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] freqValues = getResources().getStringArray(R.array.cantenna_frequency_values);
                if (position > 0)
                    frequencyText.setText(freqValues[position]);
                frequencyText.setEnabled(position<=0);
            }
        });
        
        ArrayAdapter<CharSequence> impedanceAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.impedances, R.layout.spinner);
        impedanceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        impedanceSpinner.setAdapter(impedanceAdapter);
        
        gainButton.setOnClickListener(new GainButtonListener(this));
        
        return root;
    }

    /**
     * inputWatcher is assigned whenever onResume registers this fragment as back handler, and it
     * is set to null together with clearing that registration.
     */
    @Override
    public void handleBack() {
        if (inputWatcher.isVisible()) {
            inputWatcher.hide();
        }
    }

    @Override
    public boolean canHandleBack() {
        return inputWatcher.isVisible();
    }
}
