// Stand-in for MMKV-Kotlin (com.ctrip.flight.mmkv), which no registry here serves: the members
// HSCache calls, each handed on to Tencent's MMKV (com.tencent:mmkv). Where MMKV's native library
// cannot load (a JVM host, as under Robolectric), the stores are the app's SharedPreferences.
package com.ctrip.flight.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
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

open class MMKVImpl internal constructor(private val platformMMKV: MMKV?) : MMKV_KMP {
    private val mmkv: MMKV get() = platformMMKV!!
    override fun set(key: String, value: String) = mmkv.encode(key, value)
    override fun set(key: String, value: Boolean) = mmkv.encode(key, value)
    override fun set(key: String, value: Int) = mmkv.encode(key, value)
    override fun set(key: String, value: Long) = mmkv.encode(key, value)
    override fun set(key: String, value: Float) = mmkv.encode(key, value)
    override fun set(key: String, value: Double) = mmkv.encode(key, value)
    override fun set(key: String, value: ByteArray) = mmkv.encode(key, value)
    override fun set(key: String, value: UInt) = set(key, value.toInt())
    override fun set(key: String, value: ULong) = set(key, value.toLong())
    override fun set(key: String, value: Set<String>?) = mmkv.encode(key, value)
    override fun takeString(key: String, default: String) = mmkv.decodeString(key, default) ?: default
    override fun takeBoolean(key: String, default: Boolean) = mmkv.decodeBool(key, default)
    override fun takeInt(key: String, default: Int) = mmkv.decodeInt(key, default)
    override fun takeLong(key: String, default: Long) = mmkv.decodeLong(key, default)
    override fun takeFloat(key: String, default: Float) = mmkv.decodeFloat(key, default)
    override fun takeDouble(key: String, default: Double) = mmkv.decodeDouble(key, default)
    override fun takeByteArray(key: String, default: ByteArray?): ByteArray? = mmkv.decodeBytes(key, default)
    override fun takeUInt(key: String, default: UInt) = takeInt(key, default.toInt()).toUInt()
    override fun takeULong(key: String, default: ULong) = takeLong(key, default.toLong()).toULong()
    override fun takeStringSet(key: String, default: Set<String>?): Set<String>? = mmkv.decodeStringSet(key, default)
    override fun removeValueForKey(key: String) = mmkv.removeValueForKey(key)
    override fun removeValuesForKeys(keys: List<String>) = mmkv.removeValuesForKeys(keys.toTypedArray())
    override fun containsKey(key: String) = mmkv.containsKey(key)
    override fun clearAll() = mmkv.clearAll()
    internal open fun setParcelable(key: String, value: Parcelable?): Boolean = mmkv.encode(key, value)
    internal open fun <T : Parcelable> takeParcelable(key: String, default: T?, clazz: Class<T>): T? =
        mmkv.decodeParcelable(key, clazz, default)
}

/** The same store on SharedPreferences; doubles keep their bits, bytes and parcels go as Base64 text. */
private class PrefsMMKV(private val prefs: SharedPreferences) : MMKVImpl(null) {
    private fun edit(block: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(block).commit()
    override fun set(key: String, value: String) = edit { putString(key, value) }
    override fun set(key: String, value: Boolean) = edit { putBoolean(key, value) }
    override fun set(key: String, value: Int) = edit { putInt(key, value) }
    override fun set(key: String, value: Long) = edit { putLong(key, value) }
    override fun set(key: String, value: Float) = edit { putFloat(key, value) }
    /**
     * Preferences have no double type, unlike MMKV, so the raw bits go in as a Long; takeLong on
     * that key sees the bits, e.g. 1.0 reads back as 4607182418800017408.
     */
    override fun set(key: String, value: Double) = set(key, value.toRawBits())
    override fun set(key: String, value: ByteArray) = set(key, Base64.encodeToString(value, Base64.NO_WRAP))
    override fun set(key: String, value: Set<String>?) = edit { putStringSet(key, value) }
    override fun takeString(key: String, default: String) = prefs.getString(key, default) ?: default
    override fun takeBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)
    override fun takeInt(key: String, default: Int) = prefs.getInt(key, default)
    override fun takeLong(key: String, default: Long) = prefs.getLong(key, default)
    override fun takeFloat(key: String, default: Float) = prefs.getFloat(key, default)
    override fun takeDouble(key: String, default: Double) = Double.fromBits(takeLong(key, default.toRawBits()))
    override fun takeByteArray(key: String, default: ByteArray?) =
        prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: default
    override fun takeStringSet(key: String, default: Set<String>?): Set<String>? = prefs.getStringSet(key, default)
    override fun removeValueForKey(key: String) { edit { remove(key) } }
    override fun removeValuesForKeys(keys: List<String>) { edit { keys.forEach { remove(it) } } }
    override fun containsKey(key: String) = prefs.contains(key)
    override fun clearAll() { edit { clear() } }
    override fun setParcelable(key: String, value: Parcelable?): Boolean {
        if (value == null) return edit { remove(key) }
        val parcel = Parcel.obtain()
        return try {
            parcel.writeParcelable(value, 0)
            set(key, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }
    override fun <T : Parcelable> takeParcelable(key: String, default: T?, clazz: Class<T>): T? {
        val bytes = takeByteArray(key, null) ?: return default
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            parcel.readParcelable(clazz.classLoader, clazz) ?: default
        } finally {
            parcel.recycle()
        }
    }
}

/**
 * Set only when MMKV's native library fails to load; while it stays null, mmkvWithID opens real
 * MMKV stores.
 */
private var prefsContext: Context? = null

/**
 * A failed native load makes this return the files directory and switch later mmkvWithID calls to
 * SharedPreferences, so it must run before any store is opened.
 */
fun initialize(context: Context): String = try {
    MMKV.initialize(context)
} catch (e: UnsatisfiedLinkError) {
    prefsContext = context.applicationContext ?: context
    context.filesDir.path
}

/**
 * On the SharedPreferences path, mode is ignored, unlike MMKV, which honours MULTI_PROCESS; the ID
 * names the preferences file, e.g. "cache" gives mmkv_cache.
 */
fun mmkvWithID(mmapId: String, mode: MMKVMode = MMKVMode.SINGLE_PROCESS): MMKV_KMP =
    prefsContext?.let { PrefsMMKV(it.getSharedPreferences("mmkv_$mmapId", Context.MODE_PRIVATE)) }
        ?: MMKVImpl(MMKV.mmkvWithID(mmapId, mode.rawValue))

operator fun MMKVImpl.set(key: String, value: Parcelable?): Boolean = setParcelable(key, value)

fun <T : Parcelable> MMKVImpl.takeParcelable(key: String, default: T? = null, clazz: KClass<T>): T? =
    takeParcelable(key, default, clazz.java)
