/*
 * Int extensions that turn Android resource ids into colors, color state lists, dimensions,
 * drawables, integer arrays and strings, using the Context's Resources. convertMonth uses the
 * string-array reader.
 */
@file:JvmName("CalendarResExt")

package com.dordevo.hs_design_token.widget.calendar.ext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

@ColorInt
fun @receiver:ColorRes Int.toResColor(context: Context) : Int {
    // The color is resolved against a fresh theme from newTheme(), which carries none of the
    // context's theme attributes. The same holds for color state lists and drawables below.
    return context.resources.getColor(this, context.resources.newTheme())
}

fun @receiver:ColorRes Int.toResColorStateList(context: Context): ColorStateList {
    return context.resources.getColorStateList(this, context.resources.newTheme())
}


fun @receiver:DimenRes Int.toResDimen(context: Context): Float {
    // Returns the dimension in pixels as a Float, with no rounding.
    return context.resources.getDimension(this)
}

//drawable的res
fun @receiver:DrawableRes Int.toResDrawable(context: Context): Drawable? {
    return ResourcesCompat.getDrawable(context.resources, this, context.resources.newTheme())
}

fun @receiver:DrawableRes Int.toResInt(context: Context): IntArray {
    return context.resources.getIntArray(this)
}

fun @receiver:StringRes Int.toResStr(context: Context) : String{
    return context.resources.getString(this)
}

fun @receiver:StringRes Int.toResStrArray(context: Context) : Array<String>{
    return context.resources.getStringArray(this)
}

fun @receiver:StringRes Int.toResStr(context: Context,vararg formatArgs: Any):String{
    // formatArgs are spread into getString to fill the string's format placeholders.
    return context.resources.getString(this, *formatArgs)
}
