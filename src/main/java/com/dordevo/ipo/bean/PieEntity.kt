/*
 * One pie slice with its color, percentage share, label, and start and sweep angles, which default
 * to zero.
 */
package com.dordevo.ipo.bean

data class PieEntity constructor(
    var color: Int,
    var percentage: Float,
    var label: String,
    var currentStartAngle: Float = 0f,
    var sweepAngle: Float = 0f
) {

    fun getPercentageValue(): Float {
        return percentage
    }
}
