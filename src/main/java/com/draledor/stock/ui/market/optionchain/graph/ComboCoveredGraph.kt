/*
 * Supplies fixed coordinates for a covered call payoff that ComboPayoffGraph renders. The loss
 * rises with slope 1 from -5 at x 0 to breakeven at x 5 and keeps that slope up to 2 at x 7. It
 * then stays flat at 2, the cap, out to x 10.
 */
package com.draledor.stock.ui.market.optionchain.graph

/**
 * 备兑卖出 = 买入正股 + 卖出 Call
 */
class ComboCoveredGraph : ComboPayoffGraph() {
    override val crossPoints: List<FloatArray> = listOf(
        floatArrayOf(5f, 0f)
    )
    override val upLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(5f, 0f), floatArrayOf(7f, 2f), floatArrayOf(10f, 2f)))
    )
    override val downLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, -5f), floatArrayOf(5f, 0f)))
    )
    /**
     * The profit line is closed down to (10,0), so the fill includes the capped flat part.
     */
    override val upAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(5f, 0f), floatArrayOf(7f, 2f), floatArrayOf(10f, 2f), floatArrayOf(10f, 0f)))
    )
    override val downAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, -5f), floatArrayOf(5f, 0f)))
    )
    override val upCurves: List<List<Curve>> = listOf(
        listOf(Curve.LINE)
    )
    override val downCurves: List<List<Curve>> = listOf(
        listOf(Curve.LINE)
    )
    /**
     * Spot 3 lies in the loss range, left of the breakeven at 5.
     */
    override val spot: Float = 3f
    override val showSpotLine: Boolean = false
}
