/*
 * Builds the x-ordered vertex list of a payoff curve from chart sample entries. It adds exact
 * points at kink x values, with y from yAt, and at zero x values, with y 0, so the line bends and
 * crosses the axis there rather than between samples. With exactRoots, every in-range kink and
 * zero is added, then points are deduplicated by exact x and sorted. Otherwise collectBreakpoints
 * keeps only strictly interior kinks, plus the zeros whose neighbouring points straddle zero, and
 * one merge pass joins them with the samples. Added points carry true as the third argument and
 * samples carry false.
 */
package com.dordevo.pla.util

import chart.entity.ChartRangeEntity
import com.dordevo.pla.bean.PayoffVertex
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import kotlin.math.abs

object PayoffVertexBuilder {

    /**
     * All three comparators order by ascending x; each one is used by a different sort below.
     */
    private class VertexXComparator : Comparator<PayoffVertex> {
        override fun compare(a: PayoffVertex, b: PayoffVertex) = a.x.compareTo(b.x)
    }

    private class VertexXSortComparator : Comparator<PayoffVertex> {
        override fun compare(a: PayoffVertex, b: PayoffVertex) = a.x.compareTo(b.x)
    }

    private class VertexXMergeComparator : Comparator<PayoffVertex> {
        override fun compare(a: PayoffVertex, b: PayoffVertex) = a.x.compareTo(b.x)
    }

    fun build(
        samples: List<ChartEntry>?,
        kinkXList: List<Double>,
        zeroXList: List<Double>,
        exactRoots: Boolean = false,
        yAt: (Double) -> Double,
    ): List<PayoffVertex> {
        // A null list or fewer than two samples gives an empty result.
        if (samples == null || samples.size < 2) return emptyList()
        val vertices = samples.indices.mapNotNull { index ->
            val entry = samples.getOrNull(index) ?: return@mapNotNull null
            // A range entry supplies x from maxValue and y from minValue, while other entries have
            // their getX and getY strings parsed. Entries with a NaN coordinate are skipped.
            val range = entry as? ChartRangeEntity
            val x = range?.maxValue ?: StringUtils2.parseDoubleOrZero(entry.getX())
            val y = range?.minValue ?: StringUtils2.parseDoubleOrZero(entry.getY())
            if (x.isNaN() || y.isNaN()) return@mapNotNull null
            PayoffVertex(x, y, false)
        }
        // Samples are used in the order given, so the range and the merge below treat the first
        // and last samples as the smallest and largest x.
        if (vertices.size < 2) return emptyList()
        if (exactRoots) {
            // This closed range includes both end samples, unlike the strict bounds used in
            // collectBreakpoints.
            val xRange = vertices.first().x..vertices.last().x
            val zeroVertices = zeroXList
                .filter { it.isFinite() && it in xRange }
                .map { PayoffVertex(it, 0.0, true) }
            val kinkVertices = kinkXList
                .filter { it.isFinite() && it in xRange }
                .mapNotNull { x ->
                    val y = yAt(x)
                    if (!y.isFinite()) null else PayoffVertex(x, y, true)
                }
            // distinctBy keeps the first point for each exactly equal x, so a zero point beats a
            // kink and either beats a sample.
            return (zeroVertices + kinkVertices + vertices)
                .distinctBy { it.x }
                .sortedWith(VertexXComparator())
        }
        val breakVertices = collectBreakpoints(vertices, kinkXList, zeroXList, yAt)
        // Without breakpoints the samples are returned unchanged.
        if (breakVertices.isEmpty()) return vertices
        val merged = ArrayList<PayoffVertex>(vertices.size + breakVertices.size)
        var i = 0
        var j = 0
        // This is a two-pointer merge of two x-sorted lists. When the x values are approximately
        // equal, the sample is kept and the breakpoint is dropped: samples at 0,1,2 with a
        // breakpoint at 1.5 give 0,1,1.5,2.
        while (i < vertices.size && j < breakVertices.size) {
            val regular = vertices[i]
            val breakVertex = breakVertices[j]
            when {
                regular.x.approximatelyEqual(breakVertex.x) -> {
                    merged.add(regular)
                    i++
                    j++
                }
                regular.x < breakVertex.x -> {
                    merged.add(regular)
                    i++
                }
                else -> {
                    merged.add(breakVertex)
                    j++
                }
            }
        }
        // Whatever remains of either list is appended in order.
        while (i < vertices.size) {
            merged.add(vertices[i])
            i++
        }
        while (j < breakVertices.size) {
            merged.add(breakVertices[j])
            j++
        }
        return merged
    }

    private fun collectBreakpoints(
        samples: List<PayoffVertex>,
        kinkXList: List<Double>,
        zeroXList: List<Double>,
        yAt: (Double) -> Double,
    ): List<PayoffVertex> {
        val minX = samples.first().x
        val maxX = samples.last().x
        // Only kinks strictly between the first and last sample are kept, and a kink whose yAt is
        // NaN is dropped.
        val kinkVertices = kinkXList
            .asSequence()
            .filter { it.isInRange(minX, maxX) }
            .mapNotNull { x ->
                val y = yAt(x)
                if (y.isNaN()) null else PayoffVertex(x, y, true)
            }
            .toList()
        // Zeros are tested against the samples plus the kink points, so a kink lying between two
        // samples counts when deciding whether the curve changes sign there.
        val mergedForZero = if (kinkVertices.isEmpty()) {
            samples
        } else {
            (samples + kinkVertices).sortedWith(VertexXMergeComparator())
        }
        // Zeros are added before kinks. After the stable sort, the fold then keeps the zero when a
        // zero and a kink share an approximately equal x.
        return buildList(kinkVertices.size + zeroXList.size) {
            zeroXList.asSequence()
                .filter { it.isInRange(minX, maxX) }
                .filter { bracketsZero(mergedForZero, it) }
                .forEach { x ->
                    add(
                        PayoffVertex(
                            x,
                            0.0,
                            true,
                        )
                    )
                }
            addAll(kinkVertices)
        }
            .ifEmpty { return emptyList() }
            .sortedWith(VertexXSortComparator())
            .fold(mutableListOf<PayoffVertex>()) { acc, vertex ->
                val last = acc.lastOrNull()
                if (last == null || !last.x.approximatelyEqual(vertex.x)) {
                    acc.add(vertex)
                }
                acc
            }
    }

    private fun Double.isInRange(min: Double, max: Double): Boolean {
        return isNaN().not() && this > min && this < max
    }

    /**
     * A binary search finds the first index whose x is at least the given x. The y values at that
     * point and the one before are then checked for opposite signs or a zero. With ys -1,-1,2 at x
     * 1,2,3 and x=2.5, left is 2 and -1 against 2 gives true.
     */
    private fun bracketsZero(samples: List<PayoffVertex>, x: Double): Boolean {
        var left = 0
        var right = samples.size - 1
        while (left < right) {
            val mid = (left + right) / 2
            if (samples[mid].x < x) {
                left = mid + 1
            } else {
                right = mid
            }
        }
        // A left index of 0 leaves no point before it to compare with.
        if (left <= 0) return false
        val leftY = samples[left - 1].y
        val rightY = samples[left].y
        return (leftY <= 0.0 && rightY >= 0.0) || (leftY >= 0.0 && rightY <= 0.0)
    }

    fun Double.approximatelyEqual(other: Double): Boolean {
        // The tolerance is 1e-9 relative to the larger magnitude, but never below 1e-9 absolute.
        // So 1000 and 1000.0000005 are within 1e-6 and count as equal.
        val tolerance = 1e-9 * maxOf(1.0, maxOf(abs(this), abs(other)))
        return abs(this - other) <= tolerance
    }
}
