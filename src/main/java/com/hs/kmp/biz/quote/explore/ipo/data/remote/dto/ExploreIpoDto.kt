package com.hs.kmp.biz.quote.explore.ipo.data.remote.dto

import bean.QuoteBean

/**
 * 打新
 */
@kotlinx.serialization.Serializable
data class ExploreIpoDto(
    var id: kotlinx.serialization.json.JsonElement? = null,
    var securityCode: String? = null,
    var securityName: String? = null,
    var name: String? = null,
    var dataType: String? = null,
    var type: Int? = null,                        //资产类型
    var listingType: Int? = null,                 //上市类型
    var listingStatus: Int? = null,               //上市状态
    var applyStatus: Int? = null,                 //申购状态
    var lowPrice: String? = null,                 //最低价格
    var highPrice: String? = null,                //最高价格
    var lowestFee: String? = null,                //最低参与费用
    var leverage: String? = null,                 //认购杠杆
    var lotSize: kotlinx.serialization.json.JsonElement? = null,                    //每手股数
    var enableFinance: Boolean? = null,           //是否融资
    var bidDeadlineNew: String? = null,                 //申购截止时间
    var ipoStatus: String? = null,                   //企业状态
    var applyRate: String? = null,
    var listedDate: String? = null,                   //上市日期
    var resultDate: String? = null,                   //公布结果日期
    var tagFlag: String? = null,                      //新股标签
    var duration: Long? = null,
    var status: kotlinx.serialization.json.JsonElement? = null,
) : QuoteBean
