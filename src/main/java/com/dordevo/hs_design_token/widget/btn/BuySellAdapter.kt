/*
 * Supplies a two-cell sell/buy control with per-cell labels, colors and sizes, and turns cell taps
 * into listener calls. Colors are read from resources once at construction into two-element lists
 * indexed like the labels. In RTL layouts all four lists are reversed together, so each label and
 * its colors stay paired. A cell's fill and stroke color follow the button's state: not clickable,
 * pressed (its clickIndex) or default. Taps pass a one-second throttle before the listener set
 * through setClickListener gets the button and the cell index.
 */
package com.dordevo.hs_design_token.widget.btn

import android.content.Context
import android.view.View
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.dpToPx
import com.dordevo.hs_design_token.widget.btn.buysell.BaseCellAdapter
import com.dordevo.hs_design_token.widget.btn.buysell.BuySellButton
import java.util.Objects

class BuySellAdapter(val button: BuySellButton, val context: Context) :
    BaseCellAdapter(button) {

    private var clickListener: ((View, Int) -> Unit)? = null

    /**
     * Labels in cell order; after the RTL reversal, index 0 is "buy" and index 1 is "sell".
     */
    private var texts = arrayListOf("sell", "buy")
    private val defaultColors = arrayListOf(
        context.resources.getColor(
            R.color.color_button_sell_bg_default
        ),
        context.resources.getColor(
            R.color.color_button_buy_bg_default
        )
    )

    private val pressColors = arrayListOf(
        context.resources.getColor(
            R.color.color_button_sell_bg_press
        ),
        context.resources.getColor(
            R.color.color_button_buy_bg_press
        )
    )

    private val disabledColors = arrayListOf(
        context.resources.getColor(
            R.color.color_button_sell_bg_disable
        ),
        context.resources.getColor(
            R.color.color_button_buy_bg_disable
        )
    )

    private var isRtl: Boolean = false

    init {
        // Read only once here, so a later change of layout direction does not reorder the cells of
        // this adapter.
        isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        if (isRtl) {
            texts.reverse()
            defaultColors.reverse()
            pressColors.reverse()
            disabledColors.reverse()
        }
    }


    private var lastClickTime = 0L

    //是否触发快速点击
    private fun isFastClick(): Boolean {
        // Every call stores its time, even a rejected one, so each tap restarts the window. After
        // an accepted tap at T, taps at T+500 and T+1200 ms are both dropped, because each comes
        // under 1000 ms after the tap before it.
        var flag = true
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - lastClickTime) >= 1000) {
            flag = false
        }
        lastClickTime = currentClickTime
        return flag
    }

    fun setClickListener(difficultyListener: ((View, Int) -> Unit)?) {
        clickListener = difficultyListener
    }

    /**
     * 一共有多少个
     * @return Int
     */
    override fun getCount(): Int = texts.size

    /**
     * 斜切宽度
     * @return Float
     */
    override fun geTobliqueWidth(): Float = 18f.dpToPx(context)

    /**
     * 边框颜色
     * @param index Int
     * @return Int
     */
    override fun getStrokeColor(index: Int): Int = getFillColor(index)

    /**
     * 背景色
     * @param index Int
     * @return Int
     */
    override fun getFillColor(index: Int): Int {
        // Disabled wins over pressed; a clickIndex of -1 means no cell is pressed, so every cell
        // gets its default color.
        return if (index < defaultColors.size && !button.isClickable) {
            disabledColors[index]
        } else if (button.clickIndex != -1 && index == button.clickIndex) {
            pressColors[index]
        } else {
            defaultColors[index]
        }
    }

    /**
     * 标题色
     * @param index Int
     * @return Int
     */
    override fun getTextColor(index: Int): Int {
        // Text color depends only on the button state, not on the cell, so both cells use the same
        // three resources.
        if (!button.isClickable) {
            return context.resources.getColor(R.color.color_button_sell_text_disable)
        } else if (button.clickIndex == index) {
            return context.resources.getColor(R.color.color_button_sell_text_press)
        } else {
            return context.resources.getColor(R.color.color_button_sell_text_default)
        }
    }

    /**
     * 标题间距
     * @return Float
     */
    override fun getSpacing(): Float = 9f.dpToPx(context)

    /**
     * 标题
     * @param index Int
     * @return String
     */
    override fun getText(index: Int): String = texts[index]

    /**
     * 标题大小
     * @return Float
     */
    override fun getTextSize(): Float = 16f.dpToPx(button.context)


    private fun onBuySelected() {
    }

    private fun onSellSelected() {
    }


    /**
     * 点击事件
     * @param index Int
     */
    override fun onItemClick(index: Int) {
        //防止快速点击
        if (isFastClick()) {
            return
        }

        clickListener?.invoke(button, index)
        Objects.toString(clickListener)
        // The index is mapped to a side: index 0 is sell in LTR and buy in RTL, matching the
        // reversed lists. Indices other than 0 and 1 reach only the listener.
        if (index == 0) {
            if (!isRtl) {
                onSellSelected()
            } else {
                onBuySelected()
            }
        } else if (index == 1) {
            if (!isRtl) {
                onBuySelected()
            } else {
                onSellSelected()
            }
        }

    }

}
