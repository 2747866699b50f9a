/*
 * Android-only helpers. initHSCache initializes MMKV with a Context, and the Parcelable extensions
 * reach the underlying store by casting instance to MMKVImpl, passing clazz so a stored value can
 * be read back as T.
 */
package com.hs.kmp.baselib.cache

import android.content.Context
import android.os.Parcelable
import com.ctrip.flight.mmkv.MMKVImpl
import com.ctrip.flight.mmkv.initialize
import com.ctrip.flight.mmkv.set
import com.ctrip.flight.mmkv.takeParcelable
import kotlin.reflect.KClass

fun <T : Parcelable> HSCache.getParcelable(key: String, clazz: KClass<T>): T? =
    (instance as MMKVImpl).takeParcelable(key, clazz = clazz)

fun initHSCache(context: Context) {
    initialize(context)
}

fun HSCache.putParcelable(key: String, parcelable: Parcelable?): Boolean =
    (instance as MMKVImpl).set(key, parcelable)
