/*
 * Finds an x where valueAt is zero between startX and endX by bisection, given the known y at each
 * end. It returns null for non-finite inputs, reversed bounds, ends on the same side of zero, or a
 * non-finite value met during the search.
 */
package com.dordevo.pla.util

import kotlin.math.absoluteValue

object PayoffZeroSolver {

    fun bisect(
        startX: Double,
        endX: Double,
        startY: Double,
        endY: Double,
        valueAt: (Double) -> Double,
    ): Double? {
        if (
            startX.isFinite().not() || endX.isFinite().not() ||
            startY.isFinite().not() || endY.isFinite().not() ||
            startX > endX
        ) {
            return null
        }
        // When both ends are zero, a root is returned only if the interval is a single point.
        if (startY == 0.0 && endY == 0.0) {
            return startX.takeIf { startX == endX }
        }
        if (startY == 0.0) return startX
        if (endY == 0.0) return endX
        // Ends with the same sign bracket no root.
        if ((startY < 0.0) == (endY < 0.0)) return null

        var low = startX
        var high = endX
        var lowY = startY
        var midpoint = startX

        repeat(80) {
            // Halving each end before adding keeps two large values from overflowing to infinity.
            midpoint = low / 2.0 + high / 2.0
            val midY = valueAt(midpoint)
            if (midY.isFinite().not()) return null
            // Searching stops once y is within 1e-8 of zero or the interval is at most 1e-8 wide.
            // From [0,1] the width reaches that after 27 halvings, well under the 80-step cap.
            if (midY.absoluteValue <= 1e-8 || high - low <= 1e-8) {
                return midpoint
            }
            // The midpoint equals an end once the doubles can no longer be split.
            if (midpoint == low || midpoint == high) {
                return midpoint
            }
            // Only lowY is tracked, because the high end always keeps the opposite sign.
            if ((midY < 0.0) == (lowY < 0.0)) {
                low = midpoint
                lowY = midY
            } else {
                high = midpoint
            }
        }

        return midpoint
    }
}
