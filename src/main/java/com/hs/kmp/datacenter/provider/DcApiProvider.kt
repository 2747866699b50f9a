/*
 * Implements the requester contract on top of read strategies. A caller first edits the shared
 * DcApiConfig through config(). Then request or requestSuspend picks a strategy from
 * config.readStrategy and hands it this provider plus a wrapping callback. Subclasses supply
 * queryServer, queryCache and cacheData. Non-null server successes go to cacheData after they are
 * delivered.
 */
package com.hs.kmp.datacenter.provider

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcApiRequester
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.strategy.DcReadStrategy
import com.hs.kmp.datacenter.strategy.DcReadStrategyCacheServer
import com.hs.kmp.datacenter.strategy.DcReadStrategyOnlyCache
import com.hs.kmp.datacenter.strategy.DcReadStrategyOnlyServer
import com.hs.kmp.datacenter.strategy.DcReadStrategyServerFailCache
import com.hs.kmp.datacenter.util.DcServerResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * DcApiRequester 的实现类
 * 将所有的请求策略进行初始化
 * 定义好普通Api接口的Url参数、请求方式
 */
abstract class DcApiProvider<T>: DcProvider, DcApiRequester<T> {

    /**
     * Built on first use with the config object current at that moment; if config is reassigned
     * afterwards, a strategy that is already built keeps the earlier instance.
     */
    private val cacheServerStrategy by lazy {
        DcReadStrategyCacheServer(config)
    }
    private val onlyCacheStrategy by lazy {
        DcReadStrategyOnlyCache(config)
    }
    private val onlyServerStrategy by lazy {
        DcReadStrategyOnlyServer(config)
    }
    private val serverFailCacheStrategy by lazy {
        DcReadStrategyServerFailCache(config)
    }
    /**
     * Defaults are FormJson and no params; DcCommonApiProvider.setUrlParams overwrites them.
     */
    protected var type: HSRequestType = HSRequestType.FormJson
    protected var params: Map<String, Any?> = emptyMap()

    /**
     * config() edits this same instance, so settings persist into every later request.
     */
    protected var config: DcApiConfig = DcApiConfig()
    val dcApiConfig: DcApiConfig get() = config

    /**
     * 数据缓存
     */
    abstract fun cacheData(data: T)

    abstract suspend fun queryServer(): DcServerResult<T>

    abstract suspend fun queryCache(): T?

    private fun selectStrategy(): DcReadStrategy = when (config.readStrategy) {
        // Chosen anew on each request, so a readStrategy change applies from the next call. The
        // when is exhaustive over the enum, so a new type needs a branch here.
        DcReadStrategyType.CACHE_SERVER -> cacheServerStrategy
        DcReadStrategyType.ONLY_SERVER -> onlyServerStrategy
        DcReadStrategyType.ONLY_CACHE -> onlyCacheStrategy
        DcReadStrategyType.SERVER_FAIL_CACHE -> serverFailCacheStrategy
    }

    /**
     * Runs block with config as receiver and returns this for chaining, e.g. config { readStrategy
     * = DcReadStrategyType.ONLY_CACHE }.request(cb).
     */
    override fun config(block: DcApiConfig.() -> Unit): DcApiRequester<T> {
        block(config)
        return this
    }

    /**
     * Each result reaches the caller's callback through withThread, using config.dispatcher as
     * read at delivery time (Dispatchers.Main by default).
     */
    override fun request(call: DcCallBack<T>) {
        val readStrategy = this.selectStrategy()
        readStrategy.deal(
            this,
            object : DcCallBack<T> {
                override fun onSuccess(data: T?) {
                    withThread(call, config.dispatcher) {
                        it.onSuccess(data)
                    }
                    // Caching starts once delivery is handed to withThread, so the caller's
                    // callback may run before, after or alongside cacheData; null data is never
                    // cached.
                    data?.also { cacheData(it) }
                }

                override fun onCache(data: T?) {
                    withThread(call, config.dispatcher) {
                        it.onCache(data)
                    }
                }

                override fun failed(code: String, msg: String) {
                    withThread(call, config.dispatcher) {
                        it.failed(code, msg)
                    }
                }
            }
        )
    }

    /**
     * Suspends until the strategy reports a server result. Success resumes with the data and
     * failure resumes with null, so a caller cannot tell a failure from a null success. Cache
     * callbacks are ignored, and no dispatcher switch is made.
     */
    override suspend fun requestSuspend(): T? =
        suspendCancellableCoroutine { continuation ->
            selectStrategy().deal(
                this,
                object : DcCallBack<T> {
                    override fun onCache(data: T?) {}

                    override fun onSuccess(data: T?) {
                        continuation.resume(data)
                        // The caller is resumed before cacheData runs.
                        data?.let { cacheData(it) }
                    }

                    override fun failed(code: String, msg: String) {
                        // The failure code and message are dropped.
                        continuation.resume(null)
                    }
                }
            )
        }
}
