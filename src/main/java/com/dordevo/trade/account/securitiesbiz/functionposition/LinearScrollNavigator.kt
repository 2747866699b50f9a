/*
 * Draws a thin rounded track with a thumb whose length and position come from setScrollProgress,
 * which clamps its inputs and then redraws the view. The IndicatorNavigator callbacks do nothing,
 * and getCurrentIndex always returns 0, so page events never move the thumb.
 */
package com.dordevo.trade.account.securitiesbiz.functionposition

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.dordevo.trade.account.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.dpToPxInt
import app.indicator.IndicatorNavigator

/**
 * A custom IndicatorNavigator that draws a simple horizontal scrollbar-like indicator.
 */
class LinearScrollNavigator(context: Context) : View(context), IndicatorNavigator {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    private var scrollProgress = 0f
    /**
     * This ratio is used until the first call to setScrollProgress.
     */
    private var thumbRatio = 0.3f

    init {
        trackPaint.color = ResourceToolExt.getColor(R.color.cm_divider_3999)
        thumbPaint.color = ResourceToolExt.getColor(R.color.hs_accent)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val barHeight = dpToPxInt(3).toFloat()
        // The 3dp bar is centred vertically in the view.
        val top = (height - barHeight) / 2
        val bottom = top + barHeight
        val radius = dpToPxInt(4).toFloat()

        canvas.drawRoundRect(0f, top, width.toFloat(), bottom, radius, radius, trackPaint)
        val thumbWidth = width * thumbRatio
        // The thumb slides over the width that is not covered by the thumb. For example, width 300
        // and ratio 0.25 give a 75 px thumb, and progress 0.5 then puts its left edge at 112.5.
        val thumbLeft = (width - thumbWidth) * scrollProgress
        canvas.drawRoundRect(thumbLeft, top, thumbLeft + thumbWidth, bottom, radius, radius, thumbPaint)
    }

    fun setScrollProgress(progress: Float, thumbRatio: Float) {
        scrollProgress = progress.coerceIn(0f, 1f)
        // The 0.1 floor keeps the thumb visible even when the content is far wider than the view.
        this.thumbRatio = thumbRatio.coerceIn(0.1f, 1f)
        invalidate()
    }

    override fun onAttachToMagicIndicator() {}
    override fun onDetachFromMagicIndicator() {}
    fun notifyDataSetChanged() {}
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun getCurrentIndex(): Int = 0
    override fun setCurrentIndex(position: Int) {}
}
