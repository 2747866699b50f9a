/*
 * Builds Android drawables and color state lists from color ints: a filled oval dot, rounded
 * rectangles with uniform or per-corner radii, and ColorStateList or StateListDrawable objects
 * keyed by single state attributes. The state builders collect their non-null arguments in a fixed
 * order (enabled, disabled, checked, unchecked, selected, unselected, pressed, unpressed). Each
 * argument becomes an entry whose state set holds one attribute, positive for "state on" or
 * negated for "state off". Android uses the first entry that matches, so this order decides which
 * color or drawable wins. The color overload of generateStateListDrawable turns each color into a
 * rounded rectangle and delegates to the Drawable overload.
 */
package com.dordevo.hs_design_token.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt

/**
 * The receiver color fills an oval whose intrinsic width and height are both size.
 */
fun @receiver:ColorInt Int.dot(size: Int): Drawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(this@dot)
        setSize(size, size)
    }
}

fun generateColorStateList(
    @ColorInt enable: Int? = null,
    @ColorInt disable: Int? = null,
    @ColorInt checked: Int? = null,
    @ColorInt unchecked: Int? = null,
    @ColorInt selected: Int? = null,
    @ColorInt unselected: Int? = null,
    @ColorInt pressed: Int? = null,
    @ColorInt unpressed: Int? = null,
): ColorStateList {
    // Each pair holds a color and the one state attribute it applies to; a negated attribute means
    // that state must be absent.
    val pairs = mutableListOf<Pair<Int, Int>>()
    enable?.run { pairs.add(this to android.R.attr.state_enabled) }
    disable?.run { pairs.add(this to -android.R.attr.state_enabled) }
    checked?.run { pairs.add(this to android.R.attr.state_checked) }
    unchecked?.run { pairs.add(this to -android.R.attr.state_checked) }
    selected?.run { pairs.add(this to android.R.attr.state_selected) }
    unselected?.run { pairs.add(this to -android.R.attr.state_selected) }
    pressed?.run { pairs.add(this to android.R.attr.state_pressed) }
    unpressed?.run { pairs.add(this to -android.R.attr.state_pressed) }
    // With no arguments both arrays are empty, giving a list with no entries; otherwise index i of
    // states and colors describe the same entry.
    val states = Array(pairs.size) { intArrayOf(pairs[it].second) }
    val colors = IntArray(pairs.size) { pairs[it].first }
    return ColorStateList(states, colors)
}

fun generateStateListDrawable(
    enable: Drawable? = null,
    disable: Drawable? = null,
    checked: Drawable? = null,
    unchecked: Drawable? = null,
    selected: Drawable? = null,
    unselected: Drawable? = null,
    pressed: Drawable? = null,
    unpressed: Drawable? = null,
): StateListDrawable {
    return StateListDrawable().apply {
        val pairs = mutableListOf<Pair<Drawable, Int>>()
        enable?.run { pairs.add(this to android.R.attr.state_enabled) }
        disable?.run { pairs.add(this to -android.R.attr.state_enabled) }
        checked?.run { pairs.add(this to android.R.attr.state_checked) }
        unchecked?.run { pairs.add(this to -android.R.attr.state_checked) }
        selected?.run { pairs.add(this to android.R.attr.state_selected) }
        unselected?.run { pairs.add(this to -android.R.attr.state_selected) }
        pressed?.run { pairs.add(this to android.R.attr.state_pressed) }
        unpressed?.run { pairs.add(this to -android.R.attr.state_pressed) }
        // Entries are added in argument order and the first match wins, so passing enable and
        // pressed shows the enable drawable for an enabled, pressed view.
        pairs.forEach { addState(intArrayOf(it.second), it.first) }
    }
}

fun @receiver:ColorInt Int.toCornerDrawable(
    leftTopCorner: Float,
    rightTopCorner: Float,
    leftBottomCorner: Float,
    rightBottomCorner: Float,
): Drawable {
    return GradientDrawable().apply {
        setColor(this@toCornerDrawable)
        shape = GradientDrawable.RECTANGLE
        // GradientDrawable expects eight values, an x/y pair per corner in the order top-left,
        // top-right, bottom-right, bottom-left, so the bottom parameters are swapped into that
        // order.
        cornerRadii = floatArrayOf(
            leftTopCorner, leftTopCorner,
            rightTopCorner, rightTopCorner,
            rightBottomCorner, rightBottomCorner,
            leftBottomCorner, leftBottomCorner
        )
    }
}

fun @receiver:ColorInt Int.toCornerDrawable(
    radius: Float
): Drawable {
    return GradientDrawable().apply {
        setColor(this@toCornerDrawable)
        shape = GradientDrawable.RECTANGLE
        cornerRadius = radius
    }
}

/**
 * The default radius of 0 gives square corners; every state gets its own new drawable with the
 * same radius.
 */
fun generateStateListDrawable(
    radius: Float = 0f,
    @ColorInt enable: Int? = null,
    @ColorInt disable: Int? = null,
    @ColorInt checked: Int? = null,
    @ColorInt unchecked: Int? = null,
    @ColorInt selected: Int? = null,
    @ColorInt unselected: Int? = null,
    @ColorInt pressed: Int? = null,
    @ColorInt unpressed: Int? = null,
) = generateStateListDrawable(
    enable = enable?.toCornerDrawable(radius),
    disable = disable?.toCornerDrawable(radius),
    checked = checked?.toCornerDrawable(radius),
    unchecked = unchecked?.toCornerDrawable(radius),
    selected = selected?.toCornerDrawable(radius),
    unselected = unselected?.toCornerDrawable(radius),
    pressed = pressed?.toCornerDrawable(radius),
    unpressed = unpressed?.toCornerDrawable(radius),
)
