/*
 * Holds one shared session choice for US stock time-sharing charts and decides which trading
 * session a chart should show. On first access, init restores the cached choice and starts three
 * IO coroutines: a remote preference observer feeding loadSwitchPreference, a session-change flow
 * setting tradeSessionChanged through TradeSessionChangeCollector, and a login flow clearing the
 * choice through LoginStateCollector. loadGeneralConfig sets the defaults that
 * loadSwitchPreference falls back to. shouldSelectedSession combines the current session, the
 * change flag, the switches and the cached choice, then checks the result against the stock's
 * supported sessions and caches only supported picks.
 */
package com.hs.kmp.biz.quote.biz.kchart.set

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.serializer

private const val CACHE_KEY_SESSION = "USChartSessionSelected"
/**
 * Preference key shared by observePreference in init and setPref in uploadPref; its value is a
 * comma-separated triple of 0/1 flags.
 */
private const val CACHE_KEY_SWITCH = "130"
private const val TAG = "SessionManager"

/**
 * 分时盘口切换工具
 *
 * 美股分时可以选中盘口 [selectedSession]，该选中会缓存至本地
 * 当交易时段发生变化，根据跟随开关判断是否将选中盘口切换至当前时段
 * 当前选中时段，若不在当前股票支持时段列表中，取当前交易时段，若交易时段也不在支持列表中，取盘中（当前为夜盘且盘后有效时取盘后）
 * 开关在偏好中读取。提供上报远端偏好方法 [uploadPref]
 */
object USChartSessionManager : CommonVM() {


    /**
     * 通用开关默认都开启的
     */
    var generalSwitch = true
        private set
    /**
     * The general values change only through loadGeneralConfig and are the fallback when
     * loadSwitchPreference gets no valid triple.
     */
    var generalToday = true
        private set
    var generalNonToday = true
        private set

    /**
     * 当日的开关默认是开的
     */
    var innerSwitch = true

    /**
     * 非当日的开关默认是开的
     */
    var otherSwitch = true

    /**
     * 当交易时段变化时是否跟随开关
     */
    var followSwitch = true

    /**
     * 是否收到交易时段变化的回调
     */
    var tradeSessionChanged = false


    /**
     * 当前选中的时段
     */
    var selectedSession: TradeSessionType? = null

    /**
     * 将[selectedSession]记入至本地缓存
     */
    private fun cacheSelectedSession() {
        // Nothing is written when no session is selected; the enum's numeric type is stored as a
        // string, which readCachedSession parses back with toInt.
        selectedSession?.let {
            UserCache.putString(CACHE_KEY_SESSION, "${it.type}")
        }
    }

    /**
     * 读取[CACHE_KEY_SESSION] 本地缓存
     */
    fun readCachedSession(): TradeSessionType? {
        val cached = UserCache.getString(CACHE_KEY_SESSION)
        // A blank value means nothing was cached or it was cleared, so the result is null and
        // callers fall back to the current session or INNER.
        if (cached.isNotBlank()) {
            return TradeSessionType.from(cached.toInt())
        }
        return null
    }

    /**
     * selectedSession is assigned before any coroutine is launched, so it is already set when the
     * collectors start.
     */
    init {
        selectedSession = readCachedSession()
        HSKLog.i(TAG, "当前缓存时段为 $selectedSession")

        launch(Dispatchers.IO) {
            // Every preference update, null included, goes through loadSwitchPreference, which
            // falls back to the general config unless the value is a valid triple.
            TransLoginPreferenceManager.observePreference(CACHE_KEY_SWITCH, this) {
                HSKLog.i(TAG, "收到偏好设置改变 $it")
                loadSwitchPreference(it)
            }
        }
        // Each flow gets its own coroutine because collect suspends while the flow is active, so a
        // shared coroutine would never reach the later collectors.
        launch(Dispatchers.IO) {
            TradeSessionUtil.tradeSessionChangedFlow.collect(TradeSessionChangeCollector)
        }
        launch(Dispatchers.IO) {
            HSLoginStatus.hsLoginStates.collect(LoginStateCollector)
        }

    }

    /**
     * Reads the triple in the order other, inner, follow, and each flag is true only for exactly
     * "1". For example, "1,0,1" gives other=true, inner=false and follow=true. Null, blank or any
     * count other than three resets all three flags to the general values.
     */
    fun loadSwitchPreference(pref: String?) {
        HSKLog.i(TAG, "读取分时开关偏好")
        pref?.takeIf { it.isNotBlank() }?.split(",")?.let {
            if (it.size == 3) {
                otherSwitch = it[0] == "1"
                innerSwitch = it[1] == "1"
                followSwitch = it[2] == "1"
                HSKLog.i(TAG, "读取分时开关偏好成功,other=$otherSwitch, inner=$innerSwitch, follow=$followSwitch")
                return
            }
        }
        otherSwitch = generalNonToday
        innerSwitch = generalToday
        followSwitch = generalSwitch
        HSKLog.i(TAG, "读取分时开关偏好失败,重置为通用配置,other=$otherSwitch, inner=$innerSwitch, follow=$followSwitch")
    }

    /**
     * Decodes a JSON object of strings. For example, {"Today":"1","Non-Today":"0","switch":"1"}
     * gives inner=true, other=false and follow=true, and a missing key counts as off. The result
     * is written to both the defaults and the live switches, replacing any preference loaded
     * earlier. Null, blank or undecodable input changes nothing.
     */
    fun loadGeneralConfig(config: String?) {
        config?.takeIf { it.isNotBlank() }?.let {
            val map = try {
                JsonUtils.decodeFromStringOrThrow(JsonUtils.json.serializersModule.serializer<Map<String, String>?>(), it)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $it 解码异常", e, JsonUtils.getTag())
                null
            }
            map?.let {
                generalToday = it["Today"] == "1"
                generalNonToday = it["Non-Today"] == "1"
                generalSwitch = it["switch"] == "1"
                innerSwitch = generalToday
                otherSwitch = generalNonToday
                followSwitch = generalSwitch
                HSKLog.i(TAG, "设置分时开关通用配置成功,Other=$generalNonToday, Inner=$generalToday, Follow=$generalSwitch")
                return
            }
        }
    }

    /**
     * 判断 [currentSession]时段是否在 [code],[dataType]目标支持的时段中
     */
    fun isInSupportList(code: String?, dataType: String?, currentSession: TradeSessionType): Boolean {
        // Compares against the type of each entry from getSessionList, so an empty list makes
        // every session unsupported.
        for (session in TradeSessionUtil.getSessionList(code, dataType)) {
            if (session.type == currentSession) {
                return true
            }
        }
        return false
    }

    /**
     * 清理本地选中时段缓存
     */
    fun clearSelectedSession() {
        // Both the stored key and the in-memory value are removed, so the next
        // shouldSelectedSession falls back to the current session or INNER.
        UserCache.removeUserValue(CACHE_KEY_SESSION)
        selectedSession = null
        HSKLog.i(TAG, "清理选中时段缓存成功")
    }

    /**
     * Memory and cache are updated together, so readCachedSession returns the same choice on the
     * next start.
     */
    fun setSelected(session: TradeSessionType) {
        HSKLog.i("chartSession", "选中时段 $session, 记入缓存")
        selectedSession = session
        cacheSelectedSession()
    }

    /**
     * 根据当前时间，选中时段 [selectedSession]，和开关偏好 [innerSwitch]、[otherSwitch]、[followSwitch]，选中分时盘口数据
     */
    fun shouldSelectedSession(code: String?, dataType: String?): TradeSessionType {
        // Stocks without trading sessions always get INNER, and the cache and tradeSessionChanged
        // are left untouched.
        if (!TradeSessionUtil.isTradeOpen(code, dataType)) {
            HSKLog.i("chartSession", "当前股票不支持盘口，选中分时，不计入缓存")
            return TradeSessionType.INNER
        }
        var targetToSelect: TradeSessionType
        val currentSession = TradeSessionUtil.currentSession(dataType)
        HSKLog.i("chartSession", "当前交易时段为 $currentSession")
        // Clearing the flag here means a change reported before or during the break is not
        // followed by later calls.
        if (currentSession == TradeSessionType.SUSPEND) {//如果当前是休市的，读取缓存或者盘中
            HSKLog.i("chartSession", "当前交易时段为休市，读缓存或默认盘中")
            targetToSelect = selectedSession ?: TradeSessionType.INNER
            tradeSessionChanged = false
        } else if (tradeSessionChanged && followSwitch) {
            HSKLog.i("chartSession", "交易时段改变 且 自动开关打开，读取当前时段")
            targetToSelect = currentSession
        } else {//盘中、非盘中的开关判断
            // The switch for the current kind of session decides: when on, the cached pick is
            // kept, or the current session is used if there is none; when off, the current session
            // is used.
            HSKLog.i("chartSession", "进入盘中、非盘中开关判断")
            if (currentSession == TradeSessionType.INNER) {//当前时段为盘中
                if (innerSwitch) {//盘中开着，读取缓存选中
                    HSKLog.i("chartSession", "盘中开，读取缓存选择 $selectedSession")
                    targetToSelect = selectedSession ?: currentSession
                } else {//盘中不开，读取当前时段
                    HSKLog.i("chartSession", "盘中关，读取当前时段 $currentSession")
                    targetToSelect = currentSession
                }
            } else {
                if (otherSwitch) {//非盘中开着，读取缓存选中
                    HSKLog.i("chartSession", "非盘中开，读取缓存选择 $selectedSession")
                    targetToSelect = selectedSession ?: currentSession
                } else {//非盘中不开，读取当前时段
                    HSKLog.i("chartSession", "非盘中关，读取当前时段 $currentSession")
                    targetToSelect = currentSession
                }
            }
        }
        // An unsupported target falls back to the current session, and then to INNER, except at
        // NIGHT, where AFTER is used if it is supported. For example, following NIGHT for a stock
        // that supports only INNER and AFTER yields AFTER. Corrected results are returned without
        // caching and without clearing tradeSessionChanged.
        if (!isInSupportList(code, dataType, targetToSelect)) {//目标时段不支持，纠正时段
            HSKLog.i("chartSession", "$targetToSelect 目标不在支持时段内")
            if (isInSupportList(code, dataType, currentSession)) {//判断当前支持否
                targetToSelect = currentSession
                HSKLog.i("chartSession", "当前时段{$currentSession}有效，置为当前时段")
            } else {
                HSKLog.i("chartSession", "当前时段{$currentSession}也无效, 判断兜底盘中时段")
                targetToSelect = TradeSessionType.INNER
                if (currentSession == TradeSessionType.NIGHT) {//当前时段是夜盘，则兜底为盘后。
                    val after = TradeSessionType.AFTER
                    if (isInSupportList(code, dataType, after)) {
                        targetToSelect = after
                        HSKLog.i("chartSession", "当前时段是夜盘且盘后有效，则兜底为盘后")
                    }
                }
            }
        } else {
            // Only a supported target resets the change flag and is written to the cache.
            tradeSessionChanged = false
            setSelected(targetToSelect)
        }
        return targetToSelect
    }

    /**
     * 根据用户操作，上报远端偏好
     */
    suspend fun uploadPref(pref: SettingPrefBean?) {
        pref?.let {
            // Builds the triple in the order nonToday, today, switch, which loadSwitchPreference
            // reads as other, inner, follow; a null bean uploads nothing.
            val prefValue = "${it.nonToday},${it.today},${it.switchState}"
            TransLoginPreferenceManager.setPref(CACHE_KEY_SWITCH, prefValue)
            HSKLog.i(TAG, "上报分时开关偏好")
        }
    }
}
