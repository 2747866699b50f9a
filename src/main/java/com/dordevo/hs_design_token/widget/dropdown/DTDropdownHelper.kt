/*
 * Turns the XML attributes declared on a dropdown trigger into one DropdownAttrs object. initAttrs
 * reads the DTDropdownTrigger styleable and copies each attribute it finds into the matching
 * DropdownAttrs field. It also maps the content-gravity enum to a Gravity constant, then recycles
 * the TypedArray before returning. DropdownAttrs is the type that DTDropdownPrimaryAdapter takes
 * in its constructor.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import com.dordevo.hs_design_token.R

/**
 * Holds no state, so one instance can serve any number of calls, and each call builds a fresh
 * DropdownAttrs.
 */
class DTDropdownHelper {
    /**
     * Returns null only when no AttributeSet is given, for example for a view built in code.
     * Otherwise it returns a non-null object even when none of the dropdown attributes are set; in
     * that case every field keeps the value that DropdownAttrs() starts with.
     */
    fun initAttrs(context: Context, attrs: AttributeSet?): DropdownAttrs? {
        if (attrs == null) {
            return null
        }
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.DTDropdownTrigger)
        // indexCount and getIndex walk only the attributes that actually carry a value, so a field
        // is written only when its attribute resolved and unset ones are never touched. The
        // default passed to each getter below is only a fallback and is rarely used.
        val typeCount = typeArray.indexCount
        val dropdownAttrs = DropdownAttrs()
        (0 until typeCount).forEach {
            val attrIndex = typeArray.getIndex(it)
            // A styleable index that no branch lists is ignored.
            when (attrIndex) {
                R.styleable.DTDropdownTrigger_dt_dropdown_auto_dismiss -> {
                    dropdownAttrs.autoDismiss = typeArray.getBoolean(attrIndex, true)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_level -> {
                    dropdownAttrs.level = typeArray.getInt(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_gravity -> {
                    dropdownAttrs.gravity = typeArray.getInt(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_background -> {
                    // 0x00000000 is fully transparent ARGB. The secondary colors and item
                    // backgrounds below use 0, which is the same transparent default, while the
                    // three primary text colors fall back to black.
                    dropdownAttrs.bg = typeArray.getColor(attrIndex, 0x00000000)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_primary_text_color -> {
                    dropdownAttrs.primaryTextColor =
                        typeArray.getColor(attrIndex, Color.BLACK)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_primary_text_color_active -> {
                    dropdownAttrs.primaryTextColorActive =
                        typeArray.getColor(attrIndex, Color.BLACK)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_primary_text_color_disable -> {
                    dropdownAttrs.primaryTextColorDisable =
                        typeArray.getColor(attrIndex, Color.BLACK)
                }

                R.styleable.DTDropdownTrigger_dt_typography -> {
                    // getString can return null, so the typography fields may stay null; the
                    // adapter turns a null typography into an empty string before using it.
                    dropdownAttrs.typography = typeArray.getString(attrIndex)
                }

                R.styleable.DTDropdownTrigger_dt_typography_active -> {
                    dropdownAttrs.typographyActive = typeArray.getString(attrIndex)
                }

                R.styleable.DTDropdownTrigger_dt_typography_disable -> {
                    dropdownAttrs.typographyDisable = typeArray.getString(attrIndex)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_check_icon_sizing -> {
                    // getDimensionPixelSize converts dp or sp values to whole pixels, but its
                    // default is returned unconverted, so the 16 here means 16 px, not 16 dp.
                    dropdownAttrs.checkIconSizing =
                        typeArray.getDimensionPixelSize(attrIndex, 16)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_check_flag_icon_sizing -> {
                    dropdownAttrs.checkFlagIconSizing =
                        typeArray.getDimensionPixelSize(attrIndex, 16)
                }

                R.styleable.DTDropdownTrigger_dt_divider -> {
                    dropdownAttrs.divider = typeArray.getInt(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_shadow -> {
                    dropdownAttrs.shadow = typeArray.getInt(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_paddingHorizontal -> {
                    dropdownAttrs.paddingHorizontal =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_paddingVertical -> {
                    dropdownAttrs.paddingVertical = typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_item_height -> {
                    // The WRAP_CONTENT default is -2 and is only a fallback. Whatever ends up in
                    // itemHeight is written straight into each row's minHeight by the primary
                    // adapter.
                    dropdownAttrs.itemHeight =
                        typeArray.getDimensionPixelSize(attrIndex, ViewGroup.LayoutParams.WRAP_CONTENT)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_check_margin_end -> {
                    dropdownAttrs.checkIconMarginEnd =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_check_flag_margin_start -> {
                    dropdownAttrs.checkFlagIconMarginStart =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_maxHeight -> {
                    dropdownAttrs.maxHeight =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_cornersRadius -> {
                    dropdownAttrs.radius =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_minWidth -> {
                    dropdownAttrs.minWidth =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                // 以下为二级内容相关
                R.styleable.DTDropdownTrigger_dt_dropdown_secondary_text_color -> {
                    // These secondary colors fall back to 0, so an unreadable value gives a
                    // transparent color rather than black.
                    dropdownAttrs.secondaryTextColor = typeArray.getColor(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_secondary_text_color_opened -> {
                    dropdownAttrs.secondaryTextColorOpen = typeArray.getColor(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_secondary_text_color_preopen -> {
                    dropdownAttrs.secondaryTextColorPreopen = typeArray.getColor(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_secondary_text_color_close -> {
                    dropdownAttrs.secondaryTextColorClose = typeArray.getColor(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_secondary_text_color_close_dot -> {
                    dropdownAttrs.secondaryTextColorCloseDot = typeArray.getColor(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_secondary_text_color_fusing -> {
                    dropdownAttrs.secondaryTextColorFusing = typeArray.getColor(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_secondary_text_typography -> {
                    dropdownAttrs.secondaryTypography =
                        typeArray.getString(attrIndex)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_item_bg -> {
                    dropdownAttrs.itemBgDefault = typeArray.getColor(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_item_bg_active -> {
                    dropdownAttrs.itemBgActive = typeArray.getColor(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_item_padding_horizontal -> {
                    dropdownAttrs.itemPaddingHorizontal =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_item_padding_vertical -> {
                    dropdownAttrs.itemPaddingVertical =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_item_margin_bottom -> {
                    dropdownAttrs.itemMarginBottom =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_item_cornersRadius -> {
                    dropdownAttrs.itemRadius =
                        typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_dot_sizing -> {
                    dropdownAttrs.dotSizing = typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_dot_margin_start -> {
                    dropdownAttrs.dotMarginStart = typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_dot_margin_end -> {
                    dropdownAttrs.dotMarginEnd = typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                // 以下为二级相关
                R.styleable.DTDropdownTrigger_dt_dropdown_primary_text_margin_bottom -> {
                    dropdownAttrs.primaryTextMarginBottom = typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_item_padding_top -> {
                    dropdownAttrs.itemPaddingTop = typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_item_padding_bottom -> {
                    dropdownAttrs.itemPaddingBottom = typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_secondary_text_line_space -> {
                    dropdownAttrs.secondaryTextLineSpace = typeArray.getDimensionPixelSize(attrIndex, 0)
                }

                R.styleable.DTDropdownTrigger_dt_dropdown_content_gravity -> {
                    // The XML enum arrives as an int and is translated here: 1 becomes
                    // Gravity.CENTER, 2 becomes Gravity.END, and 0 or any other value falls to
                    // Gravity.START. Example: a value of 2 stores Gravity.END in contentGravity.
                    val contentGravity = typeArray.getInt(attrIndex, 0)
                    val value = when(contentGravity) {
                        1 -> Gravity.CENTER
                        2 -> Gravity.END
                        else -> Gravity.START
                    }
                    dropdownAttrs.contentGravity = value
                }
            }
        }
        // recycle returns the TypedArray to the framework. It must run after the loop, because
        // reading from the array after recycling is an error, and it must run before the return so
        // the array is not leaked.
        typeArray.recycle()
        return dropdownAttrs
    }

}
