/*
 * Checks each input as it is parsed and stops at the first bad one with a toast, before any output
 * field changes. It then turns the matched-line loss into total, mismatch and summed losses.
 * Coefficients, the selected cable and the length scale are all read from the fragment on each
 * click, so the result follows the fragment's latest state.
 */
package app.solnevan;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvonix.cantennator.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Handles the calculate button of {@link SolneVanFragment}.
 * <p>
 * Reads frequency/VSWR/length from the fragment's fields, computes the
 * cable attenuation and mismatch loss, and writes the rounded results to
 * the fields passed in at construction time.
 */
public final class CalculateClickListener implements View.OnClickListener {

    public final SolneVanFragment fragment;

    public final EditText baseAttenuation;

    public final EditText exAttenuation;

    public final EditText totalAttenuation;

    public final EditText mismatchLoss;

    public final EditText lossSum;

    public CalculateClickListener(SolneVanFragment fragment, EditText baseAttenuation, EditText exAttenuation, EditText totalAttenuation, EditText mismatchLoss, EditText lossSum) {
        this.fragment = fragment;
        this.baseAttenuation = baseAttenuation;
        this.exAttenuation = exAttenuation;
        this.totalAttenuation = totalAttenuation;
        this.mismatchLoss = mismatchLoss;
        this.lossSum = lossSum;
    }

    @Override
    public void onClick(View v) {
        try {

            // Commas become dots so a decimal comma is accepted; an empty or non-numeric field
            // throws and ends in the warning toast below.
            double f = Double.parseDouble(fragment.freqField.getText().toString().replace(',', '.'));

            if (f == 0) {
                Toast.makeText(fragment.requireActivity()
                        .getApplicationContext(), "f = 0!", Toast.LENGTH_SHORT).show();
                return;
            }
            double voltageStandingWaveRatio = Double.parseDouble(fragment.vswrField.getText().toString().replace(',', '.'));

            if (voltageStandingWaveRatio == 0) {
                Toast.makeText(fragment.requireActivity()
                        .getApplicationContext(), "VSWR = 0!", Toast.LENGTH_SHORT).show();
                return;
            }
            // A VSWR of exactly 1 passes and gives zero mismatch loss; zero is caught by the
            // earlier check with its own message.
            if (voltageStandingWaveRatio < 1) {
                Toast.makeText(fragment.requireActivity()
                        .getApplicationContext(), "VSWR < 1!", Toast.LENGTH_SHORT).show();
                return;
            }
            double L = Double.parseDouble(fragment.lengthField.getText().toString().replace(',', '.'));

            if (L == 0) {
                Toast.makeText(fragment.requireActivity()
                        .getApplicationContext(), "L = 0!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Hide keyboard
            if (fragment.helper != null) {
                // helper is non-null only while the fragment's onResume has enabled the custom
                // keyboard.
                fragment.helper.hide();
            }
            SolneVanFragment.CoaxType coax = fragment.coaxTypes[fragment.selectedIndex];

            double p = coax.sqrtTermFactor;
            double alfa = coax.linearTermFactor;

            // Cable length converter: divides by the fragment's scale so feet input becomes metres
            // before the formula; scale is 1 for metres.
            L /= fragment.lengthScale;
            // Attenuation in dB for the chosen length: (linearTermFactor*f + sqrtTermFactor*sqrt(f))
            // is taken per 30.48 units of length, i.e. per 100 ft when L is in metres. E.g. RG58 at f=100,
            // L=10: (0.126+4.44)/30.48*10 ≈ 1.50 dB.
            alfa = (alfa * f + Math.sqrt(f) * p) / (30.48) * L;
            // beta is the loss in dB scaled by ln(10)/10; for 1.498 dB it is about 0.345.
            double beta = Math.log(10.0) / 20.0 * 2.0 * alfa;
            // K = (S + 1/S)/2 is 1 for a matched line, so E becomes cosh+sinh = e^beta, attTotal
            // equals alfa, and the extra attenuation is zero.
            double K = 0.5 * (voltageStandingWaveRatio + (1.0 / voltageStandingWaveRatio));
            double E = Math.cosh(beta) + K * Math.sinh(beta);
            double coaxLossRatio = 1.0 / E;
            // Mismatch loss comes from the reflection coefficient (S-1)/(S+1); for S=2 that is
            // 1/3, and -10*log10(1-1/9) ≈ 0.51 dB.
            double returnLossRatio = -10.0 * Math.log10(1.0 - Math.pow(((voltageStandingWaveRatio - 1.0) / (voltageStandingWaveRatio + 1.0)), 2.0));
            double attTotal = -10.0 * Math.log10(coaxLossRatio);


            // The order matches the five output fields written below: matched loss, extra loss
            // from standing waves, total, mismatch loss, and total plus mismatch.
            double[] arrResults = {alfa, attTotal - alfa, attTotal, returnLossRatio, attTotal + returnLossRatio};

            // Rounds half-up to two places via BigDecimal, then goes back to double, so trailing
            // zeros drop: 1.498 shows as 1.5.
            baseAttenuation.setText(String.valueOf(BigDecimal.valueOf(arrResults[0]).setScale(2, RoundingMode.HALF_UP)
                    .doubleValue()));
            exAttenuation.setText(String.valueOf(BigDecimal.valueOf(arrResults[1]).setScale(2, RoundingMode.HALF_UP)
                    .doubleValue()));
            totalAttenuation.setText(String.valueOf(BigDecimal.valueOf(arrResults[2]).setScale(2, RoundingMode.HALF_UP)
                    .doubleValue()));
            mismatchLoss.setText(String.valueOf(BigDecimal.valueOf(arrResults[3]).setScale(2, RoundingMode.HALF_UP)
                    .doubleValue()));
            lossSum.setText(String.valueOf(BigDecimal.valueOf(arrResults[4]).setScale(2, RoundingMode.HALF_UP)
                    .doubleValue()));

        } catch (Exception e) {
            // Parse failures reach this point before any output field is written, so the previous
            // results stay on screen.
            Toast.makeText(fragment.requireActivity()
                    .getBaseContext(), fragment.getString(R.string.warning), Toast.LENGTH_SHORT).show();
        }
    }
}
