// Stand-in for MMKV-Kotlin (com.ctrip.flight.mmkv), which no registry here serves: the members
// HSCache calls, each handed on to Tencent's MMKV (com.tencent:mmkv).
package com.ctrip.flight.mmkv

import android.content.Context
import android.os.Parcelable
import com.tencent.mmkv.MMKV
import kotlin.reflect.KClass

enum class MMKVMode(val rawValue: Int) {
    SINGLE_PROCESS(MMKV.SINGLE_PROCESS_MODE),
    MULTI_PROCESS(MMKV.MULTI_PROCESS_MODE),
}

interface MMKV_KMP {
    operator fun set(key: String, value: String): Boolean
    operator fun set(key: String, value: Boolean): Boolean
    operator fun set(key: String, value: Int): Boolean
    operator fun set(key: String, value: Long): Boolean
    operator fun set(key: String, value: Float): Boolean
    operator fun set(key: String, value: Double): Boolean
    operator fun set(key: String, value: ByteArray): Boolean
    operator fun set(key: String, value: UInt): Boolean
    operator fun set(key: String, value: ULong): Boolean
    operator fun set(key: String, value: Set<String>?): Boolean
    fun takeString(key: String, default: String = ""): String
    fun takeBoolean(key: String, default: Boolean = false): Boolean
    fun takeInt(key: String, default: Int = 0): Int
    fun takeLong(key: String, default: Long = 0): Long
    fun takeFloat(key: String, default: Float = 0f): Float
    fun takeDouble(key: String, default: Double = 0.0): Double
    fun takeByteArray(key: String, default: ByteArray? = null): ByteArray?
    fun takeUInt(key: String, default: UInt = 0u): UInt
    fun takeULong(key: String, default: ULong = 0u): ULong
    fun takeStringSet(key: String, default: Set<String>? = null): Set<String>?
    fun removeValueForKey(key: String)
    fun removeValuesForKeys(keys: List<String>)
    fun containsKey(key: String): Boolean
    fun clearAll()
}

class MMKVImpl internal constructor(internal val platformMMKV: MMKV) : MMKV_KMP {
    override fun set(key: String, value: String) = platformMMKV.encode(key, value)
    override fun set(key: String, value: Boolean) = platformMMKV.encode(key, value)
    override fun set(key: String, value: Int) = platformMMKV.encode(key, value)
    override fun set(key: String, value: Long) = platformMMKV.encode(key, value)
    override fun set(key: String, value: Float) = platformMMKV.encode(key, value)
    override fun set(key: String, value: Double) = platformMMKV.encode(key, value)
    override fun set(key: String, value: ByteArray) = platformMMKV.encode(key, value)
    override fun set(key: String, value: UInt) = platformMMKV.encode(key, value.toInt())
    override fun set(key: String, value: ULong) = platformMMKV.encode(key, value.toLong())
    override fun set(key: String, value: Set<String>?) = platformMMKV.encode(key, value)
    override fun takeString(key: String, default: String) = platformMMKV.decodeString(key, default) ?: default
    override fun takeBoolean(key: String, default: Boolean) = platformMMKV.decodeBool(key, default)
    override fun takeInt(key: String, default: Int) = platformMMKV.decodeInt(key, default)
    override fun takeLong(key: String, default: Long) = platformMMKV.decodeLong(key, default)
    override fun takeFloat(key: String, default: Float) = platformMMKV.decodeFloat(key, default)
    override fun takeDouble(key: String, default: Double) = platformMMKV.decodeDouble(key, default)
    override fun takeByteArray(key: String, default: ByteArray?): ByteArray? = platformMMKV.decodeBytes(key, default)
    override fun takeUInt(key: String, default: UInt) = platformMMKV.decodeInt(key, default.toInt()).toUInt()
    override fun takeULong(key: String, default: ULong) = platformMMKV.decodeLong(key, default.toLong()).toULong()
    override fun takeStringSet(key: String, default: Set<String>?): Set<String>? = platformMMKV.decodeStringSet(key, default)
    override fun removeValueForKey(key: String) = platformMMKV.removeValueForKey(key)
    override fun removeValuesForKeys(keys: List<String>) = platformMMKV.removeValuesForKeys(keys.toTypedArray())
    override fun containsKey(key: String) = platformMMKV.containsKey(key)
    override fun clearAll() = platformMMKV.clearAll()
}

fun initialize(context: Context): String = MMKV.initialize(context)

fun mmkvWithID(mmapId: String, mode: MMKVMode = MMKVMode.SINGLE_PROCESS): MMKV_KMP =
    MMKVImpl(MMKV.mmkvWithID(mmapId, mode.rawValue))

operator fun MMKVImpl.set(key: String, value: Parcelable?): Boolean = platformMMKV.encode(key, value)

fun <T : Parcelable> MMKVImpl.takeParcelable(key: String, default: T? = null, clazz: KClass<T>): T? =
    platformMMKV.decodeParcelable(key, clazz.java, default)
