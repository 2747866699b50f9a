/*
 * Supplies the app's shared configuration by combining a remote fetch with a locally cached copy
 * and a bundled asset fallback. One instance, held in the companion object, keeps two views of the
 * config: an AppConfigBean in AppSession.appConfig and a MainConfigWrapper field. Both are first
 * filled from the cache entry or, failing that, from the "HSAPPCONFIG" asset. refreshConfig seeds
 * them, can launch an IO coroutine that fetches the remote config with retries, and schedules a
 * one-shot init on the main handler. After a successful fetch the wrapper is replaced, and
 * applyConfig runs on the UI thread to cache the response, apply switches and notify callbacks
 * queued by getMainInfo.
 */
package com.draledor.stock.config

import android.text.TextUtils
import app.asset.AssetLoader
import com.alibaba.fastjson.JSONObject
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.cache.getHsCache
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.application.ApplicationLogic
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.remoteConfig.RemoteConfigResponse
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.socket.plugin.RetryConfig
import com.hs.kmp.datacenter.HsNetworkException
import com.dordevo.network.dns.WebDomainPool
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.AppSettings
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.global.AppGlobals
import events.EventBusHelper
import handler.HandlerUtil
import java.util.Collections
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.Logger
import app.quotes.AppConfig
import app.appsflyer.AppsFlyerInitializer

class MainConfigManager private constructor() {
    /**
     * One-shot guard for runDelayedInit; it is only read and set inside initTask, which is always
     * posted to the main handler.
     */
    private var delayedInitDone = false
    /**
     * Memoized cache contents, filled lazily by getCachedConfigJson.
     */
    private var cachedConfigJson: String? = null

    /**
     * Written under the instance monitor by loadMainConfigWrapper and the remote update, but read
     * without locking by getMainConfigWrapper.
     */
    private var mainConfigWrapper: MainConfigWrapper? = null
    /**
     * Callers waiting for a remote config; applyConfig calls each one once and then clears the
     * list, so a caller must register again to hear about a later update.
     */
    private val callbacks: MutableList<Callback> =
        Collections.synchronizedList(ArrayList<Callback>())


    interface Callback {
        fun onConfigFinish(config: AppConfigBean)
    }

    /**
     * Runs on the UI thread after a successful remote fetch. It returns early when the response
     * has no config or does not parse, and in that case no callback is notified. Any exception is
     * logged rather than thrown, so callbacks after a failing step are skipped but stay queued.
     */
    private fun applyConfig(response: RemoteConfigResponse) {
        try {
            if (response.config == null) {
                Logger.error(TAG, "远程配置数据config为空")
                return
            }
            val json = response.toJson()
            // The raw response is written to the cache before it is parsed, so the cache holds it
            // even if the parse below fails.
            getHsCache().putString(CACHE_CONFIG_FILE, if (json != null) json else "")

            val appConfigBean: AppConfigBean = JsonParser.parseObject(json, AppConfigBean::class.java) ?: run {
                Logger.error(TAG, "配置数据解析为AppConfigBean失败")
                return
            }

            // The bean must be published before scheduleInit(0) because the init task copies
            // AppSession.appConfig. The zero delay also replaces a 500 ms run still pending from
            // refreshConfig.
            AppSession.appConfig = appConfigBean
            //配置初始化
            scheduleInit(0)

            AppSettings.setGrowOn(AcpApplication.getInstance(), AppConfigBean.getSwitches().isGrowioOn())
            AppConfig.isNotificationOn = AppConfigBean.getSwitches().isHttpDnsOn()
            EventBusHelper.post(appConfigBean)
            AppsFlyerInitializer.init()
            // 夜盘交易开关
            val overnightTradeSwitch = getSwitchConfigs()["overnightTradeSwitch"] as String?
            NightSessionUtil.setNightQuoteOpen(overnightTradeSwitch)
            Logger.debug(
                "HsApplication",
                "夜盘交易开关：$overnightTradeSwitch"
            )

            //推送延时时间
            RetryConfig.updateDelay(getCommonConfigs()["hqAppMsgPushDelayTime"])
            Logger.debug(TAG, "回调接口数量: " + callbacks.size)
            // Queued callbacks receive the freshly parsed bean on the UI thread, whichever thread
            // registered them.
            for (callback in callbacks) {
                callback.onConfigFinish(appConfigBean)
                Logger.debug(TAG, "回调接口返回通用配置数据给外部:" + (callback.hashCode()))
            }
            callbacks.clear()
        } catch (e: Exception) {
            Logger.errorThrowable(TAG, "configApp处理异常", e)
        }
    }


    /**
     * Tries the cached JSON first and then the bundled asset, returning the first one that parses.
     * It returns null when neither does, and it never writes to AppSession.
     */
    private fun loadAppConfig(): AppConfigBean? {
        // 2. 获取本地缓存配置数据
        val configJson = getCachedConfigJson()
        if (!configJson.isNullOrBlank()) {
            val bean: AppConfigBean? = JsonParser.parseObject(configJson, AppConfigBean::class.java)
            Logger.debug(
                TAG,
                "AppConfigBean：获取本地缓存配置数据： " + configJson.length
            )
            if (bean != null) {
                return bean
            }
        }

        // 3. 获取app内置配置数据
        val appConfigCommon = AssetLoader.getInstance().readText("HSAPPCONFIG")!!
        if (!appConfigCommon.isNullOrBlank()) {
            // The asset wraps the config in a "data" field, so only that field is parsed into the
            // bean.
            val json: JSONObject? = JsonParser.parseObject(appConfigCommon)
            val data = json?.getString("data")

            val bean: AppConfigBean? = JsonParser.parseObject(data, AppConfigBean::class.java)
            Logger.debug(
                TAG,
                "AppConfigBean：获取app内置配置数据： " + (data?.length ?: 0)
            )
            if (bean != null) {
                return bean
            }
        }
        return null
    }

    /**
     * 获取本地缓存的配置数据
     */
    private fun getCachedConfigJson(): String {
        // The store is queried only while the field is null. A missing entry leaves it null, so
        // the next call reads the store again, while an empty string that was found stays
        // memoized.
        if (cachedConfigJson == null) {
            cachedConfigJson = getHsCache().getString(CACHE_CONFIG_FILE)
            Logger.debug(
                TAG,
                "获取本地缓存配置数据json（非内置数据）: " + (if (cachedConfigJson != null) cachedConfigJson!!.length else 0)
            )
        }
        return if (cachedConfigJson != null) cachedConfigJson!! else ""
    }

    /**
     * Only the first run has any effect. That run pushes the session config into AppGlobals only
     * when isHostProcess2 reports true.
     */
    private fun runDelayedInit() {
        if (delayedInitDone) return
        delayedInitDone = true
        if (AppGlobals.isHostProcess2()) {
            AppGlobals.updateAppConfig(AppSession.appConfig)
        }
    }

    /**
     * 延时执行初始化任务
     *
     * @param delayed 延时毫秒数
     */
    private fun scheduleInit(delayed: Long) {
        // Removing before posting collapses repeated schedules into one pending run. For example,
        // refreshConfig posts with 500 ms, and a later applyConfig replaces that with 0 ms, so
        // initTask runs once, right away.
        HandlerUtil.getMainHandler().removeCallbacks(initTask)
        HandlerUtil.getMainHandler().postDelayed(initTask, delayed)
    }

    /**
     * 延时执行的初始化任务
     */
    private val initTask: Runnable = Runnable { runDelayedInit() }

    /**
     * Same cache-then-asset fallback as loadAppConfig, but it stores a MainConfigWrapper. It does
     * nothing while a wrapper is already held and leaves the field null if neither source parses.
     */
    @Synchronized
    private fun loadMainConfigWrapper() {
        if (mainConfigWrapper == null) {
            val configJson = getCachedConfigJson()
            if (!configJson.isNullOrBlank()) {

                val bean: MainConfigWrapper? = JsonParser.parseObject(configJson, MainConfigWrapper::class.java)
                Logger.debug(
                    TAG,
                    "MainConfigWrapper：获取本地缓存配置数据： " + (configJson.length)
                )
                if (bean != null) {
                    mainConfigWrapper = bean
                    return
                }
            }

            // 3. 获取app内置配置数据
            val appConfigCommon = AssetLoader.getInstance().readText("HSAPPCONFIG")!!
            if (!appConfigCommon.isNullOrBlank()) {
                val json: JSONObject? = JsonParser.parseObject(appConfigCommon)
                val data = json?.getString("data")
                val bean: MainConfigWrapper? = JsonParser.parseObject(data, MainConfigWrapper::class.java)
                Logger.debug(
                    TAG,
                    "MainConfigWrapper：获取app内置配置数据： " + (data?.length ?: 0)
                )
                if (bean != null) {
                    mainConfigWrapper = bean
                }
            }
        }
    }

    /**
     * Counts failed fetches. With maxRetryCount 3, counts 0, 1 and 2 each lead to a retry after
     * 3000 ms, and the fourth failure, at count 3, stops, so at most four requests are made.
     */
    private var retryCount: Int = 0

    /**
     * 配置获取接口是否成功过
     */
    private var remoteFetchSucceeded = false

    /**
     * Fetches remotely on Dispatchers.IO in the global scope. A success needs a non-null config,
     * non-null JSON for both the config and the response, and a parsable config and patch. Only a
     * Failure result leads to a retry; thrown exceptions are just logged.
     */
    private fun updateConfigFromRemote() {
        val scope = ScopeConfig.getGlobalScope()
        scope.launch(Dispatchers.IO) {
            try {
                // 调用接口
                val result = RemoteConfigService.syncRemoteConfigs()
                when (result) {
                    is Result.Success -> {
                        val response =  result.value
                        val json = response.toJson()
                        val config = response.config
                        if (config != null) {
                            val configJson = config.toJson()
                            if (configJson == null) {
                                Logger.debug(TAG, "RemoteConfig.config is null")
                            } else {
                                HSKLog.d(TAG, configJson)
                                if (json != null){
                                    // A parse failure here or for the patch ends the coroutine.
                                    // The wrapper is not replaced, applyConfig does not run, and
                                    // no retry follows.
                                    val json2: MainConfigBean = JsonParser.parseObject(configJson, MainConfigBean::class.java) ?: run {
                                        Logger.debug(TAG, "解析 configJson 失败")
                                        return@launch

                                    }
                                    val json3: MainConfigPatch = JsonParser.parseObject(response.patch.toString(), MainConfigPatch::class.java) ?: run {
                                        Logger.debug(TAG, "解析 MainConfigDataWrapper 失败")
                                        return@launch
                                    }
                                    // Locks the same monitor that the @Synchronized methods use,
                                    // so the swap cannot interleave with loadMainConfigWrapper or
                                    // getConfig.
                                    synchronized(this@MainConfigManager) {
                                        this@MainConfigManager.mainConfigWrapper = MainConfigWrapper(json2, json3)
                                    }

                                    //刷新域名
                                    WebDomainPool.refreshPool()

                                    // The flag is set after applyConfig has already drained the
                                    // callback list, so a getMainInfo call that sees it true never
                                    // queues a callback.
                                    HandlerUtil.runOnUiThread {
                                        this@MainConfigManager.applyConfig(response)
                                        this@MainConfigManager.remoteFetchSucceeded = true
                                    }
                                    Logger.debug(TAG, "从接口获取通用配置数据成功")

                                    NightSessionUtil.setNightTradeOpen(
                                        getCommonConfigs().get("overnightDefaultTH") as String?
                                    )

                                    // The crypto data is marked ready only when the common config
                                    // value is exactly "1"; a missing value gives false.
                                    CryptocurrencyUtil.setConfigReady(
                                        TextUtils.equals(
                                            getCommonConfigs().get("Cryptocurrencydata") as CharSequence?,
                                            "1"
                                        )
                                    )
                                }
                            }
                        } else {
                            Logger.debug(TAG, "RemoteConfig.config is null")
                        }
                    }
                    is Result.Failure -> {
                        // 打印请求错误
                        val httpException = result.error as HsNetworkException
                        Logger.debug(
                            TAG,
                            "从接口获取通用配置数据失败，错误信息: " + (httpException.message)
                        )

                        // Once the limit is reached, the failure is only logged and the config
                        // stays as loaded locally.
                        if (retryCount >= maxRetryCount) {
                            Logger.debug(
                                TAG,
                                "超过最大重试次数 (" + maxRetryCount + ")"
                            )
                            return@launch
                        }

                        retryCount++
                        delay(DEFAULT_RETRY_INTERVAL)
                        // Starts a new coroutine for the retry, and the current one finishes.
                        updateConfigFromRemote()
                    }
                }
            } catch (e: Exception) {
                //  出现异常
                Logger.errorThrowable(TAG, "从接口获取通用配置数据异常", e)
            }
        }
    }

    private val maxRetryCount: Int = 3

    /**
     * 获取通用业务配置数据
     */
    @Synchronized
    fun getConfig(): AppConfigBean {
        // Prefers the session bean and falls back to loadAppConfig only when the bean or its
        // config field is null.
        var appConfig = AppSession.appConfig
        if (appConfig == null || appConfig.config == null) {
            appConfig = loadAppConfig()
        }
        if (appConfig == null || appConfig.config == null) {
            // A new empty bean is returned each time and is not stored, so the next call tries
            // loading again.
            return AppConfigBean()
        }
        return appConfig
    }


    /**
     * 获取通用业务配置数据
     */
    fun getMainConfigWrapper(): MainConfigWrapper {
        // The fast path reads the field without the lock that loadMainConfigWrapper takes.
        if (mainConfigWrapper != null) {
            return mainConfigWrapper!!
        }
        loadMainConfigWrapper()
        if (mainConfigWrapper == null) {
            // Storing an empty wrapper keeps the null check in loadMainConfigWrapper from loading
            // again, so only a remote success replaces it.
            mainConfigWrapper = MainConfigWrapper(null,null)
        }
        return mainConfigWrapper!!
    }

    /**
     * 获取通用配置数据
     */
    fun getMainInfo(callback: Callback) {
        // With session data and a past remote success, the callback fires once, immediately. With
        // data but no success yet, it fires now with local data and again after applyConfig. With
        // no data, it waits for applyConfig.
        val appConfigBean = AppSession.appConfig
        if (appConfigBean != null) {
            if (this.remoteFetchSucceeded) {
                callback.onConfigFinish(appConfigBean)
                Logger.debug(
                    TAG,
                    "有数据 && 请求成功过，直接返回通用配置数据"
                )
            } else {
                //没有请求成功过
                callback.onConfigFinish(appConfigBean)
                callbacks.add(callback)
                Logger.debug(
                    TAG,
                    "有数据 && 没有请求成功过，先返回缓存数据给调用方，再等待获取接口数据成功再次返回数据给调用方"
                )
            }
        } else {
            callbacks.add(callback)

            Logger.debug(
                TAG,
                "没有数据，等待获取接口数据成功返回数据给调用方"
            )
        }
    }


    /**
     * 获取main-config数据，刷新配置对象数据
     */
    fun refreshConfig(refresh: Boolean) {
        Logger.debug(TAG, "启动通用配置数据更新")
        ApplicationLogic.fetchData()
        // Seeds the session, possibly with an empty bean from getConfig, before the remote fetch,
        // so getMainInfo has data to return.
        AppSession.appConfig = getConfig()
        if (refresh) {
            // When refresh is false, no fetch starts, so callbacks queued in getMainInfo are not
            // notified by this call.
            updateConfigFromRemote()
        }
        scheduleInit(500)
        loadMainConfigWrapper()
        //刷新域名
        WebDomainPool.refreshPool()
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    companion object {
        private const val TAG: String = "MainConfigManager"

        private const val CACHE_CONFIG_FILE: String = "cache_config_file"

        /**
         * The single instance, created by the private constructor and exposed through the instance
         * getter.
         */
        private val mInstance: MainConfigManager =
            MainConfigManager()

        @JvmStatic
        val instance: MainConfigManager
            get() = mInstance

        /**
         * 重新尝试获取接口的默认间隔时间 (3秒)
         */
        private const val DEFAULT_RETRY_INTERVAL: Long = 3000
    }
}
