/*
 * Sets up the app when it starts. Every process starts the cache and the user manager, but only
 * the host process goes on to register with EventBus and set up routing, build settings, network
 * configuration, push, locale, tracking and the other subsystems, in a fixed order. initConfig
 * gives AndroidConfig and ApplicationLogic lambdas that read AppConfig, EnvConfig, cookies and the
 * trade provider each time they are called, so requests pick up later changes to those sources.
 * Configuration and locale changes go to lifecycle services and language helpers and are reposted
 * on EventBus. exit and onTerminate undo the locale receiver, EventBus and push topic
 * registrations.
 */
package com.dordevo.global.application

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import androidx.annotation.CallSuper
import com.dordevo.global.lifecycle.AppLifecycleServiceManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.flyjingfish.android_aop_annotation.ProceedJoinPoint
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.baselib.cache.initHSCache
import com.hs.kmp.baselib.config.HSEnv
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.logger.EventTracker
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.request.HSDnsResolver
import com.hs.kmp.biz.application.ApplicationLogic
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.dordevo.app.domain.DomainManager
import com.dordevo.common.BuildConfigs
import com.dordevo.config.HsConfiguration
import com.dordevo.config.network.BasicParamsProvider
import com.dordevo.keyboard.KeyboardHelper
import com.dordevo.net.service.ServiceAutoUtil
import com.dordevo.network.dns.PowerDns
import com.dordevo.push.PushClient
import com.dordevo.push.PushConfig
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.core.KPushImpl
import com.dordevo.push.core.Param
import com.draledor.activity.ActivityDelegate
import com.draledor.base.app.BaseApp
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.AppLocaleSkinSyncHelper
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.RsaUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.network.AppClock
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.EnvConfig
import com.draledor.stock.config.MainConfigManager
import com.draledor.stock.db.StockDao
import com.draledor.stock.global.`ARouterMatch$$AndroidAopClass`
import com.draledor.stock.tool.UserPrefStore
import app.network.SessionCookieJar
import delegate.ActivityDelegateImpl
import events.EventBusHelper
import app.json.JsonUtils2
import locale.LocaleChangedEvent
import app.log.Logger
import app.network2.NetworkManager
import okhttp3.Cookie
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import push.event.PushBusSubscriber
import app.quotes.AppConfig
import app.quotes.ThemeMode
import app.init.AppInitializer
import app.init.InitTasks
import app.init.Initializer
import tracking.TrackingManager
import app.api2.WhiteListManager

/**
 * Open so that a subclass can replace onHostCreate, getAppInitHelper or initConfig while keeping
 * the startup order set in onCreate.
 */
open class HsApplication : AcpApplication(), AppConfigListener {

    override fun onCreate() {
        super.onCreate()
        initHSCache(this)
        HSUserManager.init()

        Logger.debug("主进程判断", "判断是否主进程")
        // Other processes return here with only the cache and user manager set up, so nothing
        // below runs in them.
        if (!isHostProcess) {
            return
        }
        AndroidConfig.init(this)

        // Registered before the locale helpers are set up, so onLocaleChanged is already
        // subscribed; this is undone only in onTerminate.
        EventBus.getDefault().register(this)
        initRouter()
        initBuildConfigs()
        HsConfiguration.get().configure(this)
        initConfig()
        initPlaceholder()
        initPush()
        LanguageUtils.registerLocaleReceiver(this)
        AppLocaleSkinSyncHelper.initOnAppCreate(this)
        NetworkManager.init(this)
        initTracking()
        // Runs after network and tracking are set up, so a subclass's Initializer can use them.
        onHostCreate()
        AppLifecycleServiceManager.onCreate(this)
        AppInitializer.getInstance().setupIdleHandler()
        app.ui2.AppInitializer.getInstance().init()
        AppSettings.incrementAppOpenTimes(applicationContext)
        // Each time the listener is called it reads the two flags from UserPrefStore again, so
        // sound and vibration follow the current preference; a null setting is left alone.
        KeyboardHelper.setSettingListener { setting ->
            setting?.setSoundEnabled(UserPrefStore.getInstance().isFlagOn(70))
            setting?.setVibrateEnabled(UserPrefStore.getInstance().isFlagOn(80))
        }
        initServiceAuto()
        // The lambda supplies AppClock's corrected time each time it is called.
        SysMaintenanceManager.observeSysMaintenance {
            AppClock.getCorrectedTime()
        }
        Logger.debug("主进程判断", "是主进程")
    }

    /**
     * Logging is turned on in debug builds or when the saveLog preference is true.
     */
    override fun asyncInit() {
        super.asyncInit()
        Logger.init(context, BaseApp.isDebug || isLogEnabled())
    }

    /**
     * By default this runs InitTasks; a subclass can override this method or getAppInitHelper to
     * run its own Initializer.
     */
    protected open fun onHostCreate() {
        getAppInitHelper().init(context)
    }

    protected open fun getAppInitHelper(): Initializer = InitTasks()

    /**
     * Lifecycle services get the configuration first, and the locale is reapplied before the font
     * scale is reset and activities are refreshed. The configuration is posted on EventBus last,
     * so subscribers see it after activities have been refreshed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLifecycleServiceManager.onConfigurationChanged(newConfig)
        AppLocaleSkinSyncHelper.reapplyLocale()
        LanguageUtils.resetActivityFontScale(this)
        LanguageUtils.refreshActivities()
        EventBus.getDefault().post(newConfig)
    }

    /**
     * Called from exit; overrides must call super so the locale receiver registered in onCreate is
     * unregistered.
     */
    @CallSuper
    protected open fun onDestroy() {
        LanguageUtils.unregisterLocaleReceiver(this)
    }

    /**
     * App config changes are ignored here.
     */
    override fun onAppConfigChanged(config: AppConfigBean?) {
    }

    override fun getActivityDelegate(activity: Activity?): ActivityDelegate = ActivityDelegateImpl(activity)

    /**
     * This build's settings, which an app build sets from its build script: the release
     * environment's prefixes from EnvConfig's table (base, quotes, ext, update, uba),
     * channel 0 (none) and no reporting keys.
     */
    private fun initBuildConfigs() {
        // initUrl gets base, quotes, sns, news, update, ext and uba in that order, so paths[3] is
        // passed before paths[2]. The sns and news prefixes come from the base prefix: a base of
        // "interface" gives "sns-interface" and "news-interface".
        val paths = EnvConfig.getInstance().buildEnvPaths("release")
        BuildConfigs.init(packageName, "0", "", "")
        BuildConfigs.initUrl(paths[0], paths[1], "sns-" + paths[0], "news-" + paths[0], paths[3], paths[2], paths[4])
        BuildConfigs.initReport(false, false, "")
    }

    private fun initPlaceholder() {
        // 这里保留主项目占位初始化入口，当前不额外注册占位信息。
    }

    private fun initPush() {
        // The same user id is passed twice. The final lambda is true only on a HUAWEI device that
        // passes the gray-scale check for the Huawei push business type.
        val code = AppConfig.platformCode
        val userId = AppConfig.userId
        PushClient.init(
            this,
            code,
            userId,
            userId,
            1
        ) { Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) && GrayScaleManager.checkGrayScale("${WhiteListManager.BIZ_TYPE_HUAWEI_PUSH}") }

        // The push layer gets the device number after PushClient.init.
        Param.setDeviceNo(AppConfig.deviceId)
        // Sends a tracking event named by event, with data under the key "startService"; nothing
        // is sent if either is null or empty.
        PushConfig.getInstance().setListener { event, data ->
            if (!event.isNullOrEmpty() && !data.isNullOrEmpty()) {
                EventTracker.create(event)
                    .put("startService", data)
                    .send()
            }
        }
        // Builds a KPushImpl only when the KPush whitelist check passes; otherwise the factory
        // returns null.
        PushConfig.getInstance().setConnectionFactory { context, param ->
            if (WhiteListManager.isInWhiteList(WhiteListManager.BIZ_TYPE_KPUSH)) {
                KPushImpl(context, param)
            } else null
        }
        // This is the same subscriber instance that onTerminate unregisters.
        TopicSubscriber.register(
            PushBusSubscriber.getInstance()
        )
    }

    private fun initTracking() {
        TrackingManager.getInstance().init()
    }

    private fun initServiceAuto() {
        ServiceAutoUtil.initService()
    }

    /**
     * Any exception while reading the preference counts as logging off.
     */
    private fun isLogEnabled(): Boolean = try {
        EnvConfig.getInstance().prefs.getBoolean("saveLog", false)
    } catch (_: Exception) {
        false
    }
    protected open fun initConfig() {
        // The domain update is scheduled before the network library is configured below.
        DomainManager.scheduleDomainUpdate()

        AndroidConfig.let { config ->
            config.setImei {
                // A null device id encrypts the empty string. Both the raw and the encrypted value
                // go to the verbose log.
                RsaUtils.encryptToBase64(AppConfig.deviceId ?: "").also {
                    Logger.verbose("imei号", "原始：${AppConfig.deviceId}  加密：${it}")
                }
            }
            config.setOriginImei {
                Logger.verbose("imei号", "原始：${AppConfig.deviceId}")
                AppConfig.deviceId
            }
            // Any level name other than ERROR, INFO or WARNING is logged at debug level; the
            // fourth argument is ignored.
            config.setLogHandler { levelName, tag, message, _ ->
                when(levelName) {
                    "ERROR" -> Logger.error(tag, message)
                    "INFO" -> Logger.info(tag, message)
                    "WARNING" -> Logger.warn(tag, message)
                    else -> Logger.debug(tag, message)
                }
            }
        }

        // Fields given a lambda are evaluated whenever the library calls them, not here. Plain
        // values such as lang, appKey and env are read only once, at this point.
        ApplicationLogic.launch {
            dnsResolver = DnsResolver()

            // 标准网络基础扩展配置， 增加 lang env 等信息
            lang = HSLang.of(AppConfig.language)
            isEnabled = BaseApp.isDebug
            appKey = EnvConfig.getInstance().prefs.getString("grayVersion", null)
            sessionToken = AppConfig.appVersionName
            deviceId = AppConfig.userId
            secret = {
                AppConfig.accountName
            }
            // The environment is resolved once, from the base prefix that initBuildConfigs set
            // earlier in onCreate.
            env = this@HsApplication.getEnv()
            isWhite = {
                WhiteListManager.isInWhiteList(WhiteListManager.BIZ_TYPE_CONFIG_WHITE)
            }

            theme = { ThemeMode.currentThemeName() }
            userIdSupplier = { JsonUtils2.toJsonString(MainConfigManager.instance.getConfig().config) }
            // Cookies from SessionCookieJar are joined into one header by buildCookieHeader on
            // each request.
            cookie = { buildCookieHeader(SessionCookieJar.getInstance().getCookies()) }
            hasLogout = { AppConfig.isOfflineMode }
            channelId = AppConfig.deviceId
            // Looks up the stock by its code and returns its data type as a string; a missing
            // stock or type passes null to stringOrEmpty.
            urlRewriter = { code ->
                TextFormatUtils.stringOrEmpty(StockDao.findByCode(code)?.dataType?.toString())
            }
            urlPredicate = ProviderHub::isQuotesAvailable
            // A null result code is passed on as 0.
            resultCallback = {
                ProviderHub.getTradeProvider().handleResult(it ?: 0)
            }

            blockPredicate = { ProviderHub.getTradeProvider().isBlocked(it) }
            requestSigner = { scene, url, body ->
                ProviderHub.getTradeProvider().sign(scene, url, body)
            }
        }
    }

    /**
     * Joins the cookies as name=value pairs separated by "; ". For example, cookies a=1 and b=2
     * give "a=1; b=2", and both a null list and an empty list give "".
     */
    private fun buildCookieHeader(cookies: List<Cookie>?): String {
        if (cookies == null) return ""
        val builder = StringBuilder()
        for (index in cookies.indices) {
            if (index > 0) {
                builder.append("; ")
            }
            val cookie = cookies[index]
            builder.append(cookie.name).append('=').append(cookie.value)
        }
        return builder.toString()
    }

    /**
     * After the base exit, posts an AppBase event and then runs onDestroy to unregister the locale
     * receiver.
     */
    override fun exit(activity: Activity?) {
        super.exit(activity)
        EventBusHelper.post(AppBase())
        onDestroy()
    }

    /**
     * Undoes the EventBus registration from onCreate and the push topic registration from
     * initPush.
     */
    override fun onTerminate() {
        super.onTerminate()
        EventBus.getDefault().unregister(this)
        TopicSubscriber.unregister(PushBusSubscriber.getInstance())
    }

    /**
     * Delivered on the main thread. The new language is read from AppConfig, so the event, which
     * may be null, is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocaleChanged(e: LocaleChangedEvent?) {
        ApplicationLogic.changeLang(HSLang.of(AppConfig.language))
    }

    /**
     * Asks BasicParamsProvider for the environment of the base prefix. Only when it answers "none"
     * are the known prefixes mapped by hand. For example, "ibeta" gives "beta", which becomes
     * HSEnv.Pre.
     */
    protected fun getEnv(): HSEnv {
        val config = BasicParamsProvider()
        var env: String? = config.resolveEnv(BuildConfigs.basePrefix)
        if (TextUtils.equals(env,"none")) {
            when (BuildConfigs.basePrefix) {
                "ibeta" -> env = "beta"
                "ifeature" -> env = "feature"
                "interface" -> env = "release"
                "idaily" -> env = "daily"
            }
        }
        // Any other value, including null or an unmapped prefix, falls through to HSEnv.Uat, the
        // same result as "daily".
        return if (TextUtils.equals(env, "release")) HSEnv.Pro
        else if (TextUtils.equals(env, "beta")) HSEnv.Pre
        else if (TextUtils.equals(env, "feature")) HSEnv.Feature
        else if (TextUtils.equals(env, "daily")) HSEnv.Uat
        else HSEnv.Uat
    }

    private fun initRouter() {
        if (BaseApp.isDebug) {
            ARouter.openLog()
        }
        // AndroidAOP weaves ARouterMatch around LogisticsCenter.loadRouterMap at build time; with no
        // weaver in this build the advice runs here, through its creator, before init.
        `ARouterMatch$$AndroidAopClass`().newInstance()
            .invoke(ProceedJoinPoint(LogisticsCenter::class.java, "loadRouterMap"), "loadRouterMap")
        // ARouter.init runs only after the router-map advice above.
        ARouter.init(this)
    }

    /**
     * resolve always returns null for a single host; resolves returns PowerDns's address list for
     * the host, and failures are logged with the hostname, host and error message.
     */
    private class DnsResolver : HSDnsResolver {
        override fun resolve(hostname: String): String? {
            return null
        }

        override fun resolves(hostname: String): List<String> {
            return PowerDns.getListByHost(hostname)
        }

        override fun failed(hostname: String, host: String, error: Throwable) {
            HSKLog.e("HSDnsResolver", "dns failed: ${hostname} ${host} ${error.message}")
        }
    }

    companion object {
        const val TAG = "HsApplication"

        @JvmStatic
        fun getInstance(): HsApplication {
            // The cast throws if the instance held by AcpApplication is not an HsApplication.
            return AcpApplication.getInstance() as HsApplication
        }
    }
}
