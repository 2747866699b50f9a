/*
 * Shares 360 degrees among ring segments after reserving one gap per segment, in proportion to
 * each percentage. Shares below the minimum are pinned to it in rounds and the rest is rescaled
 * among the others.
 */
@file:JvmName("RingChartViewKt")

package com.dordevo.trade.account.overview

import kotlin.math.max

fun calculateRingSegmentAngles(
    segments: List<RingChartView.Segment>,
    gapDegrees: Float,
    minDegrees: Float,
): List<Float> {
    if (segments.isEmpty()) return emptyList()
    // One segment takes the whole circle with no gap.
    if (segments.size == 1) return listOf(360f)

    val totalGapDegrees = gapDegrees * segments.size
    val availableAngle = (360f - totalGapDegrees).coerceAtLeast(0f)
    if (availableAngle <= 0f) return segments.map { 0f }

    val totalPercentage = segments.sumOf { it.percentage.toDouble() }.toFloat()
    if (totalPercentage <= 0f) return segments.map { 0f }

    val proportionalAngles = segments.map { segment ->
        segment.percentage * availableAngle / totalPercentage
    }.toMutableList()

    val finalAngles = MutableList(segments.size) { 0f }
    val remainingIndices = segments.indices.toMutableSet()
    var remainingAngle = availableAngle
    var weightSum = proportionalAngles.sum()

    // Example with gap 1.5, minimum 5 and percentages 90, 9, 1: 355.5 degrees split as 319.95,
    // 31.995, 3.555; the last is pinned to 5, then 350.5 is rescaled to about 318.64 and 31.86.
    while (remainingIndices.isNotEmpty() && remainingAngle > 0f && weightSum > 0f) {
        val underMinimum = remainingIndices.filter { index ->
            remainingAngle * proportionalAngles[index] / weightSum < minDegrees
        }

        when {
            underMinimum.isEmpty() -> {
                remainingIndices.forEach { index ->
                    finalAngles[index] = remainingAngle * proportionalAngles[index] / weightSum
                }
                break
            }

            // If every remaining segment is below the minimum, or the angle left cannot give each
            // one the minimum, it is split evenly among all remaining segments.
            underMinimum.size == remainingIndices.size ||
                remainingAngle <= underMinimum.size * minDegrees -> {
                val equalAngle = remainingAngle / remainingIndices.size
                remainingIndices.forEach { finalAngles[it] = equalAngle }
                break
            }

            else -> {
                underMinimum.forEach { index ->
                    finalAngles[index] = minDegrees
                    remainingAngle -= minDegrees
                    weightSum -= proportionalAngles[index]
                    remainingIndices.remove(index)
                }
            }
        }
    }

    // Float rounding is put on the last segment so the sweeps total availableAngle, never going
    // below zero.
    val residual = availableAngle - finalAngles.sum()
    if (finalAngles.isNotEmpty()) {
        finalAngles[finalAngles.lastIndex] = max(0f, finalAngles.last() + residual)
    }

    return finalAngles
}
