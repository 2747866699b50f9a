/*
 * Supplies quote asset list data through the DcCommonApiProvider contract. A server query builds
 * ApiParams from the constructor values and posts them on the IO dispatcher. A cache read suspends
 * and hands its continuation to readQuoteAssetListCache on an IO coroutine. Cache writes run in
 * the background only when config.enabled is set.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class QuoteAssetListRequest(
  private val baseUrl: HSBaseUrl,
  private val urlPath: String,
  private val requestParams: Map<String, Any>?,
  private val requestType: HSRequestType?,
  private val enabled: Boolean,
  private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

  override fun cacheData(data: Any?) {
    // The key is computed before the launch, so the save uses the key as it is at call time.
    if (config.enabled) {
      val key = memoryKey()
      getGlobalScope().launch(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        saveQuoteAssetListCache(key, data as List<String>)
      }
    }
  }

  override suspend fun queryCache(): Any? {
    // Returns whatever the continuation is resumed with; the caller stays suspended until it is
    // resumed or cancelled.
    return suspendCancellableCoroutine<List<String>?> { continuation ->
      getGlobalScope().launch(Dispatchers.IO) { readQuoteAssetListCache(this@QuoteAssetListRequest, continuation) }
    }
  }

  /**
   * The cast assumes dcConvert yields a DcServerResult; any other type throws ClassCastException
   * to the caller.
   */
  override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
    val apiParams = ApiParams().apply {
      this.baseUrl = this@QuoteAssetListRequest.baseUrl
      this.urlPath = this@QuoteAssetListRequest.urlPath
      this@QuoteAssetListRequest.requestParams?.let { this.params = it }
      this.method = HSHttpMethod.post
      // Every request is a POST. A null requestType falls back to FormJson, and null requestParams
      // leave the ApiParams default params untouched.
      this.type = this@QuoteAssetListRequest.requestType ?: HSRequestType.FormJson
      this.enabled = this@QuoteAssetListRequest.enabled
      this.timeoutMillis = this@QuoteAssetListRequest.timeoutMillis
    }

    val result = withContext(Dispatchers.IO) {
      requestQuoteAssetList(apiParams)
    }

    return result.dcConvert()
  }
}
