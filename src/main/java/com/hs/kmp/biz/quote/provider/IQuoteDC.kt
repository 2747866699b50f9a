package com.hs.kmp.biz.quote.provider

import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.intf.DcApiRequester
import com.hs.kmp.datacenter.model.StockParam

/**
 * 行情
 *
 */
interface IQuoteDC {

    /**
     * 行情基础信息
     */
    fun queryBasic(
        securityCode: String?,
        dataType: String?
    ): DcApiRequester<List<StockBasicQuoteBean>>

    /**
     * 行情中心-个股详情
     */
    fun queryDetail(params: List<StockParam>?): DcApiRequester<List<StockDetailQuoteBean>>

    /**
     * 行情中心-个股行情简要信息
     */
    fun querySimple(params: List<StockParam>?): DcApiRequester<List<StockSimpleQuoteBean>>

}
