package com.hs.kmp.biz.quote.option.bean

/**
 * Pairs an ExpireDateBean with its display label; unlike it, not serializable.
 */
data class ExpireDateDisplay(

    val origin: ExpireDateBean, // 原始的数据
    val label: String, // 显示的 Label 日期
    val daysFromToday: Int, // 距离今天的，相差的天数
    val markerRange: IntRange? // 标签中被标记的字符范围
)
