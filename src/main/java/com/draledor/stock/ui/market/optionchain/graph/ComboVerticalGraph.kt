/*
 * Vertical spread payoff: the loss is capped at -2 until column 4, and the gain is capped at 4
 * from column 7. There is one break-even at column 5, where the cross point sits. Both sloped
 * parts climb 2 rows per column.
 */
package com.draledor.stock.ui.market.optionchain.graph

/** 垂直价差 Combo Vertical：零线位于第 5 行。 */
internal class ComboVerticalGraph : ComboPayoffGraph() {
    override val isFlipped: Boolean = false
    override val rowOffset: Float = 5f
    // 一个交点。
    override val crossPoints: List<FloatArray> = listOf(floatArrayOf(5f, 0f))

    override val upLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(5f, 0f), floatArrayOf(7f, 4f), floatArrayOf(10f, 4f)))
    )
    override val downLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, -2f), floatArrayOf(4f, -2f), floatArrayOf(5f, 0f)))
    )

    // 收益区：上行 1 块，下行 1 块。
    override val upAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(5f, 0f), floatArrayOf(7f, 4f), floatArrayOf(10f, 4f), floatArrayOf(10f, 0f)))
    )
    override val downAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, -2f), floatArrayOf(4f, -2f), floatArrayOf(5f, 0f)))
    )

    // 所有曲线段均为直线。
    override val upCurves: List<List<Curve>> = listOf(listOf(Curve.LINE))
    /**
     * One entry per list is enough because each line has a single diagonal segment; the flat
     * segments never read the list.
     */
    override val downCurves: List<List<Curve>> = listOf(listOf(Curve.LINE))
}
