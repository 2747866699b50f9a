/*
 * Builds a GradientDrawable with a fill, shape, stroke and corner radii. The value unsetColor
 * skips the fill or the stroke, and per-corner radii are applied only when they differ from the
 * shared radius.
 */
package com.dordevo.hs_design_token.utils

import android.graphics.drawable.GradientDrawable

object DTViewHelper {
    /**
     * Sentinel telling getDrawable to leave the fill or stroke color unset.
     */
    val unsetColor: Int = Int.MIN_VALUE

    fun getDrawable(
        backgroundColor: Int,
        cornersRadius: Float,
        topLeftRadius: Float = cornersRadius,
        topRightRadius: Float = cornersRadius,
        bottomLeftRadius: Float = cornersRadius,
        bottomRightRadius: Float = cornersRadius,
        shape: Int = GradientDrawable.RECTANGLE,
        strokeColor: Int=0,
        strokeWidth: Int=0
        ): GradientDrawable {
        val drawable: GradientDrawable = GradientDrawable()
        if(backgroundColor!=unsetColor) (drawable.mutate() as GradientDrawable).setColor(backgroundColor)
        (drawable.mutate() as GradientDrawable).setShape(shape)
        // The default strokeColor of 0 is not the sentinel, so setStroke(0, 0) still runs unless
        // unsetColor is passed.
        if(strokeColor!=unsetColor) (drawable.mutate() as GradientDrawable).setStroke(strokeWidth, strokeColor)
        if(cornersRadius!=0f) (drawable.mutate() as GradientDrawable).cornerRadius = cornersRadius
        // Example: cornersRadius 8 with bottomLeftRadius 0 uses the eight-value array and replaces
        // the uniform radius set above.
        if(topLeftRadius!=cornersRadius||topRightRadius!=cornersRadius||bottomLeftRadius!=cornersRadius||bottomRightRadius!=cornersRadius) (drawable.mutate() as GradientDrawable).cornerRadii = floatArrayOf(topLeftRadius,topLeftRadius,topRightRadius,topRightRadius,bottomRightRadius,bottomRightRadius,bottomLeftRadius,bottomLeftRadius)
        return drawable
    }
}
