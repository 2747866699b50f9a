/*
 * Holds a single quote record as a mutable data class: nearly every field is a nullable string,
 * the bid and ask levels are lists of LevelListBean, and further data is nested in a PHQDataBean.
 */
package com.draledor.stock.net.bean

import com.draledor.common.domain.IBean

/**
 * Each property is a nullable var with no default, so a caller must pass every argument, even if
 * only null. Prices stay as text and are never parsed here. The generated equals, hashCode, copy
 * and toString cover all properties, including industry, which is typed Any?.
 */
data class OptionQuoteBean(
    var tradeStatusCode: String?,
    var tradeStatusDescr: String?,
    var stockStatus: String?,
    var stockDesc: String?,
    var openPrice: String?,
    var industry: Any?,
    var bidRate: String?,
    var high52: String?,
    var highAndLow: String?,
    var lowPrice: String?,
    var low52: String?,
    var tradingDay: String?,
    var highPrice: String?,
    var relativeRatio: String?,
    var mktTmType: String?,
    var highAndLowLimited: String?,
    var lotSize: String?,
    var dataType: String?,
    var totalMarketCap: String?,
    var entrustRatio: String?,
    var securityCode: String?,
    var lowest: String?,
    var volume: String?,
    var bidLevelList: ArrayList<LevelListBean>?,
    var preClosePrice: String?,
    var swing: String?,
    var highest: String?,
    var PE: String?,
    var turnOverRatio: String?,
    var name: String?,
    var spreadLevel: String?,
    var askLevelList: ArrayList<LevelListBean>?,
    var askRate: String?,
    var pHqdata: PHQDataBean?,
    var lastPrice: String?
) : IBean
