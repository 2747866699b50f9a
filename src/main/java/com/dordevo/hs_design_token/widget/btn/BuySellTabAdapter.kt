/*
 * Supplies a tab-style two-cell sell/buy control whose look follows the selected cell, held in the
 * DTBuySellTab's mSelectIndex, rather than a pressed state. Construction reads a font spec string
 * for the typeface and text size. It then loads four two-element color lists and, in RTL layouts,
 * reverses them together with the labels so each index keeps its label and colors. Fill and stroke
 * colors are disabled when the view is not clickable, active for the selected cell and default
 * otherwise; text colors pick the sell or buy resource by the label the cell shows. Taps pass a
 * 300 ms throttle and then reach the listener, which the owning tab uses to move the selection.
 */
package com.dordevo.hs_design_token.widget.btn

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.dpToPx
import com.dordevo.hs_design_token.utils.DTFontUtils
import com.dordevo.hs_design_token.utils.DTHelper
import com.dordevo.hs_design_token.widget.btn.buysell.BaseCellAdapter

/**
 * Tab形式的买卖按钮
 */

class BuySellTabAdapter(val button: DTBuySellTab, val context: Context) :
    BaseCellAdapter(button) {
    private var clickListener: ((View, Int) -> Unit)? = null


    private var texts = arrayListOf("sell", "buy")
    /**
     * The spec is split on ':'. With more than two parts, the first two go to
     * DTFontUtils.createTypeFace and the third is read as a whole dp size; otherwise there is no
     * typeface and the size is 16 dp.
     */
    private val specString = context.getString(R.string.en_single_f_d_s)
    private val typeface: Typeface?
    private val plainTextPx: Float

    private val defaultColors = arrayListOf(
        context.resources.getColor(R.color.color_tab_sell_bg_default),
        context.resources.getColor(R.color.color_tab_buy_bg_default)
    )

    private val activeColors = arrayListOf(
        context.resources.getColor(R.color.color_tab_sell_bg_active),
        context.resources.getColor(R.color.color_tab_buy_bg_active)
    )

    private val activeBorderColors = arrayListOf(
        context.resources.getColor(R.color.color_tab_sell_border_active),
        context.resources.getColor(R.color.color_tab_buy_border_active)
    )

    private val disabledColors = arrayListOf(
        context.resources.getColor(R.color.color_tab_sell_bg_disable),
        context.resources.getColor(R.color.color_tab_buy_bg_disable)
    )

    private var isRtl: Boolean = false

    init {
        val specList = specString.split(":")
        if (specList.size > 2) {
            typeface = DTFontUtils.createTypeFace(context, specList[0], specList[1])
            // toInt throws NumberFormatException if the third part is not an integer, which makes
            // construction fail.
            plainTextPx = DTHelper.dp2px(context, specList[2].toInt()).toFloat()
        } else {
            typeface = null
            plainTextPx = 16f.dpToPx(context)
        }

        // Read only once at construction; the reversal below keeps texts and all four color lists
        // aligned by index.
        isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        if (isRtl) {
            texts.reverse()
            defaultColors.reverse()
            activeColors.reverse()
            activeBorderColors.reverse()
            disabledColors.reverse()
        }
    }


    private var lastClickTime = 0L

    //是否触发快速点击
    private fun isFastClick(): Boolean {
        // Here the time is stored only for accepted taps, so the window counts from the last
        // accepted one. If a tap is accepted at T, a tap at T+200 ms is dropped and one at T+310
        // ms passes, even if other taps came in between.
        var flag = true
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - lastClickTime) >= 300) {
            flag = false
            lastClickTime = currentClickTime
        }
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
    override fun getStrokeColor(index: Int): Int {
        // Same choice as getFillColor, but the selected cell takes the active border list. The
        // tab's mSelectIndex starts at 0, so the first cell is active until another is chosen.
        return if (index < defaultColors.size && !button.isClickable) {
            disabledColors[index]
        } else if (button.mSelectIndex != -1 && index == button.mSelectIndex) {
            activeBorderColors[index]
        } else {
            defaultColors[index]
        }
    }

    /**
     * 背景色
     * @param index Int
     * @return Int
     */
    override fun getFillColor(index: Int): Int {
        return if (index < defaultColors.size && !button.isClickable) {
            disabledColors[index]
        } else if (button.mSelectIndex != -1 && index == button.mSelectIndex) {
            activeColors[index]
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
        // Chosen by the cell's label: the sell cell (index 0, or index 1 in RTL) takes the sell
        // resources, the other the buy ones.
        return if (!button.isClickable) {
            if ((index == 0) != isRtl) {
                context.resources.getColor(R.color.color_tab_sell_text_disable)
            } else {
                context.resources.getColor(R.color.color_tab_buy_text_disable)
            }
        } else if (button.mSelectIndex == index) {
            if ((index == 0) != isRtl) {
                context.resources.getColor(R.color.color_tab_sell_text_active)
            } else {
                context.resources.getColor(R.color.color_tab_buy_text_active)
            }

        } else {
            if ((index == 0) != isRtl) {
                context.resources.getColor(R.color.color_tab_sell_text_default)
            } else {
                context.resources.getColor(R.color.color_tab_buy_text_default)
            }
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
    override fun getTextSize(): Float = plainTextPx


    private fun onBuySelected() {
    }

    private fun onSellSelected() {
    }

    /**
     * Null when the spec split into two parts or fewer.
     */
    override fun getTypeface(): Typeface? = typeface

    /**
     * 点击事件
     * @param index Int
     */
    override fun onItemClick(index: Int) {
        //防止快速点击
        if (isFastClick()) {
            return
        }

        // The listener gets the raw index. For DTBuySellTab it updates mSelectIndex and redraws,
        // and that is what changes the colors above.
        clickListener?.invoke(button, index)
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
