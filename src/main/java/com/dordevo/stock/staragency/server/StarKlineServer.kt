/*
 * Draws a line series on top of GenericLineServer in two custom ways. drawGradient builds one
 * outline that starts at the bottom edge, rises through each visible point and drops back to the
 * bottom. It draws this outline with gradientPaint, fading vertically from the highest value down
 * to the bottom. drawStickLine uses the base drawing unless setStickGradient(true) has been
 * called. In that case it strokes the line with a horizontal alpha ramp and breaks it at missing
 * points. Both methods map values linearly between yMin2 and yMax2 into indexRect and advance x by
 * the same per-point step.
 */
package com.dordevo.stock.staragency.server

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.Paint
import android.graphics.Shader
import com.dordevo.stock.staragency.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.GenericLineServer
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries

class StarKlineServer : GenericLineServer<CandleDataSet2<ChartEntry>, ChartEntry>(null) {


    /**
     * Chooses between the base stick-line drawing and the gradient stroke in drawStickLine; it is
     * false until setStickGradient changes it.
     */
    private var stickGradient: Boolean = false

    init {
        // The stroke style set here on stickPaint is what makes drawStickLine draw an outline
        // rather than a filled shape.
        crossPaint.setStrokeWidth(dpToPx(1f))
        linePaint.setStrokeWidth(dpToPx(1f))
        stickPaint.setStyle(Paint.Style.STROKE)

    }

    override fun setDataProvider(data: LineSeries<CandleDataSet2<ChartEntry>>?) {
        super.setDataProvider(data)

    }

    fun setStickGradient(enabled: Boolean) {
        stickGradient = enabled
    }

    override fun drawGradient(set: CandleDataSet2<ChartEntry>) {
        if (!set.isVisible)
            return
        with(set) {
            if (!isDrawShadow)
                return
            // 最小值
            val yMin = this.yMin2
            // 最大值
            val yMax = this.yMax2

            stickPaint.color = color
            stickPaint.strokeWidth = barWidth
            val stickPath = Path()
            // 当前X坐标
            var x: Float = 0f
            // 开始Y坐标
            var y: Double = 0.0
            val visibleEntries = this.visibleEntries
            // 计算每个点横坐标
            val perLineWidth = indexRect.width() / lastIndex
            if (lastIndex == visibleCount - 1) {
                // 数据少的时候，起始点与坐标轴有间隙
                x = indexRect.left
            } else {
                x = indexRect.left + perLineWidth / 2.0f
            }
            var maxYForTx = 0.0
            for (i in 0 until visibleEntries.size) {
                val entry = visibleEntries[i]
                // A null entry adds no point, but x still advances so later points keep their
                // columns.
                if (entry == null) {
                    x += perLineWidth
                    continue
                }
                // 当前值
                val value = StringUtils2.parseDoubleOrZero(entry.y)
                // Y坐标
                y =  (1 - (value - yMin) / (yMax - yMin)) * indexRect.height() + indexRect.top
                // The first drawn point starts the outline on the bottom edge, so the shape has a
                // vertical left side.
                if (stickPath.isEmpty) {
                    // 第一个点从底边连到数值点
                    stickPath.moveTo(x, indexRect.bottom)
                    stickPath.lineTo(x, y.toFloat())
                } else if (i == visibleEntries.size - 1) {
                    // 线类型最后一个点特殊处理，即画竖线又画横线
                    stickPath.lineTo(x, y.toFloat())
                    stickPath.lineTo(x, indexRect.bottom)
                } else {
                    // 线类型其它点画横线
                    stickPath.lineTo(x, y.toFloat())
                }
                // A running maximum of the values seen so far; it starts at 0.0, so the gradient
                // top is never lower than where zero maps.
                if (maxYForTx < value) {
                    maxYForTx = value
                }

                // The shader is rebuilt on every pass. Only the one built at the last pass through
                // the loop is used, so the fade starts at the highest value found.
                var maxY =
                    ((1 - (maxYForTx - yMin) / (yMax - yMin)) * indexRect.height() + indexRect.top).toFloat()

                var shader: LinearGradient? = null
                try {
                    var shaderColor = color

                    // The fade runs straight down, from the series colour at alpha 0x4C at maxY to
                    // fully transparent at the bottom; positions past either end keep the end
                    // colour because of CLAMP.
                    var startColor = Color.argb(
                        Integer.parseInt("4C", 16),
                        Color.red(shaderColor),
                        Color.green(shaderColor),
                        Color.blue(shaderColor)
                    );
                    var endColor =
                        Color.argb(0x00, Color.red(shaderColor), Color.green(shaderColor), Color.blue(shaderColor))
                    shader = LinearGradient(
                        indexRect.left,
                        maxY,
                        indexRect.left,
                        indexRect.bottom,
                        startColor,
                        endColor,
                        Shader.TileMode.CLAMP
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 绘制背景渐变色
                if (shader != null) {
                    gradientPaint.shader = shader
                } else {
                    gradientPaint.color = ResourceUtils.getColor(R.color.klineminsdown)
                }

                // height + top equals the bottom edge, so the outline ends on the bottom even when
                // the last point was also the first and took the first branch.
                if (i == visibleEntries.size - 1) {
                    stickPath.lineTo(x, indexRect.height() + indexRect.top)
                    break
                } else {
                    // x坐标递增
                    x += perLineWidth
                }
            }

            // 绘制渐变区域
            canvas.drawPath(stickPath, gradientPaint)
        }
    }

    override fun drawStickLine(set: CandleDataSet2<ChartEntry>?) {

        // Without the gradient flag, the base class draws the line and none of the code below
        // runs.
        if (!stickGradient) {
            super.drawStickLine(set)
            return
        }

        set?.run {
            if (!isVisible)
                return

            // 最小值
            val yMin = this.yMin2
            // 最大值
            val yMax = this.yMax2

            stickPaint.color = color
            stickPaint.strokeWidth = barWidth
            // 当前X坐标
            var x: Float = 0f
            // y坐标
            var y: Double = 0.0
            val visibleEntries = this.visibleEntries
            // 计算每个点横坐标
            val perLineWidth = indexRect.width() / lastIndex
            if (lastIndex == visibleCount - 1) {
                // 数据少的时候，起始点与坐标轴有间隙
                x = indexRect.left
            } else {
                x = indexRect.left + perLineWidth / 2
            }
            var shader: LinearGradient? = null
            try {
                var shaderColor = color


                var startColor = Color.argb(
                    Integer.parseInt("4D", 16),
                    Color.red(shaderColor),
                    Color.green(shaderColor),
                    Color.blue(shaderColor)
                );
                // The ramp goes from alpha 0x4D at the left edge to fully opaque at the right edge
                // of indexRect. It is horizontal, so the line grows stronger toward newer points
                // on the right.
                var endColor = Color.argb(255, Color.red(shaderColor), Color.green(shaderColor), Color.blue(shaderColor))

                shader = LinearGradient(
                    indexRect.left,
                    indexRect.bottom,
                    indexRect.right,
                    indexRect.bottom,
                    startColor,
                    endColor,
                    Shader.TileMode.CLAMP
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 绘制背景渐变色
            stickPaint.shader = shader

            // 是否需要重新起笔
            var valid = true
            val stickPath = Path()
            for (i in 0 until visibleEntries.size) {
                val entry = visibleEntries[i]
                // A null entry, or a blank y when isFiniteOnly is set, ends the current segment.
                // The segment collected so far is drawn and the path cleared, so no line bridges
                // the gap. Consecutive gaps draw nothing further, because valid is already true.
                if (entry == null || (isFiniteOnly && StringUtils2.isBlank(entry.y))) {
                    if (!valid) {
                        canvas.drawPath(stickPath, stickPaint)
                        stickPath.reset()
                    }
                    x += perLineWidth
                    valid = true
                    continue
                }
                // Y坐标(根据当前数值落在该刻度的比例算出)
                y = (1 - (StringUtils2.parseDoubleOrZero(entry.y) - yMin) / (yMax - yMin)) * indexRect.height() + indexRect.top
                if (valid) {
                    stickPath.moveTo(x, y.toFloat())
                    valid = false
                } else {
                    stickPath.lineTo(x, y.toFloat())
                }
                // Each point that joins the line is reported with its index and canvas position,
                // after it has been added to the path.
                onStickDrawn(i, x, y.toFloat(), set)
                // x坐标递增
                x += perLineWidth
            }

            // 绘制折线
            canvas.drawPath(stickPath, stickPaint)
        }

    }
}
