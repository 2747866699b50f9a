/*
 * Callback contract that hands a chosen PickIndexEntry to a listener, plus a parameterless reset
 * notification.
 */
package app.screener.callback;

import com.dordevo.screener.bean.PickIndexEntry;

public interface PickIndexCallback {
    void select(PickIndexEntry entry);

    void reset();
}
