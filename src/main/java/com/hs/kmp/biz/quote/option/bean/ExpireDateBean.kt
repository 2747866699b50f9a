package com.hs.kmp.biz.quote.option.bean

import quote.QuoteBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 期权到期日对应的期权链行情对象。
 */
@Serializable
data class ExpireDateBean(

    //到期日
    var expireDate: String? = null,

    //期权类型
    var indexOptionCategory: String? = null,
    var specialSymbol: String? = null,

    //交割日
    var settlementDateType: String? = null,

    // 合约到期方式
    var expirationType: String? = null,

    @SerialName("strikePrickeList")
    var strikePriceList: List<String>? = null,

    // gex 总值
    var gexValue: String? = null,
    var effectiveDays: Int? = null
) : QuoteBean
