/*
 * Builds color and drawable state lists for the dropdown rows, and passes typography and dot
 * requests on to extension functions. Each stateColor overload ends in colorList, which drops the
 * entries given as null. A color that is left out therefore has no state of its own, and the
 * default entry catches that state. The drawable builders add rounded-corner entries with the most
 * specific state first and an empty state set last as the fallback.
 */
package com.dordevo.hs_design_token.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * State lists of the dropdown rows. Entries are matched in order: selected, then disabled, then
 * enabled, then the default (empty state set) entry.
 */
private fun colorList(vararg entries: Pair<IntArray, Int?>): ColorStateList {
    // Filtering keeps the remaining order. For example, stateColor(def = a, select = b) yields two
    // entries, selected→b then default→a, so a disabled row falls through to a.
    val given = entries.filter { it.second != null }
    // The !! cannot fail, because the filter above removed every null color.
    return ColorStateList(Array(given.size) { given[it].first }, IntArray(given.size) { given[it].second!! })
}

fun stateColor(
    @ColorInt def: Int,
    @ColorInt enable: Int? = null,
    @ColorInt disable: Int? = null,
    @ColorInt select: Int? = null,
): ColorStateList = colorList(
    intArrayOf(android.R.attr.state_selected) to select,
    intArrayOf(-android.R.attr.state_enabled) to disable,
    intArrayOf(android.R.attr.state_enabled) to enable,
    intArrayOf() to def,
)

fun stateColor(@ColorInt primary: Int, @ColorInt primaryActive: Int, @ColorInt primaryDisable: Int): ColorStateList =
    stateColor(def = primary, disable = primaryDisable, select = primaryActive)

fun createTextColorStateList(@ColorInt textColor: Int, @ColorInt selectedTextColor: Int): ColorStateList =
    stateColor(def = textColor, select = selectedTextColor)

/** A rounded background: [select] while selected, [selectEnable] otherwise. */
fun stateDrawable(radius: Int, @ColorInt select: Int, @ColorInt selectEnable: Int): Drawable =
    StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_selected), select.toCornerDrawable(radius.toFloat()))
        addState(intArrayOf(), selectEnable.toCornerDrawable(radius.toFloat()))
    }

/** A rounded background: [activeOverColor] while pressed or selected, [activeColor] otherwise. */
fun createStateDrawable(radius: Int, @ColorInt activeOverColor: Int, @ColorInt activeColor: Int): Drawable =
    StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), activeOverColor.toCornerDrawable(radius.toFloat()))
        addState(intArrayOf(android.R.attr.state_selected), activeOverColor.toCornerDrawable(radius.toFloat()))
        addState(intArrayOf(), activeColor.toCornerDrawable(radius.toFloat()))
    }

fun setTypography(view: TextView, typography: String?) = view.setTypography(typography)

fun dot(@ColorInt color: Int, sizing: Int): Drawable = color.dot(sizing)
