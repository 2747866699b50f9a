package com.hs.kmp.biz.net.interceptor

import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.ext.ifNotNullOrBlank
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.util.toAccountType
import com.hs.kmp.biz.util.toExchangeType
import io.ktor.client.statement.HttpResponse
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.Flow

/**
 * An interceptor for adding base trade parameters to request parameters.
 *
 * This interceptor automatically injects common trade-related fields including:
 * - `fundAccount`: User's fund account number for the specified exchange
 * - `businessType`: Old code of the account type derived from the exchange type
 *
 * These parameters are dynamically populated based on the `exchangeType` field in the original request.
 * The interceptor only processes requests containing valid exchange information and preserves
 * all other original request parameters.
 */

class TradeBaseParamInterceptor : Interceptor {

    /**
     * Adds fund account number to request parameters
     * @param params Existing parameter map to modify
     * @param fundAccount User's fund account number
     */
    private fun putFundAccount(params: MutableMap<String, Any?>, fundAccount: String) {
        params["fundAccount"] = fundAccount
    }

    /**
     * Adds business type code to request parameters
     * @param params Existing parameter map to modify
     * @param businessType Old code of the account type
     */
    private fun putBusinessType(params: MutableMap<String, Any?>, businessType: String) {
        params["businessType"] = businessType
    }

    override suspend fun intercept(chain: Interceptor.Chain): HttpResponse {
        val requestParams = chain.requestWrapper().apiParams.params
        // Only a String value is converted; any other type is passed on as null.
        val exchangeType = (requestParams["exchangeType"].takeIf { requestParams["exchangeType"] is String } as? String).toExchangeType()
        // Requests with an unknown exchange keep their params and are passed on unchanged.
        if  (exchangeType != ExchangeType.UNKNOWN) {

            // Changes go into a copy, leaving the caller's map untouched.
            val params = requestParams.toMutableMap()
            // Assigned before the puts below. They write into this same map, so the request still
            // sees them.
            chain.requestWrapper().apiParams.params = params
            // When a value is supplied, it overwrites any fundAccount the caller set. Otherwise
            // the caller's value stays.
            HSAccountManager.getExchangeAccount(exchangeType)
                    .ifNotNullOrBlank { putFundAccount(params, it) }
            exchangeType.toAccountType()
                    .oldCode
                    .ifNotNullOrBlank { putBusinessType(params, it) }
        }
        return chain.proceed(chain.requestWrapper())
    }

    override suspend fun interceptSSE(chain: Interceptor.Chain): Flow<ServerSentEvent>? {
        return super.interceptSSE(chain)
    }
}
