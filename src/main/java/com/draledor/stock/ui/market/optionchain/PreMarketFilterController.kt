package com.draledor.stock.ui.market.optionchain

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 期权盘前 / 盘中切换状态 Controller
 *
 * - [isPreMarketChecked]：当前是否选中盘前(StateFlow + LiveData 双导出)
 * - [entryVisible]：盘前切换入口是否可见(StateFlow + LiveData 双导出)
 *
 * [refreshEntryVisibility] 先预拉标的的盘前 flag 再重算入口可见性；
 * [setPreMarketChecked] 用于用户点击切换, 之后 [applyMarketType] 不再覆盖用户选择。
 */
class PreMarketFilterController @JvmOverloads constructor(
    /**
     * 关联期权标的
     */
    private val stockCode: String,
    /**
     * 交易时段提供者。默认读 [OptionTradeSessionUtil.currentSession]。
     */
    private val sessionProvider: () -> OptionTradeSessionType = { OptionTradeSessionUtil.currentSession() },
    /**
     * 标的盘前 flag 提供者。默认读 [KmpQuotesPermissionUtil.hasUsOptionPreTradableSessionFlag]。
     */
    private val entryVisibilityProvider: (String) -> Boolean = { KmpQuotesPermissionUtil.instance.hasUsOptionPreTradableSessionFlag(it) },
    /**
     * 盘前权限提供者。默认读 [KmpQuotesPermissionUtil.hasPreMarketOptionPermission].
     */
    private val permissionProvider: () -> Boolean = { KmpQuotesPermissionUtil.instance.hasPreMarketOptionPermission() },
) {
    // Seeded from the session at construction: only BEFORE starts checked. Later changes come only
    // from applyMarketType, setPreMarketChecked or refreshEntryVisibility.
    private val preMarketCheckedFlow = MutableStateFlow(computeChecked(sessionProvider()))

    /** 当前选择的盘前 / 盘中状态。 */
    val isPreMarketChecked: StateFlow<Boolean> = preMarketCheckedFlow.asStateFlow()

    /**
     * [isPreMarketChecked] 对应的 LiveData 导出。
     */
    val isPreMarketCheckedLiveData: LiveData<Boolean> = preMarketCheckedFlow.asLiveData()

    // Computed synchronously before any prefetch, so it may read a stale flag.
    // refreshEntryVisibility recomputes it later.
    private val entryVisibleFlow = MutableStateFlow(shouldShowEntry())

    /** 盘前切换入口是否可见。 */
    val entryVisible: StateFlow<Boolean> = entryVisibleFlow.asStateFlow()

    /**
     * [entryVisible] 对应的 LiveData 导出。
     */
    val entryVisibleLiveData: LiveData<Boolean> = entryVisibleFlow.asLiveData()

    /**
     * 默认盘前状态是否已确定; 置 true 后 [applyMarketType] 不再生效。
     */
    private var preMarketResolved = false

    /**
     * 用户是否主动切换过, 置 true 后 [applyMarketType] 不再生效。
     */
    private var userToggled = false

    /**
     * Controller 的协程作用域, 运行在主线程。
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * 根据交易时段算出默认盘前状态。
     *
     * @param session 交易时段
     * @return 是否默认选中盘前
     */
    internal fun computeChecked(session: OptionTradeSessionType): Boolean =
        when (session) {
            // Every session other than BEFORE defaults to not checked.
            OptionTradeSessionType.BEFORE -> true
            else -> false
        }

    /**
     * 在 IO 线程预拉标的盘前 flag, 之后重算入口可见性。
     *
     * 入口不可见时把盘前状态置为 false, 并标记默认状态已确定。
     */
    fun refreshEntryVisibility() {
        // Only the prefetch runs on IO. The flow and flag writes resume on Main.
        scope.launch {
            withContext(Dispatchers.IO) {
                KmpQuotesPermissionUtil.instance.prefetchUnderlyingOptionPreTradeable(stockCode)
            }
            val newVisible = shouldShowEntry()
            HSKLog.instance.d("OptionPrePermission", "refreshEntryVisibility stockCode=$stockCode newVisible=$newVisible")
            entryVisibleFlow.value = newVisible
            // A hidden entry forces false even after a user toggle. Setting preMarketResolved also
            // makes later applyMarketType calls no-ops. A visible entry leaves the current checked
            // state alone.
            if (!newVisible) {
                // 入口不可见时强制盘前状态归 false。
                preMarketResolved = true
                preMarketCheckedFlow.value = false
            }
        }
    }

    /**
     * 用户主动切换盘前状态. 之后 [applyMarketType] 不再覆盖用户选择.
     */
    fun setPreMarketChecked(checked: Boolean) {
        // Never reset, so applyMarketType is ignored for this controller's whole life.
        userToggled = true
        preMarketCheckedFlow.value = checked
    }

    /**
     * 当前盘前切换入口是否应该展示: 标的有盘前 flag 且有盘前权限。
     *
     * @return 入口是否可见
     */
    fun shouldShowEntry(): Boolean {
        val flagOn = entryVisibilityProvider(stockCode)
        val permOn = permissionProvider()
        val result = flagOn && permOn
        HSKLog.instance.d("OptionPrePermission", "shouldShowEntry=$result stockCode=$stockCode bfFlag=$flagOn permission=$permOn")
        return result
    }

    /**
     * 用外部 mktType 确定默认盘前状态, 只在用户未切换且尚未确定时生效一次。
     *
     * @param mktType "-1" 视为盘前
     */
    fun applyMarketType(mktType: String?) {
        // Applies at most once. Only exactly "-1" selects pre-market; null or any other value
        // selects false.
        if (userToggled || preMarketResolved) return
        preMarketResolved = true
        preMarketCheckedFlow.value = mktType == ("-1")
    }
}
