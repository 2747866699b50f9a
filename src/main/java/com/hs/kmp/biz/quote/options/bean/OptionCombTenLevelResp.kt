package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 组合 - 十档行情响应
 *
 * 字段：
 *  - bidLevelList / askLevelList：买 / 卖档
 *  - preClosePrice：昨收
 */
@Serializable
data class OptionCombTenLevelResp(
    val preClosePrice: String? = null,
    val bidLevelList: List<OptionCombBookLevel?>? = null,
    val askLevelList: List<OptionCombBookLevel?>? = null,
) : QuoteBean
