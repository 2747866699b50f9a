/*
 * Declares a market query that returns a configurable requester of StockParam lists.
 */
package com.hs.kmp.datacenter.intf

import com.hs.kmp.datacenter.model.StockParam

interface IQuoteDC {

    fun queryMarket(params: Map<String, String>): DcApiRequester<List<StockParam>>

}
