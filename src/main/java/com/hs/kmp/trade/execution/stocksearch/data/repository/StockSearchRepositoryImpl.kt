/*
 * Fetches the account's simple holdings list and turns each returned item into a domain
 * SimpleHold. The query builds a parameter map, sends it through the injected request function,
 * and on success maps every SimpleHoldDto. During that mapping it resolves a data type from the
 * item's own value, its stock code and security type, and a fallback chosen by exchange type. A
 * failed request passes through unchanged.
 */
package com.hs.kmp.trade.execution.stocksearch.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.constant.A
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.common.fillDataType
import com.hs.kmp.trade.execution.stocksearch.data.dto.SimpleHoldDto
import com.hs.kmp.trade.execution.stocksearch.domain.model.SimpleHold
import com.hs.kmp.trade.execution.stocksearch.domain.repository.StockSearchRepository

/**
 * Both constructor parameters can be replaced, which lets tests supply fake lookups or network
 * results. The default lookup yields null whenever ApplicationConfig.urlRewriter is null.
 */
class StockSearchRepositoryImpl(
    private val lookupDataType: (String) -> String? = { ApplicationConfig.urlRewriter?.invoke(it) },
    private val request: suspend (Map<String, Any>) -> Result<List<SimpleHoldDto>, HsNetworkException> = { params ->
        Result.requestNotNull {
            DcUtilHolder.suspendRequest<List<SimpleHoldDto>>(
                HSAppUrl.Trade,
                "/stock/querySimpleHoldsList",
                params,
                HSRequestType.FormJson
            )
        }
    },
) :
    StockSearchRepository {

    override suspend fun querySimpleHolds(
        fundAccount: String?,
        moneyType: String?
    ): Result<List<SimpleHold>, HsNetworkException> {
        // These three entries are sent on every call, whatever arguments are given.
        val p = mutableMapOf<String, Any>(
            "exchangeType" to "",
            "forceLogin" to 0,
            "bizTypes" to TradeQueryBizTypes.NORMAL_AND_OPTION_COMBINE
        )
        // Null arguments are left out of the map rather than sent as empty values.
        if (fundAccount != null) {
            p["fundAccount"] = fundAccount
        }
        if (moneyType != null) {
            p["moneyType"] = moneyType
        }

        // Only a success value is transformed; the HsNetworkException failure keeps its original
        // error.
        return request(p).map { list ->
            list.map {

                // Both null and "0" count as having no data type, so fillDataType has to resolve
                // one from the other inputs.
                val dataTypeByValid: String? = it.dataType.let { dataType ->
                    if (dataType == null || dataType == "0") {
                        null
                    } else {
                        dataType
                    }
                }
                val dataType = fillDataType(
                    dataTypeByValid,
                    it.stockCode,
                    it.securityType,
                    fallbackDataType = when (it.exchangeType) {
                        // For example, an item with the HK exchange code gets HK.STOCK_HK.dataType
                        // as its fallback. Exchange codes not listed here give a null fallback.
                        ExchangeType.HK.code -> HK.STOCK_HK.dataType
                        ExchangeType.US.code -> US.STOCK_US.dataType
                        ExchangeType.A.code, "v", "t" -> {
                            // "v"、"t" 同样按 A 股处理
                            A.STOCK_A.dataType
                        }

                        ExchangeType.CRYPTO_HBL.code -> {
                            CRYPTO.CRYPTO_ALL.dataType
                        }

                        else -> {
                            null
                        }
                    },
                    lookupDataType = { code -> code?.let(lookupDataType) }
                )

                // A security type that is null or not numeric becomes 0; for example, "12" becomes
                // 12 and "x" becomes 0.
                SimpleHold(
                    it.stockName,
                    it.stockCode,
                    it.exchangeType,
                    dataType,
                    it.securityType?.toIntOrNull() ?: 0,
                )
            }
        }
    }
}
