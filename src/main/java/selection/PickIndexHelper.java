/*
 * Static hook taking a selection callback and a cleared index entry.
 */
package selection;

import com.dordevo.screener.bean.PickIndexEntry;

public final class PickIndexHelper {
    public static void onIndexSelectionCleared(PickIndexAdapter.SelectionCallback controller, PickIndexEntry item) {
    }
}
