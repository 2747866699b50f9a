package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * @description :期权行情首页的bean
 */
@Serializable
data class OptionHomeBean(
    var updateTime: String?="",
    var tradeStatusDescr: String? = "",
    var tradeStatusCode: String? = "",
    var optionChannelPageVoList: List<OptionHomeListBean?>?=null
) : QuoteBean {

}
