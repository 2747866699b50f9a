package com.draledor.stock.ui.widget

/** 财务图表单位系统：中文或国际 */
enum class FinanceChartUnitSystem {
    /** 中文 */
    CHINESE,
    /** 国际 */
    INTERNATIONAL
}
