/*
 * Holds the unit chosen for a finance chart axis, its display text, and the divisor paired with
 * it.
 */
package com.draledor.stock.ui.widget

import bean.QuoteBean

data class FinanceChartAxis(

    val unit: FinanceChartAxisUnit,
    val unitText: String,
    val divisor: Double
):QuoteBean
