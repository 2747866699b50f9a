package com.dordevo.trade.placeorder.component.submitbutton

import androidx.annotation.ColorInt
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx

/**
 * Supplies cell count, text, colors and alphas to BuySellShortButton, and reads and writes the
 * button's currentIndex directly, so selection state lives in the view.
 */
abstract class BaseCellAdapter(private val button: BuySellShortButton) {

    /**
     * 获取一共有几个item
     */
    abstract fun getCount(): Int


    /**
     * 每个item的状态是否可点击
     * */
    open fun isIndexEnabled(index: Int) = true


    /**
     * 获取position位置item的背景颜色
     */
    @ColorInt
    open fun getBackgroundColor(index: Int): Int = ResourceUtils.getColor(R.color.ts_button_normal)

    /**
     * 获取position位置的背景透明度 默认当position状态禁用的时候背景透明度改变为50%
     */
    open fun getBackgroundAlpha(index: Int): Int = if (isIndexEnabled(index)) 255 else 128

    /**
     * 获取当前选中位置
     */
    fun getCurrentIndex(): Int = button.currentIndex


    /**
     * 获取position位置文本的颜色
     */
    @ColorInt
    open fun getTextColor(index: Int): Int = ResourceUtils.getColor(R.color.hs_text_second)


    /**
     * 获取position位置文本的透明度 默认：当position状态禁用的时候文本透明度改变为50%
     */

    open fun getTextAlpha(index: Int): Int = if (isIndexEnabled(index)) 255 else 128

    /**
     * 获取position位置的文本
     */
    abstract fun getText(index: Int): String

    /**
     * 获取position位置文本大小
     */
    open fun getTextSize(): Float = 14f.dpToPx

    /**
     * 判断index 是不是当前选中的位置
     */
    fun isCurrentIndex(index: Int) = button.currentIndex == index


    /**
     * 当某一位置被点击的时候  会回调
     */
    open fun onItemClicked(index: Int) {

    }

    /**
     * 选中完成之后
     * @param index 选中的位置
     * */
    open fun onCurrentIndexChanged(index: Int) {

    }

    /**
     * 是否锁定选中位置，为true时点击不会切换选中位置 默认为false
     */
    open fun isSelectionLocked(): Boolean = false

    /**
     * 获取主宽度 默认为整个宽度
     */
    open fun getMainWidth() = button.width.toFloat()


    /**
     * 当checkIndex 不为空的时候代表需要调整到选中的index
     */
    fun notifyCheckIndex(checkIndex: Int? = null, refresh: Boolean = false) {
        // A null checkIndex keeps the current selection. The button's setter fires
        // onCurrentIndexChanged only when the value changes, and it always invalidates.
        if (checkIndex != null) button.currentIndex = checkIndex
        if (refresh) button.invalidate()
    }
}
