package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders
import com.hs.kmp.datacenter.intf.DcCallBack

/**
 * Adapts DcCallBack to two optional lambdas; cached results are dropped, and a null lambda
 * silently ignores that outcome.
 */
class MainShareHoldersCallback(
    private val successCallback: ((data: MainShareHolders?) -> Unit)?,
    private val failedCallback: ((code: String, msg: String) -> Unit)?
) : DcCallBack<MainShareHolders> {

    override fun onSuccess(data: MainShareHolders?) {
        successCallback?.invoke(data)
    }

    override fun onCache(data: MainShareHolders?) {
    }

    override fun failed(code: String, msg: String) {
        failedCallback?.invoke(code, msg)
    }
}
