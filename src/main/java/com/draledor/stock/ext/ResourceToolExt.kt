/*
 * Int extensions that treat the receiver as an Android resource id. They resolve colors,
 * dimensions, drawables, strings, plurals and arrays through ResourceUtils and fall back to the
 * app context when none is given.
 */
@file:JvmName("ResourceToolExt")

package com.draledor.stock.ext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import app.quotes.AppConfig
import com.hs.kmp.baselib.utils.replacePlaceholder
import com.draledor.common.tools.ResourceUtils

@ColorInt
fun Int.getColor(context: Context? = null): Int =
    ResourceUtils.getColorWithContext(context ?: AppConfig.appContext, this)

fun Int.getResInt(): Int = ResourceUtils.getDimensionOffset(this)

fun Int.getDrawable(context: Context?): Drawable? =
    ResourceUtils.getDrawable(context ?: AppConfig.appContext, this)

fun Int.toResInt(): IntArray = ResourceUtils.getIntArray2(this)

/**
 * Quantity picks the plural form by the current locale's rules; the text is not formatted with it.
 */
fun Int.toResQuantityStr(quantity: Int): String {
    return ResourceUtils.getAppResources().getQuantityString(this, quantity)
}

fun Int.toResQuantityStr(quantity: Int, vararg formatArgs: Any): String {
    return ResourceUtils.getAppResources().getQuantityString(this, quantity, *formatArgs)
}

fun Int.toResStr(): String = ResourceUtils.getStringById(this)

fun Int.toResStr(vararg formatArgs: Any): String = ResourceUtils.getFormattedString(this, *formatArgs)

/** The same look-up in the function form that callers also use: toResStr(id, args). */
@JvmName("toResStrOf")
fun toResStr(id: Int, vararg formatArgs: Any): String = id.toResStr(*formatArgs)

fun Int.toResStrArray(): Array<String> = ResourceUtils.getStringArray2(this)

/**
 * Loads the string, then replacePlaceholder fills it from the map, with replaceAll passed straight
 * through.
 */
fun Int.toResStrUnified(formatArgs: Map<String, Any?>, replaceAll: Boolean): String {
    val format = this.toResStr()
    return format.replacePlaceholder(formatArgs, replaceAll)
}
