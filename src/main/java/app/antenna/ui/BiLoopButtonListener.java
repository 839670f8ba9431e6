/*
 * Handles the calculate button for BiLoopFragment by reading the fragment's frequency field. Zero
 * or unparseable input is rejected with a short toast; any other value opens ActivityResult with
 * the frequency and a page number extra.
 */
package app.antenna.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

public final class BiLoopButtonListener implements View.OnClickListener {

    public final BiLoopFragment fragment;

    public BiLoopButtonListener(BiLoopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Replacing commas lets input typed with a decimal comma parse, e.g. "2,45" becomes
            // 2.45; empty or non-numeric text throws and lands in the catch below.
            String editTextCustom = fragment.customFrequencyEdit.getText().toString().replace(',', '.');
            double frequency = Double.parseDouble(editTextCustom);
            if (frequency != 0) {
                Intent intent = new Intent(fragment.getActivity(), ActivityResult.class);
                intent.putExtra( "pageNumber", 7 );
                intent.putExtra( "Frequency", frequency );
                fragment.startActivity(intent);

            } else {
                Toast.makeText( fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT ).show();
            }
        } catch (Exception ex) {
            Toast.makeText( fragment.requireActivity().getBaseContext(), fragment.getString( R.string.warning ),
                    Toast.LENGTH_SHORT ).show();
        }
    }
}
