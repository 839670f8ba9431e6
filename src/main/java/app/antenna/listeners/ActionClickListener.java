/*
 * Handles the triple quad calculate button: it reads the fragment's frequency field, takes a comma
 * as the decimal mark, and starts ActivityResult with page 9, the frequency and the variant
 * spinner's position, which ActivityResult passes to buildThreeQuadReport. A zero frequency shows
 * a short toast, and text that does not parse shows the warning string.
 */
package app.antenna.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

import app.antenna.ui.ThreeQuadFragment;

/**
 * Checks the triple quad frequency and opens the result screen for page 9 with the chosen variant.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final ThreeQuadFragment fragment;

    public ActionClickListener(int mode, ThreeQuadFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Replacing the comma first lets "2,4" parse as 2.4; an empty field or other text
            // throws and ends in the catch below.
            double frequency = Double.parseDouble(fragment.frequencyText.getText().toString().replace(',', '.'));
            if (frequency != 0) {
                Intent intent = new Intent(fragment.getActivity(), ActivityResult.class);
                intent.putExtra("pageNumber", 9);
                intent.putExtra("Frequency", frequency);
                intent.putExtra("Variant", fragment.variantSpinner.getSelectedItemPosition());
                fragment.startActivity(intent);
            } else {
                Toast.makeText(fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(fragment.requireActivity().getBaseContext(), fragment.getString(R.string.warning),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
