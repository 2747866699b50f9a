/*
 * Straddle payoff: a V bottoming at -2 in column 5 and crossing zero at 3.57 and 6.43, symmetric
 * about column 5. The gains rise to 5 at both edges, each side as its own line and area.
 */
package com.draledor.stock.ui.market.optionchain.graph

/** 跨式 Straddle：零线位于第 5 行。 */
internal class ComboStraddleGraph : ComboPayoffGraph() {
    override val isFlipped: Boolean = false
    override val rowOffset: Float = 5f
    // 两个交点。
    override val crossPoints: List<FloatArray> = listOf(
        floatArrayOf(3.570f, 0f), floatArrayOf(6.430f, 0f)
    )

    /**
     * The left branch falls about 1.40 rows per column (5 / 3.57), and the V side falls 2 / 1.43 ≈
     * 1.40, so they join without a kink.
     */
    override val upLines: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 5f), floatArrayOf(3.570f, 0f))),   // 左支
        Line(listOf(floatArrayOf(6.430f, 0f), floatArrayOf(10f, 5f)))   // 右支
    )
    override val downLines: List<Line> = listOf(
        // 左交点 → 底部 → 右交点。
        Line(listOf(floatArrayOf(3.570f, 0f), floatArrayOf(5f, -2f), floatArrayOf(6.430f, 0f)))
    )

    // 收益区：上行 2 块，下行 1 块。
    override val upAreas: List<Line> = listOf(
        Line(listOf(floatArrayOf(0f, 0f), floatArrayOf(0f, 5f), floatArrayOf(3.570f, 0f))),       // 左支
        Line(listOf(floatArrayOf(6.430f, 0f), floatArrayOf(10f, 5f), floatArrayOf(10f, 0f)))      // 右支
    )
    override val downAreas: List<Line> = listOf(
        // 左交点 → 底部 → 右交点。
        Line(listOf(floatArrayOf(3.570f, 0f), floatArrayOf(5f, -2f), floatArrayOf(6.430f, 0f)))
    )

    // 所有曲线段均为直线。
    override val upCurves: List<List<Curve>> = listOf(
        listOf(Curve.LINE), listOf(Curve.LINE)
    )
    /**
     * There are two entries because the V has two diagonal segments, and each one consumes one
     * entry.
     */
    override val downCurves: List<List<Curve>> = listOf(
        listOf(Curve.LINE, Curve.LINE)
    )
}
