/*
 * Keeps an in-memory list of US securities that support night-session trading. The list is
 * restored from the local cache when the object is first used and then refreshed from the server.
 * The first fetch, one-off or not, starts a background loop that refetches every ten minutes until
 * stopPolling cancels it. Each fetch sends the last known list version and replaces the list only
 * when the response carries codes. The query methods combine list membership with the trade and
 * quote switches set from config strings, and with permission and session checks from other
 * utilities.
 */
package com.hs.kmp.biz.quote.util

import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.baselib.cache.getHsCache
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.bean.StockKindListBean
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlin.jvm.Synchronized

/**
 * 夜盘工具类
 */
@Suppress("ktlint:standard:property-naming")
object NightSessionUtil {
    // 是否开启夜盘交易
    private var nightTradeOpen = false

    // 轮询
    private var pollingJob: Job? = null

    // 是否已启动轮询
    private var pollingStarted = false

    // 开通夜盘交易的股票列表
    private var nightStockCodes = listOf<StockParam>()

    // 开通夜盘交易接口数据版本
    private var nightListVersion = ""

    /**
     * Defaults to true, unlike nightTradeOpen, so quote checks pass until setNightQuoteOpen
     * receives something other than "1".
     */
    private var nightQuoteOpen = true
    fun getNightTradeOpen(): Boolean = nightTradeOpen

    private val pollingScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Runs once on first access; a missing or malformed cached string is logged and leaves an
     * empty version and an empty list.
     */
    init {
        // 获取缓存中夜盘交易标的列表
        val nightStockList = getHsCache().getString("supportNightTradeSource")
        val cachedBean: StockKindListBean? =
            try {
                JsonUtils.decodeFromStringOrThrow(StockKindListBean.serializer(), nightStockList)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $nightStockList 解码异常", e, JsonUtils.getTag())
                null
            }
        nightListVersion = cachedBean?.version ?: ""
        nightStockCodes = cachedBean?.stockCodes ?: emptyList()
        HSKLog.i("NightSessionUtil", "MYDebug: 夜盘交易列表版本号：$nightListVersion, 夜盘交易列表数：${nightStockCodes.size}")
    }

    /**
     * 启动夜盘列表轮询（10分钟一次）
     */
    @Synchronized
    private fun startPolling() {
        // getNightList calls this on every fetch, so the flag and the isActive check keep a second
        // loop from launching; @Synchronized serialises concurrent first calls.
        if (pollingStarted) return
        if (pollingJob?.isActive == true) return
        pollingStarted = true
        pollingJob =
            pollingScope.launch {
                try {
                    // The fetch that triggered polling has already requested the list, so the loop
                    // waits ten minutes (600,000 ms) before its first request.
                    delay(1000L * 60 * 10)
                    while (isActive) {
                        getNightList()
                        delay(1000L * 60 * 10)
                    }
                } catch (e: Exception) {
                    // Cancelling the job throws CancellationException out of delay, which this
                    // catch also receives and logs, ending the loop.
                    HSKLog.e("NightSessionUtil", "#SCDebug: 轮询error: ${e.message}")
                }
            }
    }

    /**
     * 一次性拉取夜盘列表
     */
    fun fetchNightListOnce() {
        // Launched on the global scope, so stopPolling does not cancel this fetch; it still starts
        // polling through getNightList.
        getGlobalScope().launch(Dispatchers.IO) {
            getNightList()
        }
    }

    /**
     * A linear search that needs both fields to be equal, so a null argument matches only an entry
     * whose field is also null.
     */
    fun hasStockParam(
        code: String?,
        dataType: String?,
    ): Boolean =
        nightStockCodes.find {
            (it.securityCode == code && it.dataType == dataType)
        } != null

    /**
     * 持仓是否支持夜盘交易：夜盘交易开关打开且标的在夜盘交易列表中
     */
    fun supportNightTradePositions(code: String, dataType: String): Boolean =
        nightTradeOpen && hasStockParam(code, dataType)

    fun setNightQuoteOpen(config: String?) {
        // Only the exact string "1" enables; null, "0" or any other value disables.
        nightQuoteOpen = config == "1"
    }

    fun setNightTradeOpen(config: String?) {
        nightTradeOpen = config == "1"
    }

    /**
     * 获取开通夜盘交易的股票列表
     */
    suspend fun getNightList() {
        startPolling()

        val path = "/hq/queryStockKindList"
        val realUrlParams =
            mapOf(
                "marketType" to "US",
                "type" to "1",
                "version" to nightListVersion,
            )

        // A null response returns early, leaving both the list and the version unchanged.
        val result =
            DcInstanceHolder
                .getCommonData<StockKindListBean>(HSAppUrl.Hq, path, realUrlParams)
                .config {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }.requestSuspend() ?: return

        // A null or empty code list keeps the current list and cache, yet the version below is
        // still taken from the response: a reply with version "5" and no codes keeps the list and
        // stores "5".
        if (!result.stockCodes.isNullOrEmpty()) {
            nightStockCodes = result.stockCodes
            val resultJson =
                try {
                    JsonUtils.json.encodeToString(StockKindListBean.serializer().nullable, result)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
            // If encoding fails, an empty string is cached, which the init block will then fail to
            // decode and treat as no list.
            getHsCache().putString("supportNightTradeSource", resultJson ?: "")
        }
        nightListVersion = result.version ?: ""
    }

    fun stopPolling() {
        // Resetting pollingStarted lets the next getNightList call start a fresh loop.
        pollingJob?.cancel()
        pollingJob = null
        pollingStarted = false
    }

    /**
     * Does not consult nightQuoteOpen; isNightQuoteAllowed adds that switch on top of this check.
     */
    fun hasNightQuotePermission(
        code: String?,
        dataType: String?,
    ): Boolean = QuotesPermissionUtil.hasPermissionR() && hasStockParam(code, dataType)

    /**
     * 判断是否有夜盘行情权限
     */
    fun isNightQuoteAllowed(
        code: String?,
        dataType: String?,
    ): Boolean = hasNightQuotePermission(code, dataType) && nightQuoteOpen

    /**
     * 是否在夜盘列表中
     */
    fun isNightStockAllowed(
        code: String?,
        dataType: String?,
    ) = hasStockParam(code, dataType) && nightQuoteOpen

    /**
     * 夜盘时段内、在夜盘列表中的美股期权行情
     */
    fun isNightSessionOptionQuote(
        code: String?,
        dataType: String?,
    ) = MarketTypeChecker.isUsOption(dataType) && TradeSessionUtil.isNightSession() &&
        isNightStockAllowed(code, dataType)

    /**
     * 判断是否有交易权限
     */
    fun isNightTradeAllowed(
        code: String?,
        dataType: String?,
    ) = TradeSessionUtil.isNightSession() &&
        hasStockParam(code, dataType) && nightQuoteOpen
}
