/*
 * Adapts DcCallBack for a list of RepurchaseResponse to two optional lambdas. Each response is
 * wrapped in a RepurchaseBean before being delivered. Cached results are dropped, and a null
 * lambda ignores that outcome.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseBean
import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseResponse
import com.hs.kmp.datacenter.intf.DcCallBack

class RepurchaseListCallback(
    private val successCallback: ((data: List<RepurchaseBean>?) -> Unit)?,
    private val failedCallback: ((code: String, msg: String) -> Unit)?
) : DcCallBack<List<RepurchaseResponse>> {

    override fun onSuccess(data: List<RepurchaseResponse>?) {
        // A null list stays null and an empty list stays empty. Otherwise the list is mapped
        // one-to-one in the same order.
        val resultData = data?.map { repurchaseResponse ->
            RepurchaseBean(repurchaseResponse)
        }
        successCallback?.invoke(resultData)
    }

    /**
     * Cached data is never forwarded to successCallback.
     */
    override fun onCache(data: List<RepurchaseResponse>?) {
    }

    override fun failed(code: String, msg: String) {
        failedCallback?.invoke(code, msg)
    }
}
