/*
 * Draws a horizontal bar chart split into CALL and PUT halves on top of BaseHorBarServer. It adds
 * a centre line with the two titles, a symmetric scale under the content, and dashed marker lines
 * with colored value tags for last, volume, gamma, put and call. The five marker strings and
 * labels are public fields. During drawBars each string is parsed and mapped through findValueAt
 * to the y of a matching bar row, and a marker that cannot be placed is skipped. All lines are
 * drawn before all tags, and when dataProvider is null, draw renders only the frame, the titles
 * and a zero scale.
 */
package com.hs.quotes.detail.tab.option.widget

import android.graphics.Path
import android.graphics.RectF
import app.chart.dataset.BarDataSet
import app.elroto.PageNavigator
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.quotes.detail.R
import com.dordevo.lib.basekit.utils.ResUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ui.market.detail.test.BaseHorBarServer
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import kotlin.math.abs
import kotlin.math.max

class GexChartServer(
    whenIndexFirst0Callback: PageNavigator.EdgeListener?,
) : BaseHorBarServer<BarDataSet<BarEntity>, BarEntity>(whenIndexFirst0Callback) {

    /**
     * Pixel sizes for the value tags. A box spans from boxAbove above to boxBelow below the line's
     * y, both shifted down by offsetY2, so it runs from y-8dp to y+9dp with the text baseline at
     * y+4dp. paddingX is the gap on each side of the text.
     */
    private val offsetY2 = 4.dpToPxInt()
    private val paddingX = 4.dpToPxInt()
    private val boxAbove = 12.dpToPxInt()
    private val boxBelow = 5.dpToPxInt()

    /**
     * Marker values as numeric strings; each is parsed in findValueAt and also shown after its
     * title in the tag, and a null or unparseable value draws neither line nor tag.
     */
    var lastValue: String? = null
    var volumeValue: String? = null
    var gammaValue: String? = null
    var putValue: String? = null
    var callValue: String? = null

    /**
     * Bar labels that hasLabel reports as present, matched by parsed number rather than by text.
     */
    var labels: List<String>? = null


    /**
     * 绘制 call 虚线
     */
    private fun drawCallLine() {
        // The dashed line runs from the right edge of its own tag (left + text width + two
        // paddings) to the content's right edge, so it never passes under that tag.
        findValueAt(callValue)?.let { y ->
            gridPaint.color = ResUtils.getColor(R.color.qd_bar_chart_call)
            val labelText = R.string.trade_app_6_7.toResStr() + callValue
            val textWidth = textPaint.measureText(labelText)
            val drawStartX = contentRect.left + textWidth + paddingX * 2
            val drawEndX = contentRect.right
            val path = Path()
            path.moveTo(drawStartX, y)
            path.lineTo(drawEndX, y)
            gridPaint.pathEffect = dashEffect
            canvas.drawPath(path, gridPaint)
        }
    }

    /**
     * 绘制 call 标签
     */
    private fun drawCallLabel() {
        findValueAt(callValue)?.let { y ->
            val colorRes = R.color.qd_bar_chart_call
            gridPaint.color = ResUtils.getColor(colorRes)

            val labelText = R.string.trade_app_6_7.toResStr() + callValue
            val textWidth = textPaint.measureText(labelText)
            val labelEndX = contentRect.left + textWidth + paddingX * 2

            // The box starts at the content's left edge and is textWidth + 2*paddingX wide; the
            // text is drawn at left + paddingX, leaving equal padding on both sides.
            val backgroundRect = RectF(
                contentRect.left,
                y - boxAbove + offsetY2,
                labelEndX,
                y + boxBelow + offsetY2
            )

            // textPaint is shared, so its color is saved here and restored after the box and the
            // white text are drawn, keeping later text in its usual color.
            val currentColor = textPaint.color
            textPaint.color = ResUtils.getColor(colorRes)
            canvas.drawRoundRect(backgroundRect, 2.dpToPxInt().toFloat(), 2.dpToPxInt().toFloat(), textPaint)
            textPaint.color = (ResUtils.getColor(R.color.common_white))
            canvas.drawText(labelText, contentRect.left + paddingX, y + offsetY2, textPaint)
            textPaint.color = (currentColor)
        }
    }

    /**
     * 绘制中线及 CALL/PUT 标题
     */
    private fun drawAxisLabels() {
        // The vertical centre line splits the chart into the CALL half on the left and the PUT
        // half on the right.
        val centerX = contentRect.left + contentRect.width() / 2f
        canvas.drawLine(centerX, contentRect.top, centerX, contentRect.bottom, borderPaint)

        val currentColor = textPaint.color
        textPaint.color = (ResUtils.getColor(R.color.qd_bar_chart_tittle_text))

        val leftLabelWidth = textPaint.measureText("CALL")
        val rightLabelWidth = textPaint.measureText("PUT")
        // Each title is centred on the middle of its half: with a 400px wide content area, CALL is
        // centred at left+100 and PUT at left+300, both with a baseline 10dp below the top.
        val offsetX = contentRect.width() / 4f

        canvas.drawText("CALL", contentRect.left + offsetX - leftLabelWidth / 2f, contentRect.top + 10.dpToPxInt(), textPaint)
        canvas.drawText("PUT", contentRect.left + 3 * offsetX - rightLabelWidth / 2f, contentRect.top + 10.dpToPxInt(), textPaint)
        textPaint.color = (currentColor)
    }


    /**
     * 绘制 gamma 虚线
     */
    private fun drawGammaLine() {
        findValueAt(gammaValue)?.let { y ->
            gridPaint.color = ResUtils.getColor(R.color.qd_bar_chart_gma)
            val labelText = R.string.trade_app_6_9.toResStr() + gammaValue
            val textWidth = textPaint.measureText(labelText)
            val drawStartX = contentRect.left + textWidth + paddingX * 2
            val drawEndX = contentRect.right
            val path = Path()
            path.moveTo(drawStartX, y)
            path.lineTo(drawEndX, y)
            gridPaint.pathEffect = dashEffect
            canvas.drawPath(path, gridPaint)
        }
    }

    /**
     * 绘制 gamma 标签
     */
    private fun drawGammaLabel() {
        findValueAt(gammaValue)?.let { y ->
            val colorRes = R.color.qd_bar_chart_gma
            gridPaint.color = ResUtils.getColor(colorRes)
            val labelText = R.string.trade_app_6_9.toResStr() + gammaValue
            val textWidth = textPaint.measureText(labelText)
            val labelEndX = contentRect.left + textWidth + paddingX * 2

            val backgroundRect = RectF(
                contentRect.left,
                y - boxAbove + offsetY2,
                labelEndX,
                y + boxBelow + offsetY2
            )

            val currentColor = textPaint.color
            textPaint.color = (ResUtils.getColor(colorRes))
            canvas.drawRoundRect(backgroundRect, 2.dpToPxInt().toFloat(), 2.dpToPxInt().toFloat(), textPaint)
            textPaint.color = (ResUtils.getColor(R.color.common_white))
            canvas.drawText(labelText, contentRect.left + paddingX, y + offsetY2, textPaint)
            textPaint.color = (currentColor)
        }
    }

    /**
     * 绘制 last 虚线
     */
    private fun drawLastLine() {
        findValueAt(lastValue)?.let { y ->
            gridPaint.color = (ResUtils.getColor(R.color.qd_bar_chart_last))
            val labelText = R.string.trade_app_6_11.toResStr() + lastValue
            val textWidth = textPaint.measureText(labelText)
            // Last and volume tags sit at the right edge, so this line runs from the content's
            // left edge up to where the tag begins: right minus text width minus two paddings.
            val drawStartX = contentRect.right - textWidth - paddingX * 2
            val drawEndX = contentRect.left
            val path = Path()
            path.moveTo(drawEndX, y)
            path.lineTo(drawStartX, y)
            gridPaint.pathEffect = dashEffect
            canvas.drawPath(path, gridPaint)
        }
    }

    /**
     * 绘制　last标签
     */
    private fun drawLastLabel() {
        findValueAt(lastValue)?.let { y ->
            val colorRes = R.color.qd_bar_chart_last
            gridPaint.color = (ResUtils.getColor(colorRes))
            val labelText = R.string.trade_app_6_11.toResStr() + lastValue
            val textWidth = textPaint.measureText(labelText)
            val labelStartX = contentRect.right - textWidth - paddingX * 2

            // A right-aligned box ends at the content's right edge and starts textWidth +
            // 2*paddingX before it, with the text drawn one padding in from the box's left side.
            val backgroundRect = RectF(
                labelStartX,
                y - boxAbove + offsetY2,
                contentRect.right,
                y + boxBelow + offsetY2
            )

            val currentColor = textPaint.color
            textPaint.color = (ResUtils.getColor(colorRes))
            canvas.drawRoundRect(backgroundRect, 2.dpToPxInt().toFloat(), 2.dpToPxInt().toFloat(), textPaint)
            // Uses its own text color resource instead of white, unlike the other four tags.
            textPaint.color = (ResUtils.getColor(R.color.qd_bar_chart_last_text))
            canvas.drawText(labelText, contentRect.right - textWidth - paddingX, y + offsetY2, textPaint)
            textPaint.color = (currentColor)
        }
    }

    /**
     * 绘制 put 虚线
     */
    private fun drawPutLine() {
        findValueAt(putValue)?.let { y ->
            gridPaint.color = (ResUtils.getColor(R.color.qd_bar_chart_put))
            val labelText = R.string.trade_app_6_8.toResStr() + putValue
            val textWidth = textPaint.measureText(labelText)
            val drawStartX = contentRect.left + textWidth + paddingX * 2
            val drawEndX = contentRect.right
            val path = Path()
            path.moveTo(drawStartX, y)
            path.lineTo(drawEndX, y)
            gridPaint.pathEffect = dashEffect
            canvas.drawPath(path, gridPaint)
        }
    }

    /**
     * 绘制 put 标签
     */
    private fun drawPutLabel() {
        findValueAt(putValue)?.let { y ->
            val colorRes = R.color.qd_bar_chart_put
            gridPaint.color = (ResUtils.getColor(colorRes))
            val labelText = R.string.trade_app_6_8.toResStr() + putValue
            val textWidth = textPaint.measureText(labelText)
            val labelEndX = contentRect.left + textWidth + paddingX * 2

            val backgroundRect = RectF(
                contentRect.left,
                y - boxAbove + offsetY2,
                labelEndX,
                y + boxBelow + offsetY2
            )

            val currentColor = textPaint.color
            textPaint.color = (ResUtils.getColor(colorRes))
            canvas.drawRoundRect(backgroundRect, 2.dpToPxInt().toFloat(), 2.dpToPxInt().toFloat(), textPaint)
            textPaint.color = (ResUtils.getColor(R.color.common_white))
            canvas.drawText(labelText, contentRect.left + paddingX, y + offsetY2, textPaint)
            textPaint.color = (currentColor)
        }
    }

    /**
     * 绘制 volume 虚线
     */
    private fun drawVolumeLine() {
        findValueAt(volumeValue)?.let { y ->
            gridPaint.color = (ResUtils.getColor(R.color.qd_bar_chart_vol))

            val labelText = R.string.trade_app_6_10.toResStr() + volumeValue
            val textWidth = textPaint.measureText(labelText)
            val drawStartX = contentRect.right - textWidth - paddingX * 2
            val drawEndX = contentRect.left
            val path = Path()
            path.moveTo(drawEndX, y)
            path.lineTo(drawStartX, y)
            gridPaint.pathEffect = dashEffect
            canvas.drawPath(path, gridPaint)
        }
    }

    /**
     * 绘制 volume 标签
     */
    private fun drawVolumeLabel() {
        findValueAt(volumeValue)?.let { y ->
            val colorRes = R.color.qd_bar_chart_vol
            gridPaint.color = (ResUtils.getColor(colorRes))

            val labelText = R.string.trade_app_6_10.toResStr() + volumeValue
            val textWidth = textPaint.measureText(labelText)
            val labelStartX = contentRect.right - textWidth - paddingX * 2

            val backgroundRect = RectF(
                labelStartX,
                y - boxAbove + offsetY2,
                contentRect.right,
                y + boxBelow + offsetY2
            )

            val currentColor = textPaint.color
            textPaint.color = (ResUtils.getColor(colorRes))
            canvas.drawRoundRect(backgroundRect, 2.dpToPxInt().toFloat(), 2.dpToPxInt().toFloat(), textPaint)
            textPaint.color = (ResUtils.getColor(R.color.common_white))
            canvas.drawText(labelText, contentRect.right - textWidth - paddingX, y + offsetY2, textPaint)
            textPaint.color = (currentColor)
        }
    }

    /**
     * 查找指定 value 对应的 Y 坐标
     */
    private fun findValueAt(value: String?): Float? {
        // Any missing piece (no first data set, no entries, a value that does not parse) returns
        // null, and the calling draw method then skips its marker.
        val dataSet = dataProvider.dataSets.firstOrNull() as? BarDataSet<BarEntity> ?: return null
        val entries = dataSet.getEntries() ?: return null
        val targetValue = value?.toDoubleOrNull() ?: return null

        // Scans for the first entry whose x parses to a number at or below the target. With x
        // values 110, 105, 100, a target of 103 gives index 2 and 110 gives 0, while 115 returns
        // null at the first entry and 95 matches nothing and returns null. Entries whose x does
        // not parse are skipped, and the first-entry check only applies if entries[0] itself
        // parses.
        var index = -1
        for (i in entries.indices) {
            val entity = entries[i].x
            val tempY = entity.toDoubleOrNull() ?: continue
            if (targetValue > tempY && i == 0) {
                index = -1
                break
            }

            if (targetValue >= tempY) {
                index = i
                break
            }
        }
        if (index == -1) {
            return null
        }

        // The y coordinate is whatever getMap() holds for that index; a missing or non-Float value
        // gives null.
        return getMap()[index] as? Float
    }

    override fun hasLabel(entityS: BarEntity?): Boolean {
        val has = entityS?.label?.let { label ->
            labels?.firstOrNull { StringParsers.toDouble(it) == StringParsers.toDouble(label) }
        }
        return has != null
    }

    /**
     * 无数据时绘制边框、标题及零值刻度
     */
    override fun draw() {
        // When data is present the base class does all the drawing; the rest of this method only
        // runs when dataProvider is null.
        if (dataProvider != null) {
            super.draw()
            return
        }

        canvas.drawRect(contentRect, borderPaint)

        drawAxisLabels()


        // Five zero ticks fill the bottom scale at quarter-width steps, laid out the same way as
        // in drawY.
        val y = listOf(.0, .0, .0, .0, .0)
        val offsetX = contentRect.width() / 4
        y.forEachIndexed { index, value ->
            val x = contentRect.left + index * offsetX
            val yPosition = contentRect.bottom + 15.dpToPxInt().toFloat()
            val label = formatCompactSigned(value.toString()) ?: ""
            val textWidth = textPaint4.measureText(label)

            // The end ticks are kept inside the content: the first is left-aligned at the left
            // edge, the last is right-aligned to the right edge, and the middle ones are centred
            // on their x.
            val xPosition = when (index) {
                0 -> x
                4 -> contentRect.right - textWidth
                else -> x - textWidth / 2
            }

            canvas.drawText(label, xPosition, yPosition, textPaint4)
        }
    }

    /**
     * The titles and all dashed lines are drawn after the bars, then all tags, so no marker's line
     * covers a tag.
     */
    override fun drawBars(rectF: RectF?) {
        super.drawBars(rectF)

        drawAxisLabels()

        drawVolumeLine()
        drawGammaLine()
        drawPutLine()
        drawCallLine()
        drawLastLine()

        drawVolumeLabel()
        drawGammaLabel()
        drawPutLabel()
        drawCallLabel()
        drawLastLabel()
    }

    /**
     * 绘制Y轴的方法
     */
    override fun drawY(set: BarDataSet<BarEntity>) {
        textPaint4.color = set.labelColor
        val top = set.yMax
        val bottom = set.yMin

        // The scale is symmetric around the centre, and both halves use the larger magnitude of
        // yMax and yMin. For yMax 800 and yMin -1200, max is 1200 and the labels from left to
        // right are 1200, 600, 0, 600, 1200, each passed through formatCompactSigned; a null
        // result draws an empty label.
        val max = max(abs(top), abs(bottom))

        val min = max / 2
        val y = listOf(max, min, 0f, min, max)

        val offsetX = contentRect.width() / 4

        y.forEachIndexed { index, original ->
            val value = formatCompactSigned(original.toString())
            val x = contentRect.left + index * offsetX

            // Labels sit 15dp below the content's bottom edge, at x = left + index * width/4.
            val yPosition = contentRect.bottom + 15.dpToPxInt().toFloat()
            val label = value ?: ""
            val textWidth = textPaint4.measureText(label)


            val xPosition = when (index) {
                0 -> x
                y.size - 1 -> contentRect.right - textWidth
                else -> x - textWidth / 2
            }

            canvas.drawText(label, xPosition, yPosition, textPaint4)
        }
    }

}
