/*
 * Exposes quote permission checks and US option pre-market tradability lookups through one object,
 * passing each check to PermissionManager, QuotesPermissionUtil, OptionPreTradableManager or
 * OptionTradeSessionUtil. The permission methods are pass-throughs with no state of their own, and
 * some of them also write a debug log line. The option pre-market methods share the tradability
 * results held by OptionPreTradableManager. Prefetch and record calls hand results to that
 * manager, and queryOptionPreTradeableMap reads them back through getCached, treating any code it
 * lacks as false. The async variants run on Dispatchers.IO in a new scope per call, and only
 * queryOptionPreTradeableAsync switches back to Dispatchers.Main before its callback.
 */
package com.hs.quotes.common.util

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager
import com.dordevo.lib.basekit.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 提供行情权限及期权盘前可交易查询入口。
 */
object KmpQuotesPermissionUtil {

    /** Callers reach this object as `KmpQuotesPermissionUtil.instance`. */
    val instance: KmpQuotesPermissionUtil get() = this

    /** Current HK LV1 and LV2 quotes (the HK stall is shown with either). */
    fun hasPermissionFirst(): Boolean = PermissionManager.checkPermission(PermissionType.CurrentHkLv1)

    fun hasPermissionSecond(): Boolean = PermissionManager.checkPermission(PermissionType.CurrentHkLv2)

    /** Futures quotes by category: HK (Q), SGX (Z), US (D). */
    fun hasPermissionThird(): Boolean = QuotesPermissionUtil.checkPermissionType(FunctionPermissions.HKFutureCurrentPermission)

    fun hasPermissionFourth(): Boolean = QuotesPermissionUtil.checkPermissionType(FunctionPermissions.SGPFutureCurrentPermission)

    /**
     * Unlike the HK and SGX futures checks above, US futures go through PermissionManager with a
     * PermissionType rather than through QuotesPermissionUtil.
     */
    fun hasPermissionFifth(): Boolean = PermissionManager.checkPermission(PermissionType.GlobalFutures)

    /** HK and US stock real-time quotes. */
    fun hasPermissionSixth(): Boolean = QuotesPermissionUtil.hasHkStockPermission()

    fun hasPermissionSeventh(): Boolean = QuotesPermissionUtil.hasUsStockRealTimePermission()

    /**
     * 基础行情权限
     */
    fun hasBaseQuotesPermission(): Boolean {
        return QuotesPermissionUtil.hasBaseQuotesPermission()
    }

    /** 港股实时行情权限 */
    fun hasHkRealtimeQuotesPermission(): Boolean {
        // Passes the type's key rather than the PermissionType value itself, unlike
        // hasPermissionFirst and hasPermissionSecond.
        return PermissionManager.checkPermission(PermissionType.GrabLv2PermissionType.key)
    }

    /** 港股离线行情权限 */
    fun hasHkOfflineQuotesPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.OfflineLv2PermissionType.key)
    }

    /** 图表回溯权限 */
    fun hasChartReplayPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.ChartReplayPermissionType.key)
    }

    /** 美股盘前期权权限。 */
    fun hasPreMarketOptionPermission(): Boolean {
        val hasPermission = QuotesPermissionUtil.checkPermissionType(
            FunctionPermissions.USPreMarketOptionPermission,
        )
        // Each check is logged under the shared tag. Because prefetchOptionPreTradeableAsync and
        // queryOptionPreTradeableAsync call this method, each of their calls also leaves a log
        // line.
        HSKLog.d(OPTION_PRE_PERMISSION_LOG_TAG, "hasPreMarketOptionPermission=$hasPermission")
        return hasPermission
    }

    /** 美股指数权限 */
    fun hasUsIndexPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.UsIndexPermissionType.key)
    }

    /** 美股深度权限 */
    fun hasUsDepthPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.UsDepthPermissionType.key)
    }

    /** 选股权限 */
    fun hasStockPickerPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.StockPickerPermissionType.key)
    }

    /**
     * 正股是否带有美股期权盘前可交易时段标记。
     *
     * @param stockCode 正股 stockCode
     */
    fun hasUsOptionPreTradableSessionFlag(stockCode: String): Boolean {
        // Asks isUnderlyingPreTradable, whereas isOptionPreTradeable below asks isPreTradable for
        // the same kind of code. The two are separate lookups and need not agree.
        val result = OptionPreTradableManager.isUnderlyingPreTradable(stockCode)
        HSKLog.d(
            OPTION_PRE_PERMISSION_LOG_TAG,
            "hasUsOptionPreTradableSessionFlag code=$stockCode result=$result",
        )
        return result
    }

    /** 收益分配计划权限 */
    fun hasDistributionPlanPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.DistributionPlanPermissionType.key)
    }

    /**
     * 该 code 是否可进行期权盘前交易。
     *
     * @param stockCode 正股 stockCode，如 00700.HK
     */
    fun isOptionPreTradeable(stockCode: String): Boolean {
        val result = OptionPreTradableManager.isPreTradable(stockCode)
        HSKLog.d(
            OPTION_PRE_PERMISSION_LOG_TAG,
            "isOptionPreTradeable code=$stockCode result=$result",
        )
        return result
    }

    /** 延时行情权限 */
    fun hasExtendedQuotesPermission(): Boolean {
        return QuotesPermissionUtil.hasExtendedQuotesPermission()
    }

    /**
     * 当前是否为期权盘前交易时段。
     */
    fun isOptionPreMarketSession(): Boolean {
        val session = OptionTradeSessionUtil.currentSession()
        // Only OptionTradeSessionType.BEFORE counts, so any other session value gives false.
        val isPreMarket = session == OptionTradeSessionType.BEFORE
        HSKLog.d(
            OPTION_PRE_PERMISSION_LOG_TAG,
            "isOptionPreMarketSession=$isPreMarket session=$session",
        )
        return isPreMarket
    }

    /** 实时行情权限 */
    fun hasRealtimeQuotesPermission(): Boolean {
        // Makes the same call as hasPermissionSeventh, so the two always return the same value.
        return QuotesPermissionUtil.hasUsStockRealTimePermission()
    }

    /**
     * 批量预拉取永续合约盘前可交易 flag。
     *
     * @param stockCodes 待查的正股列表
     */
    suspend fun prefetchOptionPreTradeable(stockCodes: Collection<String>) {
        // Logs at most the first five codes, so large batches still produce a short log line.
        HSKLog.d(OPTION_PRE_PERMISSION_LOG_TAG, "prefetchOptionPreTradeable codes=${stockCodes.take(5)}")
        OptionPreTradableManager.prefetch(stockCodes)
    }

    /**
     * fire-and-forget 异步预拉取盘前可交易 flag。
     *
     * 仅在有盘前期权权限且 code 非空白时执行。
     * 内部使用独立 [CoroutineScope],不绑定 ViewModel/Activity 生命周期。
     */
    fun prefetchOptionPreTradeableAsync(stockCode: String) {
        // The permission is checked before the blank test, so a blank code still logs a permission
        // line but starts no coroutine.
        if (!hasPreMarketOptionPermission() || stockCode.isBlank()) return
        // With SupervisorJob, a failure here cancels no other job. The scope is created per call,
        // and the caller gets no Job back to wait on or cancel.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            prefetchOptionPreTradeable(listOf(stockCode))
        }
    }

    /**
     * 按 [parentCode] 预拉取其正股的盘前可交易 flag。
     *
     * @param parentCode 代码
     */
    suspend fun prefetchUnderlyingOptionPreTradeable(parentCode: String) {
        HSKLog.d(OPTION_PRE_PERMISSION_LOG_TAG, "prefetchUnderlyingOptionPreTradeable code=$parentCode")
        OptionPreTradableManager.prefetchUnderlying(parentCode)
    }

    /**
     * 异步判断指定正股是否存在可交易的盘前期权合约，并将结果回调给调用方。
     *
     * @param stockCode 正股标的代码
     * @param callback 查询结果回调，返回 `true` 代表存在可交易盘前期权，`false` 代表不存在，`null` 代表查询未产出有效结果
     */
    fun queryOptionPreTradeableAsync(
        stockCode: String,
        callback: ResultCallback<Boolean>?,
    ) {
        // A blank code answers false at once on the caller's thread, without checking permission
        // or querying the manager.
        if (stockCode.isBlank()) {
            callback?.onResult(false)
            return
        }
        // Without permission the callback also gets false. So false covers a blank code, no
        // permission and not tradable alike, and only a failed prefetch gives null.
        if (hasPreMarketOptionPermission()) {
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                val result: Result<Map<String, Boolean>, Throwable> =
                    OptionPreTradableManager.prefetch(listOf(stockCode))
                // Moves to Main so this callback runs on the main thread. The early-return paths
                // above instead call back on whatever thread called this method.
                withContext(Dispatchers.Main) {
                    // fold takes the success lambda first and the failure lambda second. The
                    // failure lambda ignores the Throwable and reports null.
                    result.fold(
                        { prefetch ->
                            val hasPreMarketOption = prefetch[stockCode] == true
                            callback?.onResult(hasPreMarketOption)
                        },
                        { error ->
                            callback?.onResult(null)
                        },
                    )
                }
            }
        } else {
            callback?.onResult(false)
        }
    }

    /**
     * 从缓存中批量查询盘前期权可交易 flag，
     * 若缓存里没有，直接返回 false。
     * 返回 Map<stockCode, isPre> 用于 UI 展示
     * @param stockCodes 正股代码列表
     * @return Map<stockCode, isPre>
     */
    fun queryOptionPreTradeableMap(stockCodes: List<String>): Map<String, Boolean> {
        val all = OptionPreTradableManager.getCached(stockCodes)
        // Missing codes become false. For example, codes [A, B] with cache {A=true} give {A=true,
        // B=false}, with keys in input order.
        val result = stockCodes.associateWith { all[it] ?: false }
        HSKLog.d(OPTION_PRE_PERMISSION_LOG_TAG, "queryOptionPreTradeableMap codes=${stockCodes.take(5)} result=$result")
        return result
    }

    /**
     * 记录正股的盘前期权可交易结果，仅记录可交易的情况。
     */
    suspend fun recordOptionPreTradeable(stockCode: String, isPreTradable: Boolean) {
        // Only true results are passed on, so queryOptionPreTradeableMap reads a code found not
        // tradable the same as one never recorded: both give false.
        if (!isPreTradable) {
            return
        }
        // isPreTradable is always true at this point because of the guard above.
        OptionPreTradableManager.record(stockCode, isPreTradable)
    }

    /** 异步记录正股的盘前期权可交易结果。 */
    fun recordOptionPreTradeableAsync(stockCode: String, isPreTradable: Boolean) {
        // Unlike the suspend variant, this one also skips blank codes. It passes true directly
        // because the guard has already ruled out false.
        if (!isPreTradable || stockCode.isBlank()) {
            return
        }
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            OptionPreTradableManager.record(stockCode, true)
        }
    }

    /**
     * 期权永续合约权限判断相关日志Tag
     */
    private const val OPTION_PRE_PERMISSION_LOG_TAG = "OptionPrePermission"
}
