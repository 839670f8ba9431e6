/*
 * Validates the cantenna inputs on click: frequency first, then diameter scaled by
 * PreferenceHelper.scale. Only when both are nonzero does it open ActivityResult with both values;
 * zero values and parse failures get distinct toasts.
 */
package app.antenna.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalvonix.cantennator.ActivityResult;
import com.zalvonix.cantennator.R;

import app.consent.PreferenceHelper;

public final class  CantennaButtonListener implements View.OnClickListener {

    public final CantennaFragment fragment;

    public CantennaButtonListener(CantennaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            String editTextCustom = fragment.frequencyEdit.getText().toString().replace(',', '.');
            double frequency = Double.parseDouble(editTextCustom);
            if (frequency != 0) {
                // The diameter is parsed only after the frequency passes, so with frequency 0 and
                // diameter "abc" the user sees "f = 0!" rather than the warning.
                String editTextDiametr = fragment.diameterEdit.getText().toString().replace(',', '.');
                // Scaling turns the typed display-unit value into the base unit the fragment
                // stores; with a scale of 1 an entry of 80 stays 80.
                double diameter = Double.parseDouble(editTextDiametr) * PreferenceHelper.scale;
                if (diameter != 0) {
                    Intent intent = new Intent(fragment.getActivity(), ActivityResult.class);
                    intent.putExtra( "pageNumber", 2 );
                    intent.putExtra( "Frequency", frequency );
                    intent.putExtra( "Diametr", diameter );
                    fragment.startActivity(intent);

                } else {
                    Toast.makeText( fragment.requireActivity().getApplicationContext(), "D = 0!", Toast.LENGTH_SHORT ).show();
                }
            } else {
                Toast.makeText( fragment.requireActivity().getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT ).show();
            }
        } catch (Exception ex) {

            Toast.makeText( fragment.requireActivity().getBaseContext(), fragment.getString( R.string.warning ),
                    Toast.LENGTH_SHORT ).show();
        }
    }
}
