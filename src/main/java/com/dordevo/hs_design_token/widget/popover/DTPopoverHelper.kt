/*
 * Turns a view's DTPopover XML attributes into a DTPopoverAttrs. It starts from the data class
 * defaults, overwrites only the attributes the layout sets, and recycles the styled array before
 * returning the result.
 */
package com.dordevo.hs_design_token.widget.popover

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.dordevo.hs_design_token.R

class DTPopoverHelper {
    fun initAttrs(
        context: Context,
        attrs: AttributeSet?,
    ): DTPopoverAttrs {
        val popoverAttrs = DTPopoverAttrs()
        // Each call to obtainStyledAttributes must be paired with the recycle call below.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DTPopover)
        val indexCount = typedArray.indexCount

        // Looping over getIndex up to indexCount visits only attributes that carry a value, so
        // unset ones keep their DTPopoverAttrs defaults.
        for (i in 0 until indexCount) {
            val index = typedArray.getIndex(i)

            when (index) {
                R.styleable.DTPopover_popover_background -> popoverAttrs.background = typedArray.getColor(index, popoverAttrs.background)
                R.styleable.DTPopover_popover_primary_text_color -> popoverAttrs.primaryTextColor = typedArray.getColor(index, popoverAttrs.primaryTextColor)
                R.styleable.DTPopover_popover_primary_typography -> popoverAttrs.primaryTypography = typedArray.getString(index)
                // getDimensionPixelOffset truncates, while the later sizes use
                // getDimensionPixelSize, which rounds; for example, 10.6px becomes 10 here but 11
                // below.
                R.styleable.DTPopover_popover_height -> popoverAttrs.height = typedArray.getDimensionPixelOffset(index, popoverAttrs.height)
                R.styleable.DTPopover_popover_radius -> popoverAttrs.radius = typedArray.getDimension(index, popoverAttrs.radius)
                R.styleable.DTPopover_triangleMargin -> popoverAttrs.triangleMargin = typedArray.getDimensionPixelSize(index, popoverAttrs.triangleMargin)
                R.styleable.DTPopover_popover_padding_start -> popoverAttrs.paddingStart = typedArray.getDimensionPixelSize(index, popoverAttrs.paddingStart)
                R.styleable.DTPopover_popover_padding_end -> popoverAttrs.paddingEnd = typedArray.getDimensionPixelSize(index, popoverAttrs.paddingEnd)
                R.styleable.DTPopover_popover_icon_margin -> popoverAttrs.iconMargin = typedArray.getDimensionPixelSize(index, popoverAttrs.iconMargin)
                R.styleable.DTPopover_popover_icon_sizing -> popoverAttrs.iconSizing = typedArray.getDimensionPixelSize(index, popoverAttrs.iconSizing)
                R.styleable.DTPopover_popover_icon_start -> popoverAttrs.iconStart = typedArray.getString(index)
                R.styleable.DTPopover_popover_icon_end -> popoverAttrs.iconEnd = typedArray.getString(index)
                R.styleable.DTPopover_popover_auto_dismiss -> popoverAttrs.autoDismiss = typedArray.getBoolean(index, popoverAttrs.autoDismiss)
                // The int is used as a bitmask of BubbleView direction flags, which
                // DTPopoverTrigger tests with a bitwise and.
                R.styleable.DTPopover_triangleDirection -> popoverAttrs.bubbleDirection = typedArray.getInt(index, popoverAttrs.bubbleDirection)
                // The icon colours stay null unless their attribute is present, because this
                // branch runs only for attributes that are set.
                R.styleable.DTPopover_popover_icon_start_color -> popoverAttrs.iconStartColor = typedArray.getColor(index, Color.WHITE)
                R.styleable.DTPopover_popover_icon_end_color -> popoverAttrs.iconEndColor = typedArray.getColor(index, Color.WHITE)
            }
        }

        // Recycling hands the array back to the framework, so this must come after the last read.
        typedArray.recycle()

        return popoverAttrs
    }
}
