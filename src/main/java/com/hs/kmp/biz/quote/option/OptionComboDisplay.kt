package com.hs.kmp.biz.quote.option

import bean.QuoteBean

/**
 * 期权组合展示信息。
 *
 * 组合码和组合名称是两个独立字段：
 * - [code] 只保存展示用代码，不包含组合策略名称。
 * - [name] 保存组合名称；自定义组合会包含比例后缀。
 */
data class OptionComboDisplay(
    val name: String,
    val code: String,
) : QuoteBean
