/*
 * Groups renderer data: a group, its selections, a key object and per-renderer settings. Two keys
 * are compared one renderer index at a time.
 */
package app.antenna.html;

public final class ResultKey {
    public final RendererGroup group;
    public final SelectionSet selections;
    public final Object key;
    public final RendererSetting[] settings;

    public ResultKey(RendererGroup group, SelectionSet selections, SelectionInfo keyMapping, RendererSetting[] settingArr) {
        this.group = group;
        this.selections = selections;
        this.key = keyMapping;
        this.settings = settingArr;
    }

    /**
     * True only when other is non-null and both the selection entry and the setting at index are
     * equal by CompareUtil.areEqual. index must fit both keys' arrays.
     */
    public final boolean matchesAt(ResultKey other, int index) {
        if (other == null) {
            return false;
        }
        if (CompareUtil.areEqual(this.selections.entries[index], other.selections.entries[index])) {
            if (CompareUtil.areEqual(this.settings[index], other.settings[index])) {
                return true;
            }
        }
        return false;
    }
}
