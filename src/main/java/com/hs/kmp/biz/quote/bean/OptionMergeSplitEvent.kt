package com.hs.kmp.biz.quote.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期权合约的合股/拆股事件
 */
@Serializable
data class OptionMergeSplitEvent(
    // 合约代码
    var id: String? = null,

    // 内部代码
    var innerCode: String? = null,

    // 公告日期,原始数据
    var annDate: String? = null,

    //除权日期,原始数据
    var exdate: String? = null,

    //生效日期,原始数据
    var exchgValidDate: String? = null,

    // 比例
    var exchangeRatio: String? = null,

    //分割日期文本
    var splitDateText: String? = null,

    // 合股（Merge） , 拆股（Split)
    var actionType: String? = null,

    // 比例文本
    var ratioText: String? = null,

    // 标题
    var title: String? = null,

    //split 事件的label
    var splitDateLabel: String? = null,

    // Ratio 事件的label
    var ratioLabel: String? = null

) : QuoteBean
