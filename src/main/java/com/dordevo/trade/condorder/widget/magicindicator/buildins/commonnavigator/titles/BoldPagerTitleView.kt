/*
 * A single-line centred text title that switches between the normal and the selected colour as the
 * navigator selects and deselects it, and turns bold on selection only when asked.
 */
package com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.titles

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import navigator.PagerTitleView

/**
 * A centred text title in the normal colour, or the selected colour (bold if asked) when selected.
 */
class BoldPagerTitleView(context: Context) : AppCompatTextView(context), PagerTitleView {

    private var normalColor = 0
    private var selectedColor = 0
    private var boldOnSelected = false

    init {
        gravity = Gravity.CENTER
        setSingleLine()
    }

    /**
     * The colour setters repaint at once only when they match the current state; the other colour
     * waits for the next selection change.
     */
    fun setNormalColor(color: Int) {
        normalColor = color
        if (!isSelected) setTextColor(color)
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        if (isSelected) setTextColor(color)
    }

    fun setBoldOnSelected(bold: Boolean) {
        boldOnSelected = bold
    }

    override fun onSelected(index: Int, totalCount: Int) {
        isSelected = true
        setTextColor(selectedColor)
        if (boldOnSelected) setTypeface(Typeface.DEFAULT_BOLD)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        isSelected = false
        setTextColor(normalColor)
        // Deselecting always resets to the default typeface, whatever typeface was set before.
        setTypeface(Typeface.DEFAULT)
    }
}
