/*
 * Turns a tap on the coco calculate button into a launch of the result activity. It sends the
 * parsed frequency and the insulation spinner position kept on the fragment. A zero frequency is
 * refused with a toast, and any parse or launch failure shows the warning string.
 */
package app.antenna.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

public final class CocoClickListener implements View.OnClickListener {
    /**
     * Fragment whose frequency field and insulationIndex are read on each click.
     */
    public final CocoFragment fragment;

    public CocoClickListener(CocoFragment cocoFragment) {
        fragment = cocoFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // Comma becomes a dot so "2,4" parses to 2.4; empty or non-numeric text throws and is
            // caught below.
            double frequency = Double.parseDouble(fragment.frequencyField.getText().toString().replace(',', '.'));
            // Exact zero test: "0" and "0.0" are refused, while negative values pass.
            if (frequency == 0) {
                Toast.makeText(fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(fragment.getContext(), ActivityResult.class);
            // Fixed page number that identifies this screen to the result activity; the extra keys
            // must match what that activity reads.
            intent.putExtra("pageNumber", 6);
            intent.putExtra("Frequency", frequency);
            // Sends the zero-based insulation spinner position under the key VelocityFactor, not a
            // computed factor.
            intent.putExtra("VelocityFactor", fragment.insulationIndex);
            fragment.startActivity(intent);
        } catch (Exception e) {
            // Any exception in the block ends here, including a failed launch.
            Toast.makeText(fragment.requireActivity().getBaseContext(), fragment.getString(R.string.warning), Toast.LENGTH_SHORT).show();
        }
    }
}
