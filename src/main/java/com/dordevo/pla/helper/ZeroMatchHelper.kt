/*
 * Splits payoff-curve points into segments at the x positions where the payoff crosses zero. Each
 * segment gets its probability share, a percentage label, an up/down flag and theme colors.
 * matchEntitiesWithZero walks chart entries pairwise and closes a segment as each zero falls
 * between neighbours, while matchVerticesWithZero sorts the zeros, finds the vertex each lands on
 * and builds segments between those cuts. Both append to the caller's segments list and read each
 * ZeroData rate as cumulative, so a segment gets the difference between consecutive rates and the
 * last gets the rest of 1.
 */
package com.dordevo.pla.helper

import com.dordevo.pla.R
import com.dordevo.pla.bean.PayoffVertex
import com.dordevo.pla.bean.SegmentData
import com.dordevo.pla.bean.ZeroData
import com.dordevo.pla.util.PayoffVertexBuilder
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import theme.ThemeUtils

/**
 * 传入曲线打底显示图行数据和 每个零点的x, 计算 折点Data
 */
object ZeroMatchHelper {

    /**
     * These four colors are read once when the object is initialized; the public getters below
     * re-read the theme on every call.
     */
    private val upShadowColor = getUpShadowColor()

    private val downShadowColor = getDownShadowColor()

    private val upLineColor = getUpLineColor()

    private val downLineColor = getDownLineColor()

    fun getDownShadowColor(): Int {
        return ResourceUtils.getColor(if (ThemeUtils.isRedUp()) R.color.c_qt_pla_green_shadow else R.color.c_qt_pla_red_shadow)
    }

    fun getUpShadowColor(): Int {
        return ResourceUtils.getColor(if (ThemeUtils.isRedUp()) R.color.c_qt_pla_red_shadow else R.color.c_qt_pla_green_shadow)
    }

    fun getDownLineColor(): Int {
        return ResourceUtils.getColor(if (ThemeUtils.isRedUp()) R.color.c_qt_pla_green else R.color.c_qt_pla_red)
    }

    fun getUpLineColor(): Int {
        return ResourceUtils.getColor(if (ThemeUtils.isRedUp()) R.color.c_qt_pla_red else R.color.c_qt_pla_green)
    }

    /**
     * Expects segments to arrive empty, because segment i is looked up by the index of zero i, and
     * each matched zero closes that segment and appends the next. Zeros are consumed in list
     * order, at most one per pair of neighbouring entries.
     */
    fun matchEntitiesWithZero(
        entities: ArrayList<ChartEntry>?,
        zeroList: ArrayList<ZeroData>?,
        segments: ArrayList<SegmentData>,
        risingFall: Boolean,
        fromOptionChain: Boolean
    ) {
        if (entities == null || zeroList == null) return
        // With an empty zeroList, lst is -1, so no pair ever matches and the last entry falls into
        // the finishFirstSegment branch.
        val lst = zeroList.size - 1
        // 当前扫描到哪一个零点
        var cZero = 0
        var prevPayoff = 0.0
        if (!CollectionUtils2.isEmptyCollection(entities)) {
            val lastIndex = entities.size - 1
            for (index in entities.indices) {
                var cPayOffData: SegmentData? = null
                val cEntity = entities.getOrNull(index) ?: continue
                val cXValue = StringUtils2.parseDoubleOrZero(cEntity.x)
                if (index == 0) {
                    cPayOffData = SegmentData()
                    cPayOffData.sIndex = index
                    segments.add(cPayOffData)
                }

                if (index < lastIndex) {
                    val nEntity = entities.getOrNull(index + 1) ?: continue
                    val nXValue = StringUtils2.parseDoubleOrZero(nEntity.x)
                    if (cZero <= lst) {
                        val cMZeroData = zeroList.getOrNull(cZero) ?: continue
                        val mZeroValue = cMZeroData.zero
                        if (isZeroBetween(mZeroValue, cXValue, nXValue)) {
                            cPayOffData = segments.getOrNull(cZero) ?: continue

                            // Up or down is judged by the y of the entry midway between the
                            // segment start and the current index; for example, start 0 and index
                            // 9 sample entry 4.
                            val cZeroY = entities.getOrNull((cPayOffData.sIndex + index) / 2)?.y
                            val cZeroYValue = if (cZeroY != null) StringUtils2.parseDoubleOrZero(cZeroY) else 0.0

                            // The segment ends on the next entity only when the zero lies close to it
                            cPayOffData.eIndex =
                                if (mZeroValue - cXValue < 0.01 || !(nXValue - mZeroValue < 0.01)) index else index + 1

                            // Zero rates are cumulative, so the segment takes the step from the
                            // previous zero: rates 0.3 and 0.7 give segments of 0.3 and 0.4, and
                            // at the end 1 - 0.7 = 0.3.
                            cPayOffData.rate = cMZeroData.rate - prevPayoff
                            cPayOffData.des = "${AmountFormatter.formatAmount((100 * cPayOffData.rate).toString(), 2)}%"
                            cPayOffData.zeroX = cMZeroData.zero
                            cPayOffData.isUp = cZeroYValue > 0.0

                            applyTrendColors(cPayOffData, cPayOffData.isUp, risingFall)
                            prevPayoff = cMZeroData.rate

                            // The next segment starts on the crossing entry itself, so
                            // neighbouring segments share that index.
                            cPayOffData = SegmentData()
                            cPayOffData.sIndex = index
                            segments.add(cPayOffData)

                            cZero++
                        }
                    }
                } else if (index == lastIndex) {
                    val lastZeroData = zeroList.getOrNull(lst)
                    // No zeros at all: the whole curve becomes segment 0 with rate 1.0, with
                    // up/down sampled at the middle entry.
                    if (lastZeroData == null) {
                        val cZeroY = entities.getOrNull(lastIndex / 2)?.y
                        val cZeroYValue = if (cZeroY != null) StringUtils2.parseDoubleOrZero(cZeroY) else 0.0
                        finishFirstSegment(entities.size - 1, cZeroYValue, segments)
                    } else {
                        cPayOffData = segments.getOrNull(segments.size - 1)
                        if (cPayOffData != null) {
                            val cZeroY = entities.getOrNull((cPayOffData.sIndex + index) / 2)?.y
                            val cZeroYValue = if (cZeroY != null) StringUtils2.parseDoubleOrZero(cZeroY) else 0.0
                            // Only a segment whose eIndex is still -1 is closed here, taking
                            // whatever probability the matched zeros left.
                            if (cPayOffData.eIndex == -1) {
                                cPayOffData.eIndex = index
                                cPayOffData.rate = 1 - prevPayoff
                                cPayOffData.des = "${AmountFormatter.formatAmount((100 * cPayOffData.rate).toString(), 2)}%"
                                cPayOffData.isUp = cZeroYValue > 0.0
                                applyTrendColors(cPayOffData, cPayOffData.isUp, risingFall)
                            }
                        }
                    }
                }
            }
        }
    }

    /** Splits the vertices at each matched zero into segments carrying the probability of their span. */
    fun matchVerticesWithZero(
        vertices: List<PayoffVertex>?,
        zeroList: List<ZeroData>?,
        segments: ArrayList<SegmentData>,
        risingFall: Boolean = false,
        fixedLineColor: Int? = null,
        exactRoots: Boolean = false
    ) {
        // Fewer than two vertices form no span, so nothing is appended.
        if (vertices == null || vertices.size < 2) return
        val zeros = sortedZeros(zeroList)
        val indexes = ArrayList<Int>(zeros.size)
        val crossings = ArrayList<ZeroData>(zeros.size)
        // Matching starts at vertex 1 and resumes past each hit, so matched indexes strictly rise.
        // A zero on the first or last vertex, or one that lands on no vertex, is dropped without
        // making a cut.
        var cursor = 1
        for (crossing in zeros) {
            val vertexIndex = findVertexIndex(vertices, crossing.zero, cursor, exactRoots)
            if (vertexIndex <= 0 || vertexIndex >= vertices.lastIndex) continue
            indexes += vertexIndex
            crossings += crossing
            cursor = vertexIndex + 1
        }

        // Example: vertices at x 0..4 with zeros at x=1 (rate 0.2) and x=3 (rate 0.9) give spans
        // 0–1, 1–3 and 3–4 with rates 0.2, 0.7 and 0.1; adjacent spans share their cut vertex.
        var start = 0
        var prevCumulativeRate = 0.0
        for (cutIndex in indexes.indices) {
            val end = indexes[cutIndex]
            val crossing = crossings[cutIndex]
            segments += buildSegment(
                vertices,
                start,
                end,
                crossing.rate - prevCumulativeRate,
                crossing.zero,
                risingFall,
                fixedLineColor
            )
            prevCumulativeRate = crossing.rate
            start = end
        }
        // With no usable crossing, the single span takes the full 1.0; the tail segment's zeroX is
        // 0.0 because no zero ends it.
        val finalRate = if (crossings.isEmpty()) 1.0 else 1.0 - crossings.last().rate
        segments += buildSegment(
            vertices,
            start,
            vertices.lastIndex,
            finalRate,
            0.0,
            risingFall,
            fixedLineColor
        )
    }

    /**
     * Sorts a copy by x, so the caller's list keeps its order and the cursor search in
     * matchVerticesWithZero only has to move forward.
     */
    private fun sortedZeros(zeroList: List<ZeroData>?): List<ZeroData> {
        if (zeroList == null) return emptyList()
        val zeros = ArrayList<ZeroData>(zeroList.size)
        for (index in 0 until zeroList.size) {
            zeros += zeroList.getOrNull(index) ?: continue
        }
        if (zeros.size > 1) {
            zeros.sortWith(ZeroDataComparator())
        }
        return zeros
    }

    private fun buildSegment(
        vertices: List<PayoffVertex>,
        start: Int,
        end: Int,
        rate: Double,
        zeroX: Double,
        risingFall: Boolean,
        fixedLineColor: Int?
    ): SegmentData {
        val segment = SegmentData()
        segment.startXValue = vertices[start].x
        segment.endXValue = vertices[end].x
        segment.rate = rate
        segment.des = "${AmountFormatter.formatAmount((100 * rate).toString(), 2)}%"
        segment.zeroX = zeroX
        segment.isUp = maxAbsY(vertices, start, end) > 0.0
        applyTrendColors(segment, segment.isUp, risingFall)
        // A fixed color, when given, overrides both line colors after applyTrendColors ran; shadow
        // and dotted line keep the trend colors.
        fixedLineColor?.let {
            segment.cLine = it
            segment.cLineColor = it
        }
        return segment
    }

    /**
     * Returns the signed y with the largest magnitude in start..end, keeping the earlier one on
     * ties. For example, y values -0.5 and 0.2 yield -0.5, so the segment counts as down; an
     * all-zero span yields 0.0, which also counts as down.
     */
    private fun maxAbsY(vertices: List<PayoffVertex>, start: Int, end: Int): Double {
        var max = 0.0
        for (index in start..end) {
            val y = vertices.getOrNull(index)?.y ?: continue
            if (Math.abs(y) > Math.abs(max)) max = y
        }
        return max
    }

    /**
     * Scans from fromIndex and gives up once a vertex x passes the target, which relies on
     * vertices sorted by ascending x; -1 means no match or a NaN x.
     */
    private fun findVertexIndex(
        vertices: List<PayoffVertex>,
        x: Double,
        fromIndex: Int,
        exactRoots: Boolean
    ): Int {
        if (x.isNaN()) return -1
        var i = fromIndex
        while (i < vertices.size) {
            val vx = vertices[i].x
            // With exactRoots only == equality counts; otherwise PayoffVertexBuilder's
            // approximatelyEqual tolerance decides.
            val matched = if (exactRoots) vx == x else PayoffVertexBuilder.run { vx.approximatelyEqual(x) }
            if (matched) return i
            if (vx > x) return -1
            i++
        }
        return -1
    }

    /**
     * Inclusive at both ends and accepts the bounds in either order; a NaN bound or NaN zero
     * compares false and matches nothing.
     */
    private fun isZeroBetween(zeroValue: Double, x1: Double, x2: Double): Boolean {
        if (x1.isNaN() || x2.isNaN()) return false
        return (x1 <= zeroValue && zeroValue <= x2) || (x2 <= zeroValue && zeroValue <= x1)
    }

    /**
     * Unlike the other closing paths, this one uses applyColors, so risingFall has no effect on a
     * curve with no zeros.
     */
    private fun finishFirstSegment(eIndex: Int, cZeroYValue: Double, segments: ArrayList<SegmentData>) {
        val firstSegment = segments.getOrNull(0) ?: return
        if (firstSegment.eIndex == -1) {
            firstSegment.eIndex = eIndex
            firstSegment.rate = 1.0
            firstSegment.des = "${AmountFormatter.formatAmount((100 * firstSegment.rate).toString(), 2)}%"
            firstSegment.isUp = cZeroYValue > 0.0
            applyColors(firstSegment, firstSegment.isUp)
        }
    }

    private fun applyColors(data: SegmentData, isUp: Boolean) {
        data.cShadow = if (isUp) upShadowColor else downShadowColor
        data.cLineColor = if (isUp) upLineColor else downLineColor
        data.cLine = if (isUp) upLineColor else downLineColor
        data.cDotLine = if (isUp) upLineColor else downLineColor
    }

    /**
     * When rising is true, shadow and line color are re-read from the current theme; otherwise the
     * cached values are used. cLine and cDotLine always use the cached colors.
     */
    private fun applyTrendColors(data: SegmentData, isUp: Boolean, rising: Boolean) {
        data.cShadow = if (isUp) if (rising) getUpShadowColor() else upShadowColor else if (rising) getDownShadowColor() else downShadowColor
        data.cLineColor = if (isUp) if (rising) getUpLineColor() else upLineColor else if (rising) getDownLineColor() else downLineColor
        data.cLine = if (isUp) upLineColor else downLineColor
        data.cDotLine = if (isUp) upLineColor else downLineColor
    }

    private class ZeroDataComparator : Comparator<ZeroData> {
        override fun compare(o1: ZeroData, o2: ZeroData): Int {
            return o1.zero.compareTo(o2.zero)
        }
    }

}
