/*
 * Implements IQuoteDC by creating a new HTTP provider on each call, loading it with the request
 * parameters and returning it as the DcApiRequester. These methods only set parameters; the caller
 * runs the returned requester.
 */
package com.hs.kmp.biz.quote.provider

import com.hs.kmp.biz.quote.provider.http.BasicApiProvider
import com.hs.kmp.biz.quote.provider.http.DetailApiProvider
import com.hs.kmp.biz.quote.provider.http.SimpleApiProvider
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.intf.DcApiRequester
import com.hs.kmp.datacenter.model.StockParam

class QuoteDCImpl : IQuoteDC {

    override fun queryBasic(
        securityCode: String?,
        dataType: String?
    ): DcApiRequester<List<StockBasicQuoteBean>> {
        // Both values go into the map even when null; whether nulls are dropped is up to
        // setUrlParams.
        return BasicApiProvider().apply {
            this.setUrlParams(
                mapOf(
                    "securityCode" to securityCode, "dataType" to dataType
                )
            )
        }
    }

    override fun queryDetail(
        params: List<StockParam>?
    ): DcApiRequester<List<StockDetailQuoteBean>> {
        // A null list is handed to setStockParams unchanged.
        return DetailApiProvider().apply { this.setStockParams(params) }
    }

    override fun querySimple(
        params: List<StockParam>?
    ): DcApiRequester<List<StockSimpleQuoteBean>> {
        // A null or empty list becomes an empty securityCodes array through
        // buildSimpleQuoteParams.
        return SimpleApiProvider().apply { this.setStockParams(params) }

    }
}
