/*
 * Holds the app-wide OkHttp setup: interceptor lists, an optional DNS and certificate pinner, a
 * provider of basic request parameters and a pair of quote-status callbacks. A Builder collects
 * these and init stores it as the shared builder. The first get() then builds the single instance
 * from it lazily. Once that instance exists, later init calls cannot replace it, so init must run
 * before the first get().
 */
package com.draledor.network.http

import okhttp3.CertificatePinner
import okhttp3.Dns
import okhttp3.Interceptor
import java.util.Collections

class HttpConfigurations(
    interceptors: List<Interceptor>,
    endInterceptors: List<Interceptor>,
    basicParamsProvider: IBasicParamsProvider,
    quotesStatusAction: QuotesStatusAction,
    outDns: Dns?,
    configs: PinnerConfig?
) {
    /** 外部 Dns。 */
    val outDns: Dns?
    /** 证书固定配置。 */
    val pinnerConfig: PinnerConfig?
    /** インターセプターのリスト。 */
    val interceptors: List<Interceptor>
    /** 末尾のインターセプターのリスト。 */
    val endInterceptors: List<Interceptor>
    /** 基本パラメータを供給する。 */
    private val basicParamsProvider: IBasicParamsProvider
    private val quotesStatusAction: QuotesStatusAction

    /**
     * The lists are read-only views of the builder's lists, not copies, so interceptors added to
     * the builder after build still show up here.
     */
    private constructor(b: Builder) : this(
        Collections.unmodifiableList(b.interceptors),
        Collections.unmodifiableList(b.endInterceptors),
        b.basicParamsProvider,
        b.quotesStatusAction,
        b.outDns,
        b.pinnerConfig
    )

    interface IBasicParamsProvider {
        val basicParams: Map<String, String?>
    }

    /** 行情状态管理Action。 */
    interface QuotesStatusAction {
        /**
         * 行情状态管理开始
         *
         * @param attachInfo 请求者传过来的参数
         * @param status 需要管理的状态
         */
        fun onStatusStart(attachInfo: RequestRecord?, status: String?)

        /**
         * 行情状态管理结束
         *
         * @param attachInfo 请求者传过来的参数
         * @param status 需要管理的状态
         */
        fun onStatusEnd(attachInfo: RequestRecord?, status: String?)
    }

    init {
        this.interceptors = interceptors
        this.endInterceptors = endInterceptors
        this.basicParamsProvider = basicParamsProvider
        this.quotesStatusAction = quotesStatusAction
        this.outDns = outDns
        this.pinnerConfig = configs
    }

    /**
     * Read from the provider on every access, not cached.
     */
    val basicParams: Map<String, String?>
        get() = basicParamsProvider.basicParams

    fun notifyStatusEnd(attachInfo: RequestRecord?, status: String?) {
        quotesStatusAction.onStatusEnd(attachInfo, status)
    }

    fun notifyStatusStart(attachInfo: RequestRecord?, status: String?) {
        quotesStatusAction.onStatusStart(attachInfo, status)
    }

    class Builder {
        internal val interceptors: MutableList<Interceptor> = ArrayList()
        internal val endInterceptors: MutableList<Interceptor> = ArrayList()
        /**
         * Must be set before build(); reading an unset lateinit property throws
         * UninitializedPropertyAccessException.
         */
        lateinit var basicParamsProvider: IBasicParamsProvider
        lateinit var quotesStatusAction: QuotesStatusAction
        var outDns: Dns? = null
        var pinnerConfig: PinnerConfig? = null
        fun addInterceptor(interceptor: Interceptor) {
            interceptors.add(interceptor)
        }

        fun addEndInterceptor(interceptor: Interceptor) {
            endInterceptors.add(interceptor)
        }

        fun build(): HttpConfigurations {
            return HttpConfigurations(this)
        }
    }

    class PinnerConfig(val certificatePinner: CertificatePinner?)
    companion object {
        /**
         * If get() runs before init, a fresh Builder is used, and its unset lateinit fields make
         * this build throw.
         */
        private val instanceLazy: Lazy<HttpConfigurations> = lazy {
            (sharedBuilder ?: Builder()).build()
        }

        /** 共用のビルダー。 */
        private var sharedBuilder: Builder? = null
        @JvmStatic
        fun get(): HttpConfigurations {
            return instanceLazy.value
        }

        /** 设置共用的Builder，仅首次设置生效 */
        fun init(builder: Builder) {
            // Only the first builder is kept; later calls are ignored.
            if (sharedBuilder == null) {
                sharedBuilder = builder
            }
        }
    }
}
