/*
 * Turns a tap on the flex calculate button into a launch of the result activity, sending only the
 * parsed frequency. A zero frequency is refused with a toast, and any parse or launch failure
 * shows the warning string.
 */
package app.antenna.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

public final class FlexClickListener implements View.OnClickListener {
    /**
     * Fragment whose frequency field is read on each click.
     */
    public final FlexFragment fragment;

    public FlexClickListener(FlexFragment flexFragment) {
        fragment = flexFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // Comma becomes a dot so "2,4" reads as 2.4; empty or non-numeric text throws and is
            // caught below.
            double frequency = Double.parseDouble(fragment.frequencyField.getText().toString().replace(',', '.'));
            // Exact zero test: "0" and "0.0" are refused, while negative values pass.
            if (frequency == 0) {
                Toast.makeText(fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(fragment.getContext(), ActivityResult.class);
            // Fixed page number that identifies this screen to the result activity; the extra keys
            // must match what it reads.
            intent.putExtra("pageNumber", 11);
            intent.putExtra("Frequency", frequency);
            fragment.startActivity(intent);
        } catch (Exception e) {
            // Any exception in the block ends here, including a failed launch.
            Toast.makeText(fragment.requireActivity().getBaseContext(), fragment.getString(R.string.warning), Toast.LENGTH_SHORT).show();
        }
    }
}
