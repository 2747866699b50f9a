package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldBean
import com.hs.kmp.biz.quote.biz.financial.bean.SplitJointBean
import com.hs.kmp.datacenter.intf.DcCallBack

/**
 * Holds DcCallBack adapters that pass results on to optional lambdas.
 */
class FinancialNetUtil {

    /**
     * Cached data is ignored, so only server results and failures reach the lambdas. A null lambda
     * drops its event.
     */
    class ShareChangeCallback(
        private val onSuccessCallback: ((List<ShareChangeBean>?) -> Unit)?,
        private val onFailedCallback: ((code:String, msg:String) -> Unit)?,
    ) : DcCallBack<List<ShareChangeBean>>{

        override fun onCache(data: List<ShareChangeBean>?) {

        }

        override fun onSuccess(data: List<ShareChangeBean>?) {
            onSuccessCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            onFailedCallback?.invoke(code, msg)
        }
    }

    /**
     * Passes results on in the same way as ShareChangeCallback, for SplitJointBean lists.
     */
    class SplitJointCallback(
        private val onSuccessCallback: ((List<SplitJointBean>?) -> Unit)?,
        private val onFailedCallback: ((code:String, msg:String) -> Unit)?,
    ) : DcCallBack<List<SplitJointBean>>{

        override fun onCache(data: List<SplitJointBean>?) {

        }

        override fun onSuccess(data: List<SplitJointBean>?) {
            onSuccessCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            onFailedCallback?.invoke(code, msg)
        }
    }

    class ShareHoldCallback(
        private val onSuccessCallback: ((ShareHoldBean?) -> Unit)?,
        private val onFailedCallback: ((code:String, msg:String) -> Unit)?,
    ) : DcCallBack<ShareHoldBean>{

        /**
         * Cached data is dropped, as in the list callbacks.
         */
        override fun onCache(data: ShareHoldBean?) = Unit

        override fun onSuccess(data: ShareHoldBean?) {
            onSuccessCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            onFailedCallback?.invoke(code, msg)
        }
    }
}
