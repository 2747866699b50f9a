/*
 * Supplies fixed coordinates for a calendar spread payoff that ComboPayoffGraph renders. A profit
 * hump peaks at 4 at x 5 between zero crossings at 3.3 and 6.7, each 1.7 from the peak, and losses
 * reach -3.5 at both ends, x 0 and x 10.
 */
package com.draledor.stock.ui.market.optionchain.graph

/**
 * 日历价差收益图
 */
class ComboCalendarGraph : ComboPayoffGraph() {
    override val crossPoints: List<FloatArray> = listOf(
        floatArrayOf(3.3f, 0f),
        floatArrayOf(6.7f, 0f)
    )
    override val upLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(3.3f, 0f), floatArrayOf(5f, 4f), floatArrayOf(6.7f, 0f)))
    )
    override val downLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, -3.5f), floatArrayOf(3.3f, 0f))),
        Line(listOf(floatArrayOf(6.7f, 0f), floatArrayOf(10f, -3.5f)))
    )
    /**
     * This is identical to upLines because both ends of the hump already lie on the zero axis.
     */
    override val upAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(3.3f, 0f), floatArrayOf(5f, 4f), floatArrayOf(6.7f, 0f)))
    )
    override val downAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, -3.5f), floatArrayOf(3.3f, 0f))),
        Line(listOf(floatArrayOf(6.7f, 0f), floatArrayOf(10f, -3.5f), floatArrayOf(10f, 0f)))
    )
    override val upCurves: List<List<Curve>> = listOf(
        listOf(Curve.DOWN, Curve.DOWN)
    )
    /**
     * There is one entry per loss line, and each line is a single segment.
     */
    override val downCurves: List<List<Curve>> = listOf(
        listOf(Curve.DOWN),
        listOf(Curve.DOWN)
    )
    override val spot: Float = 4.5f
    override val showSpotLine: Boolean = true
}
