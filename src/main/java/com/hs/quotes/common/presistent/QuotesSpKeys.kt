/*
 * Reads and writes flags and strings in the default PreferenceStore under caller-supplied keys.
 */
package com.hs.quotes.common.presistent

import com.dordevo.common.utils.PreferenceStore

object QuotesSpKeys {
    fun getBoolean(key: String, def: Boolean): Boolean {
        return PreferenceStore.getDefault().getBoolean(key, def)
    }

    /**
     * Can return null even though a non-null default is given.
     */
    fun getString(key: String, def: String): String? {
        return PreferenceStore.getDefault().getString(key, def)
    }

    fun put(key: String, value: Boolean) {
        PreferenceStore.getDefault().putBoolean2(key, value)
    }

    /**
     * A null value is ignored, leaving any stored string in place rather than clearing it.
     */
    fun put(key: String, value: String?) {
        if (value == null) {
            return
        }
        PreferenceStore.getDefault().putString2(key, value)
    }
}
