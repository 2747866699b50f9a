/*
 * Supplies BuySellButton with everything it draws and reacts to, per cell: count, text, colours,
 * icon, slant, spacing and dim level, plus click and index-change callbacks. Abstract members must
 * be supplied; the open ones have defaults, and the colour defaults resolve resources through the
 * given button's context.
 */
package com.dordevo.hs_design_token.widget.form

import android.annotation.SuppressLint
import androidx.annotation.ColorInt
import com.dordevo.hs_design_token.R

abstract class BaseCellAdapter(private val button: BuySellButton){

    /**
     * 返回子视图的数量
     */
    abstract fun getCount(): Int

    /**
     * Defaults to every cell being clickable; the button checks this before hit-testing and dims
     * the text of cells that return false.
     */
    open fun isEnabled(index:Int):Boolean{
        return true
    }
    /**
     * Null lets the button use half its height as the slant width.
     */
    open fun geTobliqueWidth():Float ?{
        return null
    }

    /**
     * Null keeps the button's current spacing, 6dp at first.
     */
    open fun getSpacing(): Float ?{
        return null
    }

    /**
     * 获取指定位置的文本，用于显示在子视图中
     */
    abstract fun getText(index: Int): String

    open fun isTextLeft(index: Int):Boolean{
        return false
    }

    @ColorInt
    @SuppressLint("ResourceAsColor")
    open fun getBackgroundColor(index: Int): Int {
        return button.context.getColor(R.color.rise_color)
    }
    @ColorInt
    @SuppressLint("ResourceAsColor")
    open fun getTextColor(index: Int): Int {
        return button.context.getColor(R.color.text_color_h1)
    }

    /**
     * 获取指定位置的图标（可以是Drawable资源ID）
     */
    abstract fun getIconRes(index: Int): Int

    @ColorInt
    @SuppressLint("ResourceAsColor")
    open fun getIconColor(index: Int): Int {
        return button.context.getColor(R.color.rise_color)
    }

    /**
     * True stops a tap from changing the current index; onItemClick still runs.
     */
    open fun isSelectionLocked():Boolean {
        return false
    }

    /**
     * Alpha from 0 to 1 applied to the text colour of disabled cells.
     */
    open fun getDimAlpha(index: Int): Float {
        return 0.5f
    }

    open fun onItemClick(index: Int) {

    }
    open fun onIndexChanged(index: Int) {

    }
}
