package com.hs.kmp.biz.trade.assets.data.remote.dto.futures

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期貨持倉 DTO
 */
@Serializable
data class FuturesPositionDto(
    val stockCode: String? = null,        // 股票代碼
    val stockName: String? = null,        // 股票名稱
    val stockNameBig5: String? = null,    // 股票名稱（BIG5）
    val lastDayQty: String? = null,       // 上日數量
    val lastDayPrice: String? = null,     // 上日價格
    val dayLongQty: String? = null,       // 當日買入數量
    val dayLongPrice: String? = null,     // 當日買入價格
    val dayShortQty: String? = null,      // 當日賣出數量
    val dayShortPrice: String? = null,    // 當日賣出價格
    val dayNetQty: String? = null,        // 當日淨額數量
    val dayNetPrice: String? = null,      // 當日淨額價格
    val currentQty: String? = null,       // 當前持倉數量
    val costPrice: String? = null,        // 成本價
    val lastPrice: String? = null,        // 最新價
    val ccyRate: String? = null,          // 貨幣匯率
    val contractValue: String? = null,    // 合約市值
    val profitLossBaseCcy: String? = null, // 盈虧（基礎貨幣）
    val ccy: String? = null,              // 貨幣
    val closeProfit: String? = null,      // 平倉盈利
    val closeProfitHKD: String? = null,   // 平倉盈利（港幣）
    val preClosePrice: String? = null     // 前收盤價
) : QuoteBean
