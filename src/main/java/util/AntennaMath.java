package util;

import android.util.Log;

/**
 * Wire gauge arithmetic and the "no result" marker shared by the antenna reports.
 */
public final class AntennaMath {
    /** Thickest gauge in the table, 6/0. */
    public static final int AWG_MIN = -5;
    /** Thinnest gauge in the table. */
    public static final int AWG_MAX = 40;

    /** The "no result" marker: a report tests its first element for -1.0. */
    public static final double[] EMPTY = {-1.0};

    /**
     * The nearest AWG gauge for a wire diameter in mm, from d(n) = 0.127 mm * 92^((36 - n) / 39);
     * the n/0 gauges come out as 0, -1, ... (6/0 = -5).
     */
    public static int toIndex(double mm) {
        // Worked ends: 0.127 mm gives 36, 0.08 mm gives 40, 14.73 mm gives -5 (6/0).
        return (int) Math.round(36.0 - 39.0 * Math.log(mm / 0.127) / Math.log(92.0));
    }

    /** The wire diameter to use, or a negative value where it falls outside the gauge table. */
    public static double computeRoot(double mm) {
        int gauge = toIndex(mm);
        // For example, 0.05 mm lands past 40 and 17 mm past -5, so both give -1.0.
        return gauge < AWG_MIN || gauge > AWG_MAX ? -1.0 : mm;
    }

    public static void logError(String message) {
        Log.e("AntennaMath", message);
    }
}
