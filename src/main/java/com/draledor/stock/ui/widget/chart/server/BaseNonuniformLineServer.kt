/*
 * Draws line charts whose points sit at their real numeric x positions instead of evenly spaced
 * slots, plus a touch crosshair and an optional gradient fill under the line. onPrepare2 must run
 * first: it stores the x range from NonuniformLineData in maxValue and minValue. toPixelX,
 * drawTouchHighlight and the other drawing steps all rely on that range. On touch, the touch
 * position is turned back into an x value, and the nearest visible entry of each data set is
 * collected into a map keyed by set index. drawNonuniformCross draws the crosshair from that map,
 * and subclasses can add to it through the initMap and drawNonuniformCrossSelf hooks.
 */
package com.draledor.stock.ui.widget.chart.server

import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import app.elroto.PageNavigator
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.chart.data.NonuniformLineData
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.chart.dataset.CandleDataSet2
import kotlin.math.abs

/**
 * 不等间距的折线图实现类
 */
open class BaseNonuniformLineServer : ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry> {
    constructor(whenIndexFirst0Callback: PageNavigator.EdgeListener?) : super(whenIndexFirst0Callback)

    /**
     * Real x range of the data, set in onPrepare2; toPixelX maps minValue to indexRect.left and
     * maxValue to indexRect.right.
     */
    private var maxValue = 0.0
    private var minValue = 0.0

    override fun drawTouchHighlight() {
        //计算出当前触摸位于屏幕X轴位置占屏幕总宽度的比率
        //计算当前触摸的落在坐标系的X轴值
        //从数据源中找到当前X值所属的区间值中值最接近的值
        //根据最接近的值绘制高亮
        val value: Double
        val point = PointF(offsetX, offsetY)
        val left = indexRect.left
        // Clamps the touch x into indexRect, so a touch outside the plot picks the first or last x
        // value rather than one beyond the range.
        val right: Float =
            (if (point.x < left) left else point.x).let { if (it > indexRect.right) indexRect.right else it }
        val width = indexRect.width() //坐标系的宽度，也是所有数据点展现的最大宽度
        val xScale = ((right - left) / width).toDouble() //当前触摸落在坐标系X轴位置的比率大小
        // With left 10, width 200, minValue 0 and maxValue 100, a touch at x 60 gives xScale 0.25
        // and value 25.
        value = (xScale * (maxValue - minValue)) + minValue //根据触摸位置找到对应坐标系中真实意义的x值
        val dataSets = dataProvider.items
        if (!dataSets.isNullOrEmpty()) {
            val nearestEntries = HashMap<Int, ChartEntry>()
            dataSets.forEachIndexed { index, item ->
                var srcKey: ChartEntry? = ChartEntry()
                //找出 X 值位于该点相邻两边的数据，并且计算更接近value的那个值
                run entries@{
                    // Walks the entries in order, keeping the previous entry with a non-blank x in
                    // srcKey, and stops at the first pair whose x values bracket value.
                    item.visibleEntries.forEachIndexed { position, t ->
                        if (!t.x.isNullOrBlank()) {
                            // An x that does not parse as a number is treated as 0.
                            val `val` = t.x!!.toFloatOrNull() ?: 0f
                            // On the first entry the previous and current x are equal, so it only
                            // matches when value equals that x exactly.
                            if (position == 0) srcKey = t
                            val preValue = TextFormatUtils.parseFloatOrZero(srcKey?.x)
                            if ((preValue <= value && value <= `val`) || (`val` <= value && value <= preValue)) {
                                // With x values 20 and 30 and value 24, the distances are 4 and 6,
                                // so the earlier entry (20) is kept; on a tie the later entry
                                // wins.
                                if (abs(value - `val`) <= abs(value - preValue)) {
                                    nearestEntries[index] = t
                                } else if (srcKey == null) {
                                    return@entries
                                } else {
                                    nearestEntries[index] = srcKey!!
                                }
                                return@entries
                            }
                            srcKey = t
                        }
                    }
                }
            }
            // Lets a subclass fill the map when the touch value fell outside every set's visible x
            // values.
            if (nearestEntries.isEmpty()) initMap(nearestEntries, value)
            if (nearestEntries.isNotEmpty()) {
                var oneValue: ChartEntry? = null
                // The vertical line uses the x of whichever entry the map's iteration visits last,
                // while each horizontal line still uses its own set's entry.
                nearestEntries.forEach { entry -> oneValue = entry.value }
                oneValue?.let { drawNonuniformCross(dataSets, nearestEntries, toPixelX(it.x), point.y) }
            }
        }
    }

    /**
     * 初始化map
     */
    open fun initMap(map: HashMap<Int, ChartEntry>, touchValue: Double) {


    }

    /**
     * 最终绘制的自身的方法
     */
    open fun drawNonuniformCrossSelf(
        sets: List<CandleDataSet2<ChartEntry>>,
        map: HashMap<Int, ChartEntry>,
        startX: Float,
    ) {

    }

    override fun onPrepare2() {
        //初始化不等间距数据中的X的真实的数据范围值
        val dataSet = dataProvider as NonuniformLineData
        // Both bounds are read as x bounds, with valueY as the upper end and valueX as the lower
        // end.
        maxValue = dataSet.valueY
        minValue = dataSet.valueX
    }

    /**
     * 数据X值转换为画布上的坐标
     */
    open fun toPixelX(x: String?): Float {
        val value = TextFormatUtils.parseFloatOrZero(x).toDouble()
        // With minValue 0, maxValue 100, width 200 and left 10, an x of 25 maps to 0.25 × 200 + 10
        // = 60.
        return (((value - minValue) / (maxValue - minValue)) * indexRect.width()).toFloat() + indexRect.left
    }

    /**
     * Joins consecutive points with straight segments, placing each point by its own x value; y is
     * scaled into indexRect from the set's yMin2–yMax2 range.
     */
    override fun drawStickLine(set: CandleDataSet2<ChartEntry>?) {
        if (null == set || !set.isVisible) return
        //最小值
        val min = set.yMin2
        //最大值
        val max = set.yMax2
        val valueHeight = max - min
        //坐标系最小小单位的画笔颜色
        stickPaint.color = set.color
        stickPaint.strokeWidth = set.barWidth
        //需要绘制的点集合
        val dataSets = set.visibleEntries
        val size = dataSets.size
        //记上个点
        var lastPointF: PointF? = null
        for (i in 0 until size) {
            val model = dataSets[i] ?: continue
            // An empty y is skipped only when isFiniteOnly is set; otherwise it parses as 0 and is
            // plotted.
            if (set.isFiniteOnly && model.y.isNullOrEmpty()) continue
            //-------------------以下逻辑的都是绘制非空值的时候的----计算出当前点的X值对应屏幕像素值--------------------
            //计算当前的x
            val startX = toPixelX(model.x)
            //计算当前点y值
            val openY =
                indexRect.top + ((1 - (TextFormatUtils.parseDoubleOrZero(model.y) - min) / valueHeight) * indexRect.height())
            //-----------------------线---------------------------------
            if (i > 0 && lastPointF != null) {
                // The y scale is inverted so larger values sit higher: with min 0, max 50 and y
                // 10, the point is 0.8 × height below indexRect.top.
                canvas.drawLine(
                    lastPointF.x,
                    lastPointF.y,
                    startX,
                    openY.toFloat(),
                    stickPaint
                )
            }
            // Reports each plotted point's index and pixel position to the base class hook.
            onStickDrawn(i, startX, openY.toFloat(), set)
            // lastPointF is not cleared when an entry is skipped, so the segment bridges the gap
            // to the next plotted point.
            lastPointF = PointF(startX, openY.toFloat())
        }
    }

    /**
     * 画竖线
     */
    open fun drawNonuniformCross(
        sets: List<CandleDataSet2<ChartEntry>>,
        map: HashMap<Int, ChartEntry>,
        startX: Float,
        touchY: Float
    ) {
        // When isShowHighlight is set the cross is dashed in lineColor; otherwise it is solid in
        // touchColor.
        if (dataProvider.isShowHighlight) {
            crossPaint.color = dataProvider.lineColor
            crossPaint.pathEffect = dashEffect
        } else {
            crossPaint.color = dataProvider.touchColor
            crossPaint.pathEffect = null
        }
        val path = Path()
        //画竖线
        path.moveTo(startX, volumeRect.top)
        // The vertical line spans volumeRect, while its x comes from the indexRect mapping.
        path.lineTo(startX, volumeRect.bottom)
        canvas.drawPath(path, crossPaint)
        // Horizontal lines are drawn only when isShowAxis is set, one per set in the map, at that
        // entry's y.
        if (dataProvider.isShowAxis) {
            map.forEach { entry ->
                val set = sets[entry.key]
                val value2 = TextFormatUtils.parseDoubleOrZero(entry.value.y)
                // Uses the same inverted y scale as drawStickLine, so each horizontal line passes
                // through its set's plotted point.
                val y = indexRect.top + (1 - (value2 - set.yMin2) / (set.yMax2 - set.yMin2)) * indexRect.height()
                //画横线
                val pathH = Path()
                pathH.moveTo(volumeRect.left, y.toFloat())
                pathH.lineTo(volumeRect.right, y.toFloat())
                canvas.drawPath(pathH, crossPaint)
            }
        }
        // The subclass hook runs after the built-in lines, so anything it draws sits on top.
        drawNonuniformCrossSelf(sets, map, startX)
    }

    /**
     * Fills under the line only for a set that is visible and has isDrawShadow set.
     */
    override fun drawGradient(set: CandleDataSet2<ChartEntry>?) {
        if (set == null || !set.isVisible || !set.isDrawShadow) return
        val min2 = set.yMin2
        val max2 = set.yMax2
        val path = Path()
        var preValue = 0.0
        var colorStart = -1
        var startX = 0f
        set.visibleEntries.forEachIndexed { index, model ->
            if (model == null || set.isFiniteOnly && model.y.isNullOrEmpty()) return@forEachIndexed
            if (colorStart == -1) {
                colorStart = 0
            }
            startX = toPixelX(model.x)
            var openValue = TextFormatUtils.parseDoubleOrZero(model.y)
            val openY = indexRect.top + (1 - (openValue - min2) / (max2 - min2)) * indexRect.height()
            // The outline starts at the bottom edge under the first point, then rises to that
            // point.
            if (path.isEmpty) {
                path.moveTo(startX, indexRect.bottom)
                path.lineTo(startX, openY.toFloat())
            } else {
                path.lineTo(startX, openY.toFloat())
            }

            // preValue tracks the largest y seen so far, starting from 0, so the gradient's top is
            // the highest point, or the 0 level if all values are below it.
            if (preValue < openValue) {
                preValue = openValue
            }
            openValue = preValue
            val startY =
                indexRect.top + (1 - (openValue - min2) / (max2 - min2)) * indexRect.height()
            // A shader is built for every point, but only the last one assigned is used when the
            // path is drawn.
            var shader: LinearGradient? = null
            try {
                shader = LinearGradient(
                    indexRect.left,
                    startY.toFloat(),
                    indexRect.left,
                    indexRect.bottom,
                    set.upColor,
                    set.downColor,
                    Shader.TileMode.CLAMP
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (shader != null) {
                gradientPaint.shader = shader
            } else {
                // If the gradient cannot be created, the fill falls back to the solid downColor.
                gradientPaint.color = set.downColor
            }
        }
        // Drops from the last point to the bottom edge, so the outline encloses the area under the
        // line.
        path.lineTo(startX, indexRect.bottom)
        try {
            canvas.drawPath(path, gradientPaint)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
