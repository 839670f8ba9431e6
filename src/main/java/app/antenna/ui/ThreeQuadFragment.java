/*
 * Edits the frequency and variant for a calculation, kept in a QuadParams object. The object is
 * stored as JSON under DATA3QUAD when the fragment pauses and loaded again when it resumes.
 * onCreateView binds the views and wires the calculate button to an ActionClickListener built with
 * 1 and this fragment. On resume, if the custom keyboard preference is on, a
 * CustomKeyboardController is attached to the frequency field and the fragment becomes the
 * activity's back handler.
 */
package app.antenna.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;

import app.antenna.html.NumberFormatter;
import app.antenna.listeners.ActionClickListener;
import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;
import json.JsonSerializer;
import app.params.QuadParams;
import prefs.AppPrefs;

public class ThreeQuadFragment extends Fragment implements MainActivity.BackHandler {
	public static final int DEFAULT_POSITION = 0;
	public QuadParams quadParams;
	public Spinner variantSpinner;
	public EditText frequencyText;
	
    public CustomKeyboardController inputWatcher;

	/**
	 * The two reads are guarded separately, so bad frequency text still lets the variant be taken.
	 * Unparsable text leaves the previous frequency in place.
	 */
	@Override
    public void onPause() {
        super.onPause();
		if (inputWatcher != null) inputWatcher.hide();
        
        try {
        	String value =frequencyText.getText().toString().replace(',' , '.');
            quadParams.frequency = Double.parseDouble(value);
        } catch (Exception e) {
        }
        
        try {
        	quadParams.variant = variantSpinner.getSelectedItemPosition();
        } catch (Exception e) {
        }
        
        // quadParams is null if onResume has not loaded it, and then nothing is saved.
        if (quadParams != null) {
        	Context baseContext = requireActivity().getBaseContext();
        	SharedPreferences.Editor editor = (AppPrefs.preferences = PreferenceManager
        			.getDefaultSharedPreferences(baseContext)).edit();
        	editor.putString("DATA3QUAD", new JsonSerializer().toJson(quadParams));
        	editor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            inputWatcher = new CustomKeyboardController(getActivity());
	        
	        inputWatcher.attachToEditText(R.id.editText91);
	        ((MainActivity) requireActivity()).backHandler = this;
        } else {
            // Turning the keyboard preference off puts the system keyboard back on the field and
            // drops this fragment as back handler. Without an existing controller, nothing
            // changes.
            if (inputWatcher != null) {
                inputWatcher.useSystemKeyboard(R.id.editText91);
                inputWatcher = null;
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }
        
    	try {
    		AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
    		JsonSerializer json = new JsonSerializer();
    		String stored = AppPrefs.preferences.getString("DATA3QUAD", "");
    		// An empty string means nothing was saved, so defaults are used. On any failure, the
    		// existing quadParams is kept, or defaults are created if it is null.
    		if (!stored.isEmpty()) {
    			quadParams = json.fromJson(QuadParams.class, stored);
    		} else {
    			quadParams = new QuadParams();
    		}
	        frequencyText.setText(NumberFormatter.format(quadParams.frequency));
	        variantSpinner.setSelection(quadParams.variant);
    	} catch (Exception e) {
    		if (quadParams == null) quadParams = new QuadParams();
    	}
    	
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate( R.layout.fragment_three_quad, null);
		
		variantSpinner = root.findViewById(R.id.spinner91);
		Button calculateButton = root.findViewById(R.id.button91);
		frequencyText = root.findViewById(R.id.editText91);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
		        R.array.variants, R.layout.spinner);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		variantSpinner.setAdapter(adapter);
		
		calculateButton.setOnClickListener(new ActionClickListener(1, this));
		
		return root;
	}

    /**
     * inputWatcher is assigned whenever onResume makes this fragment the back handler, and it is
     * cleared together with that registration.
     */
    @Override
    public void handleBack() {
        inputWatcher.hide();
    }

    @Override
    public boolean canHandleBack() {
        return inputWatcher.isVisible();
    }
}
