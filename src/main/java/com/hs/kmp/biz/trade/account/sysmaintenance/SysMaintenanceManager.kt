/*
 * Polls the remote maintenance config every 3000 ms and publishes, for each of four trade areas,
 * whether the server time falls inside that area's suspend window, paired with that area's config.
 * Each area keeps its state in a private MutableStateFlow, which is readable both as a public flow
 * and through a snapshot getter. Nothing updates until observeSysMaintenance is called; that call
 * cancels any earlier loop and clears every state before starting a new one. Within a tick, a
 * missing config, or a missing entry for one area, resets that state to false with null. Otherwise
 * isInSuspendPeriod checks the server time against the configured window.
 */
package com.hs.kmp.biz.trade.account.sysmaintenance

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.getHKTimeZone
import com.hs.kmp.baselib.utils.getUSTimeZone
import com.hs.kmp.baselib.utils.parseDateTime
import com.hs.kmp.baselib.utils.toTimeStamp
import com.hs.kmp.biz.ext.launchLoop
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.remoteConfig.TradeSuspendConfig
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

object SysMaintenanceManager {
    /**
     * Holds the running poll so that a later observeSysMaintenance call can cancel it through
     * resetStates.
     */
    private var loopJob: Job? = null

    /**
     * 证券系统维护时间
     */
    private val _securitySysMaintenance = MutableStateFlow<Pair<Boolean, TradeSuspendConfig?>>(false to null)
    val securitySysMaintenanceFlow = _securitySysMaintenance

    /**
     * 期货系统维护时间
     */
    private val _futureSysMaintenance = MutableStateFlow<Pair<Boolean, TradeSuspendConfig?>>(false to null)
    val futureSysMaintenanceFlow = _futureSysMaintenance

    /**
     * 加密货币系统维护时间
     */
    private val _cryptocurrencySysMaintenance = MutableStateFlow<Pair<Boolean, TradeSuspendConfig?>>(false to null)
    val cryptocurrencySysMaintenanceFlow = _cryptocurrencySysMaintenance


    /**
     * 交易登录系统维护时间
     */
    private val _tradeLoginSuspendSysMaintenance = MutableStateFlow<Pair<Boolean, TradeSuspendConfig?>>(false to null)
    val tradeLoginSuspendSysMaintenanceFlow = _tradeLoginSuspendSysMaintenance

    /**
     * Builds a start/end timestamp window in the HK or US zone and tests serverTime against it.
     * With timeType "0", beginDate and endDate are full date-times, and a null one becomes 0L.
     * Otherwise they are times of day prefixed with the server's current date in that zone, so a
     * begin of "09:00:00" becomes "<that date> 09:00:00".
     */
    private fun isInSuspendPeriod(
        serverTime: Long,
        configInfo: TradeSuspendConfig?,
        isUSTime: Boolean
    ): Boolean {
        val timeZone = if (isUSTime) getUSTimeZone() else getHKTimeZone()
        val (start, end) = if (configInfo?.timeType == "0") {
            // 配置给出完整日期时间
            val beginTime = configInfo.beginDate?.toTimeStamp("yyyy-MM-dd HH:mm:ss", timeZone) ?: 0L
            val endTime = configInfo.endDate?.toTimeStamp("yyyy-MM-dd HH:mm:ss", timeZone) ?: 0L
            HSKLog.d(
                "系统维护时间",
                "完整日期：${configInfo.beginDate} 到 ${configInfo.endDate}；时间戳：$beginTime 到 $endTime；服务器时间： $serverTime"
            )
            beginTime to endTime
        } else {
            // 配置只给出时间，用服务器当天日期补全
            val nowDate = serverTime.parseDateTime("yyyy-MM-dd HH:mm:ss", timeZone).split(" ")
                .let { if (it.isNotEmpty()) it[0] else "" }
            val beginDateTime = "$nowDate ${configInfo?.beginDate}"
            val endDateTime = "$nowDate ${configInfo?.endDate}"
            val beginTime = beginDateTime.toTimeStamp("yyyy-MM-dd HH:mm:ss", timeZone)
            val endTime = endDateTime.toTimeStamp("yyyy-MM-dd HH:mm:ss", timeZone)
            HSKLog.d(
                "系统维护时间",
                "补全日期：$beginDateTime 到 $endDateTime；时间戳：$beginTime 到 $endTime；服务器时间： $serverTime"
            )
            beginTime to endTime
        }
        // Both ends are inclusive. If end is earlier than start, the range is empty and the result
        // is false.
        val inRange = serverTime in start..end
        return inRange
    }

    /**
     * Clears all four states to false with no config, so a restarted observation does not show
     * values from the earlier loop.
     */
    private fun resetStates() {
        loopJob?.cancel()
        _securitySysMaintenance.value = false to null
        _futureSysMaintenance.value = false to null
        _cryptocurrencySysMaintenance.value = false to null
        _tradeLoginSuspendSysMaintenance.value = false to null
    }


    /**
     * 当前证券系统维护状态（布尔值）与配置信息
     */
    val securitySysMaintenance: Pair<Boolean, TradeSuspendConfig?> get() = _securitySysMaintenance.value

    /**
     * 当前期货系统维护状态（布尔值）与配置信息
     */
    val futureSysMaintenance: Pair<Boolean, TradeSuspendConfig?> get() = _futureSysMaintenance.value

    /**
     * 当前加密货币系统维护状态（布尔值）与配置信息
     */
    val cryptocurrencySysMaintenance: Pair<Boolean, TradeSuspendConfig?> get() = _cryptocurrencySysMaintenance.value

    /**
     * 当前交易登录系统维护状态（布尔值）与配置信息
     */
    val tradeLoginSuspendSysMaintenance: Pair<Boolean, TradeSuspendConfig?> get() = _tradeLoginSuspendSysMaintenance.value


    /**
     * 启动系统维护时间观察（使用工程协程扩展 launchLoop，每 3000 毫秒检查一次）。
     */
    fun observeSysMaintenance(onServerTime: () -> Long) {
        resetStates()
        // On each tick, reads the current value of the config flow, with no fetch of its own.
        loopJob = getGlobalScope().launchLoop(3000L) {
            val config = RemoteConfigService.systemMaintenanceConfigFlow.value?.systemCommonConfig
            // With no config at all, every area is treated as not under maintenance and the tick
            // ends before the server time is read.
            if (config == null) {
                _securitySysMaintenance.value = false to null
                _futureSysMaintenance.value = false to null
                _cryptocurrencySysMaintenance.value = false to null
                _tradeLoginSuspendSysMaintenance.value = false to null
                return@launchLoop
            }
            // The server time is read once per tick, so all four areas are checked against the
            // same instant.
            val now = onServerTime()

            // security/stock
            config.stockTradeSuspend?.let { s ->
                val inRange = isInSuspendPeriod(now, s, false)
                // The config is stored even when inRange is false; only a missing entry clears it
                // to null.
                _securitySysMaintenance.value = inRange to s
                HSKLog.d("系统维护时间", "证券 $inRange")
            } ?: run { _securitySysMaintenance.value = false to null }

            // future
            config.futureTradeSuspend?.let { s ->
                val inRange = isInSuspendPeriod(now, s, true)
                _futureSysMaintenance.value = inRange to s
                HSKLog.d("系统维护时间", "期货 $inRange")
            } ?: run { _futureSysMaintenance.value = false to null }

            // cryptocurrency
            config.cryptoTradeSuspend?.let { s ->
                val inRange = isInSuspendPeriod(now, s, false)
                _cryptocurrencySysMaintenance.value = inRange to s
                HSKLog.d("系统维护时间", "加密货币 $inRange")
            } ?: run { _cryptocurrencySysMaintenance.value = false to null }

            // trade login
            config.tradeLoginSuspend?.let { s ->
                val inRange = isInSuspendPeriod(now, s, false)
                // The trade login state follows the same rule as the others, using its own
                // tradeLoginSuspend entry.
                _tradeLoginSuspendSysMaintenance.value = inRange to s
                HSKLog.d("系统维护时间", "交易登录 $inRange")
            } ?: run { _tradeLoginSuspendSysMaintenance.value = false to null }
        }
    }
}
