/*
 * Turns a result of stock parameters into simple quote beans. handleResult drops failures and
 * empty input, then querySimpleBySecurityCodes serializes the parameters to JSON and asks
 * MarketCryptoAPIsVM for quotes. It uses the US query when a subclass makes isUsMarket return
 * true.
 */
package com.hs.kmp.biz.quote.market

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isFailure
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.logger.ErrorLogReporter
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.serialization.encodeToString

/**
 * 市场行情功能-Crypto VM类
 *
 */
open class MarketCryptoVM {

    /**
     * Subclasses override this to send lookups to the US query; the base class always uses the
     * general one.
     */
    protected open fun isUsMarket(): Boolean = false

    /*
     * 处理接口返回的securityId信息
     */
    protected suspend fun handleResult(result: Result<List<StockParam>?, Throwable>): List<StockSimpleQuoteBean>? {
        // A failed result gives null, which callers can tell apart from the empty list returned
        // when there are no parameters.
        if (result.isFailure()) return null
        val stockParams = result.get()
        return when {
            stockParams.isNullOrEmpty() -> listOf()
            else -> querySimpleBySecurityCodes(stockParams)
        }
    }

    protected suspend fun querySimpleBySecurityCodes(stockParams: List<StockParam>): List<StockSimpleQuoteBean>? {
        val securityCodes = try {
            // If serialization throws, the error is logged and null falls through to the
            // empty-list return below.
            ErrorLogReporter.json.encodeToString(stockParams)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        // 外部入参为空，直接返回一个空数组
        if (securityCodes.isNullOrEmpty()) {
            return listOf()
        }
        // 请求服务端获取最新数据
        val vm = MarketCryptoAPIsVM.get()
        val result = if (isUsMarket()) {
            vm.queryUsSimpleBySecurityCodes(securityCodes)
        } else {
            vm.querySimpleBySecurityCodes(securityCodes)
        }
        // A failed request also maps to null, the same value handleResult returns for a failed
        // input result.
        return if (result.isFailure()) null else result.get()
    }

}
