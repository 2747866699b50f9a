/*
 * Builds an adapter from a list: each element's toString is a cell label and the list size is the
 * cell count. The selected cell gets the accent background at alpha 48 with white text, and the
 * others get the normal background at full alpha. Because this background alpha ignores
 * isIndexEnabled, disabled cells are dimmed only through the inherited text alpha.
 */
package com.dordevo.trade.placeorder.component.submitbutton

import androidx.annotation.ColorInt
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx

open class QuickBaseCellAdapter<T>(private val button: BuySellShortButton, private val optional: ArrayList<T>) :
    BaseCellAdapter(button) {
    override fun getCount(): Int = optional.size

    override fun getBackgroundColor(index: Int): Int {
        return if (isCurrentIndex(index)) getSelectedBackgroundColor() else getNormalBackgroundColor()
    }

    override fun getBackgroundAlpha(index: Int): Int {
        return if (isCurrentIndex(index)) 48 else 255
    }


    /**
     * An index outside the list throws, so the list must not shrink between draws.
     */
    override fun getText(index: Int): String = optional[index].toString()

    /**
     * 修改字体大小
     */
    override fun getTextSize(): Float = 12f.dpToPx

    override fun getTextColor(index: Int): Int {
        return if (isCurrentIndex(index)) getSelectedTextColor() else getUnselectedTextColor()
    }

    @ColorInt
    open fun getSelectedBackgroundColor() = ResourceUtils.getColor(R.color.hs_accent)

    @ColorInt
    open fun getSelectedTextColor() = ResourceUtils.getColor(R.color.white)


    @ColorInt
    open fun getUnselectedTextColor() = ResourceUtils.getColor(R.color.hs_text_second)

    @ColorInt
    open fun getNormalBackgroundColor() = ResourceUtils.getColor(R.color.ts_button_normal)


    /**
     * Returns the same list that backs getCount and getText, so changes to it show on the next
     * draw.
     */
    fun getOptional(): ArrayList<T> = optional
}
