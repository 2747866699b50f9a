/*
 * Turns an x-sorted list of payoff vertices into Android Paths: a polyline, and optionally a
 * shadow closed down to a baseline. rebuildGeometry first clips the vertices to the visible x
 * window with sliceByX. It then clips that result again to each segment's own x range through
 * subSegment and stores a line path and, when the segment asks for it, a shadow path on the
 * segment itself. It returns the path of the whole visible curve. Clipping works in data units;
 * values are mapped to pixels only through the caller's xToPx and yToPx.
 */
package com.dordevo.pla.util

import android.graphics.Path
import com.dordevo.pla.bean.PayoffVertex
import com.dordevo.pla.bean.SegmentData
import kotlin.math.max
import kotlin.math.min

object PayoffPathBuilder {

    fun buildLinePath(
        vertices: List<PayoffVertex>,
        xToPx: (Double) -> Float,
        yToPx: (Double) -> Float,
    ): Path? {
        // A path needs at least one segment, so fewer than two vertices yields null, which callers
        // treat as nothing to draw.
        if (vertices.size < 2) return null
        val path = Path()
        vertices.forEachIndexed { index, v ->
            val px = xToPx(v.x)
            val py = yToPx(v.y)
            // The first vertex starts the contour and each later one adds a straight segment to
            // it.
            if (index == 0) path.moveTo(px, py) else path.lineTo(px, py)
        }
        return path
    }

    fun buildShadowPath(
        vertices: List<PayoffVertex>,
        xToPx: (Double) -> Float,
        yToPx: (Double) -> Float,
        baselineY: Float,
    ): Path? {
        // The line path is extended along the baseline. For vertices (0,1),(2,3) the outline runs
        // (0,1)->(2,3)->(2,base)->(0,base)->(0,1), with each point mapped to pixels.
        val path = buildLinePath(vertices, xToPx, yToPx) ?: return null
        val first = vertices.first()
        val last = vertices.last()
        // The first point is mapped again because buildLinePath returns only the Path, not its
        // pixel coordinates.
        val firstPx = xToPx(first.x) to yToPx(first.y)
        path.lineTo(xToPx(last.x), baselineY)
        path.lineTo(firstPx.first, baselineY)
        path.lineTo(firstPx.first, firstPx.second)
        path.close()
        return path
    }

    fun rebuildGeometry(
        vertices: List<PayoffVertex>?,
        segments: List<SegmentData>?,
        xMin: Double,
        xMax: Double,
        xToPx: (Double) -> Float,
        yToPx: (Double) -> Float,
        baselineY: Float,
    ): Path? {
        // If fewer than two vertices remain visible, every segment has its paths cleared and this
        // returns before the loop.
        val sliced = sliceByX(vertices, xMin, xMax)
        if (sliced.size < 2) {
            segments?.forEach { segment ->
                segment.path = null
                segment.shadowPath = null
            }
            return null
        }

        segments?.forEach { segment ->
            val segmentVertices = if (segment.hasXValueRange()) {
                subSegment(sliced, segment.startXValue, segment.endXValue)
            } else {
                emptyList()
            }
            // Assigning null here means a segment that no longer covers two visible points keeps
            // no path from an earlier call.
            if (segmentVertices.size < 2) {
                segment.path = null
                segment.shadowPath = null
                return@forEach
            }
            segment.path = buildLinePath(segmentVertices, xToPx, yToPx)
            segment.shadowPath = if (segment.isShowShadow) {
                buildShadowPath(segmentVertices, xToPx, yToPx, baselineY)
            } else {
                null
            }
        }

        // This path spans the whole sliced curve, whatever the segments cover.
        return buildLinePath(sliced, xToPx, yToPx)
    }

    fun sliceByX(
        vertices: List<PayoffVertex>?,
        xMin: Double,
        xMax: Double,
    ): List<PayoffVertex> {
        // Vertices must be in ascending x, because the loop stops at the first vertex past xMax.
        // An inverted or empty window gives an empty list.
        if (vertices.isNullOrEmpty() || vertices.size < 2 || xMax <= xMin) return emptyList()
        val sliced = mutableListOf<PayoffVertex>()
        for (i in vertices.indices) {
            val vertex = vertices[i]
            // A vertex left of the window is dropped. If its successor lies past xMin, an
            // interpolated point is added at xMin so the curve starts exactly at the edge:
            // (0,0),(10,10) with xMin=4 adds (4,4).
            if (vertex.x < xMin) {
                val neighbour = vertices.getOrNull(i + 1)
                if (neighbour != null && neighbour.x > xMin) {
                    sliced.add(PayoffVertex(xMin, interpolateY(vertex, neighbour, xMin), false))
                }
                continue
            }
            // The first vertex past xMax adds an interpolated point at xMax from its predecessor
            // and ends the scan. With (0,0),(10,10) and the window [4,6], both edge points are
            // added, giving (4,4),(6,6).
            if (vertex.x > xMax) {
                val neighbour = vertices.getOrNull(i - 1)
                if (neighbour != null && neighbour.x < xMax) {
                    sliced.add(PayoffVertex(xMax, interpolateY(neighbour, vertex, xMax), false))
                }
                break
            }
            sliced.add(vertex)
        }
        // A single surviving point is returned as empty, never as a one-point list.
        if (sliced.size < 2) return emptyList()
        return sliced
    }

    fun subSegment(
        vertices: List<PayoffVertex>,
        startX: Double,
        endX: Double,
    ): List<PayoffVertex> {
        // The window is clamped to the list's own ends, so the slice never extrapolates. A range
        // lying wholly outside the list makes the clamped max no greater than the min, and
        // sliceByX returns empty.
        if (vertices.size < 2 || endX <= startX) return emptyList()
        return sliceByX(
            vertices,
            max(startX, vertices.first().x),
            min(endX, vertices.last().x),
        )
    }

    private fun interpolateY(start: PayoffVertex, end: PayoffVertex, x: Double): Double {
        val dx = end.x - start.x
        // For two vertices at the same x this returns the start y instead of dividing by zero.
        if (dx == 0.0) return start.y
        return start.y + (end.y - start.y) * ((x - start.x) / dx)
    }
}
