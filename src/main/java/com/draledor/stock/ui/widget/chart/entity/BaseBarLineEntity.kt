/*
 * Bar entity with an extra nullable string line value, empty by default.
 */
package com.draledor.stock.ui.widget.chart.entity

/**
 * 柱状图+折线图实体
 *
 */
class BaseBarLineEntity : BarEntity {

    constructor(x: String?, vals: Array<String>?, color: MutableList<Int>?) : super(
        x, vals,
        color
    )

    var value: String? = ""
}
