/*
 * Displays fixed UHF Yagi dimensions in a table, using either a low or a high string array
 * resource depending on the band spinner. The selected position is written to an integer
 * preference on pause and read back on resume. Restoring it and every later spinner choice both
 * run updateValueTable, which reaches the table through requireView and so needs onCreateView to
 * have finished.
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

public class UhfYagiFragment extends Fragment {
	public static final int DEFAULT_POSITION = 0;
	public Spinner bandSpinner;
	
	@Override
    public void onPause() {
        super.onPause();
        Context context = requireActivity().getBaseContext();
        PreferenceHelper.putIntPref(bandSpinner.getSelectedItemPosition(),
        		context, "DATA_UHF_YAGI_BAND");
    }
	
	@Override
    public void onResume() {
        super.onResume();
        Context context = requireActivity().getBaseContext();
        int tableFrequencySelection = PreferenceHelper.getIntPref(
        		context, "DATA_UHF_YAGI_BAND");
        // The explicit refresh covers the case where the restored position matches the current
        // one, when no selection callback arrives.
        bandSpinner.setSelection(tableFrequencySelection);
        updateValueTable(tableFrequencySelection);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_uhf_yagi, null);
        
        bandSpinner = root.findViewById(R.id.spinner131);
        
        ArrayAdapter<CharSequence> adapterUY = ArrayAdapter.createFromResource(getContext(),
                R.array.uhf_yagi_subbands, R.layout.spinner);
        adapterUY.setDropDownViewResource(R.layout.spinner_dropdown_item);
        bandSpinner.setAdapter(adapterUY);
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
	 * band == 0 picks uhf_yagi_low_values and any other value picks uhf_yagi_high_values. Each
	 * array is parsed entirely into Double, so one malformed entry throws. The loop then walks
	 * rows and their children in order, giving the k-th matching text view element k of the chosen
	 * list. If the list runs short, get throws IndexOutOfBoundsException.
	 */
	public final void updateValueTable(int band) {
		NumberFormatter nf = new NumberFormatter(7, requireActivity().getBaseContext());
		String[] values1 = getResources().getStringArray(R.array.uhf_yagi_low_values);
		String[] values2 = getResources().getStringArray(R.array.uhf_yagi_high_values);
		ArrayList<Double> l1 = new ArrayList<Double>();
		for(String value : values1) l1.add(Double.valueOf(value));
		ArrayList<Double> l2 = new ArrayList<Double>();
		for(String value : values2) l2.add(Double.valueOf(value));
		int vc = 0;
		ViewGroup table = requireView()
				.findViewById(R.id.tableLayout_uhf_yagi_out);
	    ViewGroup tableRow;
	    // Output cells are filled in table order with the selected band's values
	    for (int i = 0; i < table.getChildCount(); i++) {
	        tableRow = (ViewGroup) table.getChildAt(i);
	        for (int j = 0; j < tableRow.getChildCount(); j++) {
	            // Only text views whose id entry name contains textView_uhf_yagi_ are output
	            // cells. Other children, such as labels, are passed over and leave vc unchanged.
	            if (tableRow.getChildAt(j) instanceof AppCompatTextView)
	                if (getResources().getResourceEntryName(((AppCompatTextView) tableRow.getChildAt(j)).getId()).contains("textView_uhf_yagi_")) {
	                	((AppCompatTextView) tableRow.getChildAt(j)).setText(
	                			nf.formatValue( (band == 0) ? l1.get(vc) : l2.get(vc) ) );
	                	vc++;
	                }
	        }
	    }
	}
	
}
