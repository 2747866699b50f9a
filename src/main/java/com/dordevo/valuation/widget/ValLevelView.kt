/*
 * Draws a horizontal level gauge: a low, mid or high label on the left, and to its right a track
 * split into three segments at 30% and 70%. Over the track sits a filled bar whose length is value
 * / maxValue of the track. setValue stores the value and requests a redraw. onSizeChanged supplies
 * the vertical centre and half stroke width that the bar uses. onDraw picks the band, clamps the
 * bar, then paints the track, the bar and the label.
 */
package com.dordevo.valuation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dordevo.valuation.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx

class ValLevelView : View {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints()
    }

    private var lineGap = dpToPxInt(1)   // 线上的空
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var lowLabel = ResourceUtils.getStringById(R.string.qt_val_lv_1)
    private var midLabel = ResourceUtils.getStringById(R.string.qt_val_lv_2)
    private var highLabel = ResourceUtils.getStringById(R.string.qt_val_lv_3)
    private var lowColor = ResourceUtils.getColor(R.color.c_qt_val_lv_1)
    private var midColor = ResourceUtils.getColor(R.color.c_qt_val_lv_2)
    private var highColor = ResourceUtils.getColor(R.color.c_qt_val_lv_3)

    /**
     * The value is divided by this, so a value of 50 fills half the track.
     */
    private var maxValue = 100f //最大值
    private var measuredWidth = 0
    private var measuredHeight = 0
    private var centerY = 0f
    private var value = 0f
    private var cornerRadius = dpToPxInt(2)
    private val rect = RectF()
    private val path = Path()
    private var labelPadding = dpToPxInt(5)
    /**
     * Thickness of both the track stroke and the filled bar.
     */
    private var strokeWidth = dpToPxInt(12)
    private var halfStrokeWidth = 0f

    private fun initPaints() {
        linePaint.color = ResourceUtils.getColor(R.color.c_qt_val_form_border)
        linePaint.strokeWidth = strokeWidth.toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = 12f.spToPx()
        textPaint.isFakeBoldText = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val percent = value / maxValue
        var label = ""
        // Bands include their upper bound: a ratio of 0.3 is still low and 0.7 is still mid.
        // Ratios above 1 fall in high and negative ratios in low.
        if (percent <= 0.3f) {
            textPaint.color = lowColor
            label = lowLabel
        } else if (percent <= 0.7f) {
            textPaint.color = midColor
            label = midLabel
        } else {
            textPaint.color = highColor
            label = highLabel
        }
        // The track starts after the label's measured width plus labelPadding and takes the rest
        // of the width, so a longer label shortens it.
        val labelTextWidth = textPaint.measureText(label)
        val lineWidth = measuredWidth - labelTextWidth - labelPadding
        var leftValText = lineWidth * percent
        // Keeps the bar between 0 and lineWidth. A value of 120 gives a ratio of 1.2, which would
        // run past the right edge, so it is cut to lineWidth. A negative value gives 0 and leaves
        // the path empty.
        if (leftValText + labelTextWidth + labelPadding > measuredWidth) {
            leftValText = measuredWidth - labelTextWidth - labelPadding
        } else if (leftValText < 0) {
            leftValText = 0f
        }
        val startY = centerY - halfStrokeWidth
        val endY = centerY + halfStrokeWidth
        path.reset()
        if (leftValText != 0f) {
            // The fill has a square left end and a right end rounded with corners of up to cornerRadius.
            val radius = minOf(cornerRadius.toFloat(), leftValText * 0.5f)
            path.moveTo(labelTextWidth + labelPadding, startY)
            path.lineTo(labelTextWidth + labelPadding, endY)
            path.lineTo(labelTextWidth + labelPadding + leftValText - radius, endY)

            rect.bottom = endY
            rect.top = endY - 2 * radius
            rect.right = labelTextWidth + labelPadding + leftValText
            rect.left = rect.right - 2 * radius
            path.arcTo(rect, 90f, -90f)

            path.lineTo(labelTextWidth + labelPadding + leftValText, startY)

            rect.top = startY
            rect.bottom = startY + 2 * radius
            path.arcTo(rect, 0f, -90f)

            path.lineTo(labelTextWidth + labelPadding, startY)
            path.close()
        }
        // The segments meet at 30% and 70% of lineWidth, and each end is pulled back by lineGap,
        // leaving a 2·lineGap break at each boundary.
        val startLowGap = lineWidth * 0.3f
        canvas.drawLine(
            labelTextWidth + labelPadding,
            measuredHeight * 0.5f,
            labelTextWidth + labelPadding + startLowGap - lineGap,
            measuredHeight * 0.5f,
            linePaint
        )
        val startMidGap = lineWidth * 0.7f
        canvas.drawLine(
            labelTextWidth + labelPadding + startLowGap + lineGap,
            measuredHeight * 0.5f,
            labelTextWidth + labelPadding + startMidGap - lineGap,
            measuredHeight * 0.5f,
            linePaint
        )
        canvas.drawLine(
            labelTextWidth + labelPadding + startMidGap+lineGap,
            measuredHeight * 0.5f,
            labelTextWidth + labelPadding + lineWidth,
            measuredHeight * 0.5f,
            linePaint
        )
        // The bar and the label share textPaint, so both take the band colour chosen above. The
        // bar is drawn after the track so it covers it.
        canvas.drawPath(path, textPaint)
        canvas.drawText(
            label,
            labelTextWidth * 0.5f,
            measuredHeight * 0.5f + textPaint.descent(),
            textPaint
        )
    }

    /**
     * Takes the spec sizes as given in every mode, so an AT_MOST spec uses its full limit rather
     * than a content size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        measuredWidth = widthSize
        measuredHeight = heightSize
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Supplies centerY and halfStrokeWidth for the bar; the track uses measuredHeight * 0.5
     * instead, which is the same point.
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        measuredWidth = width
        measuredHeight = height
        centerY = height * 0.5f
        halfStrokeWidth = 0.5f * strokeWidth
    }


    /**
     * No clamping here; onDraw picks the band and bounds the bar from the raw value on every draw.
     */
    fun setValue(value: Float) {
        this.value = value
        invalidate()
    }

}
