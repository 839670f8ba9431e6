package text;

import app.antenna.html.AntennaReport;

/**
 * Appends a prefix, a report string resource, then a suffix.
 */
public final class ParamAppender {
    /**
     * The prefix goes before the resource text; the builder is returned.
     */
    public static StringBuilder append(StringBuilder sb, String prefix, AntennaReport report, int id, String suffix) {
        return sb.append(prefix).append(report.getString(id)).append(suffix);
    }
}
