package com.draledor.stock.tool;

import com.dordevo.common.utils.PreferenceStore;

/**
 * One-time flags of the quote pages, kept in the default preference store: whether the margin
 * badge and the depth data-source button still show their "new" point, and whether the simple quote page still shows its prompt.
 */
public final class QuotePrefs {
    public static final String rongPrefKey = "qt_rong_point";
    public static final String promptPrefKey = "qt_simple_quote_prompt";
    public static final String deepPrefKey = "qt_deep_exchange_point";

    private QuotePrefs() {
    }

    public static boolean getLocalFlag(String key, boolean fallback) {
        return PreferenceStore.getDefault().getBoolean(key, fallback);
    }

    public static void setLocalFlag(String key, boolean value) {
        PreferenceStore.getDefault().putBoolean2(key, value);
    }
}
