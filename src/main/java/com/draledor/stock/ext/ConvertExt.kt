/*
 * Conversion extensions that turn nullable text into numbers or a non-null string, each a one-line
 * call into StringUtils2, and copy a fastjson JSONObject's top-level entries into an Android
 * Bundle.
 */
package com.draledor.stock.ext

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.draledor.common.tools.StringUtils2

/**
 * 该文件存放各种类型转换的扩展函数。
 */

///////////////////////////////////////////////////////////////////////////////////////////////////
// 以下是字符串 -> 数字
///////////////////////////////////////////////////////////////////////////////////////////////////

fun CharSequence?.toDouble(): Double {
    return StringUtils2.parseDoubleOrZero(this)
}

fun CharSequence?.toFloat(): Float {
    return StringUtils2.parseFloatOrZero(this)
}

fun CharSequence?.toInt(): Int {
    return StringUtils2.parseIntOrZero(this)
}

/**
 * Same call as toInt under another name.
 */
fun CharSequence?.convertToInt(): Int = StringUtils2.parseIntOrZero(this)

fun CharSequence?.toLong(): Long {
    return StringUtils2.parseLongOrZero(this)
}

/** Null or unparsable gives 0. */
fun CharSequence?.toSafeLong(): Long = StringUtils2.parseLongOrZero(this)

///////////////////////////////////////////////////////////////////////////////////////////////////
// 以下是字符串 -> 字符串
///////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * 将 null 转为空字符串。
 */
fun String?.filterNull(): String {
    return StringUtils2.nullToEmpty(this)
}

fun JSONObject.toBundle(): Bundle {
    val bundle = Bundle()
    // Only String, Int, Boolean, Long, Double and Float values are copied. Nulls, nested
    // JSONObjects and JSONArrays are dropped without error, so {"a":1,"b":[2]} gives a Bundle
    // holding only a=1.
    for ((key, value) in entries) {
        if (value is String) {
            bundle.putString(key, value)
        } else if (value is Int) {
            bundle.putInt(key, value)
        } else if (value is Boolean) {
            bundle.putBoolean(key, value)
        } else if (value is Long) {
            bundle.putLong(key, value)
        } else if (value is Double) {
            bundle.putDouble(key, value)
        } else if (value is Float) {
            bundle.putFloat(key, value)
        }
    }
    return bundle
}
