/*
 * Looks up colors and strings by resource name, reads alpha, classifies numbers as rise, fall or
 * flat, builds SVG drawables with an optional tint, reports the layout direction and applies
 * typography strings to a Paint.
 */
package com.dordevo.hs_design_token.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import com.dordevo.hs_design_token.widget.calendar.ext.toResColor
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper

/**
 * getIdentifier returns ID_NULL when no color resource has that name, and the method then returns
 * null instead of throwing.
 */
fun Context.getColorFromRes(colorRes: String?): Int? {
    val resId = resources.getIdentifier(colorRes, "color", packageName)
    return if (resId == Resources.ID_NULL) null else resources.getColor(resId)
}

// The alpha channel is stored in the top 8 bits
fun getAlpha(@ColorInt color: Int) = color shr 24 and 0xff

/**
 * Example: alpha 0x80 gives 128 / 255, about 0.502.
 */
fun getAlphaFraction(@ColorInt color: Int) = getAlpha(color) / 255.0f

fun getRiseFallColor(value: Float): RiseFallColor {
    return when {
        // Zero, and NaN (which fails both comparisons), map to FLAT.
        value > 0F -> RiseFallColor.RISE
        value < 0F -> RiseFallColor.FALL
        else -> RiseFallColor.FLAT
    }
}

fun Context.getStringFromRes(colorRes: String?): String? {
    val resId = resources.getIdentifier(colorRes, "string", packageName)
    return if (resId == Resources.ID_NULL) null else resources.getString(resId)
}

fun Context.getSvgDrawable(svg: String, width: Int, height: Int): Drawable? {
    // svg | svg-color
    var realSvg = svg
    var color: Int? = null
    // "name-color" splits on dashes, so "icon-red" gives the SVG "icon" and the color resource
    // "red"; any middle parts are ignored, and an unknown color name passes null.
    val infoList = svg.split("-")
    if (infoList.size > 1) {
        realSvg = infoList[0]
        color = getColorFromRes(infoList.last())
    }
    return SVGDrawableHelper.getSVGDrawable(this, realSvg, color, width, height)
}

/**
 * Return whether the Views layout direction is right-to-left.
 */
val View.isLayoutRTL get() = if (isAttachedToWindow) {
    // Attached views report their resolved direction, while detached ones fall back to the
    // configuration's direction.
    ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
} else {
    context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

fun TextView.setRiseFallTextColor(text: CharSequence?) {
    setTextColor(getRiseFallColor(
        if (text.isNullOrEmpty()) {
            0F
        } else try {
            // A trailing percent sign is stripped, so "+3.5%" parses to 3.5 and gives RISE; text
            // that does not parse counts as 0 and gives FLAT.
            if (text.endsWith("%")) {
                text.subSequence(0, text.length - 1)
            } else {
                text
            }.toString().toFloat()
        } catch (e: Exception) {
            0F
        }
    ).color.toResColor(context))
}

fun Paint.setTypography(context:Context,typography: String?){
    typography?.split(":")?.apply {
        if (size > 2) {
            val fontFontWeight = this[0]
            val fontFontFamily = this[1]
            typeface = DTFontUtils.getTypeface(context,fontFontWeight, fontFontFamily)
            // Unlike the TextView version, the size is parsed with toInt, so a non-integer size
            // such as "14.5" throws NumberFormatException.
            textSize= DTHelper.dp2px(context,this[2].toInt()).toFloat()
        }
    }
}
