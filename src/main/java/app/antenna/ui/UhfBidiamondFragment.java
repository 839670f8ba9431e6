/*
 * Shows fixed dimension values for a UHF bidiamond in a table, taken from a low or a high set of
 * string array resources. The band spinner's position is saved as an integer preference on pause
 * and restored on resume. Both the restore and each new spinner choice call updateValueTable to
 * refill the table. The view must already be created, since updateValueTable finds the table
 * through requireView.
 */
package app.antenna.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.zalvonix.cantennator.R;

import java.util.ArrayList;

import app.antenna.html.NumberFormatter;
import app.consent.PreferenceHelper;

public class UhfBidiamondFragment extends Fragment {
	public static final int DEFAULT_POSITION = 0;
	public Spinner bandSpinner;
	
	@Override
    public void onPause() {
        super.onPause();
        Context context = requireActivity().getBaseContext();
        PreferenceHelper.putIntPref(bandSpinner.getSelectedItemPosition(),
        		context, "DATA_UHF_BIDIAMOND_BAND");
    }
	
	@Override
    public void onResume() {
        super.onResume();
        Context context = requireActivity().getBaseContext();
        int tableFrequencySelection = PreferenceHelper.getIntPref(
        		context, "DATA_UHF_BIDIAMOND_BAND");
        // The table is also filled directly here, because the spinner listener does not fire when
        // the restored position equals the current one.
        bandSpinner.setSelection(tableFrequencySelection);
        updateValueTable(tableFrequencySelection);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(
				R.layout.fragment_uhf_qdiamond, null);
		
		bandSpinner = root.findViewById(R.id.spinner121);
		
		ArrayAdapter<CharSequence> adapterQD = ArrayAdapter
				.createFromResource(getContext(), R.array.uhf_bidiamond_subbands,
						R.layout.spinner);
		adapterQD.setDropDownViewResource(R.layout.spinner_dropdown_item);
		bandSpinner.setAdapter(adapterQD);
		bandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				updateValueTable(position);
			}
		});
		
		return root;
	}
	
	/**
	 * Band 0 uses the low values and any other band the high values. Both arrays are parsed in
	 * full, and Double.valueOf throws on a non-numeric entry. Each matching text view then
	 * receives the next value in row-by-row order; for example, the third matching cell gets
	 * element 2. A list shorter than the number of matching cells makes get throw
	 * IndexOutOfBoundsException.
	 */
	public final void updateValueTable(int band) {
		NumberFormatter nf = new NumberFormatter(7, requireActivity().getBaseContext());
		String[] values1 = getResources().getStringArray(R.array.uhf_qdiamond_low_values);
		String[] values2 = getResources().getStringArray(R.array.uhf_qdiamond_high_values);
		ArrayList<Double> l1 = new ArrayList<Double>();
		for(String value : values1) l1.add(Double.valueOf(value));
		ArrayList<Double> l2 = new ArrayList<Double>();
		for(String value : values2) l2.add(Double.valueOf(value));
		int vc = 0;
		ViewGroup table = requireView()
				.findViewById(R.id.tableLayout_uhf_bidiamond_out);
	    ViewGroup tableRow;
	    // Output cells are filled in table order with the selected band's values
	    for (int i = 0; i < table.getChildCount(); i++) {
	        tableRow = (ViewGroup) table.getChildAt(i);
	        for (int j = 0; j < tableRow.getChildCount(); j++) {
	            // Only AppCompatTextView cells whose id entry name contains
	            // textView_uhf_bidiamond_ count. Labels and other children are skipped without
	            // advancing vc.
	            if (tableRow.getChildAt(j) instanceof AppCompatTextView)
	                if (getResources().getResourceEntryName(((AppCompatTextView) tableRow.getChildAt(j)).getId()).contains("textView_uhf_bidiamond_")) {
	                	((AppCompatTextView) tableRow.getChildAt(j)).setText(
	                			nf.formatValue( (band == 0) ? l1.get(vc) : l2.get(vc) ) );
	                	vc++;
	                }
	        }
	    }
	}
	
}
