/*
 * Shows a band spinner for a square-ellipse calculation and a button that opens its result through
 * SquareEllipseClickListener. The selected position is saved as an integer preference on pause and
 * restored on resume. onCreateView must bind bandSpinner before either lifecycle method runs.
 */
package app.antenna.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.zalvonix.cantennator.R;

import app.consent.PreferenceHelper;

public class SquareEllipseFragment extends Fragment {
	public static final int DEFAULT_POSITION = 0;
	public Spinner bandSpinner;
	
	@Override
    public void onPause() {
        super.onPause();
        Context context = requireActivity().getBaseContext();
        PreferenceHelper.putIntPref(bandSpinner.getSelectedItemPosition(),
        		context, "DATA_SQUARE_ELLIPSE_BAND_FREQ");
    }
	
	@Override
    public void onResume() {
        super.onResume();
        Context context = requireActivity().getBaseContext();
        // Restores the saved position. Whatever PreferenceHelper returns when nothing is stored
        // yet becomes the first selection.
        int tableFrequencySelection = PreferenceHelper.getIntPref(
        		context, "DATA_SQUARE_ELLIPSE_BAND_FREQ");
        bandSpinner.setSelection(tableFrequencySelection);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(
				R.layout.fragment_square_ellipse, null);
		
		bandSpinner = root.findViewById(R.id.spinner121);
		Button calculateButton = root.findViewById(R.id.button121);
		
		// Entries come from quadroellipse_frequencies, and the saved preference is only a position
		// into this array.
		ArrayAdapter<CharSequence> adapterQE = ArrayAdapter
				.createFromResource(getContext(), R.array.quadroellipse_frequencies,
						R.layout.spinner);
		adapterQE.setDropDownViewResource(R.layout.spinner_dropdown_item);
		bandSpinner.setAdapter(adapterQE);
		calculateButton.setOnClickListener(new SquareEllipseClickListener(this));
		
		return root;
	}
	
}
