/*
 * Reads and writes preferences through PreferenceStore.getDefault(). Putting a null string does
 * nothing and leaves any stored value in place.
 */
package com.dordevo.kchart.biz.util

import com.dordevo.common.utils.PreferenceStore

object KChartSpKeys {

    fun getBoolean(key:String, def:Boolean): Boolean {
        return PreferenceStore.getDefault().getBoolean(key, def)
    }

    fun getString(key:String, def:String): String? {
        return PreferenceStore.getDefault().getString(key, def)
    }

    fun put(key: String, value: Boolean) {
        PreferenceStore.getDefault().putBoolean2(key, value)
    }

    fun put(key: String, value:String?) {
        if (value == null) return
        PreferenceStore.getDefault().putString2(key,value)
    }
}
