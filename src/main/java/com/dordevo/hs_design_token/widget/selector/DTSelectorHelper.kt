/*
 * Reads the DTMultiSelector XML attributes into a SelectorAttr, which DTMultiSelector hands to its
 * adapter. initAttrs returns null when there is no AttributeSet. Otherwise it walks only the
 * attributes present in XML, converts each one to a color, a pixel size or a string, and stores it
 * in the matching SelectorAttr field. It recycles the TypedArray before returning.
 */
package com.dordevo.hs_design_token.widget.selector

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.dordevo.hs_design_token.R

class DTSelectorHelper {
    /**
     * Null input yields null rather than an empty SelectorAttr, so a view built from code gets no
     * attribute values at all.
     */
    fun initAttrs(context: Context, attrs: AttributeSet?): SelectorAttr? {
        if (attrs == null) return null

        // No default style attribute or resource is passed, so only the XML values and the theme
        // contribute.
        val typedArray: TypedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.DTMultiSelector
            )

        val attr = SelectorAttr().apply {
            // indexCount and getIndex list only the attributes that have values, so fields for
            // absent attributes keep whatever SelectorAttr starts with. For example, XML that sets
            // only dt_ms_option_height gives a count of 1 and assigns optionHeight alone.
            val count = typedArray.indexCount
            for (i in 0 until count) {
                val attrIndex = typedArray.getIndex(i)
                // The when has no else branch, so any other index in the styleable is skipped.
                when (attrIndex) {
                    R.styleable.DTMultiSelector_dt_background -> {
                        bg = typedArray.getColor(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_option_text_color -> {
                        optionTextColor = typedArray.getColor(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_typography -> {
                        // A null string is stored as an empty string, so typography is never null
                        // after this branch.
                        val typography =
                            typedArray.getString(attrIndex) ?: ""

                        this.typography = typography
                    }

                    R.styleable.DTMultiSelector_dt_ms_close_color -> {
                        closeColor = typedArray.getColor(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_close_sizing -> {
                        // getDimensionPixelSize converts the dimension to whole pixels by rounding
                        // and keeps a non-zero dimension at least 1 px; the same holds for every
                        // pixel size read below.
                        closeSizing = typedArray.getDimensionPixelSize(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_arrow_down_color -> {
                        arrowDownColor = typedArray.getColor(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_arrow_down_sizing -> {
                        arrowDownSizing = typedArray.getDimensionPixelSize(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_arrow_down_margin_end -> {
                        arrowDownMarginEnd = typedArray.getDimensionPixelSize(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_divider -> {
                        divider = typedArray.getColor(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_option_radius -> {
                        radius = typedArray.getDimensionPixelSize(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_option_height -> {
                        optionHeight = typedArray.getDimensionPixelSize(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_option_padding_horizontal -> {
                        optionItemPaddingHorizontal = typedArray.getDimensionPixelSize(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_option_margin_end -> {
                        optionMarginEnd = typedArray.getDimensionPixelSize(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_option_item_margin_end -> {
                        itemMarginEnd = typedArray.getDimensionPixelSize(
                                attrIndex,
                                0
                            )
                    }

                    R.styleable.DTMultiSelector_dt_ms_option_item_height -> {
                        itemHeight = typedArray.getDimensionPixelSize(
                                attrIndex,
                                0
                            )
                    }
                }
            }
        }

        // Recycled once the loop is done. attr holds only the ints and strings copied out of the
        // array, so the array is not needed afterward.
        typedArray.recycle()
        return attr
    }
}
