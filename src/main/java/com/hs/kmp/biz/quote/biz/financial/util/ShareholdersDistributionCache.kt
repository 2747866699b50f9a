/*
 * Adapts the shareholder distribution bean to the generic cache and request helpers. The writer
 * stores the value only when it is a ShareholderDistributedBean and turns anything else into null,
 * while the reader narrows the Any? continuation to that bean type.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderDistributedBean
import com.hs.kmp.datacenter.cache.getCommonInner
import com.hs.kmp.datacenter.cache.putCommonInner
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation

/**
 * Cache and request steps of ShareholdersDistributionApiProvider: the shareholder distribution
 * bean is stored as JSON under the provider's memory key.
 */
internal suspend fun writeShareholdersDistributionCache(memoryKey: String, data: Any?) =
    putCommonInner(memoryKey, data as? ShareholderDistributedBean)

/**
 * The cast is unchecked, so it cannot fail here; it only lets getCommonInner see the continuation
 * as bean-typed.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun readShareholdersDistributionCache(provider: DcProvider, continuation: CancellableContinuation<Any?>) =
    getCommonInner(provider, continuation as CancellableContinuation<ShareholderDistributedBean?>)

internal suspend fun shareholdersDistributionRequest(params: ApiParams) =
    Requests.request<ShareholderDistributedBean>(params)
