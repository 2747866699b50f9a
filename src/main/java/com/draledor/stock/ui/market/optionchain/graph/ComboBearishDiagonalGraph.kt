/*
 * Supplies fixed coordinates for a bearish diagonal payoff that ComboPayoffGraph renders. Profit
 * rises from 0.95 at x 0 to a peak of 3.35 at x 5.1, crosses zero at 6.4 and falls to -2.55 at x
 * 10.
 */
package com.draledor.stock.ui.market.optionchain.graph

/**
 * 看跌对角价差收益图
 */
class ComboBearishDiagonalGraph : ComboPayoffGraph() {
    override val crossPoints: List<FloatArray> = listOf(
        floatArrayOf(6.4f, 0f)
    )
    override val upLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 0.95f), floatArrayOf(5.1f, 3.35f), floatArrayOf(6.4f, 0f)))
    )
    override val downLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(6.4f, 0f), floatArrayOf(10f, -2.55f)))
    )
    /**
     * Uses the same vertices as the profit line plus (0,0), so the filled shape closes on the zero
     * axis.
     */
    override val upAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, 0.95f), floatArrayOf(5.1f, 3.35f), floatArrayOf(6.4f, 0f)))
    )
    override val downAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(6.4f, 0f), floatArrayOf(10f, -2.55f), floatArrayOf(10f, 0f)))
    )
    /**
     * These are two entries for the two segments of the three-point profit line.
     */
    override val upCurves: List<List<Curve>> = listOf(
        listOf(Curve.DOWN, Curve.DOWN)
    )
    override val downCurves: List<List<Curve>> = listOf(
        listOf(Curve.DOWN)
    )
    /**
     * Spot 4.5 falls inside the profit range, left of the 6.4 crossing.
     */
    override val spot: Float = 4.5f
    override val showSpotLine: Boolean = true
}
