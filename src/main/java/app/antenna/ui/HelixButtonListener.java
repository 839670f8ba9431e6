/*
 * Validates the helix fragment's frequency and turn count when its button is clicked. If they
 * pass, it opens ActivityResult as page 3 with the frequency, turns and the fragment's current
 * factor. A zero frequency or fewer than 3 turns shows a short toast, and any exception shows the
 * generic warning.
 */
package app.antenna.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

public final class HelixButtonListener implements View.OnClickListener {

    public final HelixFragment fragment;

    public HelixButtonListener(HelixFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        try {
            final double frequency = Double.parseDouble(fragment.frequencyField.getText().toString().replace(',', '.'));

            if (frequency != 0) {
                // Parsed as an integer with no comma handling, so "5.0" or "5,0" throws and ends
                // in the warning toast.
                final int turns = Integer.parseInt(fragment.turnsField.getText().toString());
                // For example, 2 turns shows "N < 3!" and 3 turns passes. HelixFragment.onPause
                // uses the same minimum.
                if (turns >= 3) {
                    Intent intent = new Intent(fragment.getActivity(), ActivityResult.class);
                    intent.putExtra("pageNumber", 3);
                    intent.putExtra("Frequency", frequency);
                    intent.putExtra("TurnNumber", turns);
                    // Reads factor at click time, as last set by the seek bar callbacks.
                    intent.putExtra("s", fragment.factor);
                    fragment.startActivity(intent);
                } else {
                    Toast.makeText(fragment.requireActivity().getApplicationContext(), "N < 3!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception unused) {
            Toast.makeText(fragment.requireActivity().getBaseContext(), fragment.getString(R.string.warning), Toast.LENGTH_SHORT).show();
        }
    }
}
