/*
 * Connects app analytics and deep links to the AppsFlyer SDK. initAppsFlyer turns event logging
 * off outside the package com.draledor.stock.gg, resolves the dev key from remote config,
 * subscribes the caller's deep-link listener and starts the SDK from the session-ready callback.
 * Three of the appsFlyerOnEvent overloads go through logEvent, which rebuilds a customer id from
 * the current uid, sets it on the SDK and sends it as rID with the caller's properties. afEnabled
 * starts true, so events sent before initAppsFlyer are not blocked.
 */
package com.dordevo.appsflyer

import analytics.logEventWithDefaults
import android.app.Application
import android.content.Context
import codec.ActivityTracker
import com.alibaba.android.arouter.facade.annotation.Route
import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerLib
import com.appsflyer.share.deeplink.DeepLinkResult
import com.dordevo.encrypt.HsSafeAES
import com.dordevo.report.Configuration
import com.dordevo.report.HsDeepLinkListener
import com.dordevo.router.provider.IAppsFlyerProvider
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.config.getCommonConfig
import java.net.URLDecoder
import common.json.JsonParser
import app.log.Logger

@Route(path = "/app_af/af")
class AppsFlyerProvider : IAppsFlyerProvider {
    private val tag = "AppsFlyerProvider"

    companion object {
        /**
         * Cached customer id, uid followed by randowNum; it lives in the companion, so all
         * instances share it.
         */
        var userid: String = ""
        /**
         * Five-character suffix derived from the uid that last built userid.
         */
        var randowNum: String = ""
        /**
         * Set to false only by initAppsFlyer on a non-gg package; logEvent then drops every event.
         */
        private var afEnabled: Boolean = true
    }

    private fun refreshUserIds() {
        val getUid = Configuration.get().uid
        val uid = getUid.invoke()
        // A blank uid clears userid but leaves randowNum untouched; the next non-blank uid
        // rebuilds both.
        if (!TextFormatUtils.isNonBlank(uid)) {
            userid = ""
            return
        }
        // Keep the cached id while it was built from the current uid.
        if (TextFormatUtils.isNonBlank(userid) && userid == uid + randowNum) {
            return
        }
        try {
            // For example, uid "12" gives 12 * 9999 = 119988, so randowNum is "11998" and userid
            // is "1211998". A non-numeric uid, or a product under five characters, throws, is
            // caught, and clears userid.
            randowNum =
                (uid.toLong() * 9999L).toString().substring(0, 5)
            userid = uid + randowNum
        } catch (e: Exception) {
            e.printStackTrace()
            userid = ""
        }
    }

    private fun isGgPackage(app: Application): Boolean {
        val isGg =
            "com.draledor.stock.gg" == app.applicationContext.packageName
        if (!isGg) {
            Logger.info(tag, "not google af is off")
        }
        return isGg
    }

    /**
     * Reads the "Android" field of the APPSFLYER_CONFIG JSON and passes it through
     * ActivityTracker.decode and HsSafeAES.randomBreakup. A missing or blank field, an empty
     * result or any exception all return the default key, so the result is never empty.
     */
    fun getAppsFlyerKey(): String {
        val config = getCommonConfig("APPSFLYER_CONFIG")
        val json = JsonParser.parseObject(config)
        val af = json?.getString("Android")
        return try {
            if (af.isNullOrBlank()) {
                "YOUR_APPSFLYER_DEV_KEY"
            } else {
                val jmEncode = ActivityTracker.decode(af)
                var safeKey: String? = HsSafeAES().randomBreakup(jmEncode)
                if (safeKey.isNullOrEmpty()) {
                    safeKey = "YOUR_APPSFLYER_DEV_KEY"
                }
                safeKey
            }
        } catch (e: Exception) {
            "YOUR_APPSFLYER_DEV_KEY"
        }
    }

    override fun init(context: Context?) {
    }

    override fun initAppsFlyer(
        app: Application,
        isDebug: Boolean,
        deepLinkListener: HsDeepLinkListener
    ) {
        // Disabling here is what makes logEvent ignore every later event on other packages.
        if (!isGgPackage(app)) {
            afEnabled = false
            return
        }
        val key = getAppsFlyerKey()
        if (key.isEmpty()) {
            return
        }
        Logger.info(tag, "af init")
        val lib = AppsFlyerLib.getInstance()
        // Verbose SDK logging and no minimum gap between sessions apply to debug builds only.
        if (isDebug) {
            lib.setLogLevel(AFLogger.LogLevel.VERBOSE)
            lib.setDebugLog(true)
            lib.setMinTimeBetweenSessions(0)
        }
        lib.subscribeForDeepLink { deepLinkListener.handleDeepLink(it) }
        lib.init(key, null, app)
        // start() is not called right after init; it runs from the session-ready callback.
        lib.registerSessionReadyListener { startAppsFlyer(lib) }
    }

    /**
     * Only a FOUND result goes on; NOT_FOUND and every other status log and return. The listener
     * is then called only when deepLinkValue is non-empty, together with the URL-decoded
     * deep_link_sub1.
     */
    private fun HsDeepLinkListener.handleDeepLink(
        deepLinkResult: DeepLinkResult
    ) {
        when (deepLinkResult.status) {
            DeepLinkResult.Status.FOUND -> {
                Logger.debug(tag, "Deep link found")
            }
            DeepLinkResult.Status.NOT_FOUND -> {
                Logger.debug(tag, "Deep link not found")
                return
            }
            else -> {
                val dlerr = deepLinkResult.error
                Logger.debug(tag, "There was an error getting Deep Link data: $dlerr")
                return
            }
        }

        val deepLinkObj = deepLinkResult.deepLink
        try {
            Logger.debug(tag, "The DeepLink data is: " + deepLinkObj)
        } catch (e: Exception) {
            Logger.debug(tag, "DeepLink data came back null")
            return
        }
        //是否是deferred类型（延迟deeplink）
        val isDeferred = deepLinkObj.isDeferred
        if (isDeferred) {
            Logger.debug(tag, "This is a deferred deep link")
        } else {
            Logger.debug(tag, "This is a direct deep link")
        }
        //获取深度链接值
        val deeplink_val: String
        try {
            deeplink_val = deepLinkObj.deepLinkValue ?: ""
            if (deeplink_val.isNullOrEmpty()) {
                Logger.debug(tag, "Deeplink value returned null")
                return
            }
            Logger.debug(tag, "The DeepLink will route to: $deeplink_val")
        } catch (e: Exception) {
            Logger.debug(tag, "Custom param fruit_name was not found in DeepLink data")
            return
        }

        //deep_link_sub1 参数值，URL 解码
        val deeplink_val2: String
        try {
            // A missing deep_link_sub1 becomes "", so it is optional; "a%20b" decodes to "a b". A
            // malformed percent escape makes decode throw, and the whole link is then dropped
            // without calling the listener.
            deeplink_val2 = URLDecoder.decode(deepLinkObj.getStringValue("deep_link_sub1") ?: "", "UTF-8")
            Logger.debug(tag, "The DeepLink will route to: $deeplink_val2")
        } catch (e: Exception) {
            Logger.debug(tag, "Custom param fruit_name was not found in DeepLink data")
            return
        }
        this.onDeepLinking(deeplink_val, deeplink_val2)
    }

    private fun startAppsFlyer(lib: AppsFlyerLib) {
        lib.start()
    }

    /**
     * Returns "" rather than null when the context or the SDK id is null, so callers never see
     * null despite the nullable type.
     */
    override fun getAppsFlyerId(context: Context?): String? {
        if (context != null) {
            val id = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
            if (id != null) {
                return id
            }
        }
        return ""
    }

    /**
     * This overload calls logEventWithDefaults instead of logEvent below, so it does not set the
     * customer id or add rID.
     */
    override fun appsFlyerOnEvent(context: Context, eventName: String, des: String) {
        logEventWithDefaults(context, eventName)
    }

    override fun appsFlyerOnEvent(
        context: Context,
        eventName: String,
        des: String,
        propertyName: String,
        propertyValue: String
    ) {
        logEvent(context, eventName) { putProperty(propertyName, propertyValue) }
    }

    override fun appsFlyerOnEvent(
        context: Context,
        eventName: String,
        des: String,
        nameValues: Array<List<String>>
    ) {
        logEvent(context, eventName) { fillNameValues(nameValues) }
    }

    override fun appsFlyerOnEvent(
        context: Context,
        eventName: String,
        des: String,
        keyValues: MutableMap<String, String>
    ) {
        logEvent(context, eventName) { putKeyValues(keyValues) }
    }

    /**
     * Ids are refreshed before each event so a uid change since the last event is picked up. rID
     * is added before block runs, so a caller key named "rID" replaces it. An empty userid is
     * still set and sent as "".
     */
    override fun logEvent(context: Context, eventName: String, block: MutableMap<String, Any>.() -> Unit) {
        if (!afEnabled) {
            return
        }
        refreshUserIds()
        val afl = AppsFlyerLib.getInstance()
        afl.setCustomerUserId(userid)
        val ctx = context.applicationContext
        val eventValue = mutableMapOf<String, Any>()
        eventValue["rID"] = userid
        eventValue.block()
        afl.logEvent(ctx, eventName, eventValue)
    }

    /**
     * Only entries of exactly two strings with a non-blank first string are kept: ["plan","gold"]
     * adds plan=gold, while ["x"] or ["","y"] are skipped. A repeated name keeps its last value.
     */
    private fun MutableMap<String, Any>.fillNameValues(nameValues: Array<List<String>>) {
        if (nameValues.isEmpty()) {
            return
        }
        for (nv in nameValues) {
            if (nv.size == 2 && TextFormatUtils.isNonBlank(nv[0])) {
                this[nv[0]] = nv[1]
            }
        }
    }

    /**
     * Copies every pair and overwrites existing keys, including rID.
     */
    private fun MutableMap<String, Any>.putKeyValues(map: Map<String, String>) {
        if (map.isEmpty()) {
            return
        }
        for ((k, v) in map) {
            this[k] = v
        }
    }

    private fun MutableMap<String, Any>.putProperty(name: String, value: String) {
        this[name] = value
    }


}
