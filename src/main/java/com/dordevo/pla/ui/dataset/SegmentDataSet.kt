/*
 * Candle data set that also holds segments, marker points and render vertices, and widens the y
 * range so that visible key vertices fit. calcRange lets the parent compute the range first, then
 * can only raise yMax2 or lower yMin2. While scaled is true, setYMax and setYMin stretch the
 * bounds and keep zero inside them. setSegmentWithPoint rebuilds segments and points together, and
 * clear resets this state along with the parent's.
 */
package com.dordevo.pla.ui.dataset

import android.graphics.Bitmap
import android.graphics.RectF

import com.dordevo.pla.bean.PayoffVertex
import com.dordevo.pla.bean.PointData
import com.dordevo.pla.bean.SegmentData
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ext.dpToPx

import app.chart.dataset.CandleDataSet2

import kotlin.math.max
import kotlin.math.min

class SegmentDataSet<T : ChartEntry>(yVals: List<T?>?) : CandleDataSet2<ChartEntry?>(yVals as List<ChartEntry?>?, "") {

    var scaled = false
    var iconsVisible: Boolean = false
    var lineWidth: Float = 1f.dpToPx()
    private val scaleFactor = 1.1
    val segments = arrayListOf<SegmentData>()
    var baseline = 0f
        private set
    val points = arrayListOf<PointData>()
    /**
     * Only vertices with isKey set and an x inside the visible entries' span feed the y range; an
     * empty list leaves the parent range untouched.
     */
    var renderVertices: List<PayoffVertex> = emptyList()

    override fun calcRange(topBorderRect: RectF?, topRect: RectF?) {
        super.calcRange(topBorderRect, topRect)
        if (renderVertices.isEmpty()) {
            return
        }
        val visible = visibleEntries
        if (visible.isNullOrEmpty()) {
            return
        }
        // The first and last visible entries' x values, parsed from text, bound the window in
        // either order, since min and max are taken below.
        val first = TextFormatUtils.parseDoubleOrZero(visible.first()?.x)
        val last = TextFormatUtils.parseDoubleOrZero(visible.last()?.x)
        if (first.isNaN() || last.isNaN()) {
            return
        }
        val minX = min(first, last)
        val maxX = max(first, last)
        var maxY = -Double.MAX_VALUE
        var minY = Double.MAX_VALUE
        renderVertices.forEach { vertex ->
            if (vertex.isKey && !(vertex.x < minX) && !(vertex.x > maxX)) {
                if (vertex.y > maxY) {
                    maxY = vertex.y
                }
                if (vertex.y < minY) {
                    minY = vertex.y
                }
            }
        }
        // No key vertex inside the visible x range
        if (maxY == -Double.MAX_VALUE) {
            return
        }
        // Only the maximum gets the parent's maxPadding; e.g. with 1.1, a key maximum of 80 lifts
        // a yMax2 of 50 to 88, while a smaller result leaves it alone.
        maxY *= maxPadding
        if (maxY > yMax2) {
            yMax2 = maxY.toDouble()
        }
        if (minY < yMin2) {
            yMin2 = minY.toDouble()
        }
    }

    /**
     * With scaled set, a maximum of 10 becomes 11 and any negative maximum becomes 0, so zero
     * stays in range.
     */
    override fun setYMax(maxValue: Double) {
        super.setYMax(
            if (scaled) {
                if (maxValue < 0.0) {
                    0.0
                } else {
                    scaleFactor * maxValue
                }
            } else {
                maxValue
            }
        )
    }

    /**
     * Mirror of setYMax: with scaled set, -10 becomes -11 and any positive minimum becomes 0.
     */
    override fun setYMin(minValue: Double) {
        super.setYMin(
            if (scaled) {
                if (minValue > 0.0) {
                    0.0
                } else {
                    scaleFactor * minValue
                }
            } else {
                minValue
            }
        )
    }

    fun setSegment(list: ArrayList<SegmentData>) {
        segments.clear()
        segments.addAll(list)
    }

    fun setSegmentWithPoint(list: ArrayList<SegmentData>, icon: Bitmap?, triggerPriceTag: String?) {
        segments.clear()
        segments.addAll(list)

        // An empty list leaves the previous points in place.
        if(!CollectionUtils2.isEmptyCollection(segments)){
            val end = segments.size - 1
            points.clear()
            for(i in 0 until segments.size){
                val segment = segments.getOrNull(i)
                // One point per segment except the last, so 3 segments give 2 points taken from
                // the first two segments' zeroX.
                if(segment != null && i != end){
                    val pd = PointData()
                    pd.icon = icon
                    pd.zeroX = segment.zeroX
                    pd.tag = triggerPriceTag
                    points.add(pd)
                }
            }
        }
    }

    override fun clear() {
        visibleEntries = ArrayList()
        segments.clear()
        points.clear()
        renderVertices = emptyList()
        super.clear()
    }
}
