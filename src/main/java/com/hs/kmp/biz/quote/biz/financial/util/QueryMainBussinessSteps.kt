package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.biz.quote.biz.financial.bean.MainBussinessBean
import com.hs.kmp.datacenter.DefaultCacheReader
import com.hs.kmp.datacenter.DefaultCacheWriter
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation

/** Stores the main business rows (the same data QueryMainBussinessProvider reads) as JSON under memoryKey. */
@Suppress("UNCHECKED_CAST")
internal suspend fun saveQueryMainBussinessCache(memoryKey: String, data: Any?) =
    DefaultCacheWriter(memoryKey, data as List<MainBussinessBean?>?)

/** Resumes with the main business rows stored under the provider's memoryKey, or null. */
@Suppress("UNCHECKED_CAST")
internal suspend fun loadQueryMainBussinessCache(provider: DcProvider, continuation: CancellableContinuation<Any?>) =
    DefaultCacheReader<List<MainBussinessBean?>>(provider, continuation as CancellableContinuation<List<MainBussinessBean?>?>)

/** Requests the main business rows. */
internal suspend fun Requests.queryMainBussiness(params: ApiParams) = request<List<MainBussinessBean?>>(params)
