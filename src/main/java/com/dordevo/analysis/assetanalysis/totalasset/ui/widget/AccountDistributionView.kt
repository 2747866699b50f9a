/*
 * Draws a ring chart in which each item with a positive scale gets an arc sized by its share of
 * the sum of all positive scales. setData or addParams recomputes that sum and either sets the
 * progress to full or runs a 600 ms animator that drives animationProgress from 0 to 1 through
 * setAnimateY, so every arc grows together. onLayout centers the ring and fixes its bounds, and
 * onDraw rotates the canvas to start at twelve o'clock and walks the items in order. splitArc
 * widens arcs under 1° to 1° and takes the extra from a later larger arc. When nothing is drawn, a
 * grey full ring is shown instead.
 */
package com.dordevo.analysis.assetanalysis.totalasset.ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.annotation.ColorInt
import com.dordevo.analysis.R
import com.dordevo.lib.basekit.utils.DecimalUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.getColor

class AccountDistributionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * scale sets the arc size; name is shown by the list rows.
     */
    data class Params(
        @ColorInt val color: Int,
        val scale: Float?,
        val amount: Double? = null,
        val name: String? = null,
    )

    private var data: List<Params> = arrayListOf()
    /**
     * Despite the name, holds the sum of positive scale values, not of amount.
     */
    private var totalAmount: Double = 0.0

    private var centerX: Float = 0F
    private var centerY: Float = 0F
    /**
     * Multiplies every arc angle; 1 draws the full chart.
     */
    private var animationProgress: Float = 0F
    private var strokeWidth: Float = dpToPx(40F)
    /**
     * Inner hole radius; the ring spans from radius out to radius plus strokeWidth.
     */
    private var radius: Float = dpToPx(20F)
    private var color: Int = 0
    private var duration = 600L

    private val circlePaint = Paint().apply {
        // Takes color at construction, when it is still 0.
        color = this@AccountDistributionView.color
        isAntiAlias = true
    }

    private val arcPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = this@AccountDistributionView.strokeWidth
            style = Paint.Style.STROKE
        }
    }

    private val emptyPaint = Paint().apply {
        color = R.color.ts_distribution_empty.getColor()
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = this@AccountDistributionView.strokeWidth
    }

    private val arcBounds = RectF()

    init {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false)
    }

    private fun sumPositiveAmounts(data: List<Params>): Double {
        return data.fold(0.0) { sum, params ->
            if (params.scale?.takeIf { it > 0 } != null) {
                DecimalUtils.sum(sum, params.scale.toDouble())
            } else sum
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The center disc is drawn only for a nonzero color.
        if (color != 0) {
            canvas.drawCircle(centerX, centerY, radius, circlePaint)
        }

        drawArcs(canvas)
    }

    private fun drawArcs(canvas: Canvas) {
        if (data.isEmpty()) {
            drawEmpty(canvas)
            return
        }
        // Shifts angle 0 from three o'clock to twelve o'clock, so arcs run clockwise from the top.
        canvas.rotate(-90F, centerX, centerY)
        var startAngle = 0F
        var lastMin = 0F
        data.forEach { params ->
            if (params.scale != null && params.scale > 0.0) {
                arcPaint.color = params.color
                // Only reached for a positive scale, so totalAmount is then above zero. Example:
                // scales 0.25 and 0.75 give 90° and 270°.
                val currentPortion = DecimalUtils.divide(params.scale.toDouble(), totalAmount).toFloat() * 360f
                val currentAngle = animationProgress * currentPortion
                val data = splitArc(currentAngle, lastMin)
                val realValue = data.first
                lastMin = data.second
                if (realValue > 0F) {
                    canvas.drawArc(
                        arcBounds, startAngle, realValue, false, arcPaint
                    )
                }
                startAngle += realValue
            }
        }
        // No arc was drawn, for example when every scale is null or nonpositive, so the empty ring
        // is shown.
        if (startAngle == 0F) {
            drawEmpty(canvas)
        }
    }

    private fun drawEmpty(canvas: Canvas) {
        canvas.drawArc(arcBounds, 0f, 360f, false, emptyPaint)
    }

    /**
     *   非零扇形至少占 1°，补足的角度从后面较大的扇形中扣除
     */
    private fun splitArc(angle: Float, lastMin: Float): Pair<Float, Float> {
        // lastMin carries the degrees added to tiny arcs until a larger arc gives them up. For example, an
        // arc of 0.4° is drawn as 1°, and the next arc of 100° is drawn as 99.4°.
        var lastMin = lastMin
        var realValue = angle
        if (realValue > 0F && realValue <= 1F) {
            lastMin += (1F - realValue)
            realValue = 1F
        }
        // The carried degrees are given back only by an arc wider than 1 plus the debt. With a 0.6
        // debt, a 1.5° arc stays 1.5° and the debt moves on.
        if (realValue > 1F + lastMin) {
            realValue -= lastMin
            lastMin = 0F
        }
        return Pair(realValue, lastMin)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        centerX = measuredWidth / 2F
        centerY = measuredHeight / 2F
        // Pushing the bounds out by half the stroke puts the stroke's inner edge at radius.
        // Example: radius 20dp and stroke 40dp give bounds 40dp from the center.
        arcBounds.left = centerX - radius - strokeWidth / 2
        arcBounds.top = centerY - radius - strokeWidth / 2
        arcBounds.right = centerX + radius + strokeWidth / 2
        arcBounds.bottom = centerY + radius + strokeWidth / 2
    }

    fun addParams(data: Params) {
        // Builds a new list with the item added instead of changing the old list.
        this.data = this.data.toMutableList().also { it.add(data) }
        totalAmount = sumPositiveAmounts(this.data)
        // Redraws at full progress without animating.
        startOrInvalidate(false)
    }

    /**
     * Called by the animator through the "animateY" property name, so renaming it breaks the
     * animation.
     */
    fun setAnimateY(animateY: Float) {
        this.animationProgress = animateY
    }

    @JvmOverloads
    fun setData(data: List<Params>?, anim: Boolean = true) {
        this.data = data ?: arrayListOf()
        totalAmount = sumPositiveAmounts(this.data)
        startOrInvalidate(anim)
    }

    private fun startOrInvalidate(
        anim: Boolean
    ) {
        if (!anim) {
            animationProgress = 1F
            postInvalidate()
            return
        }
        // Each call starts a new animator from 0.
        val yAnimator = ObjectAnimator.ofFloat(
            this, "animateY", 0F, 1F
        ).apply {
            duration = this@AccountDistributionView.duration
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                this@AccountDistributionView.postInvalidate()
            }
        }
        yAnimator.start()
    }
}
