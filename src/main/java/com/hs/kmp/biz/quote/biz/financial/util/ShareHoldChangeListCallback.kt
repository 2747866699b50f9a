package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldChangeBean
import com.hs.kmp.datacenter.intf.DcCallBack

/**
 * Passes success and failure straight to optional lambdas; cached data is discarded, and absent
 * lambdas make outcomes no-ops.
 */
class ShareHoldChangeListCallback(
    private val successCallback: ((data: List<ShareHoldChangeBean>?) -> Unit)?,
    private val failedCallback: ((code: String, msg: String) -> Unit)?
) : DcCallBack<List<ShareHoldChangeBean>> {

    override fun onSuccess(data: List<ShareHoldChangeBean>?) {
        successCallback?.invoke(data)
    }

    override fun onCache(data: List<ShareHoldChangeBean>?) {
    }

    override fun failed(code: String, msg: String) {
        failedCallback?.invoke(code, msg)
    }
}
