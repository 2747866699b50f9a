/*
 * Supplies fixed coordinates for a custom combo payoff that ComboPayoffGraph renders. Profits of 4
 * at both ends, x 0 and x 10, fall to zero at 3.6 and 6.5, with a loss dip to -3 at x 5 between
 * them. This is the inverse shape of the calendar graph.
 */
package com.draledor.stock.ui.market.optionchain.graph

/**
 * 自定义组合收益图
 */
class ComboCustomGraph : ComboPayoffGraph() {
    override val crossPoints: List<FloatArray> = listOf(
        floatArrayOf(3.6f, 0f),
        floatArrayOf(6.5f, 0f)
    )
    override val upLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 4f), floatArrayOf(3.6f, 0f))),
        Line(listOf(floatArrayOf(6.5f, 0f), floatArrayOf(10f, 4f)))
    )
    override val downLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(3.6f, 0f), floatArrayOf(5f, -3f), floatArrayOf(6.5f, 0f)))
    )
    override val upAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, 4f), floatArrayOf(3.6f, 0f))),
        Line(listOf(floatArrayOf(6.5f, 0f), floatArrayOf(10f, 4f), floatArrayOf(10f, 0f)))
    )
    override val downAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(3.6f, 0f), floatArrayOf(5f, -3f), floatArrayOf(6.5f, 0f)))
    )
    /**
     * There is one UP entry for each single-segment profit line, and the loss line below gets two
     * for its two segments.
     */
    override val upCurves: List<List<Curve>> = listOf(
        listOf(Curve.UP),
        listOf(Curve.UP)
    )
    override val downCurves: List<List<Curve>> = listOf(
        listOf(Curve.UP, Curve.UP)
    )
    /**
     * Spot 4.5 sits inside the loss dip, between the crossings at 3.6 and 6.5.
     */
    override val spot: Float = 4.5f
    override val showSpotLine: Boolean = false
}
