/*
 * Returns a Flow that emits one quote-permission Boolean for US-market data types; a null or
 * non-US data type gives a flow that completes without emitting.
 */
package com.dordevo.common

import com.draledor.common.tools.StockCodeUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

object QuotesPermissionUtil {
    fun hasUsRealTimeQuotePermission(dataType: Int?, stockCode: String?): Flow<Boolean> = dataType?.let {
        flow {
            // 美股股票
            if (!StockCodeUtils.isUsMarket(dataType)) {
                return@flow
            }
            emit(com.hs.kmp.biz.quote.util.QuotesPermissionUtil.hasQuotePermission(dataType.toString(), stockCode))
        }
    } ?: emptyFlow()
}
