package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderDistributedBean
import com.hs.kmp.datacenter.intf.DcCallBack

/**
 * Forwards the bean unchanged to successCallback, errors to failedCallback; cached data is ignored
 * and either lambda may be null.
 */
class ShareholderDistributedCallback(
    private val successCallback: ((data: ShareholderDistributedBean?) -> Unit)?,
    private val failedCallback: ((code: String, msg: String) -> Unit)?
) : DcCallBack<ShareholderDistributedBean> {

    override fun onSuccess(data: ShareholderDistributedBean?) {
        successCallback?.invoke(data)
    }

    override fun onCache(data: ShareholderDistributedBean?) {
    }

    override fun failed(code: String, msg: String) {
        failedCallback?.invoke(code, msg)
    }
}
