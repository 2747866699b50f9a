/*
 * Holds the icon and item settings of a choice component, which handleAttrs fills from XML
 * attributes. The fields keep their initial values until handleAttrs runs. It reads the DTChoice
 * attributes and, from a separate DTChoiceComponents read, the shape that chooses the default icon
 * size.
 */
package com.dordevo.hs_design_token.widget.choice

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.dordevo.hs_design_token.R

class DTChoice {
     /**
      * Stays 0 until handleAttrs sets it from the attribute or from the shape default.
      */
     var iconSize: Int = 0

     var iconStart: String? = null
     var iconTop: String? = null

    /**
     * Only handleAttrs writes this. Other code reads it through isMultiSelect.
     */
    private var multiSelect: Boolean = false
    val isMultiSelect get() = multiSelect

    var iconPadding: Int = 0
        private set
    var iconDisableAlpha: Float = 1f
    /**
     * Null means the attribute was not given, because handleAttrs sets it only when the attribute
     * is present.
     */
    var itemWidth: Int? = null
    var itemPaddingHorizontal: Int? = null
    var iconStartGravity: Int = 0
        private set

    fun handleAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.DTChoice, defStyleAttr, 0).apply {
            multiSelect = getBoolean(R.styleable.DTChoice_dt_choice_multi, multiSelect)

            // The shape lives in a second styleable. It is read and recycled inside this block
            // while the outer array stays open.
            val componentsShape = context.obtainStyledAttributes(
                attrs, R.styleable.DTChoiceComponents, defStyleAttr, 0
            ).run {
                val shape = getInt(R.styleable.DTChoiceComponents_dt_choice_shape, 0)
                recycle()
                shape
            }

            // For example, shape 3 picks icon_check_radio_check_s. Any value other than 1 or 3,
            // including the default 0, uses icon_check_radio_sizing.
            val iconSizeDef = context.resources.run {
                when (componentsShape) {
                    1 -> {//l
                        getDimensionPixelSize(R.dimen.icon_check_radio_check_l)
                    }

                    3 -> { //s
                        getDimensionPixelSize(R.dimen.icon_check_radio_check_s)
                    }

                    else -> { // m
                        getDimensionPixelSize(R.dimen.icon_check_radio_sizing)
                    }
                }
            }
            iconSize = getDimensionPixelSize(R.styleable.DTChoice_dt_choice_icon_size, iconSizeDef)
            iconStart = getString(R.styleable.DTChoice_dt_choice_icon_start)
            iconTop = getString(R.styleable.DTChoice_dt_choice_icon_top)
            iconPadding = getDimensionPixelSize(R.styleable.DTChoice_dt_choice_icon_padding, 0)
            // When the attribute is missing, the current value is kept, which is 1f on the first
            // call.
            iconDisableAlpha = getFloat(R.styleable.DTChoice_dt_choice_icon_disable_alpha, iconDisableAlpha)
            iconStartGravity = getInt(R.styleable.DTChoice_dt_choice_icon_start_gravity, 0)

            if (hasValue(R.styleable.DTChoice_dt_choice_item_width)) {
                // getLayoutDimension also accepts match_parent and wrap_content, which it returns
                // as the LayoutParams constants.
                itemWidth = getLayoutDimension(
                    R.styleable.DTChoice_dt_choice_item_width, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            if (hasValue(R.styleable.DTChoice_dt_choice_item_padding_horizontal)) {
                itemPaddingHorizontal = getDimensionPixelSize(
                    R.styleable.DTChoice_dt_choice_item_padding_horizontal, 0
                )
            }
            // The array is recycled only after every attribute has been read.
            recycle()
        }
    }
}
