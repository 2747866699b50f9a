/*
 * Wraps one MMKV key-value store, chosen by a CacheId's storage id, behind typed get and put
 * methods. Every call goes through the lazily opened instance, so the store is only opened on the
 * first read, write, clear or removal. Getters return the supplied default when the key is
 * missing.
 */
package com.hs.kmp.baselib.cache

import com.ctrip.flight.mmkv.MMKVMode
import com.ctrip.flight.mmkv.MMKV_KMP
import com.ctrip.flight.mmkv.mmkvWithID

open class HSCache(
    val cacheId: CacheId,
    val processMode: ProcessMode
) {

    /**
     * The store is opened here on first use, so on Android initHSCache must have run before any
     * method touches instance. The Android extensions also read this property directly.
     */
    internal val instance: MMKV_KMP by lazy {
        // Maps the wrapper's ProcessMode onto MMKV's mode; any value other than MULTI_PROCESS
        // gives single-process access.
        val mode =
            if (processMode == ProcessMode.MULTI_PROCESS) MMKVMode.MULTI_PROCESS else MMKVMode.SINGLE_PROCESS
        mmkvWithID(
            cacheId.id,
            mode
        )
    }

    fun clear() = instance.clearAll()

    fun containsKey(key: String) = instance.containsKey(key)

    /**
     * The Boolean and String getters default to false and an empty string, so callers can leave
     * the default out.
     */
    open fun getBoolean(key: String, default: Boolean = false) = instance.takeBoolean(key, default)

    fun getByteArray(key: String, default: ByteArray?) = instance.takeByteArray(key, default)

    fun getDouble(key: String, default: Double) = instance.takeDouble(key, default)

    open fun getFloat(key: String, default: Float) = instance.takeFloat(key, default)

    open fun getInt(key: String, default: Int) = instance.takeInt(key, default)

    open fun getLong(key: String, default: Long) = instance.takeLong(key, default)

    open fun getString(key: String, default: String = "") = instance.takeString(key, default)

    open fun getStringSet(key: String, default: Set<String>?) =
        instance.takeStringSet(key, default)

    fun getUInt(key: String, default: UInt) = instance.takeUInt(key, default)

    fun getULong(key: String, default: ULong) = instance.takeULong(key, default)

    fun putBoolean(key: String, value: Boolean) = instance.set(key, value)

    fun putByteArray(key: String, value: ByteArray) = instance.set(key, value)

    fun putDouble(key: String, value: Double) = instance.set(key, value)

    fun putFloat(key: String, value: Float) = instance.set(key, value)

    fun putInt(key: String, value: Int) = instance.set(key, value)

    fun putLong(key: String, value: Long) = instance.set(key, value)

    fun putString(key: String, value: String) = instance.set(key, value)

    fun putStringSet(key: String, value: Set<String>?) = instance.set(key, value)

    fun putUInt(key: String, value: UInt) = instance.set(key, value)

    fun putULong(key: String, value: ULong) = instance.set(key, value)

    open fun removeValueForKey(key: String) = instance.removeValueForKey(key)

    fun removeValuesForKeys(keys: List<String>) = instance.removeValuesForKeys(keys)

}
