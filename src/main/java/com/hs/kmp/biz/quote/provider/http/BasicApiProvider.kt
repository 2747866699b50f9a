/*
 * Loads a security's basic quote. queryServer posts the provider params as a form and turns the
 * single returned row into one bean, queryCache looks the quote up by securityCode on the IO
 * dispatcher, and cacheData stores nothing.
 */
package com.hs.kmp.biz.quote.provider.http

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.stockCenter.BasicDataUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.datacenter.provider.DcQuotesApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 行情基础信息：/hqBasic/queryBasic 按 securityCode、dataType 返回一行字段，按 dataType 转成一个 StockBasicQuoteBean
 */
class BasicApiProvider : DcQuotesApiProvider<List<StockBasicQuoteBean>>() {

    /**
     * The row is kept by the caller (BasicQuoteService's socket source); nothing is written here.
     */
    override fun cacheData(data: List<StockBasicQuoteBean>) {}

    override suspend fun queryCache(): List<StockBasicQuoteBean>? {
        // A missing or blank securityCode returns null at once, with no cache read.
        val code = params["securityCode"]?.toString()?.takeIf { it.isNotBlank() } ?: return null
        // This call returns only once queryCacheQuotes resumes the continuation it is handed.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) { queryCacheQuotes(code, continuation) }
        }
    }

    override suspend fun queryServer(): DcServerResult<List<StockBasicQuoteBean>> {
        val apiParams = ApiParams().also {
            it.baseUrl = HSAppUrl.Hq
            it.urlPath = "/hqBasic/queryBasic"
            it.params = params
            it.type = HSRequestType.Form
        }
        val result = queryServerPost(apiParams).dcConvert()
        // A failed request passes its error pair through unchanged.
        if (!result.isSuccess()) return DcServerResult(result.error.first, result.error.second)
        // An empty row gives an empty list.
        val row = result.getValue().orEmpty()
        if (row.isEmpty()) return DcServerResult(emptyList())
        // A missing dataType is passed on as null.
        val bean = BasicDataUtil.getBasicBeanFrom(row, params["dataType"]?.toString())
        // A row without its own securityCode still yields a bean tied to the requested security.
        bean.securityCode = bean.securityCode ?: params["securityCode"]?.toString()
        return DcServerResult(listOf(bean))
    }
}
