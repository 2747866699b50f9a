/*
 * Holds what a finance bar chart draws: the bar entries, the left axis, the report type, the
 * chosen indicator and the selected bar. Its text lists are rebuilt from the entries on every
 * read.
 */
package com.draledor.stock.ui.widget

import bean.QuoteBean

/**
 * 财务柱状图界面模型。
 */
data class FinanceChartUiModel(
    val entries: List<FinanceChartEntry>,
    val leftAxis: FinanceChartAxis,
    /**
     * 报告期类型关键字。
     */
    val reportType: String,
    /**
     * 被选中的财务指标名称。
     */
    val indexName: String,
    /**
     * 被选中的柱子下标，默认 -1。
     */
    val selectedIndex: Int = -1,
) : QuoteBean {
    /**
     * False for an empty list, and true once any entry has an axis value or a growth value.
     */
    val hasData: Boolean
        get() = entries.any { it.axisValue != null || it.yoyValue != null }

    /** 柱子的增长率文本列表 */
    val yoyTexts: List<String>
        get() = entries.map { it.yoyText }

    /**
     * 柱子的金额文本列表。
     */
    val amountTexts: List<String>
        get() = entries.map { it.amountText }
}
