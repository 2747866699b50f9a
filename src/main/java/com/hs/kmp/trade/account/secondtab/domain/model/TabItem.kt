package com.hs.kmp.trade.account.secondtab.domain.model

/**
 * Tab 项数据模型
 *
 * 包含业务 Tab 类型、标题和可选的数量信息。
 */
data class TabItem(
    /**
     * Tab 类型
     */
    val type: SecondTabType,

    /**
     * Tab 标题
     */
    val title: String,

    /**
     * 数量（可选）
     */
    val countNum: Int? = null
)
