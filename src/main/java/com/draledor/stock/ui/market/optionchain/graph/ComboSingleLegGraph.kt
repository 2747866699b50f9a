/*
 * Single-leg payoff: a loss flat at -2 up to column 3, rising to break even at column 5, then a
 * gain climbing one row per column to 5. Both areas close back to the zero line.
 */
package com.draledor.stock.ui.market.optionchain.graph

/** 单腿：零线位于第 5 行。 */
internal class ComboSingleLegGraph : ComboPayoffGraph() {
    override val isFlipped: Boolean = false
    /**
     * Five rows down gives y a range of 5 to -3, so the gain's end at y = 5 touches the dotted top
     * line.
     */
    override val rowOffset: Float = 5f
    override val crossPoints: List<FloatArray> = listOf(floatArrayOf(5f, 0f))

    override val upLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(5f, 0f), floatArrayOf(10f, 5f)))
    )
    override val downLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, -2f), floatArrayOf(3f, -2f), floatArrayOf(5f, 0f)))
    )
    // 收益区：上行 1 块，下行 1 块。
    override val upAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(5f, 0f), floatArrayOf(10f, 5f), floatArrayOf(10f, 0f)))
    )
    override val downAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, -2f), floatArrayOf(3f, -2f), floatArrayOf(5f, 0f)))
    )
    // 所有曲线段均为直线。
    override val upCurves: List<List<Curve>> = listOf(listOf(Curve.LINE))
    /**
     * Only the diagonal segment (3,-2)→(5,0) reads this LINE entry.
     */
    override val downCurves: List<List<Curve>> = listOf(listOf(Curve.LINE))
}
