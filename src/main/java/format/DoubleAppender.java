package format;

import app.antenna.html.NumberFormatter;

/**
 * Appends a formatted length, then a suffix.
 */
public final class DoubleAppender {
    public static StringBuilder append(NumberFormatter fmt, double value, StringBuilder sb, String suffix) {
        // value is in mm; the formatter converts it to the chosen unit.
        return sb.append(fmt.formatValue(value)).append(suffix);
    }
}
