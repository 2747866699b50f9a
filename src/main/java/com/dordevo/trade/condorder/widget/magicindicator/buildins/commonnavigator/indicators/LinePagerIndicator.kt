/*
 * Draws one rounded bar whose ends are interpolated between the bounds of the current title and
 * the next as the page scrolls. Title bounds arrive through onTitlePositions and scroll state
 * through onPageScrolled. onPageSelected is treated as a scroll with zero offset, and each of
 * these calls redraws.
 */
package com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import navigator.PagerIndicator

/**
 * A rounded bar of lineHeight at the bottom of the selected title (lifted by yOffset), moving
 * between titles as the page scrolls.
 */
class LinePagerIndicator(context: Context) : View(context), PagerIndicator {

    var lineHeight = 0f
    var roundRadius = 0f
    var yOffset = 0f
    private var colors: List<Int> = listOf(0xFF000000.toInt())
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineRect = RectF()
    private var titles: List<RectF> = emptyList()
    private var position = 0
    private var positionOffset = 0f

    fun setColors(vararg colors: Int) {
        if (colors.isNotEmpty()) this.colors = colors.toList()
        invalidate()
    }

    override fun onTitlePositions(titleBounds: List<RectF>) {
        titles = titleBounds
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        this.positionOffset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        onPageScrolled(position, 0f, 0)
    }

    /**
     * Nothing is drawn until bounds exist for position. With the current title at 0–100, the next
     * at 100–250 and offset 0.5, the bar spans 50 to 175. On the last title, next is current, so
     * the bar stays put. Colours cycle by position: with three colours, position 4 uses the
     * second.
     */
    override fun onDraw(canvas: Canvas) {
        val current = titles.getOrNull(position) ?: return
        val next = titles.getOrNull(position + 1) ?: current
        val left = current.left + (next.left - current.left) * positionOffset
        val right = current.right + (next.right - current.right) * positionOffset
        val bottom = height - yOffset
        lineRect.set(left, bottom - lineHeight, right, bottom)
        paint.color = colors[position % colors.size]
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint)
    }
}
