/*
 * Reads the frequency typed into the fragment's field. A non-zero result opens the result activity
 * with page number 5 and that frequency; zero or unparsable text only shows a short toast.
 */
package app.antenna.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

public final class FrequencyClickListener implements View.OnClickListener {

	public final YagiThreeFragment fragment;

	public FrequencyClickListener(YagiThreeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			// Commas become dots so "2,4" parses as 2.4. Empty or non-numeric text throws and
			// lands in the warning toast below.
			String str = fragment.frequencyEdit.getText().toString().replace(',', '.');
			double frequency = Double.parseDouble(str);
			if (frequency == 0) {
				Toast.makeText(fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(fragment.getContext(), ActivityResult.class);
				intent.putExtra("pageNumber", 5);
				intent.putExtra("Frequency", frequency);
				fragment.startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(fragment.requireActivity().getBaseContext(), fragment.getString(R.string.warning),
					Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
