package com.dordevo.net.service

import android.text.TextUtils
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.quote.warrant.WarrantPublisherManager
import com.hs.kmp.biz.socket.plugin.RetryConfig
import com.dordevo.app.domain.BaseUrls
import com.dordevo.app.domain.DomainManager
import com.dordevo.global.AppLifecycleObserver
import com.dordevo.persistence.CommonCacheUtil
import com.dordevo.push.PushClient
import com.dordevo.push.extra.AccessPointBean
import com.dordevo.push.extra.HostBean
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.FileUtil2
import com.draledor.common.tools.parseIntValue
import com.draledor.common.tools.parseLongValue
import com.draledor.stock.config.EnvConfig
import com.draledor.stock.config.getSwitchConfigs
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.IpListManager
import com.draledor.stock.tool.NetEnvUtils
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.SocketHostManager
import handler.HandlerUtil
import app.api2.ApiProvider
import java.io.File

object ServiceAutoUtil {
    /** Java callers reach the object as ServiceAutoUtil.instance. */
    @JvmField
    val instance = this
    private var running = true
    private var market: String? = ""

    fun initService() {
        // Cached access points are restored off the main thread before any polling starts, so
        // sockets can connect before the first fetch.
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            // This must run before the cache read below, because it moves a plain-text file into
            // the "ip_list" entry.
            loadIpListFromFile()
            val s = CommonCacheUtil.get("ip_list")
            // A blank cache, or one that unscrambles to blank, is skipped and the host manager
            // keeps its current list.
            if (!s.isNullOrBlank()) {
                val s2 = unscrambleText(s)
                if (!s2.isNullOrBlank()) {
                    val points = JsonParser.parseArray(s2, AccessPointBean::class.java)
                    SocketHostManager.getInstance().updatePointList(points, true)
                }
            }
            if (EnvConfig.isDebugOptionsEnabled()) {
                resolveMarket()
            }
            withContext(Dispatchers.Main) {
                // If the endpoint config is missing or not open, IpListManager does the full
                // start; otherwise only its handler thread starts and pollTask does the fetching.
                if (!applyEndpointConfig()) {
                    IpListManager.getInstance().start()
                } else {
                    IpListManager.getInstance().startHandlerThread()
                }
                // Start or stop polling as the app moves between foreground and background
                AppLifecycleObserver.getInstance().addListener { foreground ->
                    if (foreground) {
                        startPollingTask()
                    } else {
                        stopPollingTask()
                    }
                }
                // The listener only fires on later changes, so a foreground start has to kick off
                // polling here.
                if (AppGlobals.isInForeground()) {
                    startPollingTask()
                }
            }
        }
    }

    fun initAfterUrl() {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            WarrantPublisherManager.updateResource()
            NightSessionUtil.getNightList()
            TradeSessionUtil.refreshUSTradeSession()
            RetryConfig.updateLabel(NetEnvUtils.getLabel())
            // If quotation() or its param or host is null, the tip is set to null.
            RetryConfig.updateTip(PushClient.quotation()?.param?.host?.toString())
        }
    }

    private fun resolveMarket() {
        val url = EnvConfig.getInstance().quotesHttpPref
        if (url.isNullOrBlank()) {
            market = ""
            return
        }
        // "gz" is checked first, so a URL that contains both "gz" and "hk" gives "".
        market = when {
            url.contains("gz") -> ""
            url.contains("sg") -> "sg"
            url.contains("hk") -> "hk"
            else -> ""
        }
    }

    private var pollingEnabled = true
    private var pollingIntervalMs = 60000L
    private val pollTask = object : Runnable {
        override fun run() {
            val hasValidHosts = applyEndpointConfig()
            if (!hasValidHosts) {
                IpListManager.getInstance().requestRefresh()
                // The running check comes after requestRefresh, so a stop still lets that refresh
                // go out but stops the task from being posted again.
                if (!running) return
                HandlerUtil.postDelayed(this, IpListManager.refreshInterval)
                return
            }
            fetchIpList()
            if (pollingEnabled && running) {
                HandlerUtil.postDelayed(this, pollingIntervalMs)
            }
        }
    }

    private fun applyEndpointConfig(): Boolean {
        val config = getSwitchConfigs().get("HQ_APP_NEW_ENDPOINT_CONFIG")
        // A missing or unparsable config returns false and leaves the polling fields unchanged.
        val jsonObj = JsonParser.parseObject(config ?: "") ?: return false
        val isOpen = jsonObj.getString("isOpen")
        val pollingEnabledStr = jsonObj.getString("pollingEnabled")
        val newInterval = jsonObj.getString("pollingIntervalMs").parseLongValue()
        if (newInterval > 0) {
            // The interval is never below one minute: 30000 becomes 60000, and 90000 stays 90000.
            pollingIntervalMs = if (newInterval < 60000) 60000 else newInterval
            pollingEnabled = true
        } else {
            pollingEnabled = false
        }
        // The final flag comes only from "pollingEnabled"; only "1" turns it on.
        pollingEnabled = pollingEnabledStr == "1"
        return "1" == isOpen
    }

    private fun startPollingTask() {
        // The flag is set before posting, so the first run can schedule the next one.
        running = true
        val handler = HandlerUtil.getHandler()
        // Removing any queued run first keeps repeated starts from stacking several poll loops.
        handler.removeCallbacks(pollTask)
        HandlerUtil.post(pollTask)
    }

    private fun stopPollingTask() {
        running = false
        val handler = HandlerUtil.getHandler()
        handler.removeCallbacks(pollTask)
    }

    fun applyAccessPoint(point: AccessPointBean?) {
        if (point == null) return
        val domain = point.findDomainByOwnerType("global-hq-http")
        changeGlobalHqDomain(domain)
    }

    fun onEnvChanged(env: String?) {
        if (applyEndpointConfig()) {
            resolveMarket()
            startPolling()
            return
        }
        IpListManager.getInstance().changeEnv(env)
    }

    fun startPolling() {
        startPollingTask()
    }

    private fun fetchIpList() {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val url = BaseUrls.getCommonUrlWithG("", DomainManager.platformDomain) + "/config/conn-point/query"
            val response = ApiProvider.getHomeApi().fetchServiceAuto(url, market).convertOf<ServiceAutoBean>()
                ?: return@launch
            val hqConfig = response.hqConfig
            val pointModelList: MutableList<AccessPointBean> = ArrayList()
            if (hqConfig != null) {
                val clientEndpoints = hqConfig.clientEndpointList
                if (clientEndpoints != null) {
                    for (endpoint in clientEndpoints) {
                        val hosts: MutableList<HostBean> = ArrayList()
                        val serverList = endpoint?.serverList
                        if (serverList != null) {
                            for (server in serverList) {
                                if (server == null) continue
                                val hostBean = HostBean()
                                // Only the first URL of each server is used.
                                val url = server.urls?.getOrNull(0)
                                when (server.serverCode) {
                                    "app-hq-push-socket" -> {
                                        // For socket entries a blank ip falls back to the domain;
                                        // http entries keep the ip as given.
                                        hostBean.ip = if (url?.ip.isNullOrBlank()) url?.domain else url?.ip
                                        hostBean.domain = url?.domain
                                        hostBean.name = server.serverName
                                        hostBean.port = url?.port.parseIntValue()
                                        hostBean.owner_type = server.serverCode
                                    }

                                    "app-hq-http" -> {
                                        hostBean.ip = url?.ip
                                        hostBean.domain = url?.domain
                                        hostBean.name = server.serverName
                                        hostBean.port = url?.port.parseIntValue()
                                        hostBean.owner_type = server.serverCode
                                    }

                                    "app-platform-socket" -> {
                                        hostBean.ip = if (url?.ip.isNullOrBlank()) url?.domain else url?.ip
                                        hostBean.domain = url?.domain
                                        hostBean.name = server.serverName
                                        hostBean.port = url?.port.parseIntValue()
                                        hostBean.owner_type = "app-platform-socket"
                                    }

                                    "app-pt-socket" -> {
                                        hostBean.ip = if (url?.ip.isNullOrBlank()) url?.domain else url?.ip
                                        hostBean.domain = url?.domain
                                        hostBean.name = server.serverName
                                        hostBean.port = url?.port.parseIntValue()
                                        // "app-pt-socket" servers are stored under the
                                        // "app-platform-socket" owner type.
                                        hostBean.owner_type = "app-platform-socket"
                                    }

                                    "global-hq-http" -> {
                                        hostBean.ip = url?.ip
                                        hostBean.domain = url?.domain
                                        hostBean.name = server.serverName
                                        hostBean.port = url?.port.parseIntValue()
                                        hostBean.owner_type = server.serverCode
                                    }

                                    else -> continue
                                }
                                hosts.add(hostBean)
                            }
                        }
                        // An endpoint is kept even if none of its servers had a known code, and
                        // then it has an empty host list.
                        val pointModel = AccessPointBean()
                        pointModel.servers = hosts
                        pointModel.id = endpoint?.endpointId.parseIntValue()
                        pointModel.name = endpoint?.endpointName
                        pointModel.code = endpoint?.endpointCode
                        pointModel.weight = endpoint?.priority.parseIntValue()
                        pointModelList.add(pointModel)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // An empty result keeps both the current host list and the cached copy.
                if (pointModelList.isNotEmpty()) {
                    SocketHostManager.getInstance().updatePointList(pointModelList, false)
                    // The first endpoint in the server's order becomes the primary host.
                    IpListManager.applyPrimaryHost(pointModelList.firstOrNull())
                }
            }
            withContext(Dispatchers.IO) {
                if (pointModelList.isNotEmpty()) {
                    val json = JsonParser.toJsonString(pointModelList)
                    val scramble = scrambleText(json)
                    CommonCacheUtil.put("ip_list", scramble)
                }
            }
        }
    }

    private fun scrambleText(input: String?): String? {
        if (input == null) return null
        val out = StringBuilder(input.length)
        for (ch in input) {
            val code = ch.code
            // Letters shift forward by 3 and wrap within their case, so 'y' becomes 'b' and 'Z'
            // becomes 'C'.
            when (ch) {
                in 'A'..'Z' -> out.append(('A' + (ch - 'A' + 3) % 26))
                in 'a'..'z' -> out.append(('a' + (ch - 'a' + 3) % 26))
                else -> {
                    // CJK characters in 0x4E00..0x9FFF shift by 3 and wrap inside that range,
                    // which is 20992 (0x5200) code points wide. For example, 0x9FFE + 3 = 0xA001,
                    // and 0xA001 - 20992 = 0x4E01. All other characters pass through unchanged.
                    if (ch.code in 0x4E00..0x9FFF) {
                        val shifted = code + 3
                        out.append(if (shifted > 0x9FFF) (shifted - 20992).toChar() else shifted.toChar())
                    } else {
                        out.append(ch)
                    }
                }
            }
        }
        return out.toString()
    }

    private fun unscrambleText(input: String?): String? {
        if (input == null) return null
        val out = StringBuilder(input.length)
        for (ch in input) {
            val code = ch.code
            when (ch) {
                in 'A'..'Z' -> out.append(('A' + (ch - 'A' + 26 - 3) % 26))
                in 'a'..'z' -> out.append(('a' + (ch - 'a' + 26 - 3) % 26))
                else -> {
                    if (ch.code in 0x4E00..0x9FFF) {
                        val shifted = code - 3
                        // Below 0x4E00 the value wraps to the top of the range. For example,
                        // 0x4E01 - 3 = 0x4DFE, and 0x9FFF - (0x4DFF - 0x4DFE) = 0x9FFE.
                        out.append(if (shifted < 0x4E00) (0x9FFF - (0x4DFF - shifted)).toChar() else shifted.toChar())
                    } else {
                        out.append(ch)
                    }
                }
            }
        }
        return out.toString()
    }

    private fun getIpListFilePath(): String {
        return AcpApplication.getInstance().filesDir.path + File.separator + "dordevo_all_ip_list.json"
    }

    private fun loadIpListFromFile() {
        val content = FileUtil2.readFileFromPath(AcpApplication.getInstance(), getIpListFilePath())
        if (!TextUtils.isEmpty(content)) {
            // The file holds plain text, so it is scrambled to match what initService unscrambles.
            val s1 = scrambleText(content)
            CommonCacheUtil.put("ip_list", s1)
            // The file is deleted only after the cache write, so its contents are never lost.
            FileUtil2.deleteRecursively(File(getIpListFilePath()))
        }
    }
}
