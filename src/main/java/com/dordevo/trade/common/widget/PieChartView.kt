package com.dordevo.trade.common.widget

/**
 * Pie chart slices as the account overview hands them to its chart: a type code, the slice's
 * share and the two colours of its gradient.
 */
class PieChartView {

    class PieData(val type: String, val value: Float, val startColor: Int, val endColor: Int) {
        /** A slice with no type of its own (the placeholder circle of an empty account). */
        constructor(value: Float, startColor: Int, endColor: Int) : this("", value, startColor, endColor)
    }
}
