package com.dordevo.hs_design_token.widget.btn.buysell

import android.graphics.Typeface
import androidx.annotation.ColorInt
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.dpToPx

/**
 * Supplies the cell count, labels, colors and geometry that BuySellButton reads on every draw;
 * indices run from 0 to getCount() - 1.
 */
abstract class BaseCellAdapter(private val button: BuySellButton) {

    abstract fun getCount(): Int

    abstract fun getText(index: Int): String

    /**
     * return button width default value
     *
     * return main button width
     */
    open fun getMainWidth(): Float {
        // The button starts the first cell at width - mainWidth, so a value below the view width
        // right-aligns the cells.
        return button.width.toFloat()
    }

    /**
     * return null default value
     *
     * return oblique width of button
     */
    open fun geTobliqueWidth(): Float? {
        return null
    }

    /**
     * return null default value
     *
     * return item spacing value of button
     */
    open fun getSpacing(): Float? {
        return null
    }

    /**
     * return if item click
     */
    open fun isClickable(index: Int): Boolean {
        return true
    }

    /**
     * default = false
     *
     * btn item multi Selection
     */
    open fun isMultiSelect() = false

    /**
     * return -1 default value
     */
    open fun getStrokeColor(index: Int): Int {
        return -1
    }

    /**
     * return default value
     */
    open fun getStrokeWidth(): Float {
        return button.resources.getDimension(R.dimen.width_tab_buy_border_active)
    }

    /**
     * return -1 default value
     */
    @ColorInt
    open fun getFillColor(index: Int): Int {
        return -1
    }

    /**
     * return -1 default value
     */
    @ColorInt
    open fun getTextColor(index: Int): Int {
        return -1
    }

    /**
     * Applied to the label only: 255 for clickable cells, 128 (half) for disabled ones.
     */
    open fun getAlpha(index: Int): Int {
        return isClickable(index).let {
            if (it) {
                255
            } else {
                128
            }
        }
    }

    /**
     * return dpToPx 14f default value
     */
    open fun getTextSize(): Float {
        return 14f.dpToPx(button.context)
    }

    /**
     * return default value
     */
    open fun getTypeface(): Typeface? {
        return Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * invoked when an item is clicked
     */
    open fun onItemClick(index: Int) {

    }

    /**
     * when current index changed invoke
     */
    open fun onCurrentIndexChanged(index: Int) {

    }
}
