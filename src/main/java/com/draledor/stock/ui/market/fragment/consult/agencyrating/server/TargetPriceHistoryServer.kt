/*
 * Draws a target-price history chart. The visible entries are joined by a line, and a dashed path
 * with ringed dots and date labels is overlaid for the analyst target history. setHistoryData
 * stores the history list. While drawStickLine walks the visible entries, it calls onStickDrawn
 * for each non-null entry. onStickDrawn writes drawX/drawY onto the history item whose
 * indexInKline matches, and copies its feMean into the entry's data. drawOverlay draws the history
 * from whatever coordinates were last stored before drawing each data set, so items never matched
 * have no coordinates and are skipped.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating.server

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import app.chart.dataset.CandleDataSet2
import app.elroto.PageNavigator
import com.dordevo.common.utils.sub
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.ExpectTargetPriceBean
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.ChartRenderer

class TargetPriceHistoryServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) :
    ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>(whenIndexFirst0Callback) {

    val historyPaint = Paint()
    private val targetLineColor = ResourceUtils.getColor(R.color.qt_analyst_history_target_line)
    private val foregroundColor = ResourceUtils.getColor(R.color.hs_foreground)
    private val secondaryTextColor = ResourceUtils.getColor(R.color.hs_text_second)
    private var historyData: List<ExpectTargetPriceBean>? = null

    init {
        historyPaint.apply {
            isAntiAlias = true
            color = targetLineColor
            strokeWidth = 1F.dpToPx()
        }
    }

    /**
     * Draws only the top and bottom edges of volumeRect with borderPaint. borderRect is ignored,
     * and nothing is drawn when volumeRect is null.
     */
    override fun drawBorder(canvas: Canvas?, borderRect: RectF?) {
        if (canvas == null) {
            return
        }
        volumeRect?.let { volumeRect ->
            canvas.drawLine(
                volumeRect.left,
                volumeRect.bottom,
                volumeRect.right,
                volumeRect.bottom,
                borderPaint
            )
            canvas.drawLine(
                volumeRect.left,
                volumeRect.top,
                volumeRect.right,
                volumeRect.top,
                borderPaint
            )
        }
    }

    override fun drawStickLine(set: CandleDataSet2<ChartEntry>) {
        if (set.isVisible.not()) {
            return
        }

        // Values map to y as top + (1 - (v - yMin) / (yMax - yMin)) * height. With yMin 10, yMax
        // 20, v 15, top 0 and height 100, y is 50.
        val yMin = set.yMin2
        val yMax = set.yMax2

        stickPaint.color = set.color
        stickPaint.strokeWidth = set.barWidth

        val entries = set.visibleEntries

        // 计算每个数据点的X坐标间距与起始位置
        val barWidth = indexRect.width() / (lastIndex)
        var currentX =
            if (lastIndex == (visibleCount - 1)) indexRect.left else indexRect.left + (barWidth / 2)

        var lastValueEntity: ChartEntry? = null
        var lastPointF: PointF? = null

        entries.forEachIndexed { index, entry ->
            if (entry == null) {
                // Null entries still advance x, so later points stay aligned with their indices.
                currentX += barWidth
                return@forEachIndexed
            }

            onStickDrawn(index, currentX, 0F, set)

            //考虑到空的点
            var value: Double = TextFormatUtils.parseDoubleOrZero(entry.y)
            // An empty y takes the previous entry's value and is written back into entry.y, so the
            // gap is filled in the data itself. Leading empties before any value get no point.
            if (TextFormatUtils.isEmpty(entry.y)) {
                if (lastValueEntity == null) {
                    currentX += barWidth
                    return@forEachIndexed
                }
                value = TextFormatUtils.parseDoubleOrZero(lastValueEntity!!.y)
                entry.y = lastValueEntity!!.y
            }
            val mValY = indexRect.top + (1 - (value - yMin) / (yMax - yMin)) * indexRect.height()
            if (index > 0 && lastPointF != null) {
                // Each point after the first is joined to the previous drawn point with
                // stickPaint.
                canvas.drawLine(lastPointF!!.x, lastPointF!!.y, currentX, mValY.toFloat(), stickPaint)
            }
            lastPointF = PointF(currentX, mValY.toFloat())
            lastValueEntity = entry
            currentX += barWidth
        }
    }


    /**
     * The history is drawn before the series, so the series lines appear on top of it.
     */
    override fun drawOverlay() {
        drawTargetHistory(historyData)
        val dataSets = dataProvider.getDataSets()
        val size = dataSets.size
        for (i in 0 until size) {
            drawSeries(dataSets[i], i)
        }
    }

    private fun drawTargetHistory(historyData: List<ExpectTargetPriceBean>?) {
        historyData ?: return
        val targetList = historyData.takeIf { it.isNotEmpty() } ?: return
        val path = Path()
        targetList.forEach {
            it ?: return@forEach
            val x = it.drawX ?: -1F
            val y = it.drawY ?: -1F
            // Missing coordinates default to -1, so items without a drawn position, or with
            // negative coordinates, are left out.
            if (!(x >= 0 && y >= 0)) {
                return@forEach
            }

            // The first valid item starts the path and later ones extend it, so skipped items are
            // bridged by a straight segment.
            if (path.isEmpty) {
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }
        }

        // historyPaint is shared by the path, dots and labels. Each pass sets style, effect and
        // colour first, because those settings persist between uses.
        historyPaint.apply {
            style = Paint.Style.STROKE
            pathEffect = dashEffect
            color = targetLineColor
        }
        canvas.drawPath(path, historyPaint)

        historyPaint.apply {
            style = Paint.Style.FILL
            pathEffect = null
        }

        // Dots are a 4dp target-colour circle under a 3dp foreground-colour circle, which leaves a
        // 1dp ring.
        targetList.forEach {
            it ?: return@forEach
            val x = it.drawX ?: -1F
            val y = it.drawY ?: -1F
            if (!(x >= 0 && y >= 0)) {
                return@forEach
            }
            historyPaint.color = targetLineColor
            canvas.drawCircle(x, y, 4F.dpToPx(), historyPaint)
            historyPaint.color = foregroundColor
            canvas.drawCircle(x, y, 3F.dpToPx(), historyPaint)
        }

        historyPaint.apply {
            textSize = 10F.dpToPx()
            color = secondaryTextColor
        }
        // offset is the band of contentRect below indexRect. The baseline sits (offset -
        // textHeight) / 2 above the bottom: with offset 30 and text height 10, that is bottom -
        // 10, which centres the text in the band.
        val offset = contentRect.height() - indexRect.height()
        val size = targetList.size
        for (i in 0 until size) {
            // The last history item never gets a date label.
            if (i == targetList.lastIndex) {
                break
            }
            val item = targetList[i] ?: continue
            // The label is item.date cut by sub(0, 7) with "/" turned into "-". Items lacking a
            // date or drawX get no label.
            val data = item.date?.sub(0, 7)?.replace("/", "-") ?: continue
            val drawX = item.drawX ?: continue
            val bounds = Rect()
            historyPaint.getTextBounds(data, 0, data.length, bounds)
            var dx = drawX - bounds.width() / 2
            val dy: Float = contentRect.bottom - (offset - bounds.height()) / 2
            // 文字不超出内容区域的左右边界
            if (dx < contentRect.left) {
                dx = contentRect.left
            }
            if (dx + bounds.width() > contentRect.right) {
                dx = contentRect.right - bounds.width()
            }
            canvas.drawText(data, dx, dy, historyPaint)
        }

    }

    /**
     * Uses the same value-to-y mapping as drawStickLine, so a target sits on the series' scale.
     * Only the first history item whose indexInKline equals index is updated, because of the
     * break. The y parameter is not used.
     */
    override fun onStickDrawn(
        index: Int,
        x: Float,
        y: Float,
        dataSet: CandleDataSet2<ChartEntry>?
    ) {
        dataSet ?: return
        val targetList = historyData?.takeIf { it.isNotEmpty() } ?: return
        val yMin = dataSet.yMin2
        val yMax = dataSet.yMax2

        val currentEntry = dataSet.visibleEntries[index]

        for (target in targetList) {
            target ?: continue
            val realIndex = target.indexInKline ?: continue
            if (index == realIndex) {
                val targetFeValue = TextFormatUtils.parseDoubleOrZero(target.feMean)
                val mValY = indexRect.top + (1 - (targetFeValue - yMin) / (yMax - yMin)) * indexRect.height()
                target.drawX = x
                target.drawY = mValY.toFloat()
                currentEntry.data = target.feMean
                break
            }
        }
    }

    /**
     * The stored list is used by reference. Its items receive drawX/drawY during drawing.
     */
    fun setHistoryData(list: List<ExpectTargetPriceBean>?) {
        this.historyData = list
    }

}
