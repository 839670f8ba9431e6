/*
 * Handles the UDA-Yagi calculate button by checking its inputs in a fixed order, frequency then
 * element count, and stopping at the first failure with a toast. Passing values go to
 * ActivityResult as page 4, with the element count, both diameters, the insulation type, the
 * mounting type and the boom shape.
 */
package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

import app.antenna.ui.YagiFragment;
import app.consent.PreferenceHelper;

/**
 * Checks the UDA-Yagi inputs and opens the result screen for page 4; the element and boom
 * diameters are scaled to mm before they are sent.
 */
public final class ClickHandler2 implements View.OnClickListener {

    public final int mode;
    public final YagiFragment fragment;

    public ClickHandler2(int mode, YagiFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            double frequency = Double.parseDouble(fragment.frequencyEdit.getText().toString().replace(',', '.'));
            if (frequency == 0) {
                Toast.makeText(fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The count is parsed without comma replacement, so "5.0" or an empty field throws and
            // shows the warning.
            long elements = Long.parseLong(fragment.elementCountEdit.getText().toString());
            // The element count must be from 3 to 22 inclusive.
            if (elements < 3 || elements > 22) {
                Toast.makeText(fragment.requireActivity().getApplicationContext(), "2 < N < 23!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Multiplying by scale turns the typed unit into mm: in inches 0.5 becomes 12.7, in mm
            // the value is unchanged. The frequency is not scaled.
            double d = Double.parseDouble(fragment.diameterEdit.getText().toString().replace(',', '.')) * PreferenceHelper.scale;
            double boom = Double.parseDouble(fragment.boomDiameterEdit.getText().toString().replace(',', '.')) * PreferenceHelper.scale;
            Intent intent = new Intent(fragment.getActivity(), ActivityResult.class);
            intent.putExtra("pageNumber", 4);
            intent.putExtra("Frequency", frequency);
            // Put as a long, which ActivityResult reads with getLongExtra.
            intent.putExtra("ElementsNumber", elements);
            intent.putExtra("d", d);
            intent.putExtra("D", boom);
            // The insulation type travels under the VelocityFactor key.
            intent.putExtra("VelocityFactor", fragment.insulationType);
            intent.putExtra("ElementMountingCase", fragment.mountingType);
            intent.putExtra("IsBoomRound", fragment.boomRoundSelected);
            fragment.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(fragment.requireActivity().getBaseContext(), fragment.getString(R.string.warning),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
