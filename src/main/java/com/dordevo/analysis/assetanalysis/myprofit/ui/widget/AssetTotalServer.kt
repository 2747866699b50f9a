/*
 * Draws the total asset trend line with two extras on top of GenericLineServer: a bitmap marker on
 * each point whose entry has a net transfer, and text labels at the first and last visible points.
 * onPointDrawn runs per point, draws the marker and then delegates to drawValueLabel.
 * drawValueLabel picks the label text, whether it sits above or below the line, and which side of
 * the point it extends to. valueVisible starts from the stored eye status, is changed only by
 * setValueVisible, and is passed to the format helpers for label amounts.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import analysis.chart.AssetsChartTrend
import app.chart.dataset.CandleDataSet2
import app.quotes.AppConfig
import analytics3.AccountAnalysisTracker
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.ui.AssetTotalAssetChartFragment
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatOrDefault
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.GenericLineServer

class AssetTotalServer(private val context: Context?): GenericLineServer<CandleDataSet2<ChartEntry>, ChartEntry>(
    null,
) {
    /**
     * Read once at construction; later changes to the stored eye status reach this object only
     * through setValueVisible.
     */
    private var valueVisible = ParamsChangedVM.getAssetEyeStatus()
    // 半径
    private val radius = 5f.dpToPx()
    private val verticalGap = 5.dpToPxInt()
    private val horizontalGap = 3.dpToPxInt()

    init {
        stickPaint.style = Paint.Style.STROKE
        textPaint.textSize = 10f.dpToPx()
        labelPaint.textSize = 10f.dpToPx()
        labelPaint.strokeWidth = 1f
    }

    fun setValueVisible(visible: Boolean) {
        valueVisible = visible
    }

    override fun getYLabelOffset(): Float {
        return radius
    }

    override fun getYTypeface(): Typeface {
        return AppConfig.typefaceMedium
    }

    override fun getCrossWidth(): Float {
        return 1f
    }

    /**
     * Built once from a drawable on first use; if the conversion yields null, no net transfer
     * marker is drawn.
     */
    private val bitmap: Bitmap? by lazy {
        AssetTotalAssetChartFragment.drawableToBitmap(
            ResourceToolExt.getDrawable(R.drawable.account_analysis_shape_bg_net_deposit, context)
        )
    }

    private val pointPaint by lazy {
        Paint().apply {
            color = ResourceToolExt.getColor(R.color.ts_account_analysis_net_deposit)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    override fun onUpdate() {
        super.onUpdate()
        // Runs after every base update, so each update reports one slide event.
        AccountAnalysisTracker.trackAssetTrendSlide()
    }

    override fun onPointDrawn(index: Int, pointX: Float, pointY: Float, dataSet: CandleDataSet2<ChartEntry>?) {
        if (dataSet == null) return
        val visibleEntries = dataSet.visibleEntries
        // index is the position within visibleEntries, the same indexing drawValueLabel uses to
        // find the first and last points.
        val entry = visibleEntries[index]

        // 净转入转出提示
        if (entry is AssetsChartTrend && entry.hasNetTransfer()) {
            // 画点
            bitmap?.let {
                // The bitmap's top-left corner is placed 2dp left of and above the point.
                canvas.drawBitmap(it, pointX - 2f.dpToPx(), pointY - 2f.dpToPx(), pointPaint)
            }
        }

        // 画值
        drawValueLabel(index, pointX, pointY, dataSet)
    }

    private val labelTextPaint by lazy {
        Paint().apply {
            color = ResourceToolExt.getColor(R.color.hs_text_second)
            style = Paint.Style.FILL
            isAntiAlias = true
            textSize = 10f.dpToPx()
            typeface = AppConfig.typefaceLight
        }
    }

    private fun drawValueLabel(index: Int, pointX: Float, pointY: Float, dataSet: CandleDataSet2<ChartEntry>) {
        val visibleEntries = dataSet.visibleEntries
        // With fewer than two visible points there is no neighbour to compare against, so no label
        // is drawn.
        if (visibleEntries.size < 2) return
        // 只在首尾两个点绘制
        if (index == 0 || index == visibleEntries.lastIndex) {
            val currentEntry = visibleEntries[index]
            val currentPrice = currentEntry.y.toDouble()
            var desc = ""
            // The reference price is the adjacent visible point: the second one for the first
            // label, the one before the last for the last label; it only affects placement.
            val referendEntryPrice = if (index == 0) {
                // For an AssetsChartTrend the start label shows its getBfoNetBalance value rather
                // than the plotted y.
                desc = ResourceToolExt.toResStr(R.string.ta_begin_period_s,
                    (if (currentEntry is AssetsChartTrend) currentEntry.getBfoNetBalance() else  currentPrice.toString()).formatOrDefault(valueVisible).orEmpty()
                )
                visibleEntries[index + 1].y.toDouble()
            } else {
                desc = ResourceToolExt.toResStr(R.string.ta_end_period_s, currentPrice.formatAmount(valueVisible))
                visibleEntries[index - 1].y.toDouble()
            }
            // 计算高度偏移
            val fm = labelTextPaint.fontMetrics
            val labelHeight = fm.descent - fm.ascent
            // pointY + offsetY is a baseline whose text starts at about pointY: with ascent -9,
            // descent 3, top -10 and bottom 4, labelHeight is 12 and offsetY is 6 - (-3) = 9.
            val offsetY = labelHeight / 2 - (fm.bottom + fm.top) / 2

            // 是否显示在曲线下方
            var isDown: Boolean
            // 贴近y轴最大值12.5%高度范围内的绘制在下方
            val verticalDelta = (dataSet.yMax2 - dataSet.yMin2) * 0.125
            // Example with yMin2 100 and yMax2 200: delta is 12.5, so 190 goes below; 150 next to
            // 160 also goes below, while 110 next to 160 stays above because it is within 12.5 of
            // the bottom.
            isDown = currentPrice >= dataSet.yMax2 - verticalDelta
            if (!isDown && currentPrice < referendEntryPrice && currentPrice >= dataSet.yMin2 + verticalDelta) {
                isDown = true
            }
            //反向或顶部贴近绘制在下方， 正向或底部贴近绘制在上方
            val finalY = if (isDown) pointY + offsetY + verticalGap else pointY + offsetY - labelHeight - verticalGap

            // The first label extends right from the point and the last is right-aligned to end
            // horizontalGap left of it, so both grow toward the middle of the line.
            if (index == 0) {
                canvas.drawText(desc, pointX + horizontalGap, finalY, labelTextPaint)
            } else {
                val valueWidth = labelTextPaint.measureText(desc)
                canvas.drawText(desc, pointX - horizontalGap - valueWidth, finalY, labelTextPaint)
            }
        }
    }

}
