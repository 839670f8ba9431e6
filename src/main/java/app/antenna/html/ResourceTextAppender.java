package app.antenna.html;

/**
 * Appends a report string resource, then a suffix.
 */
public final class ResourceTextAppender {
    /**
     * Returns the same builder, so appends can be chained.
     */
    public static StringBuilder append(AntennaReport report, int id, StringBuilder sb, String suffix) {
        return sb.append(report.getString(id)).append(suffix);
    }
}
