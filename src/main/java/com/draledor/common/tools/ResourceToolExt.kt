/*
 * Adds Int extensions that treat the receiver as a resource id and resolve colors, drawables,
 * strings, plurals and arrays through ResourceUtils. A null context falls back to
 * AppConfig.appContext. The JvmName lets Java call them as static methods, for example
 * ResourceToolExt.toResStr(id).
 */
@file:JvmName("ResourceToolExt")

package com.draledor.common.tools

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import app.quotes.AppConfig

@ColorInt
inline fun Int.getResColor(context: Context? = null): Int = ResourceUtils.getColorWithContext(context ?: AppConfig.appContext, this)

inline fun Int.getResDrawable(context: Context?): Drawable? = ResourceUtils.getDrawable(context ?: AppConfig.appContext, this)

inline fun Int.toResDrawable(context: Context?): Drawable? = getResDrawable(context)

inline fun Int.toResInt(): IntArray = ResourceUtils.getIntArray2(this)

/**
 * getQuantityString picks the plural form from quantity; for example, 1 selects the "one" form in
 * English.
 */
fun Int.toResQuantityStr(quantity: Int): String = ResourceUtils.getAppResources().getQuantityString(this, quantity)

inline fun Int.toResQuantityStr(quantity: Int, vararg formatArgs: Any): String = ResourceUtils.getAppResources().getQuantityString(this, quantity, *formatArgs)

inline fun Int.toResStr(): String = ResourceUtils.getStringById(this)

inline fun Int.toResColor(): Int = ResourceUtils.getColor(this)

inline fun Int.toResColor(context: Context?): Int = getResColor(context)

inline fun Int.toResStrArray(): Array<String> = ResourceUtils.getStringArray2(this)

inline fun Int.toResStr(vararg formatArgs: Any?): String = ResourceUtils.getFormattedString(this, *formatArgs)
