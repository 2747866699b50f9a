/*
 * Draws a table of holding-period statistics on a Canvas: three rows by five columns. The first
 * row is the period headers, the second holds rates and the third holds averages, with a row label
 * in the first column. onMeasure derives the column width, and onSizeChanged builds the two
 * background shapes and the border bounds from it. onDraw then paints backgrounds, grid lines and
 * text in that order. Callers set the eight public value strings, and drawTexts formats each one,
 * writes it back into its field and sets its colour just before drawing it.
 */
package com.dordevo.valuation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import chip.PaintMetrics
import com.dordevo.valuation.R
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ColorUtil2
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx

class FormView : View {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private var measuredWidth = 0
    private var measuredHeight = 0
    /**
     * The loops use rowCount and columnColum, but text positions are written out for three rows
     * and columns 0 to 4, so changing these alone adds no cells.
     */
    private var rowCount = 3
    private var columnColum = 5
    /**
     * Never recomputed from the measured height, unlike columnWidth, so an EXACTLY height taller
     * than three rows leaves empty space under the third row.
     */
    private var rowHeight = dpToPxInt(42)
    /**
     * Starting value, used only to size an AT_MOST width; onMeasure replaces it with the measured
     * width divided by columnColum.
     */
    private var columnWidth = dpToPxInt(69)
    private var halfColumnWidth = columnWidth * 0.5f
    private var halfRowHeight = rowHeight * 0.5f
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val leftBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rightBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val leftPath = Path()
    private val rightPath = Path()
    /**
     * Scratch bounds for the corner arcs in onSizeChanged, left holding the whole view bounds for
     * the rounded border drawn in onDraw.
     */
    private val rectF = RectF()
    private var conerRadius = dpToPxInt(8)
    private val HOLDTIME = ResourceUtils.getStringById(R.string.qt_val_form_hold_time)
    private val THREE_M = ResourceUtils.getStringById(R.string.qt_val_form_3_m)
    private val SIX_M = ResourceUtils.getStringById(R.string.qt_val_form_6_m)
    private val ONE_Y = ResourceUtils.getStringById(R.string.qt_val_form_1_y)
    private val THREE_Y = ResourceUtils.getStringById(R.string.qt_val_form_3_y)
    private val UPCHANCE = ResourceUtils.getStringById(R.string.qt_val_form_up_chance)
    private val AVGUP = ResourceUtils.getStringById(R.string.qt_val_form_avg_up)
    private val placeholder = "--"
    /**
     * These have no custom setters, so assigning one does not request a redraw. After a draw they
     * hold the formatted text, such as "--" or "12.5%".
     */
    var month_3_rate = ""
    var month_6_rate = ""
    var year_1_rate = ""
    var year_3_rate = ""
    var month_3_avg = ""
    var month_6_avg = ""
    var year_1_avg = ""
    var year_3_avg = ""
    private val textColor = ResourceUtils.getColor(R.color.hs_text_primary)
    private val leftLabelTextColor = ResourceUtils.getColor(R.color.hs_text_second)
    private val leftLabelTextPaddingLeft = dpToPxInt(10).toFloat()
    /**
     * Read once at construction. Only when it is true can a row label be split across two lines at
     * a newline.
     */
    private val jumpLine = LanguageUtils.isEnglishSelected()

    fun init() {
        leftBackgroundPaint.color = ResourceUtils.getColor(R.color.c_qt_val_form_left_bg)
        rightBackgroundPaint.color = ResourceUtils.getColor(R.color.c_qt_val_form_right_bg)
        borderPaint.color = ResourceUtils.getColor(R.color.c_qt_val_form_right_bg)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = dpToPx(1f)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = 10f.spToPx()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(leftPath, leftBackgroundPaint)
        canvas.drawPath(rightPath, rightBackgroundPaint)
        canvas.drawRoundRect(rectF, conerRadius.toFloat(), conerRadius.toFloat(), borderPaint)
        // Horizontal lines sit at rowHeight times 1, 2 and 3; with an AT_MOST height the third
        // falls on the bottom edge.
        for (i in 1..rowCount) {
            canvas.drawLine(
                0f,
                rowHeight * i.toFloat(),
                measuredWidth.toFloat(),
                rowHeight * i.toFloat(),
                borderPaint
            )
        }
        // Four inner separators at columnWidth times 1 to 4; the outer left and right edges come
        // only from the rounded border.
        for (i in 1 until columnColum) {
            canvas.drawLine(
                columnWidth * i.toFloat(),
                0f,
                columnWidth * i.toFloat(),
                measuredHeight.toFloat(),
                borderPaint
            )
        }
        drawTexts(canvas)
    }

    /**
     * The paint is shared, so each alignment or colour change must come right before the drawText
     * it is meant for. getRate and getValueWithColor set the colour as a side effect, so each is
     * called immediately before its own draw.
     */
    private fun drawTexts(canvas: Canvas?) {
        textPaint.isFakeBoldText = true
        textPaint.color = leftLabelTextColor
        // In English, a label containing a newline is drawn as two left-aligned lines; otherwise
        // it is centred in the first column. Each baseline is halfRowHeight plus descent, shifted
        // down by rowHeight per row.
        if (jumpLine) {
            //HOLDTIME
            if (HOLDTIME.contains("\n")) {
                val splitIndex = HOLDTIME.split("\n")
                if (splitIndex.size > 1) {
                    textPaint.setTextAlign(Paint.Align.LEFT)
                    // The two lines sit half a text height above and below centerY; with a text
                    // height of 30 px the baselines land 15 px up and 15 px down.
                    val centerY: Float = (halfRowHeight + textPaint.descent())
                    val dy = centerY - 0.5f * PaintMetrics.textHeight(textPaint)
                    val dy2 = centerY + 0.5f * PaintMetrics.textHeight(textPaint)
                    canvas?.drawText(splitIndex[0], leftLabelTextPaddingLeft, dy, textPaint)
                    canvas?.drawText(splitIndex[1], leftLabelTextPaddingLeft, dy2, textPaint)
                }
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER)
                canvas?.drawText(HOLDTIME, halfColumnWidth, halfRowHeight + textPaint.descent(), textPaint)
            }
            //UPCHANCE
            if (UPCHANCE.contains("\n")) {
                val splitIndex = UPCHANCE.split("\n")
                if (splitIndex.size > 1) {
                    textPaint.setTextAlign(Paint.Align.LEFT)
                    val centerY: Float = (halfRowHeight + rowHeight + textPaint.descent())
                    val dy = centerY - 0.5f * PaintMetrics.textHeight(textPaint)
                    val dy2 = centerY + 0.5f * PaintMetrics.textHeight(textPaint)
                    canvas?.drawText(splitIndex[0], leftLabelTextPaddingLeft, dy, textPaint)
                    canvas?.drawText(splitIndex[1], leftLabelTextPaddingLeft, dy2, textPaint)
                }
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER)
                canvas?.drawText(UPCHANCE, halfColumnWidth, halfRowHeight + rowHeight + textPaint.descent(), textPaint)
            }
            //AVGUP
            if (AVGUP.contains("\n")) {
                val splitIndex = AVGUP.split("\n")
                if (splitIndex.size > 1) {
                    textPaint.setTextAlign(Paint.Align.LEFT)
                    val centerY: Float = (halfRowHeight + rowHeight * 2 + textPaint.descent())
                    val dy = centerY - 0.5f * PaintMetrics.textHeight(textPaint)
                    val dy2 = centerY + 0.5f * PaintMetrics.textHeight(textPaint)
                    canvas?.drawText(splitIndex[0], leftLabelTextPaddingLeft, dy, textPaint)
                    canvas?.drawText(splitIndex[1], leftLabelTextPaddingLeft, dy2, textPaint)
                }
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER)
                canvas?.drawText(AVGUP, halfColumnWidth, halfRowHeight + rowHeight * 2 + textPaint.descent(), textPaint)
            }
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER)
            canvas?.drawText(HOLDTIME, halfColumnWidth, halfRowHeight + textPaint.descent(), textPaint)
            canvas?.drawText(UPCHANCE, halfColumnWidth, halfRowHeight + rowHeight + textPaint.descent(), textPaint)
            canvas?.drawText(AVGUP, halfColumnWidth, halfRowHeight + rowHeight * 2 + textPaint.descent(), textPaint)
        }
        // Header row: period labels centred in columns 1 to 4 at halfColumnWidth + columnWidth·k,
        // still in the bold label colour set above.
        textPaint.setTextAlign(Paint.Align.CENTER)
        canvas?.drawText(THREE_M, halfColumnWidth + columnWidth, 0.5f * rowHeight + textPaint.descent(), textPaint)
        canvas?.drawText(SIX_M, halfColumnWidth + columnWidth * 2, 0.5f * rowHeight + textPaint.descent(), textPaint)
        canvas?.drawText(ONE_Y, halfColumnWidth + columnWidth * 3, 0.5f * rowHeight + textPaint.descent(), textPaint)
        canvas?.drawText(THREE_Y, halfColumnWidth + columnWidth * 4, 0.5f * rowHeight + textPaint.descent(), textPaint)
        //rates
        textPaint.setTextAlign(Paint.Align.CENTER)
        textPaint.isFakeBoldText = true

        // Each value is normalised, stored back into its field and then drawn. Repeating this
        // gives the same text: "12.5" becomes "12.5%" on the first draw and stays "12.5%"
        // afterwards, and an empty value stays "--".
        month_3_rate = month_3_rate.getRate()
        canvas?.drawText(month_3_rate, halfColumnWidth + columnWidth, halfRowHeight + rowHeight + textPaint.descent(), textPaint)
        month_6_rate = month_6_rate.getRate()
        canvas?.drawText(month_6_rate, halfColumnWidth + columnWidth * 2, halfRowHeight + rowHeight + textPaint.descent(), textPaint)
        year_1_rate = year_1_rate.getRate()
        canvas?.drawText(year_1_rate, halfColumnWidth + columnWidth * 3, halfRowHeight + rowHeight + textPaint.descent(), textPaint)
        year_3_rate = year_3_rate.getRate()
        canvas?.drawText(year_3_rate, halfColumnWidth + columnWidth * 4, halfRowHeight + rowHeight + textPaint.descent(), textPaint)
        // Each cell in the averages row takes its colour from its own text, so the colour changes
        // per cell here.
        month_3_avg = month_3_avg.getValueWithColor()
        canvas?.drawText(month_3_avg, halfColumnWidth + columnWidth, halfRowHeight + rowHeight * 2 + textPaint.descent(), textPaint)
        month_6_avg = month_6_avg.getValueWithColor()
        canvas?.drawText(month_6_avg, halfColumnWidth + columnWidth * 2, halfRowHeight + rowHeight * 2 + textPaint.descent(), textPaint)
        year_1_avg = year_1_avg.getValueWithColor()
        canvas?.drawText(year_1_avg, halfColumnWidth + columnWidth * 3, halfRowHeight + rowHeight * 2 + textPaint.descent(), textPaint)
        year_3_avg = year_3_avg.getValueWithColor()
        canvas?.drawText(year_3_avg, halfColumnWidth + columnWidth * 4, halfRowHeight + rowHeight * 2 + textPaint.descent(), textPaint)
    }

    /**
     * Empty text or "--" gives the placeholder. Other text gets a % appended unless it already
     * contains one. Rates use the primary text colour in both branches.
     */
    private fun String.getRate(): String {
        if (TextUtils.isEmpty(this) || TextUtils.equals(this, placeholder)) {
            textPaint.color = textColor
            return placeholder
        } else {
            textPaint.color = textColor
            return if (this.contains("%")) {
                this
            } else {
                "${this}%"
            }
        }
    }

    /**
     * Formats the same way as getRate. A non-placeholder value takes its colour from
     * ColorUtil2.getTextColor, given this view's context and the text; placeholders use the
     * primary colour.
     */
    private fun String.getValueWithColor(): String {
        if (TextUtils.isEmpty(this) || TextUtils.equals(this, placeholder)) {
            textPaint.color = textColor
            return placeholder
        } else {
            textPaint.color = ColorUtil2.getTextColor(this@FormView.context, this)
            return if (this.contains("%")) {
                this
            } else {
                "${this}%"
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Only AT_MOST is replaced by the natural size of five columns or three rows; EXACTLY and
        // UNSPECIFIED keep the spec size as given.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = columnWidth * columnColum
        }
        measuredWidth = widthSize
        // Integer division: a width of 1003 px gives columnWidth 200, leaving 3 px past the last
        // column. onSizeChanged and onDraw both place everything from this value.
        columnWidth = measuredWidth / columnColum
        halfColumnWidth = columnWidth * 0.5f
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = rowHeight * rowCount
        }
        measuredHeight = heightSize
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        //左侧的背景
        //左上角
        leftPath.reset()
        rightPath.reset()
        // Left shape: the first column with rounded top-left and bottom-left corners, traced from
        // the top edge down the left side and back up the column-1 line.
        leftPath.moveTo(conerRadius.toFloat(), 0f)
        rectF.top = 0f
        rectF.bottom = 2f * conerRadius
        rectF.left = 0f
        rectF.right = 2f * conerRadius
        leftPath.arcTo(rectF, 270f, -90f)
        //左下角
        leftPath.lineTo(0f, height.toFloat() - 2f * conerRadius)
        rectF.top = height.toFloat() - 2f * conerRadius
        rectF.bottom = height.toFloat()
        leftPath.arcTo(rectF, 180f, -90f)
        leftPath.lineTo(columnWidth.toFloat(), height.toFloat())
        leftPath.lineTo(columnWidth.toFloat(), 0f)
        leftPath.lineTo(conerRadius.toFloat(), 0f)
        leftPath.close()
        //右侧的背景
        //左上角
        rightPath.moveTo(columnWidth.toFloat(), 0f)
        // Right shape: columns 1 to 4 with rounded bottom-right and top-right corners, traced down
        // the column-1 line, along the bottom, up the right edge and back across the top.
        rightPath.lineTo(columnWidth.toFloat(), height.toFloat())
        rightPath.lineTo(width - conerRadius.toFloat(), height.toFloat())
        rectF.top = height.toFloat() - 2f * conerRadius
        rectF.bottom = height.toFloat()
        rectF.left = width.toFloat() - 2f * conerRadius
        rectF.right = width.toFloat()
        rightPath.arcTo(rectF, 90f, -90f)
        rightPath.lineTo(width.toFloat(), conerRadius.toFloat())
        rectF.top = 0f
        rectF.bottom = 2f * conerRadius
        rightPath.arcTo(rectF, 0f, -90f)
        rightPath.lineTo(columnWidth.toFloat(), 0f)
        rightPath.close()
        // Set last because the arc steps above overwrite rectF; onDraw uses these full bounds for
        // the rounded border.
        rectF.top = 0f
        rectF.bottom = height.toFloat()
        rectF.left = 0f
        rectF.right = width.toFloat()
    }
}
