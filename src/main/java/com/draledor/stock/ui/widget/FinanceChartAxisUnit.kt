/*
 * Lists the unit kinds a FinanceChartAxis can carry, from NONE to PERCENT.
 */
package com.draledor.stock.ui.widget

enum class FinanceChartAxisUnit {
    NONE,
    WAN,
    YI,
    WAN_YI,
    K,
    M,
    B,
    T,
    PERCENT
}
