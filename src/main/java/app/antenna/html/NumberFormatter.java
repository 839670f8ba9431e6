package app.antenna.html;

import android.content.Context;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import app.consent.PreferenceHelper;

/**
 * Formats lengths, which always arrive in mm, in the unit chosen in the settings.
 */
public final class NumberFormatter {
    public final int digits;
    public final Context context;

    /**
     * @param digits significant digits kept in a formatted length
     */
    public NumberFormatter(int digits, Context context) {
        this.digits = digits;
        this.context = context;
    }

    /** The length in the chosen unit, rounded to the significant digits, with the unit label. */
    public final String formatValue(double mm) {
        // Rounds to the significant digits after unit conversion, so 25.4 mm shown in inches
        // becomes 1.000000 at 7 digits, then "1 inch" once trailing zeros go.
        BigDecimal value = toDisplayUnits(mm).round(new MathContext(digits, RoundingMode.HALF_UP));
        // toPlainString avoids exponent text, which stripTrailingZeros would otherwise give for
        // values such as 10 (1E+1).
        return value.stripTrailingZeros().toPlainString() + " " + PreferenceHelper.getUnitLabel(context);
    }

    /** Plain number text for an input field; it parses back to the same value. */
    public static String format(double value) {
        // BigDecimal.valueOf goes through the shortest double text, so 2400.0 gives "2400" and no
        // binary tail.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** A length in mm converted to the chosen unit. */
    public static BigDecimal toDisplayUnits(double mm) {
        // Divides by the mm-per-unit scale: 63.5 mm at scale 25.4 is 2.5.
        return BigDecimal.valueOf(mm / PreferenceHelper.scale);
    }

    /** The AWG gauge text for a gauge number (0 is 1/0, -5 is 6/0), or null outside the table. */
    public static String formatAwg(int gauge) {
        if (gauge < util.AntennaMath.AWG_MIN || gauge > util.AntennaMath.AWG_MAX) {
            return null;
        }
        // The n/0 gauges count down from 0: 0 gives 1/0, -5 gives 6/0.
        return gauge > 0 ? String.valueOf(gauge) : (1 - gauge) + "/0";
    }

    /** An angle in plain degrees. */
    public static String formatAngle(double degrees) {
        return format(degrees);
    }
}
