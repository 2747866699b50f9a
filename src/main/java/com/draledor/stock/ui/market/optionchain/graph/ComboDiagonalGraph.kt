/*
 * Supplies fixed coordinates for a diagonal spread payoff that ComboPayoffGraph renders, mirroring
 * ComboBearishDiagonalGraph about x 5. Each x becomes 10 - x, so 6.4 maps to 3.6, 5.1 maps to 4.9,
 * and the 0.95 end moves from x 0 to x 10.
 */
package com.draledor.stock.ui.market.optionchain.graph

/**
 * 对角价差收益图
 */
class ComboDiagonalGraph : ComboPayoffGraph() {
    override val crossPoints: List<FloatArray> = listOf(
        floatArrayOf(3.6f, 0f)
    )
    override val upLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(3.6f, 0f), floatArrayOf(4.9f, 3.35f), floatArrayOf(10f, 0.95f)))
    )
    override val downLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, -2.55f), floatArrayOf(3.6f, 0f)))
    )
    override val upAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(3.6f, 0f), floatArrayOf(4.9f, 3.35f), floatArrayOf(10f, 0.95f), floatArrayOf(10f, 0f)))
    )
    override val downAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, -2.55f), floatArrayOf(3.6f, 0f)))
    )
    override val upCurves: List<List<Curve>> = listOf(
        listOf(Curve.DOWN, Curve.DOWN)
    )
    override val downCurves: List<List<Curve>> = listOf(
        listOf(Curve.DOWN)
    )
    /**
     * Spot 4.5 falls in the profit range, right of the breakeven at 3.6.
     */
    override val spot: Float = 4.5f
    override val showSpotLine: Boolean = false
}
