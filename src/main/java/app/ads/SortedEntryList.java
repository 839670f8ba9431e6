/*
 * Keeps three parallel lists sorted together, ascending by primary key and then by secondary key.
 * insert finds the position with a linear scan and adds the value and both keys at the same index,
 * so the lists stay aligned.
 */
package app.ads;

import java.util.ArrayList;

public final class SortedEntryList {
    public final ArrayList values = new ArrayList();
    public final ArrayList secondaryKeys = new ArrayList();
    public final ArrayList primaryKeys = new ArrayList();

    public final void insert(String value, double primary, double secondary) {
        // The scan stops at the first entry with a larger primary key, or an equal primary and a
        // larger secondary, so equal pairs go after existing ones; with keys (1,5),(2,3),
        // inserting (2,1) stops at index 1, before (2,3).
        int i = 0;
        while (i < this.values.size()) {
            double existingPrimary = ((Double) this.primaryKeys.get(i)).doubleValue();
            double existingSecondary = ((Double) this.secondaryKeys.get(i)).doubleValue();
            if (primary < existingPrimary) break;
            if (existingPrimary != primary) {
                i++;
                continue;
            }
            if (secondary < existingSecondary) break;
            i++;
        }

        this.values.add(i, value);
        this.primaryKeys.add(i, primary);
        this.secondaryKeys.add(i, secondary);
    }
}
