/*
 * Draws a chart line split into segments at the zero-axis points given to refreshZeroPoint, fills
 * under each segment with a faint tint of its colour, and draws the crosshair on touch.
 * drawStickLine rebuilds pathBeans on every draw. It picks the plate or exp zero list by dataMode
 * and gives each segment a rate from PathCallback, with the last segment taking what is left of
 * 1.0. selectPathAt records which segment a touch x falls in. The next drawStickLine dashes every
 * segment with the same rise/fall state and labels its rate, then UIHandler clears touched about
 * one second after the last such draw and redraws.
 */
package com.dordevo.pla.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.os.Handler
import android.os.Message
import android.text.TextPaint
import android.util.ArrayMap
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import app.elroto.PageNavigator
import com.dordevo.pla.bean.PathBean
import com.dordevo.pla.bean.ZeroBean
import com.dordevo.pla.ui.impl.PLATouchCallback
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * 零轴绘制
 */
class ZeroLineServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) :
    ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>(whenIndexFirst0Callback) {
    /**
     * Read for showCross, for the width that selectPathAt divides by, and invalidated by UIHandler
     * when the highlight expires.
     */
    var chart: PLAChart? = null

    /**
     * 基准轴，一般是0
     */
    private var baseValue = 0.0

    /**
     * Receives the clamped crosshair point from drawTouchHighlight after the listeners get the
     * touched entries.
     */
    var touchCallback: PLATouchCallback? = null

    /**
     * 数据源，用于判断数据模式
     */
    var dataListener: LineSeries<CandleDataSet2<ChartEntry>>? = null

    /**
     * 零轴样式是否上涨
     */
    private var plateUp = false

    /**
     * 要素的样式是否上涨
     */
    private var expUp = false

    /**
     * 数据模式，0为要素，1为板块，-1为未知
     */
    private var dataMode = -1

    /**
     * 是否锁定状态
     */
    private var dataLocked = false

    /**
     * 最后一个轴的值
     */
    private var lastX = baseValue

    /**
     * 起始坐标轴的x
     */
    private var firstX = baseValue

    /**
     * 是否单轴，即零点只有0的情况
     */
    private var singleZero = false

    /**
     * 当前收益率
     */
    private var upRate = baseValue
    /**
     * Sum of the rates of falling segments before the last zero; reset at the start of each
     * drawStickLine together with upRate.
     */
    private var downRate = baseValue

    /**
     * Shared by selectPathAt and drawStickLine to read a path's first and last points into
     * startPosArr and endPosArr, so both overwrite those arrays.
     */
    var pathMeasure: PathMeasure = PathMeasure()

    /**
     * 最后一段的涨跌状态及剩余收益率
     */
    private var lastUp = false
    /**
     * Rate given to the segment after the last zero, that is 1.0 minus upRate and downRate at the
     * time it is created.
     */
    private var remainRate = baseValue

    /**
     * Created in init; carries both the delayed Runnable and the what-100 message that ends the
     * highlight.
     */
    private var uiHandler: UIHandler? = null

    /**
     * 发送刷新消息（what为100）
     */
    private val invalidateTask = Runnable {
        // Goes through a message rather than acting directly, so UIHandler reaches the renderer
        // only through its weak reference.
        uiHandler?.obtainMessage(100)?.sendToTarget()
    }

    /**
     * 画线的画笔。
     */
    private val linePaint4 = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 零点文字的画笔
     */
    private val textPaint7 = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /**
     * path的集合 index就是pathIndex 为左起第一段区间收益，至第N段收益
     */
    private val pathBeans = ArrayMap<Int, PathBean>()

    /**
     * 当前绘制的path序号
     */
    private var pathIndex = 0

    /**
     * 高亮选中的path的画笔
     */
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 保存选中的index
     */
    private var selectedIndex = -1

    /**
     * 上一次选中的index
     */
    private var prevSelectedIndex = -1

    /**
     * 选中区间的状态
     */
    private var selectedUp = false

    /**
     * 要素的零轴
     */
    private val expZeros = ArrayList<ZeroBean>()

    /**
     * 板块的零轴
     */
    private val plateZeros = ArrayList<ZeroBean>()

    /**
     * 返回起点坐标
     */
    var startPosArr = floatArrayOf(0f, 0f)

    /**
     * 返回终点坐标
     */
    var endPosArr = floatArrayOf(0f, 0f)

    /**
     * 正切值，目前没用上
     */
    var tanArr = floatArrayOf(0f, 0f)

    /**
     * 路径回调接口
     */
    var pathCallback: PathCallback? = null

    /**
     * 选中状态的标识
     */
    private var touched = false

    /**
     * Both strokes are 1dp. The main line rounds its corners with a 10px CornerPathEffect, and the
     * highlight uses the inherited dashEffect. Centred text alignment lets drawStickLine pass the
     * segment's middle x straight to drawText.
     */
    init {
        highlightPaint.pathEffect = dashEffect
        val style = Paint.Style.STROKE
        highlightPaint.style = style
        highlightPaint.strokeWidth = 1.dpToPxInt().toFloat()
        linePaint4.strokeWidth = 1.dpToPxInt().toFloat()
        linePaint4.style = style
        linePaint4.pathEffect = CornerPathEffect(10f)
        textPaint7.textSize = 13f.spToPx()
        textPaint7.textAlign = Paint.Align.CENTER
        uiHandler = UIHandler(this)
    }

    /**
     * 格式化涨跌幅
     */
    private fun formatRate(s: String): String {
        return AmountFormatter.formatAmount(s, 2) + "%"
    }

    /**
     * 重置1秒秒更新显示
     */
    private fun scheduleInvalidate() {
        // Removing the pending task first means every highlighted draw restarts the one-second
        // countdown instead of queueing several expiries.
        uiHandler?.removeCallbacks(invalidateTask)
        uiHandler?.postDelayed(invalidateTask, 1 * 1000L)
    }

    /**
     * 重写 绘制十字
     */
    override fun drawOverlay() {
        // Shares the index and point logic of drawTouchHighlight but draws only when the chart's
        // crosshair flag is on.
        if (chart?.showCross != true) {
            return
        }
        var offsetX = offsetX
        var y = offsetY

        val count = visibleCount
        // Horizontal step between consecutive points; for example, width 300 and lastIndex 10 give
        // 30.
        val extremaW = indexRect.width() / lastIndex

        // With offsetX 100, indexRect.left 10 and a step of 30, (100 - 10) / 30 truncates to index
        // 3.
        val dataIndex = ((abs(offsetX) - indexRect.left) / extremaW).toInt()
        val set: CandleDataSet2<ChartEntry> = dataProvider.items[0]

        val valuesVisible: List<ChartEntry>? = set.visibleEntries
        if (valuesVisible == null || valuesVisible.size == 0) {
            return
        }

        val entryCount = valuesVisible.size
        // Clamps to the visible entries: touches left of the content go to the first entry and
        // touches past the end go to the last.
        val index = if (offsetX < indexRect.left || dataIndex < 0) {
            0
        } else if (dataIndex >= entryCount) {
            entryCount - 1
        } else {
            dataIndex
        }
        // When lastIndex is one less than the visible count, points sit on step boundaries (3
        // gives 90). Otherwise they are centred in their step (3 gives 15 + 90 = 105), matching
        // where drawStickLine places them.
        val pointX = if (lastIndex == count - 1) {
            extremaW * index
        } else {
            extremaW / 2 + index * extremaW
        }
        // Keeps the horizontal crosshair line inside the content area even when the finger is
        // above or below it.
        if (y < contentRect.top) {
            y = contentRect.top
        } else if (y > contentRect.bottom) {
            y = contentRect.bottom
        }
        val touchList: ArrayList<ChartEntry> = getTouchList(index)
        drawCross(set, touchList, pointX, y)
        drawMarker(touchList)
    }

    /**
     * 点击的x值
     */
    fun selectPathAt(x: Float) {
        // Set before the guards, so the next draw treats the chart as touched even when no segment
        // is selected.
        touched = true
        val chart: PLAChart = this@ZeroLineServer.chart ?: return
        val width: Int = chart.getWidth()
        if (width == 0) {
            return
        }
        val size = pathBeans.size
        for (i in 0 until size) {
            val path = pathBeans.valueAt(i).path
            pathMeasure.setPath(path, false)
            pathMeasure.getPosTan(0f, startPosArr, tanArr)
            pathMeasure.getPosTan(pathMeasure.length, endPosArr, tanArr)
            // Normalising both the touch and the path ends by chart width compares fractions;
            // dividing all three by the same width keeps the result the same as comparing pixels.
            val touchRate = x / width.toFloat()
            val leftRate = startPosArr[0] / width.toFloat()
            val rightRate = endPosArr[0] / width.toFloat()

            // Accepts either order of the ends. The first segment whose horizontal span contains
            // the touch wins, and if none matches, selectedIndex keeps its previous value.
            if (leftRate <= touchRate && touchRate <= rightRate || rightRate <= touchRate && touchRate <= leftRate) {
                selectedIndex = i
                return
            }
        }
    }

    /**
     * 绘制点击十字线，并回调触摸数据
     */
    override fun drawTouchHighlight() {
        var offsetX = offsetX
        var y = offsetY

        val count = visibleCount
        val extremaW = indexRect.width() / lastIndex

        val dataIndex = ((abs(offsetX) - indexRect.left) / extremaW).toInt()
        val set: CandleDataSet2<ChartEntry> = dataProvider.items[0]

        val valuesVisible: List<ChartEntry>? = set.visibleEntries
        if (valuesVisible == null || valuesVisible.size == 0) {
            return
        }

        val entryCount = valuesVisible.size
        val index = if (offsetX < indexRect.left || dataIndex < 0) {
            0
        } else if (dataIndex >= entryCount) {
            entryCount - 1
        } else {
            dataIndex
        }
        val pointX = if (lastIndex == count - 1) {
            extremaW * index
        } else {
            extremaW / 2 + index * extremaW
        }
        if (y < contentRect.top) {
            y = contentRect.top
        } else if (y > contentRect.bottom) {
            y = contentRect.bottom
        }
        val touchList: ArrayList<ChartEntry> = getTouchList(index)
        drawCross(set, touchList, pointX, y)
        // Unlike drawOverlay, this also notifies the touch listeners and does not require
        // showCross.
        onCrossDrawn(index, pointX, y)
        drawMarker(touchList)
        touchListener?.onTouched(touchList)
        touchCallback?.touchXY(pointX, y)
    }

    override fun drawStickLine(set: CandleDataSet2<ChartEntry>?) {
        // Segments and rate totals are rebuilt from scratch on every draw, so selection state is
        // the only thing carried between draws.
        pathBeans.clear()
        pathIndex = 0
        upRate = baseValue
        downRate = baseValue
        lastUp = false
        remainRate = baseValue

        if (set == null || !set.isVisible) {
            return
        }

        // k and b are the lower and upper values that map to the bottom and top of indexRect.
        val k = set.yMin2
        val b = set.yMax2
        val lineEntryList = set.visibleEntries
        val extremaW = indexRect.width() / lastIndex
        // Same placement rule as the crosshair, but offset by indexRect.left.
        var initialX: Float = if (lastIndex == visibleCount - 1) {
            indexRect.left
        } else {
            indexRect.left + extremaW / 2
        }

        //区间终点变量，用于截取轴区间，从而达到存在多个轴时的需求
        var zero = baseValue

        // Despite its name this is a Boolean, the rise/fall state used for the single segment when
        // there are no zeros. A dataMode of -1 falls back to the exp state and zeros.
        val list = if (dataMode == 1) plateUp else expUp
        val zeroList = if (dataMode == 1) plateZeros else expZeros
        val size = lineEntryList.size

        //区间起点变量
        var rangeStart = zero
        // With no visible entries, firstX and lastX keep their values from the previous draw.
        if (!CollectionUtils2.isEmptyCollection(lineEntryList)) {
            firstX = TextFormatUtils.parseDoubleOrZero(lineEntryList[0].x)
            lastX = TextFormatUtils.parseDoubleOrZero(lineEntryList[size - 1].x)
            rangeStart = firstX
        }

        singleZero = CollectionUtils2.isEmptyCollection(zeroList)

        //没有零轴时只生成一段
        if (singleZero) {
            // The only segment spans firstX to lastX and is built without a rate.
            pathBeans[pathIndex] = PathBean(Path(), list, firstX, lastX)
        }

        val strokeWidth = linePaint4.strokeWidth
        var lastP: PointF? = null

        for (i in 0 until size) {
            val entry = lineEntryList[i]

            val y0 = TextFormatUtils.parseDoubleOrZero(entry.x)
            var y = TextFormatUtils.parseDoubleOrZero(entry.y)
            if (y.isNaN()) {
                y = baseValue
            }
            // Inverts so larger values are higher. For example, k 0, b 10, y 7.5 gives 0.25; with
            // height 100 and stroke 2 the point is 0.25 × 96 + 2 = 26 px below the top, so the
            // stroke never clips at the edges.
            val valueRatio = (1.0 - (y - k) / (b - k))
            var currentY = valueRatio * (indexRect.height() - 2 * strokeWidth) +
                    indexRect.top + strokeWidth
            // Blank values are skipped when the set only draws finite values, but x still advances
            // so later points keep their slots.
            if (set.isFiniteOnly && TextFormatUtils.isBlank(entry.y)) {
                initialX += extremaW
                continue
            } else if (i == 0) {
                //起始点，至第一个零轴
                if (!singleZero) {
                    //即为第一个零轴的值，或者为0
                    var thisZero = baseValue
                    //第一个零轴左侧区间的涨跌状态
                    var thisUp = false
                    if (!CollectionUtils2.isEmptyCollection(zeroList)) {
                        val zeroBean = zeroList.get(0)
                        thisZero = zeroBean.zero
                        thisUp = zeroBean.leftX > zeroBean.rightX
                    }
                    // The rate for the span up to the first zero is formatted to four decimal
                    // places and parsed back, so the running totals use the same precision as the
                    // labels.
                    val changeRate = if (pathCallback != null) {
                        TextFormatUtils.parseDoubleOrZero(
                            TextFormatUtils.formatRoundedZeroPad(pathCallback!!.toRate(thisZero), 4)
                        )
                    } else {
                        0.0
                    }

                    // The first segment runs from firstX to the first zero. Its state compares
                    // leftX greater than rightX, the opposite test from later segments.
                    pathBeans[pathIndex] = PathBean(Path(), thisUp, firstX, thisZero, changeRate)

                    if (thisUp) {
                        upRate += changeRate
                    } else {
                        downRate += changeRate
                    }
                }

                // Starts the current segment at the first point; in the single-zero case this is
                // the path created above.
                pathBeans[pathIndex]?.path?.moveTo(initialX, currentY.toFloat())
            }

            if (i > 0 && lastP != null) {
                if (singleZero) {
                    // Without zeros every point extends the one segment, and the zero loop below
                    // is skipped.
                    pathBeans[pathIndex]?.path?.lineTo(initialX, currentY.toFloat())
                    lastP = PointF(initialX, currentY.toFloat())
                    initialX += extremaW
                    continue
                }

                // Used only to recognise the last zero, whose segment gets the remaining rate.
                val index = zeroList.size
                val sz = zeroList.size

                for (z in 0 until sz) {
                    val zeroBean = zeroList.get(z)

                    //区间终点未到最后时，取当前零轴
                    if (zero != lastX) {
                        zero = zeroBean.zero
                    }
                    // While the point's x lies inside the current range it extends the current
                    // segment; otherwise a new segment opens from this zero to the next one, or to
                    // lastX after the last zero.
                    if (rangeStart <= y0 && y0 <= zero) {
                        pathBeans[pathIndex]?.path?.lineTo(initialX, currentY.toFloat())
                    } else {
                        rangeStart = zeroBean.zero
                        val nextMax = z + 1 < zeroList.size
                        zero = if (nextMax) zeroList.get(z + 1).zero else lastX

                        pathIndex++
                        var changeRate = if (pathCallback != null) {
                            TextFormatUtils.parseDoubleOrZero(
                                TextFormatUtils.formatRoundedZeroPad(pathCallback!!.sumRate(zeroBean.zero, zero), 4)
                            )
                        } else {
                            0.0
                        }

                        val thisUp = zeroBean.leftX < zeroBean.rightX

                        //将最后一个path的rate赋值为剩余值
                        if (z == index - 1) {
                            lastUp = thisUp
                            changeRate = 1.0 - upRate - downRate
                            remainRate = changeRate
                        } else {
                            if (thisUp) {
                                upRate += changeRate
                            } else {
                                downRate += changeRate
                            }
                        }

                        pathBeans[pathIndex] = PathBean(Path(), thisUp, zeroBean.zero, zero, changeRate)
                        // Starting the new segment at the previous point joins it to the one
                        // before without a gap.
                        pathBeans[pathIndex]?.path?.moveTo(lastP.x, lastP.y)
                    }
                }
            }

            lastP = PointF(initialX, currentY.toFloat())
            initialX += extremaW
        }

        //获取当前选中曲线的状态。即上涨还是下跌
        val curSelected = if (selectedIndex >= 0) pathBeans.get(selectedIndex) else null
        if (selectedIndex >= 0 && curSelected != null) {
            selectedUp = curSelected.isUp
        }

        val pathCount = pathBeans.size
        for (i in 0 until pathCount) {
            val pathBean = pathBeans.valueAt(i)
            val p = pathBean.path
            // A copy is closed down to the bottom edge for the fill, so the original path can
            // still be stroked on its own.
            val actualPath = Path(p)
            val color = pathBean.color()
            linePaint4.color = color

            pathMeasure.setPath(p, false)
            pathMeasure.getPosTan(0f, startPosArr, tanArr)
            pathMeasure.getPosTan(pathMeasure.length, endPosArr, tanArr)

            actualPath?.lineTo(endPosArr[0], indexRect.bottom)
            actualPath?.lineTo(startPosArr[0], indexRect.bottom)
            actualPath?.close()
            val r = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            actualPath?.let {
                // Alpha 40 of 255 gives the fill a faint tint of the segment colour.
                gradientPaint.color = Color.argb(40, r, green, blue)
                canvas.drawPath(it, gradientPaint)
            }

            if (touched) {
                //选中状态同趋势的path
                if (curSelected != null) {
                    // Every segment sharing the selected one's rise/fall state is dashed around
                    // its filled area and labelled. For example, a rate of 0.1234 is shown as
                    // 12.34 with a percent sign, at the middle of its span.
                    if (pathBean.isUp == curSelected.isUp) {
                        highlightPaint.color = color
                        actualPath?.let {
                            canvas.drawPath(it, highlightPaint)
                        }
                        val middleX = (endPosArr[0] + startPosArr[0]) / 2
                        textPaint7.color = color
                        canvas.drawText(
                            formatRate(TextFormatUtils.format2Amount(pathBean.rate * 100)),
                            middleX,
                            indexRect.centerY(), textPaint7
                        )
                        scheduleInvalidate()
                    } else {
                        linePaint4.color = color
                        canvas.drawPath(p, linePaint4)
                    }
                } else {
                    linePaint4.color = color
                    canvas.drawPath(p, linePaint4)
                }
            } else {
                linePaint4.color = color
                canvas.drawPath(p, linePaint4)
            }
        }

        // Without a touch, both indexes return to -1, so an old selection does not come back on
        // the next touch draw.
        if (touched) {
            prevSelectedIndex = selectedIndex
        } else {
            selectedIndex = -1
            prevSelectedIndex = -1
        }
    }

    interface PathCallback {
        /**
         * Converts the first zero's value into the rate of the segment before it.
         */
        fun toRate(rate: Double): Double

        @Deprecated("")
        fun totalRate(rate: Double) {
            ZeroLineCallbackNotifier.dispatchPath(this, rate)
        }

        /**
         * Gives the rate for the range between two zero values, used for every segment after the
         * first.
         */
        fun sumRate(startValue: Double, endValue: Double): Double
    }

    @SuppressLint("HandlerLeak")
    @Suppress("DEPRECATION")
    private class UIHandler(operator: ZeroLineServer) : Handler() {
        /**
         * Held weakly so a queued message does not keep the renderer reachable. The no-argument
         * Handler constructor binds to the looper of the thread that builds the renderer.
         */
        private var ownerRef: WeakReference<ZeroLineServer>

        init {
            ownerRef = WeakReference(operator)
        }

        public override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 100 为取消选中并刷新的消息
            if (msg.what == 100) {
                val server = ownerRef.get()
                if (server != null) {
                    // Clearing touched before invalidating makes the next draw plain and resets
                    // selectedIndex and prevSelectedIndex to -1.
                    server.touched = false
                    val chart: PLAChart? = server.chart
                    chart?.invalidate()
                }
            }
        }
    }

    fun refreshZeroPoint(expZeros: ArrayList<ZeroBean>, plateZeros: ArrayList<ZeroBean>) {
        // The contents are copied into lists owned here, so later changes to the caller's lists do
        // not affect drawing.
        this.expZeros.clear()
        this.plateZeros.clear()
        this.expZeros.addAll(expZeros)
        this.plateZeros.addAll(plateZeros)

        // The mode is only re-derived while not locked. Several series mean exp mode, one series
        // is chosen by its label, an empty list means unknown, and a null list leaves the mode as
        // it was.
        if (!dataLocked && dataListener != null) {
            val list = dataListener!!.items

            if (list != null) {
                if (list.size > 1) {
                    dataMode = 0
                } else if (list.size == 1) {
                    dataMode = when (dataListener?.items?.get(0)?.label) {
                        "exp" -> 0
                        "plate" -> 1
                        else -> -1
                    }
                } else {
                    dataMode = -1
                }
            }
        }
    }
}
