/*
 * Holds the resolved styling and behaviour values for one popover, each a mutable property with a
 * default that applies when the layout sets nothing. DTPopoverHelper fills it and DTPopoverTrigger
 * reads it.
 */
package com.dordevo.hs_design_token.widget.popover

import android.graphics.Color
import android.view.ViewGroup

data class DTPopoverAttrs(
    var background: Int = Color.BLACK,
    var primaryTextColor: Int = Color.WHITE,
    var primaryTypography: String? = null,
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var radius: Float = 0f,
    var triangleMargin: Int = 0,
    var paddingStart: Int = 0,
    var paddingEnd: Int = 0,
    var iconMargin: Int = 0,
    var iconSizing: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var iconStart: String? = null,
    var iconEnd: String? = null,
    var autoDismiss: Boolean = true,
    var bubbleDirection: Int = BubbleView.directionBottom.or(BubbleView.directionLeft),
    var iconStartColor: Int? = null,
    var iconEndColor: Int? = null,
)
