package com.draledor.stock.ui.market.optionchain.graph

// 宽跨式组合 策略图
class ComboWideStrangleGraph : ComboPayoffGraph() {
    // 标志位，本图未置位
    private var filled = false

    // 宽跨式组合 标志位
    override val isFlipped: Boolean
        get() = filled

    // 宽跨式组合 策略图 偏移值
    override val rowOffset: Float
        get() = stepSize

    // 宽跨式组合 策略图 偏移值
    private val stepSize = 5f
    // 宽跨式组合 策略图 关键点 数据
    override val crossPoints: List<FloatArray> = listOf(
        // 宽跨式组合 策略图 关键点
        floatArrayOf(3.2f, 0.0f),
        // 宽跨式组合 策略图 关键点
        floatArrayOf(6.8f, 0.0f)
    )

    // 宽跨式组合 策略图 涨组分段线 数据
    override val upLines: List<Line> = listOf(
        Line(listOf(
            // 涨段 点位
            floatArrayOf(0.0f, 5.0f),
            // 涨段 点位
            floatArrayOf(3.2f, 0.0f),
        )),
        Line(listOf(
            // 涨段 点位
            floatArrayOf(6.8f, 0.0f),
            // 涨段 点位
            floatArrayOf(10.0f, 5.0f),
        ))
    )

    // 宽跨式组合 策略图 跌组分段线 数据
    override val downLines: List<Line> = listOf(
        // 平底宽跨式组合
        Line(listOf(
            // 跌段 点位
            floatArrayOf(3.2f, 0.0f),
            // 跌段 点位
            floatArrayOf(4.5f, -2.0f),
            // 跌段 点位
            floatArrayOf(5.5f, -2.0f),
            // 跌段 点位
            floatArrayOf(6.8f, 0.0f),
        ))
    )

    // 宽跨式组合 策略图 涨组填充区 数据
    override val upAreas: List<Line> = listOf(
        Line(
            listOf(
                // 起始点 点位
                floatArrayOf(0.0f, 0.0f),
                floatArrayOf(0.0f, 5.0f),
                floatArrayOf(3.2f, 0.0f),
            )
        ),
        Line(
            listOf(
                floatArrayOf(6.8f, 0.0f),
                floatArrayOf(10.0f, 5.0f),
                floatArrayOf(10.0f, 0.0f),
            )
        )
    )

    // 宽跨式组合 策略图 跌组填充区 数据
    override val downAreas: List<Line> = listOf(
        Line(
            listOf(
                floatArrayOf(3.2f, 0.0f),
                // 浮亏 分段点位
                floatArrayOf(4.5f, -2.0f),
                // 浮亏 分段点位
                floatArrayOf(5.5f, -2.0f),
                floatArrayOf(6.8f, 0.0f),
            )
        )
    )

    // 宽跨式组合 涨组 分段曲线类型
    override val upCurves: List<List<Curve>> = listOf(
        // 涨段 分段 特征值
        listOf(Curve.LINE),
        // 涨段 分段 特征值
        listOf(Curve.LINE)
    )

    // 宽跨式组合 跌组 分段曲线类型
    override val downCurves: List<List<Curve>> = listOf(
        listOf(Curve.LINE, Curve.LINE),
    )
}
