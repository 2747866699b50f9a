/*
 * Sends analytics events for the option chain, order and conditional order pages, and for the
 * prompt to open US market access, to SensorsTracker. Most tracking methods start a coroutine with
 * ScopeConfig.launch and call the suspend helper buildGeneralParams for the shared properties: US
 * option quote permission, derivatives evaluation status, data type and stock id. They then add
 * their own event pairs and pass everything to reportEvent, which logs it and sends it as a map.
 * Because the report runs inside the launched coroutine, those methods return before the event is
 * sent. The two US market methods report at once, on the caller's thread, with no shared
 * properties.
 */
package com.draledor.stock.tool.event

import app.log.Logger
import com.dordevo.router.provider.ITradeProvider
import com.hs.quotes.common.util.PermissionChecker
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.SensorsTracker
import kotlinx.coroutines.suspendCancellableCoroutine
import router.ProviderHub
import kotlin.coroutines.resume

object OptionChainStatistics {

    private const val TAG = "OptionChainStatistics"

    /** 上报事件 */
    private fun reportEvent(eventName: String, eventDesc: String, vararg eventData: Pair<String, Any?>) {
        Logger.debug(TAG, "上报事件：$eventName,上报数据：${eventData.joinToString()}")
        // toMap keeps the last value for a repeated key, so a pair placed later in the vararg
        // would replace an earlier shared property with the same key.
        SensorsTracker.trackEventWithProps(eventName, eventDesc, eventData.toMap())
    }

    /** 公共属性 */
    private suspend fun buildGeneralParams(dataType: String?, stockName: String? = null, stockId: String? = null): Array<Pair<String, Any?>> {
        val params = mutableListOf<Pair<String, Any?>>()
        val permission = PermissionChecker.hasAccountUsOptionPermission()
        Logger.debug(TAG, "上报行情期权-->${permission}")
        params.add("option_quotes" to permission)
        // The trade provider is only asked when a login token exists; a logged-out user is
        // reported as false without that call.
        val optionStatus = if (!LoginStateUtil.isTokenEmpty()) fetchOptionQuotesPermission() else false
        params.add("derivatives_evaluation" to optionStatus)
        params.add("Datatype" to dataType)
        // The stock id wins and the name is the fallback. optionChainPageView passes its stockName
        // as the name with a null id, so the name is reported. The public trackers pass their
        // stockName in the id slot, so it is used directly.
        params.add("Stock_ID" to (stockId ?: stockName))
        return params.toTypedArray()
    }

    /**
     * Turns the synchronous provider check into a suspend call that resumes right away. If the
     * continuation is no longer active, it is not resumed here, and the coroutine ends through
     * cancellation instead.
     */
    private suspend fun fetchOptionQuotesPermission(): Boolean = suspendCancellableCoroutine { continuation ->
        if (continuation.isActive) {
            val provider: ITradeProvider? = ProviderHub.getTradeProvider()
            // A missing provider counts as no derivatives evaluation.
            continuation.resume(provider?.hasDerivativesEvaluation() ?: false)
        }
    }

    /**
     * 页面浏览：期权链
     * @property dataType 标的类型
     * @property stockName 标的名称
     */
    private fun optionChainPageView(dataType: String?, stockName: String?) {
        ScopeConfig.launch {
            // Here stockName fills the name parameter, and the id is left null.
            val generalParams = buildGeneralParams(dataType, stockName, null)
            reportEvent(
                "optionchain_page_view", "访问期权链页面", *generalParams
            )
        }
    }

    /**
     * 点击： 期权合约
     * @property dataType 标的类型
     * @property stockName 标的名称
     * @property strategyName  期权策略
     */
    @JvmStatic
    fun trackOptionChainContractClick(dataType: String?, stockName: String?, strategyName: String?) {
        ScopeConfig.launch {
            // stockName goes in the stockId position, so Stock_ID is that value, or null if it is
            // null.
            val generalParams = buildGeneralParams(dataType, null, stockName)
            reportEvent(
                "optionchain_contract_click", "点击期权合约", *generalParams, "option_strategy" to strategyName
            )
        }
    }

    /**
     * 页面浏览： 下单页
     *@property dataType 标的类型
     * @property stockName 标的名称
     * @property strategyName  期权策略
     * @property marketType 期权市场属性
     */
    fun trackTradePageView(dataType: String?, stockName: String?, strategyName: String?, marketType: String?) {
        ScopeConfig.launch {
            val generalParams = buildGeneralParams(dataType, null, stockName)
            // The event-specific pairs follow the shared ones, so they keep their values if a key
            // ever repeats.
            reportEvent(
                "tradepage_page_view", "访问下单页面", *generalParams, "option_strategy" to strategyName, "market_type" to marketType
            )
        }
    }

    /**
     * 点击： 交易按钮（下单）
     * @property dataType 标的类型
     * @property stockName 标的名称
     * @property strategyName  期权策略
     * @property marketType 期权市场属性
     * @property submitBtnName 交易按钮名称
     * @property isSuccess 是否下单成功
     * @property failureReason  未下单成功缺少条件
     */
    @JvmStatic
    fun trackTradeSubmitClick(
        dataType: String?,
        stockName: String?,
        strategyName: String?,
        marketType: String?,
        submitBtnName: String?,
        isSuccess: Boolean?,
        failureReason: String?
    ) {
        ScopeConfig.launch {
            val generalParams = buildGeneralParams(dataType, null, stockName)
            // isSuccess and failureReason are sent as given, including null, so the caller decides
            // which of them apply for each outcome.
            reportEvent(
                "tradepage_tradebutton_click",
                "点击交易按钮",
                *generalParams,
                "option_strategy" to strategyName,
                "market_type" to marketType,
                "button_name" to submitBtnName,
                "is_success" to isSuccess,
                "failure_reason" to failureReason
            )
        }
    }

    /**
     * 点击： 条件单提交
     * @property dataType 标的类型
     * @property stockName 标的名称
     * @property marketType 期权市场属性
     * @property submitBtnName 交易按钮名称
     * @property isSuccess 是否提交成功
     * @property failureReason  未提交成功原因
     */
    @JvmStatic
    fun trackConditionTradeSubmitClick(
        dataType: String?,
        stockName: String?,
        marketType: String?,
        submitBtnName: String?,
        isSuccess: Boolean?,
        failureReason: String?
    ) {
        ScopeConfig.launch {
            val generalParams = buildGeneralParams(dataType, null, stockName)
            // Same shape as trackTradeSubmitClick but without option_strategy.
            reportEvent(
                "conditiontradepage_tradebutton_click",
                "条件单提交",
                *generalParams,
                "market_type" to marketType,
                "button_name" to submitBtnName,
                "is_success" to isSuccess,
                "failure_reason" to failureReason
            )
        }
    }

    /**
     * 页面浏览： 条件单下单页面
     *@property dataType 标的类型
     * @property stockName 标的名称
     * @property marketType 期权市场属性
     */
    @JvmStatic
    fun trackConditionTradePageView(dataType: String?, stockName: String?, marketType: String?) {
        ScopeConfig.launch {
            val generalParams = buildGeneralParams(dataType, null, stockName)
            reportEvent(
                "conditiontradepage_page_view", "访问条件单下单页", *generalParams, "market_type" to marketType
            )
        }
    }

    /**
     * 显示： 补开美股弹窗
     */
    @JvmStatic
    fun trackOpenUsMarketWindowView() {
        // Sent synchronously with only the event name and description; it carries none of the
        // shared permission or stock properties.
        reportEvent(
            "open_us_market_window_view", "显示美股弹窗"
        )
    }

    /**
     * 提交补开美股申请
     * @property isSuccess 是否申请成功
     * @property failureReason  未申请成功原因
     */
    @JvmStatic
    fun trackOpenUsMarketApply(isSuccess: Boolean?, failureReason: String?) {
        // No coroutine is used and no permission lookup is made, so only the two outcome fields go
        // with the event.
        reportEvent(
            "open_us_market_apply", "提交补开美股申请", "is_success" to isSuccess, "failure_reason" to failureReason
        )
    }

}
