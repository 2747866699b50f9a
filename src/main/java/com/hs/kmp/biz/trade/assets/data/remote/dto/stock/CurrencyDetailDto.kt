/*
 * Holds one currency's cash and balance figures as strings, plus its frozen entries as
 * CryptoFreezeItemDto items; every property defaults to null, so missing keys stay null.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class CurrencyDetailDto(
    var cash: String? = null,   //现金余额
    var cashCanWithDraw: String? = null,    //可提
    var enableBalance: String? = null,    //可交易
    var freezeItemList: List<CryptoFreezeItemDto>? = null,    //冻结项目
    var moneyType: String? = null // HK USD CNY
) : QuoteBean
