/*
 * Copies a SortedEntryList into fixed arrays: names from the values, and both key lists unboxed
 * into double arrays in the same order. order is allocated as zeros and cursor starts at 0;
 * neither is filled here.
 */
package app.ads;

import java.util.ArrayList;

public final class SortedSnapshot {
    public final int[] order;
    public final double[] primaryKeys;
    public final String[] names;
    public final double[] secondaryKeys;
    public int cursor;

    public SortedSnapshot(SortedEntryList list) {
        // The size is taken from the secondary key list; insert adds to all three lists at once,
        // so their lengths match.
        int count = list.secondaryKeys.size();
        this.names = (String[]) list.values.toArray(new String[count]);
        ArrayList<Double> secondaryRaw = list.secondaryKeys;
        int len1 = secondaryRaw.size();
        double[] tmp1 = new double[len1];
        for (int i = 0; i < len1; i++) {
            tmp1[i] = secondaryRaw.get(i);
        }
        this.secondaryKeys = tmp1;
        ArrayList<Double> primaryRaw = list.primaryKeys;
        int len2 = primaryRaw.size();
        double[] tmp2 = new double[len2];
        for (int j = 0; j < len2; j++) {
            tmp2[j] = primaryRaw.get(j);
        }
        this.primaryKeys = tmp2;
        this.order = new int[count];
        this.cursor = 0;
    }
}
