/*
 * Carries one request's ApiParams and interceptor list; instances come only from create, whose
 * block must set apiParams before anything reads it.
 */
package com.hs.kmp.baselib.net.request

import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.baselib.net.params.ApiParams

class HSRequestWrapper private constructor() {
    companion object {
        fun create(block: (HSRequestWrapper) -> Unit): HSRequestWrapper {
            return HSRequestWrapper().apply(block)
        }
    }

    lateinit var apiParams: ApiParams
    /**
     * Empty by default; HSNetwork assigns the per-request list after create returns.
     */
    internal var interceptors: List<Interceptor> = emptyList()
}
