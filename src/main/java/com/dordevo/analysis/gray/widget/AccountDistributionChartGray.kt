/*
 * Draws a half-ring chart over the upper half of a circle centred at the view's bottom middle,
 * with one coloured arc for each entry whose scale is positive. setData stores the entries and
 * their positive total, then either animates animateY from 0 to 1 or sets it to 1 at once. onDraw
 * scales every arc by animateY, so the arcs grow from the left end of the ring. onLayout fills
 * arcBounds, which stays empty until the first layout. With no positive entries a single arc in
 * the empty colour covers the whole half ring, and applySkin refreshes that colour.
 */
package com.dordevo.analysis.gray.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.totalasset.ui.widget.AccountDistributionView
import com.dordevo.lib.basekit.utils.DecimalUtils
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.dpToPx
import skinhelper.Skinnable

class AccountDistributionChartGray
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Skinnable {
    override fun applySkin() {
        emptyPaint.color = ResourceToolExt.getColor(R.color.ts_distribution_empty)
        postInvalidate()
    }
    private val startAngle = 180f
    private val sweepAngle = 180f
    private val gapAngle = 2f
    private val segmentPadding = 4f
    private val strokeWidth = 12f.dpToPx()
    private val arcBounds = RectF()
    private var animateY: Float = 0.0f

    private var totalValue: Double = 0.0

    private val valuePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = this@AccountDistributionChartGray.strokeWidth
            strokeCap = Paint.Cap.BUTT
        }

    private val emptyPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = this@AccountDistributionChartGray.strokeWidth
            strokeCap = Paint.Cap.BUTT
            color = ResourceToolExt.getColor(R.color.ts_distribution_empty)
        }

    private var params: List<AccountDistributionView.Params> = emptyList()

    init {
        setWillNotDraw(false)
    }

    private fun sumValues(totalData: List<AccountDistributionView.Params>): Double {
        return totalData.fold(0.0) { acc, item ->
            if (item.scale != null && item.scale!! > 0) {
                DecimalUtils.sum(acc, item.scale!!.toDouble())
            } else acc
        }
    }

    @JvmOverloads
    fun setData(data: List<AccountDistributionView.Params>?, anim: Boolean = true) {
        this.params = data ?: emptyList()
        totalValue = sumValues(this.params)
        if (anim) {
            ObjectAnimator.ofFloat(this, "animateY", 0f, 1f).apply {
                duration = 600
                interpolator = AccelerateInterpolator()
                addUpdateListener { onAnimationUpdate(it) }
                start()
            }
            return
        }
        animateY = 1.0f
        postInvalidate()
    }

    // Posts a redraw on each animation frame; onDraw reads animateY when it actually runs.
    private fun onAnimationUpdate(it: ValueAnimator) {
        postInvalidate()
    }

    // ObjectAnimator finds this setter by reflection from the property name "animateY" given in
    // setData, so renaming it stops the animation.
    fun setAnimateY(value: Float) {
        this.animateY = value
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val validData = params.filter { (it.scale ?: 0f) > 0 }

        if (validData.isEmpty() || totalValue <= 0) {
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, emptyPaint)
            return
        }

        val segmentCount = validData.size
        // Each segment gets a fixed segmentPadding plus its share of what is left after gaps and
        // paddings: 3 segments give (180 - 2*2) - 4*3 = 164 degrees, and an entry holding half the
        // total sweeps 4 + 0.5*164 = 86. All sweeps plus gaps then come to exactly 180.
        val availableSweep =
            (sweepAngle - gapAngle * (segmentCount - 1)).coerceAtLeast(0f) -
                segmentPadding * segmentCount
        // When gaps and paddings alone exceed 180 degrees, clamping to 0 leaves each segment with
        // segmentPadding only.
        val usableSweep = availableSweep.coerceAtLeast(0f)
        var currentStart = startAngle

        validData.forEachIndexed { index, item ->
            val value = item.scale?.toDouble() ?: 0.0
            valuePaint.color = item.color
            val minTotalSweep = segmentPadding + (value / totalValue).toFloat() * usableSweep
            val finalSweep = minTotalSweep * animateY
            val sweep =
                if (index == segmentCount - 1 && animateY >= 0.99f) {
                    (startAngle + sweepAngle - currentStart).coerceAtLeast(0f)
                } else {
                    finalSweep
                }
            if (sweep > 0f) {
                canvas.drawArc(arcBounds, currentStart, sweep, false, valuePaint)
            }

            currentStart += sweep + gapAngle
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        val cx = width / 2f
        val cy = height
        // The radius keeps half the stroke inside the view, since strokes are centred on the path:
        // a 300x120 view with a 36px stroke gives r = min(150, 120) - 18 = 102, so the stroke's
        // outer edge just reaches the top.
        val r = (minOf(width / 2, height) - (strokeWidth / 2)).coerceAtLeast(0f)
        arcBounds.set(cx - r, cy - r, cx + r, cy + r)
    }
}
