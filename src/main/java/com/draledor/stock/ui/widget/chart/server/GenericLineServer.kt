/*
 * Draws a line chart with evenly spaced points, one slot per visible entry, scaling y into
 * indexRect from each set's yMin2–yMax2 range. An entry that is null, or has an empty y when
 * isFiniteOnly is set, still uses its slot but breaks the line. The part drawn so far is flushed,
 * and the next valid point starts a new stroke. onStickDrawn receives every plotted point.
 */
package com.draledor.stock.ui.widget.chart.server

import android.graphics.Path
import app.elroto.PageNavigator
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.chart.dataset.CandleDataSet2

open class GenericLineServer<T : CandleDataSet2<*>, V : ChartEntry> :
    ChartRenderer<T, V> {
    constructor(whenIndexFirst0Callback: PageNavigator.EdgeListener?) : super(whenIndexFirst0Callback)

    /**
     * 绘制折线图
     */
    override fun drawStickLine(set: T?) {
        if (null == set || !set.isVisible) return
        //最小值
        val min = set.yMin2
        //最大值
        val max = set.yMax2
        val valueLineHeight = max - min
        //坐标系最小小单位的画笔颜色
        stickPaint.color = set.color
        stickPaint.strokeWidth = set.barWidth
        //需要绘制的点集合
        val dataSets = set.visibleEntries
        //每次坐标系平移距离
        val skew = indexRect.width() / lastIndex
        //X轴起始位置，值为0的X轴位置
        var startX = if (lastIndex == visibleCount - 1) indexRect.left else indexRect.left + skew / 2
        //需要绘制第几个点
        val size = dataSets.size
        //是否是第一个点-如果出现了断点，则下一个点作为第一个点
        var firstPoint = true
        // Points are spaced width / lastIndex apart; with width 300 and lastIndex 3 they are 100
        // px apart, starting at indexRect.left or half a step in from it.
        val path = Path()
        for (i in 0 until size) {
            val model = dataSets[i] as ChartEntry?
            //-----------------为空数据的时候的处理----------------------
            if (model == null || set.isFiniteOnly && TextFormatUtils.isEmpty(model.y)) {
                //x轴平移到下一个点
                startX += skew
                //断点前已有连线时先画出
                if (!firstPoint) {
                    // Draws the run collected before the gap, then clears the path, so the line
                    // does not join across the gap.
                    canvas.drawPath(path, stickPaint)
                    path.reset()
                }
                firstPoint = true
                continue
            }
            //-------------------以下逻辑的都是绘制非空值的时候的--------------------
            //计算当前点y值
            val closeValue = TextFormatUtils.parseDoubleOrZero(model.y)
            // When max equals min every point lies on indexRect's bottom edge, which avoids
            // dividing by a zero range.
            val closeY =
                indexRect.top + ((1 - (if (max == min) 0.0 else (closeValue - min) / valueLineHeight)) * indexRect.height())
            if (firstPoint) {
                path.moveTo(startX, closeY.toFloat())
                firstPoint = false
            } else {
                path.lineTo(startX, closeY.toFloat())
            }
            onStickDrawn(i, startX, closeY.toFloat(), set)
            //x轴平移到下一个点
            startX += skew
        }
        // Draws the last run, which has no following gap to flush it.
        canvas.drawPath(path, stickPaint)
    }

}
