/*
 * Starts the business layer once: launch runs the caller's block on the shared ApplicationConfig
 * object and then calls setupNetwork. setupNetwork decodes the bundled domains JSON into a
 * two-level string map. It copies the language and enabled settings into HSConfig and the domain
 * map into HSAppUrl, then wires HSNetwork with a parameter provider, a secret provider, a DNS
 * resolver and interceptors. changeLang keeps ApplicationConfig and HSConfig in step afterwards,
 * and fetchData, which launch does not call, starts three independent IO coroutines on the global
 * scope.
 */
package com.hs.kmp.biz.application

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSEnv
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.config.HSBasicParamsProvider
import com.hs.kmp.baselib.net.config.HSSecretProvider
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.getContent
import com.hs.kmp.biz.common.library.MR.files
import com.hs.kmp.biz.cryptocurrency.CryptoConceptUtil
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.gray.GscGrayScaleManager
import com.hs.kmp.biz.mainland.MainlandCheckStatusManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.HSDomainsConfig
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.biz.net.interceptor.ApiExceptionInterceptor
import com.hs.kmp.biz.net.interceptor.ApiHeaderInterceptor
import com.hs.kmp.biz.net.interceptor.CookieInterceptor
import com.hs.kmp.biz.net.interceptor.HSGrayInterceptor
import com.hs.kmp.biz.net.interceptor.LoginInterceptor
import com.hs.kmp.biz.net.interceptor.NetworkExceptionInterceptor
import com.hs.kmp.biz.net.interceptor.OfflineRequestInterceptor
import com.hs.kmp.biz.net.interceptor.TradeBaseParamInterceptor
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * 该类用于启动应用，确保其只被调用一次
 */
object ApplicationLogic {

    /**
     * Flipped before the config block runs, so every later launch call returns at once, even one
     * with a different block or one made after a first launch that threw.
     */
    private var initialized = false

    /**
     * 启动应用
     */
    fun launch(configBlock: ApplicationConfig.() -> Unit) {
        if (initialized) {
            return
        }
        initialized = true

        // ApplicationConfig is an object, so the block mutates the singleton itself and its values
        // reach every reader, including the parameter builders.
        val applicationConfig = ApplicationConfig
        applicationConfig.configBlock()

        // Must follow the block, because setupNetwork reads secret, dnsResolver, env and appKey
        // from the configuration the block just set.
        setupNetwork(applicationConfig)
    }

    /**
     * Both copies are written because getBasicParams reads ApplicationConfig.lang while HSConfig
     * holds its own lang.
     */
    fun changeLang(lang: HSLang) {
        ApplicationConfig.lang = lang
        HSConfig.lang = lang
    }

    fun fetchData() {
        HSKLog.d("BizConfig", "start fetchData...")

        //期权需要预请求的数据
        getGlobalScope().launch(Dispatchers.IO) {
            HSKLog.d("BizConfig", "协程中fetchData...")
            OptionTradeSessionUtil.initialize(this)
            CryptocurrencyUtil.loadConfigs()
            CryptoConceptUtil.fetchConceptList()
        }
        // 初始化灰度管理器
        getGlobalScope().launch(Dispatchers.IO) {
            HSKLog.d("BizConfig", "GscGrayScaleManager fetchData")
            GscGrayScaleManager.init(this)
        }

        getGlobalScope().launch(Dispatchers.IO) {
            HSKLog.d("BizConfig", "MainlandCheckStatusManager fetchData")
            MainlandCheckStatusManager.init(this)
        }

    }


    /**
     * App配置与网络请求配置使用同一份域名配置文件
     */
    private fun setupNetwork(applicationConfig: ApplicationConfig) {
        // The JSON must be an object of objects of strings, such as {"a":{"b":"c"}}; any other
        // shape throws, is logged with the raw text and becomes null.
        val domainsJsonText = files.domains_json.getContent()
        val domainsConfig: Map<String, Map<String, String>>? = try {
            JsonUtils.decodeFromStringOrThrow(
                MapSerializer(
                    String.serializer(),
                    MapSerializer(
                        String.serializer(),
                        String.serializer()
                    )
                ), domainsJsonText
            )
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $domainsJsonText 解码异常", e, JsonUtils.getTag())
            null
        }
        // A null or empty map aborts with IllegalStateException before HSNetwork is touched, and
        // initialized stays true.
        if (domainsConfig == null || domainsConfig.isEmpty()) {
            throw IllegalStateException("域名配置错误")
        } else {
            // 初始化App配置
            HSConfig.init { applyConfig(applicationConfig, this) }
            // 配置网络请求
            HSAppUrl.configDomains { applyDomains(domainsConfig, it) }
        }

        val network = HSNetwork
        // Only HSAppUrl requests get common parameters: Form and Json requests get the
        // underscore-prefixed map, FormJson and FormWithBinaryData get the plain one, and every
        // other base URL gets an empty map.
        network.basicParamsProvider = object : HSBasicParamsProvider {
            override fun getParams(baseUrl: HSBaseUrl, requestType: HSRequestType): Map<String, Any?> {
                if (baseUrl !is HSAppUrl) {
                    return emptyMap()
                }

                return when (requestType) {
                    is HSRequestType.Form -> {
                        getFlatBasicParams()
                    }

                    is HSRequestType.Json -> {
                        getFlatBasicParams()
                    }

                    is HSRequestType.FormJson -> {
                        getBasicParams()
                    }

                    is HSRequestType.FormWithBinaryData -> {
                        getBasicParams()
                    }
                }
            }
        }
        // applicationConfig.secret() is called afresh on each getSecret call, whatever the base
        // URL.
        network.secretProvider = object : HSSecretProvider {
            override fun getSecret(baseUrl: HSBaseUrl): String {
                return applicationConfig.secret()
            }
        }
        network.dnsResolver = applicationConfig.dnsResolver

        network.addInterceptor(NetworkExceptionInterceptor())
        network.addInterceptor(ApiExceptionInterceptor())
        network.addInterceptor(LoginInterceptor())
        network.addInterceptor(CookieInterceptor())
        network.addInterceptor(OfflineRequestInterceptor())
        network.addInterceptor(TradeBaseParamInterceptor())
        network.addInterceptor(ApiHeaderInterceptor())

        // takeIf yields null in the Pro environment, so the gray interceptor carrying the app key
        // is added only in other environments.
        val appKey = ApplicationConfig.appKey.takeIf { ApplicationConfig.env != HSEnv.Pro }
        appKey?.let {
            network.addInterceptor(HSGrayInterceptor(it))
        }
    }

    /**
     * Runs as the HSConfig.init block, with HSConfig passed in as the receiver.
     */
    private fun applyConfig(config: ApplicationConfig, hsConfig: HSConfig) {
        hsConfig.isEnabled = config.isEnabled
        hsConfig.lang = config.lang
    }

    /**
     * Replaces the whole mapper with the decoded map rather than merging into it.
     */
    private fun applyDomains(domainsConfig: Map<String, Map<String, String>>, hsDomainsConfig: HSDomainsConfig) {
        hsDomainsConfig.mapper = domainsConfig
    }

}
