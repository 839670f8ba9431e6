/*
 * Handles the BiQuad (Harchenko) calculate button: the frequency text is parsed with a comma
 * allowed as the decimal mark, a zero value gets the "f = 0!" toast, and a parse failure shows the
 * warning string. A valid value starts ActivityResult with page 0, the frequency and the
 * fragment's impedance, which buildHarchenkoReport receives.
 */
package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

import app.antenna.ui.HarchenkoFragment;

/**
 * Checks the BiQuad (Harchenko) frequency and opens the result screen for page 0 with the chosen
 * impedance.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int mode;
    public final HarchenkoFragment fragment;

    public ClickHandler(int mode, HarchenkoFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            double frequency = Double.parseDouble(fragment.frequencyField.getText().toString().replace(',', '.'));
            if (frequency != 0) {
                Intent intent = new Intent(fragment.getActivity(), ActivityResult.class);
                intent.putExtra("pageNumber", 0);
                intent.putExtra("Frequency", frequency);
                // The impedance is sent as the fragment holds it; ActivityResult reads it with a
                // default of 50.
                intent.putExtra("Impedance", fragment.impedance);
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
