/*
 * Supplies bond password-check data as BondCheckPwdBean through three DcCommonApiProvider
 * overrides. queryServer builds a POST ApiParams from the constructor values, runs
 * fetchBondCheckPwd on the IO dispatcher and converts the result with dcConvert. cacheData and
 * queryCache hand storage and lookup under memoryKey() to cacheBondCheckPwd and
 * readCachedBondCheckPwd. Writing to the cache depends on config.enabled, which is separate from
 * the constructor's enabled flag.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 债券密码验证Provider
 */
class BondCheckPwdApiProvider(
    // baseUrl
    private val baseUrl: HSBaseUrl,
    // urlPath
    private val requestUrlPath: String,
    // 请求参数
    private val extraParams: Map<String, Any?>?,
    // 请求类型，为空时使用FormJson
    private val requestType: HSRequestType?,
    //是否对响应ro进行解析, true 是 false 否
    private val enabled: Boolean,
    // 请求自定义超时时间(毫秒)
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<BondCheckPwdBean>() {

    /**
     * 保存缓存
     */
    override fun cacheData(data: BondCheckPwdBean) {
        // 判断本地缓存开关
        if (config.enabled) {
            // 采用IO协程保存数据
            getGlobalScope().launch(Dispatchers.IO) {
                // The write is launched without being awaited, so cacheData returns before it
                // finishes, and any failure stays inside the global scope.
                cacheBondCheckPwd(memoryKey(), data)
            }
        }
    }

    /**
     * 查询缓存
     */
    override suspend fun queryCache(): BondCheckPwdBean? = suspendCancellableCoroutine {
        getGlobalScope().launch(Dispatchers.IO) {
            // readCachedBondCheckPwd receives the continuation and must resume it, because
            // queryCache stays suspended until then.
            readCachedBondCheckPwd(this@BondCheckPwdApiProvider, it)
        }
    }

    /**
     * 查询服务器数据
     */
    override suspend fun queryServer(): DcServerResult<BondCheckPwdBean> {
        // 设置请求参数
        val params = ApiParams().apply {
            this.baseUrl = this@BondCheckPwdApiProvider.baseUrl
            this.urlPath = requestUrlPath
            extraParams?.let {
                // When extraParams is null this is left unset, so ApiParams keeps its own default
                // params.
                this.params = it as Map<String, Any>
            }
            this.method = HSHttpMethod.post
            this.type = requestType ?: HSRequestType.FormJson
            // This copies the constructor's enabled flag into the request, and it decides how the
            // response ro is parsed, not whether data is cached.
            this.enabled = this@BondCheckPwdApiProvider.enabled
            this.timeoutMillis = this@BondCheckPwdApiProvider.timeoutMillis
        }
        // 返回请求结果
        val result =
            withContext(Dispatchers.IO) {
                fetchBondCheckPwd(params)
            }
        return result.dcConvert()
    }
}
