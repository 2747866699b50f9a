/*
 * Observes the oversea request: success stores the bean in OverseaRepo before passing on the
 * cached value, while failure passes an empty bean and leaves the cache untouched.
 */
package com.hs.quotes.common.exchange

import callback.BaseBeanObserver
import com.hs.quotes.common.bean.OverseaBean
import result.ResultCallback

class OverseaRepoCallback(private val callback: ResultCallback<OverseaBean>?) : BaseBeanObserver<OverseaBean>() {

    override fun onResult(data: OverseaBean) {
        OverseaRepo.setCachedBean(data)
        callback?.onResult(OverseaRepo.getCachedBean())
    }

    override fun onFailed(code: String?, msg: String?) {
        callback?.onResult(OverseaBean())
    }

}
