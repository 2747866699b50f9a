/*
 * Draws a pie or ring chart of PieEntity slices, each with a bent leader line and a percentage
 * label outside the circle. setData copies the list, computeSliceAngles turns each entity's
 * percentage value into a start and sweep angle beginning at 12 o'clock, and invalidate starts
 * onDraw. onDraw shifts the origin by half the padded width and height, so bounds is a square
 * centered on zero whose radius updateBounds sets in onSizeChanged, leaving room for labels. An
 * empty list draws a gray disc with placeholder text instead.
 */
package com.dordevo.ipo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import com.dordevo.ipo.bean.PieEntity
import com.dordevo.ipos.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx

import java.lang.Math.toRadians
import java.text.DecimalFormat

import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

import skin.support.widget.SkinCompatView

class OutlinePieView : SkinCompatView {
    private var viewWidth = 0f
    private var viewHeight = 0f
    /**
     * When it is zero, onMeasure leaves the measured size from super untouched.
     */
    private var aspectRatio = 0f

    private var radius = 0f

    private var showHole: Boolean = true
    private val holeColor = Color.WHITE
    /**
     * This is a percentage of the radius: a radius of 100px gives a hole of 59px.
     */
    private val holeRatio = 59f

    /**
     * Canvas angles run clockwise from 3 o'clock, so -90 is straight up.
     */
    private val startAngle = -90f // 开始角度为12点钟方向

    private val labelLineOffset = 3f.dpToPx() //挨着饼图的斜线的水平长度
    private val labelLineHeight = 4f.dpToPx() //挨着饼图的斜线的竖直长度
    private val labelLineLength = 30f.dpToPx() //水平线长度
    private val labelTextOffset = 3.dpToPxInt() //文字与水平线的竖直间距

    private var paint: Paint = Paint()
    private var bounds = RectF()
    private val pieEntities = ArrayList<PieEntity>()
    private var drawLabel = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs, def) {
        initPaint()
    }

    private fun drawEmptyState(canvas: Canvas) {
        paint.color = ResourceUtils.getColor(R.color.ration_result_f4f5f7)
        // The circle is drawn at the shifted origin, and the paint is in FILL style from
        // initPaint.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint)

        paint.textSize = 10f.spToPx()
        paint.color = ResourceUtils.getColor(R.color.ration_result_000000_30)
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(
            ResourceUtils.getStringById(R.string.ipo_ration_result_empty_data),
            bounds.centerX(),
            bounds.centerY() + 5.dpToPxInt(),
            paint
        )
    }


    /**
     * The hole is drawn after the slices and covers their inner part, which turns the pie into a
     * ring.
     */
    private fun drawCenterHole(canvas: Canvas) {
        if (showHole) {
            paint.color = holeColor
            canvas.drawCircle(0f, 0f, radius * holeRatio / 100, paint)
        }
    }

    private fun drawLabels(canvas: Canvas) {
        // The ratio of 4dp to 3dp stays 4/3 at any density, so the angle is about 53.13°, with cos
        // 0.6 and sin 0.8. Adding these nudges each line's start about one pixel outward along the
        // diagonal.
        val atan = atan((labelLineHeight / labelLineOffset).toDouble())
        val cos = cos(atan).toFloat()
        val sin = sin(atan).toFloat()
        for (entity in pieEntities) {
            val color = entity.color
            val percentage = entity.percentage
            val label = entity.label
            val midAngle = entity.currentStartAngle + entity.sweepAngle / 2 // 切片的中间角度
            val cosOfMidAngle = cos(toRadians(midAngle.toDouble())).toFloat()
            val sinOfMidAngle = sin(toRadians(midAngle.toDouble())).toFloat()
            var x0 = cosOfMidAngle * radius
            var y0 = sinOfMidAngle * radius
            // Shifting by 90 and truncating sorts the middle angle: -90..0 gives 0 (upper right),
            // 0..90 gives 1 (lower right), 90..180 gives 2 (lower left) and 180..270 gives 3
            // (upper left). For example, 45° gives 135/90 = 1.
            val quadrant = ((midAngle + 90).toInt()) / 90
            val legend = StringBuilder().apply {
                // A whole value such as 25.0 prints as "25"; any other value goes through "#.##",
                // so 33.333 prints as "33.33".
                if (percentage.toString().endsWith(".0")) {
                    append(percentage.toInt())
                } else {
                    append(DecimalFormat("#.##").format(percentage))
                }
            }.append("%").toString()
            val text = if (drawLabel) "$label $legend" else legend
            var x1 = 0f
            var y1 = 0f
            var x2 = 0f
            var y2 = 0f
            // On the right-hand quadrants the lines run right and the text is right-aligned so it
            // ends at x2; the left-hand quadrants mirror this. Upper quadrants bend upward
            // (smaller y) and lower ones bend downward.
            when (quadrant) {
                0 -> {
                    x0 += cos; y0 -= sin
                    x1 = x0 + labelLineOffset; y1 = y0 - labelLineHeight
                    x2 = x1 + labelLineLength; y2 = y1
                    paint.textAlign = Paint.Align.RIGHT
                }
                1 -> {
                    x0 += cos; y0 += sin
                    x1 = x0 + labelLineOffset; y1 = y0 + labelLineHeight
                    x2 = x1 + labelLineLength; y2 = y1
                    paint.textAlign = Paint.Align.RIGHT
                }
                2 -> {
                    x0 -= cos; y0 += sin
                    x1 = x0 - labelLineOffset; y1 = y0 + labelLineHeight
                    x2 = x1 - labelLineLength; y2 = y1
                    paint.textAlign = Paint.Align.LEFT
                }
                3 -> {
                    x0 -= cos; y0 -= sin
                    x1 = x0 - labelLineOffset; y1 = y0 - labelLineHeight
                    x2 = x1 - labelLineLength; y2 = y1
                    paint.textAlign = Paint.Align.LEFT
                }
                else -> {
                    // For an unmatched quadrant x1..y2 stay 0, so the text and both lines land at
                    // the center.
                    x0 = 0f; y0 = 0f
                }
            }
            //文字
            paint.color = ResourceUtils.getColor(R.color.ration_result_000000_85)
            paint.textSize = 11f.spToPx()
            // The baseline sits labelTextOffset above the horizontal segment, so the text rests on
            // the line.
            canvas.drawText(text, x2, y2 - labelTextOffset, paint)
            //文字线
            paint.color = color
            canvas.drawLine(x0, y0, x1, y1, paint) //饼图边缘到拐点的斜线
            canvas.drawLine(x1, y1, x2, y2, paint)
        }
    }

    private fun drawSlices(canvas: Canvas) {
        for (entity in pieEntities) {
            val color = entity.color
            val startAngle = entity.currentStartAngle
            val sweepAngle = entity.sweepAngle
            paint.color = color
            // useCenter = true closes each arc to the center, which draws a filled wedge.
            canvas.drawArc(bounds, startAngle, sweepAngle, true, paint)
        }
    }

    private fun computeSliceAngles() {
        var amount = 0f
        if (pieEntities.isNotEmpty()) {
            for (pie in pieEntities) {
                amount += pie.getPercentageValue()
            }
        }
        var currentStartAngle = startAngle
        if (pieEntities.isNotEmpty()) {
            for (pie in pieEntities) {
                pie.currentStartAngle = currentStartAngle
                // Slices are shares of the total, so the values need not add up to 100. Values 30
                // and 10 give 270° from -90 and then 90° from 180. A total of zero gives every
                // slice a sweep of 0.
                val sliceAngle = if (amount == 0f) 0f else pie.getPercentageValue() / amount * 360
                pie.sweepAngle = sliceAngle
                currentStartAngle += sliceAngle
            }
        }
    }

    private fun initPaint() {
        paint = Paint()
        //设置抗锯齿，给paint加上flag
        paint.isAntiAlias = true
        // updateBounds measures font metrics at this size to reserve label space; drawLabels later
        // switches to 11sp.
        paint.textSize = 11f.dpToPx()
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 1f.dpToPx()
    }

    private fun updateBounds() {
        // Taking the smaller padded side keeps the circle and its labels inside both dimensions.
        val longSide = viewWidth.coerceAtMost(viewHeight)
        val fmi = paint.fontMetrics
        val textSize = fmi.bottom - fmi.top + fmi.leading
        // Room for two elbow heights, one text line, the text offset and 2dp comes off the side
        // before halving. With a 200px side, 4px elbows, a 13px text line and 3px offset at
        // density 1: (200 - 30) / 2 = 85.
        radius = (longSide - (labelLineHeight * 2 + textSize + labelTextOffset + 2f.dpToPx())) / 2
        bounds = RectF(-radius, -radius, radius, radius)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Every later draw call uses this shifted origin, which is why bounds is centered on zero.
        canvas.translate(viewWidth / 2, viewHeight / 2)
        if (pieEntities.isEmpty()) {
            drawEmptyState(canvas)
            return
        }
        drawSlices(canvas)
        drawCenterHole(canvas)
        drawLabels(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio == 0f) return
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.AT_MOST) {
            // The height becomes viewWidth / aspectRatio, using the width stored by the last
            // onSizeChanged.
            setMeasuredDimension(widthMeasureSpec, (viewWidth / aspectRatio).toInt())
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        viewWidth = w - paddingStart - paddingEnd.toFloat()
        viewHeight = h - paddingTop - paddingBottom.toFloat()
        // The sizes must be stored before this call, because the radius is derived from them.
        updateBounds()
    }

    fun setData(pieLists: List<PieEntity>?) {
        // A null list keeps the current slices, while an empty list clears them and leads to the
        // empty state.
        if (pieLists == null) return
        pieEntities.clear()
        pieEntities.addAll(pieLists)
        computeSliceAngles()
        invalidate()
    }

    fun setIsDrawLabel(isDrawLabel: Boolean) {
        // There is no invalidate here, so the change shows at the next draw.
        this.drawLabel = isDrawLabel
    }

    fun setShowHole(isShowHole: Boolean) {
        this.showHole = isShowHole
        invalidate()
    }
}
