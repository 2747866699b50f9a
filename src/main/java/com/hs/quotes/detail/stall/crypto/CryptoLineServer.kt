/*
 * Customises a nonuniform line chart: it picks the entries nearest a touch, draws a marker and
 * value tags for each, and labels the starting x of the first two data sets under the chart.
 * initMap fills a map from data-set index to entry, which drawNonuniformCrossSelf then renders.
 * The map keys are therefore looked up in the sets list passed to it. priceUnit and priceScale
 * must be set before drawing, because every x and y tag is formatted with them. Overlay labels are
 * placed between the provider's min and max labels so they never overlap them.
 */
package com.hs.quotes.detail.stall.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import app.elroto.PageNavigator
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.hs.kmp.baselib.utils.StringParsers.toDouble
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.BaseNonuniformLineServer
import app.quotes.AppConfig
import app.chart.dataset.CandleDataSet2
import dimens.Dimens
import kotlin.math.abs

class CryptoLineServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?): BaseNonuniformLineServer(whenIndexFirst0Callback) {

    var priceUnit: String? = null

    var priceScale: String? = null

    /**
     * Serves as the y-label padding, the y-label offset and the left inset of the y touch tag.
     */
    private var padding = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_padding)
    private val ratio = 0.3
    private val textPadding = dpToPxInt(2)
    private val tagHeight = dpToPxInt(14)
    /**
     * Fills the backgrounds of the touch tags; its colour is set again for every drawn entry.
     */
    var dynamicBgPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
    }

    // Puts the entry of the data set whose x lies nearest to the touch value into the map
    override fun initMap(map: HashMap<Int, ChartEntry>, touchValue: Double) {
        val sets = dataProvider.getDataSets()
        if (sets.isNullOrEmpty()) return

        var lastIndex = -1
        var lastEntry = ChartEntry()
        sets.forEachIndexed { index, candle ->
            val entry = candle.getVisibleEntries()?.getOrNull(0) ?: return@forEachIndexed
            val curX = toDouble(entry.x)
            if (lastIndex < 0) {
                lastEntry = entry
                lastIndex = index
            }
            val lastX = toDouble(lastEntry.x)
            // Checks the x values of two neighbouring sets that enclose the touch, and the nearer
            // one wins; a tie goes to the later set. The first set with entries is compared with itself,
            // so it matches only an exact hit. Several pairs can match, so the map may hold more
            // than one entry.
            if (lastX <= touchValue && touchValue <= curX || curX <= touchValue && touchValue <= lastX) {
                if (abs(touchValue - lastX) >= abs(touchValue - curX)) {
                    map[index] = entry
                } else {
                    map[lastIndex] = lastEntry
                }
            }
            lastEntry = entry
            lastIndex = index
        }
    }

    override fun getYLabelPadding(): Float = padding.toFloat()

    override fun getYLabelOffset(): Float = padding.toFloat()

    /**
     * Lifts every y label 6dp above the position the base class computed.
     */
    override fun adjustYLabelY(start: Float, position: Int, size: Int): Float {
        return start - UiUtil.dipToPxInt(6)
    }

    override fun getYTypeface(): Typeface {
        return AppConfig.typefaceBold
    }

    /**
     * Draws two horizontal rules only, along the border's bottom and along the top of indexRect.
     */
    override fun drawBorder(canvas: Canvas, borderRect: RectF) {
        canvas.drawLine(borderRect.left, borderRect.bottom, borderRect.right, borderRect.bottom, borderPaint)
        canvas.drawLine(borderRect.left, indexRect.top, borderRect.right, indexRect.top, borderPaint)
    }

    override fun getCrossWidth(): Float {
        return 1f
    }

    override fun drawNonuniformCrossSelf(
        sets: List<CandleDataSet2<ChartEntry>>,
        map: HashMap<Int, ChartEntry>,
        startX: Float
    ) {
        map.forEach {
            val yTouch = it.value.y?: "0"
            // A missing y is shown and positioned as "0", and the shown value is truncated with
            // priceUnit.
            val yShow = with(CryptocurrencyUtil) { yTouch.truncateByBaseAssetPrecision(priceUnit) } ?: ""
            val xShow = priceShow(it.value.x, priceScale, priceUnit)
            val set = sets[it.key]
            // Maps y linearly into indexRect, with larger values drawn higher. For example, yMin2
            // 0, yMax2 100 and y 25 in a rect 200px tall with top 10 give (1 - 0.25) * 200 + 10 =
            // 160.
            val pixelY = (1 - (toDouble(yTouch) - set.yMin2) / (set.yMax2 - set.yMin2)) * indexRect.height() + indexRect.top

            tickPaint.textSize = dpToPxInt(10).toFloat()
            dynamicBgPaint.color = ResourceUtils.getColor(R.color.qt_deep_touch_bg_color)
            val ytextWidth = tickPaint.measureText(yShow)
            val xtextWidth = tickPaint.measureText(xShow)

            tickPaint.color = set.color
            // A 2.5dp dot in the set colour with a 1.5dp dot on top leaves a 1dp ring.
            canvas.drawCircle(startX, pixelY.toFloat(), dpToPx(2.5f), tickPaint)
            tickPaint.color = ResourceUtils.getColor(R.color.qt_deep_circle_bg)
            canvas.drawCircle(startX, pixelY.toFloat(), dpToPx(1.5f), tickPaint)


            tickPaint.color = ResourceUtils.getColor(R.color.qt_deep_touch_text_color)
            // The y tag sits at the left of indexRect, centred vertically on the point and
            // tagHeight tall. Its text baseline is 3.5dp below the point.
            val left = padding + indexRect.left - textPadding
            canvas.drawRect(left, (pixelY - tagHeight / 2).toFloat(), left + ytextWidth + textPadding * 2, (pixelY + tagHeight / 2).toFloat(), dynamicBgPaint)
            canvas.drawText(yShow, left + textPadding, (pixelY + dpToPx(3.5f)).toFloat(), tickPaint)

            // Centres the x tag on startX, then clamps it inside indexRect. The right clamp runs
            // last, so a tag wider than the rect ends up aligned to the right edge.
            var xleft = startX - xtextWidth / 2 - textPadding
            var xright = xleft + xtextWidth + textPadding * 2
            if (xleft < indexRect.left) {
                xleft = indexRect.left
                xright = indexRect.left + xtextWidth + textPadding * 2
            }
            if (xright > indexRect.right) {
                xleft = indexRect.right - xtextWidth - textPadding * 2
                xright = indexRect.right
            }
            // The x tag is drawn 10dp above volumeRect.top, whatever the touch height.
            canvas.drawRect(xleft, volumeRect.top - dpToPxInt(10), xright, volumeRect.top - dpToPxInt(10) + tagHeight, dynamicBgPaint)
            canvas.drawText(xShow, xleft + textPadding, volumeRect.top - dpToPxInt(10) + dpToPx(10.5f), tickPaint)
        }
    }

    override fun getYCalculateRect(): RectF {
        return indexRect
    }

    override fun drawOverlay() {
        val sets = dataProvider.getDataSets()
        if (sets.isNullOrEmpty()) return


        // The overlay labels share one baseline below contentRect, offset by an icon size and half
        // an item padding.
        val baseY = contentRect.bottom + Dimens.iconSize + Dimens.itemPadding / 2
        var leftText: String? = null
        var leftX = contentRect.left
        val leftStart = sets.getOrNull(0)?.visibleEntries?.getOrNull(0)?.x
        if (leftStart != null) {
            leftText = priceShow(leftStart, priceScale, priceUnit)
            // Ends the left label at the first set's starting x. Its width is measured from the
            // raw x string, not from the formatted text.
            leftX = toPixelX(leftStart) - labelPaint.measureText(leftStart)
        }

        var middleText: String? = null
        var middleX = contentRect.left
        val middleStart = sets.getOrNull(1)?.visibleEntries?.getOrNull(0)?.x
        if (middleStart != null) {
            middleText = priceShow(middleStart, priceScale, priceUnit)
            // The middle label starts at the second set's starting x.
            middleX = toPixelX(middleStart)
        }

        // The !! throws when the provider has no labels. Index 0 is the left minimum label and
        // index 1 the right maximum, and their widths narrow the band where overlay labels may
        // appear.
        val labels = dataProvider.getLabels()!!
        val leftMin = labels.getOrNull(0)?: ""
        val leftMinWidth = textPaint.measureText(leftMin)

        val rightMax = labels.getOrNull(1)?: ""
        val rightMaxWidth = textPaint.measureText(rightMax)

        val xStart = contentRect.left + yLabelPadding + leftMinWidth
        val xEnd = contentRect.right - rightMaxWidth - yLabelPadding

        // When the two texts overlap only one of them is drawn
        val drawLeft = if (middleText != null && leftText != null &&
            textPaint.measureText(leftText) + leftX > middleX && leftX < middleX) {
            // On overlap, a left label starting in the left half of the chart is dropped and the
            // middle label is kept; otherwise the middle one is dropped. For example, in a 400px
            // chart, a leftX 150px from the left edge drops the left label.
            if (leftX - contentRect.left < contentRect.width() * 0.5) {
                false
            } else {
                middleText = null
                true
            }
        } else {
            true
        }

        if (drawLeft && leftText != null) {
            val leftTextWidth = textPaint.measureText(leftText)
            // A label is drawn only if it fits strictly between xStart and xEnd; otherwise it is
            // silently skipped.
            if (leftX > xStart && leftTextWidth + leftX < xEnd) {
                canvas.drawText(leftText, leftX, baseY, textPaint)
            }
        }

        if (middleText != null) {
            val middleTextWidth = textPaint.measureText(middleText)
            if (middleX > xStart && middleTextWidth + middleX < xEnd) {
                canvas.drawText(middleText, middleX, baseY, textPaint)
            }
        }
    }
}
