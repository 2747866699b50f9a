/*
 * Draws a depth chart of two series on the shared nonuniform line chart base, with its own y-label
 * spacing, typeface and border lines. It turns a touch position into the nearest series point and
 * paints touch markers and bottom x labels. initMap fills a map from data set index to the entry
 * closest to the touch value. drawNonuniformCrossSelf takes a map of that shape and draws a dot, a
 * value box and a date box for each entry. tickPaint and dynamicBgPaint are reconfigured during
 * each draw.
 */
package com.dordevo.quotes.ui.detail.deep

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import app.elroto.PageNavigator
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.toDouble
import com.draledor.stock.ui.quotes.com.NumberConfig
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.BaseNonuniformLineServer
import app.chart.dataset.CandleDataSet2
import dimens.Dimens
import app.quotes.AppConfig
import kotlin.math.abs

class DeepLineServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) : BaseNonuniformLineServer(whenIndexFirst0Callback) {
    /**
     * 内边距
     */
    private var stallPadding = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_padding)
    private val ratio = 0.3
    /**
     * Horizontal padding on each side of the text in both the value box and the date box.
     */
    private val labelPaddingX = dpToPxInt(2)

    private val labelHeight = dpToPxInt(14)

    /**
     * Fill paint for the touch label backgrounds; its colour is set again on every cross draw.
     */
    var dynamicBgPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
    }

    override fun getYLabelPadding(): Float {
        return stallPadding.toFloat()
    }

    override fun getYLabelOffset(): Float {
        return stallPadding.toFloat()
    }

    override fun getCrossWidth(): Float {
        return 1.0f
    }

    override fun adjustYLabelY(start: Float, position: Int, size: Int): Float {
        // Lifts each y label 6dp above its start position.
        return start - UiUtil.dipToPxInt(6)
    }

    override fun getYTypeface(): Typeface {
        return AppConfig.typefaceMedium
    }

    override fun getYCalculateRect(): RectF {
        // 坐标系范围
        return indexRect
    }
    override fun drawBorder(canvas: Canvas, borderRect: RectF) {
        canvas.drawLine(borderRect.left, borderRect.bottom, borderRect.right, borderRect.bottom, borderPaint)
        // Draws only two horizontal lines: the border's bottom and the top of indexRect.
        canvas.drawLine(borderRect.left, indexRect.top,borderRect.right, indexRect.top, borderPaint)
    }
    override fun drawNonuniformCrossSelf(
        sets: List<CandleDataSet2<ChartEntry>>,
        map: HashMap<Int, ChartEntry>,
        startX: Float
    ) {
        map.forEach { (index, entry) ->
            //文本价位
            val y1 = TextFormatUtils.formatStringRounded(entry.y, 0)
            // The value is rounded to zero decimals first, and this rounded value, not entry.y, is
            // also what positions the dot below.
            val text = NumberConfig.formatVolume(y1)
            // 时间
            val date = entry.x ?: ""
            val dataSet = sets[index]
            // Maps the rounded value linearly into indexRect, with yMin2 at the bottom and yMax2 at
            // the top. E.g. yMin2 0, yMax2 100, value 25, height 200, top 10 gives (1 - 0.25) *
            // 200 + 10 = 160.
            val y = (1f - ((y1.toDouble() - dataSet.yMin2) / (dataSet.yMax2 - dataSet.yMin2))) * indexRect.height() + indexRect.top
            // 文字时间大小
            tickPaint.textSize = dpToPxInt(10).toFloat()
            dynamicBgPaint.color = ResourceUtils.getColor(R.color.qt_deep_touch_bg_color)

            // 文字宽度
            val labelTextWidth = tickPaint.measureText(text)
            // 日期宽度
            val labelDateWidth = tickPaint.measureText(date)

            // 绘制点
            tickPaint.color = dataSet.color
            // 点圆形大小
            canvas.drawCircle(startX, y.toFloat(), dpToPx(2.5f), tickPaint)

            tickPaint.color = ResourceUtils.getColor(R.color.qt_deep_circle_bg)
            // A smaller circle in the background colour over the coloured dot leaves a ring 1dp
            // wide.
            canvas.drawCircle(startX, y.toFloat(), dpToPx(1.5f), tickPaint)

            // 绘制文字
            tickPaint.color = ResourceUtils.getColor(R.color.qt_deep_touch_text_color)

            // The price box hugs the left edge of indexRect and is centred on y, labelHeight tall.
            val rLeft = indexRect.left + stallPadding - labelPaddingX
            val rTop = (y - labelHeight / 2).toFloat()
            val rRight: Float = rLeft + labelTextWidth + labelPaddingX * 2
            val rBottom = (labelHeight / 2 + y).toFloat()
            // 绘制下标
            canvas.drawRect(
                rLeft, rTop, rRight, rBottom,
                dynamicBgPaint
            )

            // 绘制文字
            canvas.drawText(text, rLeft + labelPaddingX.toFloat(), (y + dpToPx(3.5f)).toFloat(), tickPaint)

            // The date box starts centred on startX. E.g. with startX 10, date width 60 and
            // padding 4 px it spans -24 to 44, so the left clamp moves it to 0 to 68.
            var dRLeft = startX - labelDateWidth / 2 - labelPaddingX.toFloat()
            var dRRight = dRLeft + labelDateWidth + labelPaddingX * 2
            // 绘制 日期标尺

            if (dRLeft < indexRect.left) {
                // 左侧超出
                dRLeft = indexRect.left
                dRRight = labelPaddingX * 2 + (dRLeft + labelDateWidth)
            }
            // Checked after the left clamp, so when the box is wider than indexRect the right edge
            // wins and the left edge may stay outside.
            if (dRRight > indexRect.right) {
                // 右侧超出
                dRRight = indexRect.right
                dRLeft = dRRight - labelDateWidth - labelPaddingX * 2
            }
            // The date box top sits 10dp above volumeRect.top, and since the box is 14dp tall it
            // reaches about 4dp into volumeRect.
            val dRTop = volumeRect.top - dpToPxInt(10).toFloat()

            // 绘制下表
            canvas.drawRect(dRLeft, dRTop, dRRight, dRTop + labelHeight, dynamicBgPaint)
            // 绘制文字
            canvas.drawText(date, dRLeft + labelPaddingX.toFloat(), dRTop + dpToPx(10.5f), tickPaint)
        }
    }

    /**
     * Only the first visible entry of each data set is used, and each is compared with the
     * previous set's entry. When touchValue lies between their x values, map gets the closer one,
     * and ties go to the later set. E.g. with first x values 100 and 110, touch 104 maps index 0
     * and touch 106 maps index 1.
     */
    override fun initMap(map: HashMap<Int, ChartEntry>, touchValue: Double) {
        dataProvider.items.let {
            if (!it.isNullOrEmpty()) {
                var last = ChartEntry()
                var lastIndex = 0
                // 由于是区间调整距离 所以需要判断区间范围
                it.forEachIndexed { index, iLineDataSet ->
                    val current = (iLineDataSet.visibleEntries.get(0))
                    // 当前点的x值
                    val lastValue = current.x.toDouble()
                    // At index 0 the previous point is the point itself, so a match there needs
                    // touchValue to equal its x exactly.
                    if (index == 0) {
                        lastIndex = index
                        last = current
                    }
                    // 前一个点的x值
                    val currentValue = last.x.toDouble()
                    // Here lastValue is the x of the current set's point and currentValue that of
                    // the previous set's; both orderings of the range are tested because x may
                    // rise or fall across sets.
                    if (touchValue in currentValue..lastValue || touchValue in lastValue..currentValue) {
                        // 触摸值在两个点之间,取距离更近的点
                        if (abs(touchValue - currentValue) >= abs(touchValue - lastValue)) {
                            // 取当前点
                            map[index] = current
                        } else {
                            // 取前一个点
                            map[lastIndex] = last
                        }
                    }
                    lastIndex = index
                    last = current
                }
            }
        }
    }

    override fun drawOverlay() {
        dataProvider.items.takeIf{
            !it.isNullOrEmpty()
        }?.let {
            // Labels share one baseline below contentRect, an icon size plus half an item padding
            // down.
            val y = contentRect.bottom + Dimens.iconSize + Dimens.itemPadding / 2
            val dataSet0: CandleDataSet2<ChartEntry>? = it.getOrNull(0)
            val dataSet1: CandleDataSet2<ChartEntry>? = it.getOrNull(1)

            // 计算两个标签的初始位置
            var labelX1 = contentRect.left
            var labelX2 = contentRect.left
            // labelX1 makes the first set's label end at its point's pixel x, while labelX2 makes
            // the second set's label start at its point; x01 and x02 are null when a set, its
            // first visible entry or its x is missing.
            val x01 = dataSet0?.let { set ->
                set.visibleEntries.getOrNull(0)?.let { entry ->
                    entry.x?.also { x ->
                        labelX1 = (toPixelX(x) - textPaint.measureText(x))
                    }
                }
            }

            var x02 = dataSet1?.let{ set ->
                set.visibleEntries.getOrNull(0)?.let { entry ->
                    entry.x?.also { x ->
                        labelX2 = (toPixelX(x))
                    }
                }
            }

            // 两端标签占用的范围
            val xLabels = dataProvider.labels!!
            val startLabel = xLabels.getOrNull(0) ?: ""
            val startLabelWidth = textPaint.measureText(startLabel)
            val endLabel = xLabels.getOrNull(1) ?: ""
            val endLabelWidth = textPaint.measureText(endLabel)
            // minX and maxX keep these labels clear of the end labels. E.g. contentRect 0 to 400,
            // padding 8 and end label widths 30 and 40 give 38 and 352.
            val minX = contentRect.left + getYLabelPadding() + startLabelWidth
            val maxX = contentRect.right - endLabelWidth - getYLabelPadding()

            var firstLabel: String? = null
            // Overlap means the first label's right edge passes labelX2 while it still starts left
            // of it. E.g. labelX1 100, width 50 and labelX2 120 overlap, and 100 is under half of
            // a 400 wide rect, so only the second label is kept.
            if (x02 != null && x01 != null && textPaint.measureText(x01) + labelX1 > labelX2 && labelX1 < labelX2) {
                // 标签有冲突: 前一个标签在左半边时只显示后一个, 否则只显示前一个
                if (!(labelX1 - contentRect.left < contentRect.width() * 0.5)) {
                    x02 = null
                    firstLabel = x01
                }
            } else {
                firstLabel = x01
            }
            if (firstLabel != null) {
                val labelWidth = textPaint.measureText(firstLabel)
                // A label is drawn only if it lies strictly between minX and maxX; otherwise it is
                // dropped, not moved.
                if (labelX1 > minX && labelWidth + labelX1 < maxX) {
                    canvas.drawText(firstLabel, labelX1, y, textPaint)
                }
            }
            if (x02 != null) {
                val labelWidth = textPaint.measureText(x02)
                if (labelX2 > minX && labelWidth + labelX2 < maxX) {
                    canvas.drawText(x02, labelX2, y, textPaint)
                }
            }
        }
    }
}
