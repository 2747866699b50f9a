/*
 * Reads and writes booleans and strings through the default PreferenceStore, and instance exposes
 * the object to Java callers as a static field.
 */
package com.dordevo.quotes.persistent

import com.dordevo.common.utils.PreferenceStore

object SpKeys {

    @JvmField val instance: SpKeys = this

    fun getBoolean(key: String, def: Boolean = false): Boolean = PreferenceStore.getDefault().getBoolean(key, def)

    fun getString(key: String, def: String = ""): String? = PreferenceStore.getDefault().getString(key, def)

    fun put(key: String, value: Boolean) {
        PreferenceStore.getDefault().putBoolean2(key, value)
    }

    fun put(key: String, value: String?) {
        // A null value writes nothing, so any string already stored stays unchanged.
        value ?: return

        PreferenceStore.getDefault().putString2(key, value)
    }
}
