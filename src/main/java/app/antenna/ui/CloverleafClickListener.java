/*
 * Turns a tap on the cloverleaf calculate button into a launch of the result activity. It reads
 * the frequency text and the leaf spinner position directly from the fragment's public view fields
 * at click time. Comma is accepted as the decimal separator, and a zero frequency is refused with
 * a short toast. Any failure while parsing or launching shows the fragment's warning string
 * instead.
 */
package app.antenna.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

public final class CloverleafClickListener implements View.OnClickListener {
    /**
     * Fragment whose views are read on each click; its view fields are bound in onCreateView,
     * which runs before the button can be tapped.
     */
    public final CloverleafFragment fragment;

    public CloverleafClickListener(CloverleafFragment cloverleafFragment) {
        fragment = cloverleafFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // Replacing the comma lets both "2,4" and "2.4" parse to 2.4; empty or non-numeric
            // text throws NumberFormatException, which the catch below turns into the warning
            // toast.
            double frequency = Double.parseDouble(fragment.frequencyField.getText().toString().replace(',', '.'));
            // Exact comparison, so "0", "0.0" and "-0" are all refused, while negative values get
            // through to the result screen.
            if (frequency == 0) {
                Toast.makeText(fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Zero-based spinner position, sent as is rather than converted to a leaf count.
            int leaf = fragment.leafSpinner.getSelectedItemPosition();
            Intent intent = new Intent(fragment.getContext(), ActivityResult.class);
            // The result activity gets a fixed page number with the inputs, so these extra keys
            // and types must match what that activity reads.
            intent.putExtra("pageNumber", 14);
            intent.putExtra("Frequency", frequency);
            intent.putExtra("LeafNumberPos", leaf);
            fragment.startActivity(intent);
        } catch (Exception e) {
            // Catches any exception from the block, including a failed activity launch, not only
            // unparsable text.
            Toast.makeText(fragment.requireActivity().getBaseContext(), fragment.getString(R.string.warning), Toast.LENGTH_SHORT).show();
        }
    }
}
