/*
 * Declares two list queries, option holdings and option reports for a stock; the holdings query's
 * exchangeType parameter is annotated with ParamsDefault, pairing that key with value P.
 */
package com.hs.kmp.biz.quote.chain

import com.hs.kmp.biz.net.annotation.ParamsDefault
import com.hs.kmp.biz.quote.bean.OptionPosition
import com.hs.kmp.biz.quote.bean.OptionReport

interface OptionChainAPIs {

    @ParamsDefault(
        key = ["exchangeType"],
        value = ["P"]
    )
    fun queryOptionHoldsList(
        exchangeType: String,
        underlyingSecurity: String,
        bizTypes: String?
    ): List<OptionPosition>

    fun listFutureStockReports(
        dataType: String,
        stockCode: String,
    ): List<OptionReport>
}
