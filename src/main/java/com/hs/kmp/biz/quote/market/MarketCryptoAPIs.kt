/*
 * Declares the crypto market requests. The paged concept, ETF and ranking queries return
 * StockParam lists, while asset names, simple quotes and minute time lines return their own types.
 * ParamsDefault supplies fallback argument values.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.biz.net.annotation.ParamsDefault
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.watchlist.bean.OptionMinuteBean
import com.hs.kmp.datacenter.model.StockParam

interface MarketCryptoAPIs {

    /**
     * 查询加密概念
     */
    fun queryConceptCode(
        offset: Int,
        limit: Int,
        order: String,
        orderBy: String
    ): List<StockParam>

    /**
     * 查询加密ETF
     */
    fun queryETFCode(
        offset: Int,
        limit: Int,
        order: String,
        orderBy: String,
        direction: String
    ): List<StockParam>


    /**
     * 加密币
     */
    fun getQuoteAssetList(): List<String>


    fun querySimpleBySecurityCodes(securityCodes: String): List<StockSimpleQuoteBean>
    fun queryUsSimpleBySecurityCodes(securityCodes: String): List<StockSimpleQuoteBean>
    /**
     * The key "type" matches the parameter below, so keep the two in step when renaming.
     */
    @ParamsDefault(key = ["type"], value = ["6"])
    fun queryTimeLineV2(securityCodes: String,
                        type: String): List<OptionMinuteBean>


    /**
     * The key string matches the parameter name typeVal, so keep both in step when renaming either
     * one.
     */
    @ParamsDefault(key = ["typeVal"], value = [""])
    fun queryRankingData(
        dataType: String,
        offset: Int,
        limit: Int,
        order: String,
        orderBy: String,
        hqQueryType: String,
        typeVal: String
    ): List<StockParam>

}
