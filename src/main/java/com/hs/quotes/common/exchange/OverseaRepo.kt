/*
 * Keeps one process-wide cached OverseaBean: load serves the cache or requests it from the
 * platform API, whose observer fills the cache. Without a login token no request is made and an
 * uncached empty bean is returned.
 */
package com.hs.quotes.common.exchange

import com.hs.quotes.common.bean.OverseaBean
import com.hs.quotes.common.net.API
import com.draledor.stock.tool.LoginStateUtil
import result.ResultCallback

object OverseaRepo {

    private var cachedBean: OverseaBean? = null

    fun getCachedBean(): OverseaBean? = cachedBean

    fun load(callback: ResultCallback<OverseaBean>?) {
        if (cachedBean == null) {
            requestOversea(callback)
        } else {
            callback?.onResult(cachedBean)
        }
    }

    fun requestOversea(callback: ResultCallback<OverseaBean>? = null) {
        if (LoginStateUtil.isTokenEmpty()) {
            callback?.onResult(OverseaBean())
            return
        }
        API.platformApi().getOversea().subscribe(OverseaRepoCallback(callback))
    }

    /**
     * With no callback, a refresh only replaces the cache on success; a failure keeps the old
     * value.
     */
    fun refresh() {
        requestOversea()
    }

    fun clear() {
        cachedBean = null
    }

    fun setCachedBean(bean: OverseaBean?) {
        cachedBean = bean
    }

}
