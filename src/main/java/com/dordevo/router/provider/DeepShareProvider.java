package com.dordevo.router.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the deep-share picks (a chosen deal, order, position or chart image, as a string) from
 * the picker pages until the post editor reads them, keyed by the share type.
 */
public final class DeepShareProvider {
    private final Map<String, String> shareStrings = new HashMap<>();

    public synchronized void saveShareString(String shareType, String shareString) {
        shareStrings.put(shareType, shareString);
    }

    public synchronized Object getShareString(String shareType) {
        return shareStrings.get(shareType);
    }

    /** Forgets every pick once the editor has taken one. */
    public synchronized void reset() {
        shareStrings.clear();
    }
}
