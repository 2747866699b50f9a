/*
 * Draws a filled band over the list row treated as selected, then repaints that row's year, month
 * and day on the band in bold 16 sp centred text. On every draw pass, findStickyView picks the
 * attached child at index 2, or at index 3 on Xiaomi devices once the last item is fully visible.
 * It writes the matching data position into HisTradeDayDialog.selectedIndex, and onDrawOver reads
 * the same field to fetch the bean, so the drawn date and the date the dialog confirms come from
 * one value.
 */
package com.draledor.stock.ui.market.optionchain.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.text.TextPaint
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.market.option.TradeDayItemBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx

import chip.PaintMetrics

import adapter.HeaderFooterAdapter
import com.draledor.common.tools.TextFormatUtils

/**
 * @desc：历史交易日期间隔条
 */
class HisTradeDayItemDecoration : RecyclerView.ItemDecoration() {
    private val tag = "CurrentItemDecoration"
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val bgColor: Int = ResourceUtils.getColor(R.color.hs_bg)
    private val textColor = ResourceUtils.getColor(R.color.c_deep_text)
    /**
     * Horizontal inset of the band from the list's inner edges: 10 dp converted to pixels.
     */
    private val padding = dpToPxInt(10)


    var text = ""
    // 文本高度的一半，用于计算文字基线
    private var textOffset : Float
    init {
        bgPaint.color = bgColor
        textPaint.color = textColor
        textPaint.isFakeBoldText = true
        textPaint.textSize = 16F.spToPx()
        textPaint.textAlign = Paint.Align.CENTER
        textOffset = PaintMetrics.textHeight(textPaint) * 0.5f
    }

    // 取屏幕内第三个子视图作为选中项，并记录其数据位置
    private fun findStickyView(parent: RecyclerView): View? {
        val view = parent.getChildAt(2)
        if (parent.layoutManager is LinearLayoutManager) {
            parent.layoutManager?.let {
                val mgr = parent.layoutManager as LinearLayoutManager
                // 小米机型滑到底部时改取第四个子视图
                if ("Xiaomi" == Build.MANUFACTURER) {
                    val headerFooterAdapter = parent.adapter as? HeaderFooterAdapter<*>
                    val count = headerFooterAdapter?.getDataSize() ?: 0
                    if (count <= 0) {
                        return view
                    }
                    // 找到最后一个完全可见的项
                    val lastVisibleItemPosition = mgr.findLastCompletelyVisibleItemPosition()
                    if (lastVisibleItemPosition == count - 1) {
                        parent.getChildAt(3)?.let {
                            // Example: a first visible position of 12 gives selectedIndex 15 here,
                            // against 14 in the common path.
                            HisTradeDayDialog.selectedIndex = mgr.findFirstVisibleItemPosition() +3
                            return it
                        }
                    }
                }
                // The data position is the first visible position plus 2. This matches child index
                // 2 when the first attached child is the first visible item.
                HisTradeDayDialog.selectedIndex = mgr.findFirstVisibleItemPosition() + 2
            }
        }
        return view
    }

    /**
     * Runs after the items are drawn, so the band covers the selected row rather than lying
     * beneath it.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val left = parent.paddingLeft
        val right = parent.paddingRight
        rect.left = left + padding.toFloat()
        // The band spans the list's width minus its horizontal padding and the inset on each side.
        // It takes its top and bottom from the chosen child.
        rect.right = parent.width - right - padding.toFloat()
        val view = findStickyView(parent)
        view?.let {
            rect.top = view.top.toFloat()
            rect.bottom = view.bottom.toFloat()
            c.drawRect(rect, bgPaint)
            if (parent.adapter is HeaderFooterAdapter<*>){
                val adapter = parent.adapter as? HeaderFooterAdapter<*>
                if (adapter?.getDataSize()?:0 > 0){
                    adapter?.getData()?.getOrNull(HisTradeDayDialog.selectedIndex)?.let { bean ->
                        if (bean is TradeDayItemBean){
                            val year = TextFormatUtils.fallbackIfEmpty(bean.year, "")
                            val month = TextFormatUtils.fallbackIfEmpty(bean.month, "")
                            val day = TextFormatUtils.fallbackIfEmpty(bean.day, "")
                            val viewWidth = view.width.toFloat()
                            val textCentreX = rect.centerX()
                            // The baseline sits half a text height below the band's centre and is
                            // raised by the descent. For example, a centre of 100 px, a text
                            // height of 40 and a descent of 8 give a baseline of 112.
                            val textCentreY =  rect.centerY() + textOffset - textPaint.descent()
                            // Year and day sit at 29% and 71% of the child's width, measured from
                            // the canvas's left edge, and month sits at the band's centre. CENTER
                            // alignment centres each text on its x.
                            c.drawText(year, viewWidth * 0.29f, textCentreY, textPaint)
                            c.drawText(month, textCentreX, textCentreY, textPaint)
                            c.drawText(day, viewWidth * 0.71f, textCentreY, textPaint)
                        }
                    }
                }
            }

        }
    }
}
