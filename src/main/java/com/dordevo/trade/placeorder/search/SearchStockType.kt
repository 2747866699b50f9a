package com.dordevo.trade.placeorder.search

import com.draledor.stock.tool.FutureDataTypeUtil

/**
 * What a trade search asks the local stock table for ([SearchUtils.searchStocks]): the data types
 * of the tradable stocks, and the futures types that are open to the user.
 */
enum class SearchStockType(private val stockTypes: List<Int>) {
    /** HK, US and A-share stocks, with futures. */
    TRADEABLE_WITH_FUTURES(listOf(10000, 10001, 10002, 10003, 10004, 10005, 10016, 20000, 20001, 20002, 30000, 30001, 30002)),

    /** The grid-extension search: HK and US stocks, with futures. */
    GEX_SEARCH_FUTURES(listOf(10000, 10001, 10002, 10003, 10004, 10005, 10016, 20000, 20001, 20002));

    val dataTypes: List<Int>
        get() = stockTypes + FutureDataTypeUtil.getAllFutureDatatype()
}
