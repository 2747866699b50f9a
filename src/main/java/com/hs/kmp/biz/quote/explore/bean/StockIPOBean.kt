package com.hs.kmp.biz.quote.explore.bean

import common.QuoteBean
import kotlinx.serialization.Serializable

/**
 * IPO 新股数据
 */
@Serializable
data class StockIPOBean(
    // ID
    var id: String? = null,
    // 股票代码
    var securityCode: String? = null,
    // 股票名称
    var name: String? = null,
    // 类型
    var type: Int? = null,
    // 上市类型
    var listingType: Int? = null,
    // 上市状态
    var listingStatus: Int? = null,
    // 申购状态
    var applyStatus: Int? = null,
    // 发行价（最低价）
    var lowPrice: String? = null,
    // 发行价（最高价）
    var highPrice: String? = null,
    // 最低打新费用
    var lowestFee: String? = null,
    // 杠杆倍数
    var leverage: String? = null,
    // 每手股数
    var lotSize: String? = null,
    // 允许打新融资
    var enableFinance: Boolean? = null,
    // 招股截止时间
    var bidDeadlineNew: String? = null,
    // IPO状态
    var ipoStatus: String? = null,
    // 超购率
    var applyRate: String? = null,
    // 上市日期
    var listedDate: String? = null,
    // 公布结果日期
    var resultDate: String? = null,
    // 标签标记
    var tagFlag: String? = null,
    // 数据类型
    var dataType: String? = null,
    // 时长
    var duration: Long? = null,
    // 状态
    var status: Int? = null,
) : QuoteBean {
    // ipoId，默认取 id
    val ipoId = id
}
