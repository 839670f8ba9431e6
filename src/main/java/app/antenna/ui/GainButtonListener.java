/*
 * Validates the horn fragment's frequency and gain fields when its button is clicked. If they
 * pass, it opens ActivityResult as page 13 with the parsed values. The checks run in order:
 * frequency nonzero, gain nonzero, then gain at least 12, and each failure shows a short toast and
 * stops. Any parse error or other exception ends in a generic warning toast.
 */
package app.antenna.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

public final class GainButtonListener implements View.OnClickListener {

    public final HornFragment fragment;

    public GainButtonListener(HornFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        try {
            // The comma is swapped for a dot so "2,4" parses as 2.4. Empty or non-numeric text
            // throws, which lands in the catch below.
            final double frequency = Double.parseDouble(fragment.frequencyText.getText().toString().replace(',', '.'));
            if (frequency != 0) {
                final double gain = Double.parseDouble(fragment.gainText.getText().toString().replace(',', '.'));
                if (gain != 0) {
                    // Negative gains also fall below 12 and are rejected here. For example, 10 and
                    // -5 both show the toast.
                    if (gain < 12) {
                        Toast.makeText(fragment.requireActivity().getApplicationContext(), fragment.getString(R.string.at_least_12), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(fragment.getActivity(), ActivityResult.class);
                    intent.putExtra("pageNumber", 13);
                    intent.putExtra("Frequency", frequency);
                    intent.putExtra("Gain", gain);
                    // Impedance is passed as the spinner position, not as an ohm value.
                    intent.putExtra("Impedance", fragment.impedanceSpinner.getSelectedItemPosition());
                    fragment.startActivity(intent);
                } else {
                    Toast.makeText(fragment.requireActivity().getApplicationContext(), fragment.getString(R.string.antenna_gain) + " = 0!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception unused) {
            Toast.makeText(fragment.requireActivity().getBaseContext(), fragment.getString(R.string.warning), Toast.LENGTH_SHORT).show();
        }
    }
}
