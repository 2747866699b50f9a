/*
 * Publishes, as LiveData, the position cost price for the stock shown on a chart, fetched only
 * while the chart is visible and a trade login is held. For markets that exchangeCodeOf maps to an
 * exchange code, one position presenter is created and its positionFlow is collected, and each
 * accepted emission is resolved by ChartPositionCostResolver. Other markets fetch cost text
 * through a callback service bridged into a coroutine. A generation counter, bumped by
 * cancelRefresh, makes superseded refreshes stop. EventBus events reset state and refresh, and
 * onCleared closes the presenter and unregisters.
 */
package com.dordevo.quotes.ui.detail.k

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.bean.QuotePageStockPositionBean
import com.dordevo.quotes.ui.detail.k.util.KChartUtil
import com.dordevo.router.provider.IQuotePageStockPositionPresenter
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.tool.LoginStateUtil
import router.ProviderHub
import app.bus.event.EnabledFlag
import app.bus.event.FlagCount
import events.EventBusHelper
import event.QuoteStatusEvent
import callback.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChartPositionCostVM : ViewModel() {
    private val _costPrice = MutableLiveData<String?>(null)
    val costPrice: LiveData<String?> = _costPrice

    private var code: String? = null
    private var stockType: Int = 0
    private var visible: Boolean = false
    /**
     * A refresh captures this at launch. Once it changes, the refresh's loop stops and any legacy
     * result is dropped.
     */
    private var generation: Long = 0
    private var refreshJob: Job? = null
    /**
     * Set when refresh is called while a job is active, so that job runs its loop once more
     * instead of a second job starting.
     */
    private var refreshQueued: Boolean = false
    private var presenter: IQuotePageStockPositionPresenter? = null
    private var collectJob: Job? = null
    private var positions: List<QuotePageStockPositionBean> = emptyList()

    init {
        EventBusHelper.register(this)
    }

    private val isTradeLoggedIn: Boolean
        get() = !LoginStateUtil.isTokenEmpty() && TradeLoginHelper.isLoginLocally()

    private fun cancelRefresh() {
        generation += 1
        refreshJob?.cancel()
        refreshJob = null
        refreshQueued = false
    }

    /**
     * Returns the cached presenter and ignores exchangeCode, so a market change must go through
     * reset first. Its biz types depend on whether stockType is a US option, which is why setStock
     * also resets when that flag changes.
     */
    private fun ensurePresenter(exchangeCode: String): IQuotePageStockPositionPresenter? {
        presenter?.let { return it }
        val created = ProviderHub.getTradeProvider()?.getQuotePageStockPositionPresenter(exchangeCode)
            ?.apply {
                setBizTypes(
                    if (MarketTypeChecker.isUsOption(stockType.toString())) null
                    else TradeQueryBizTypes.NORMAL_AND_OPTION_COMBINE
                )
            }
            ?: return null
        presenter = created
        collectJob = viewModelScope.launch {
            created.positionFlow.collect { current ->
                if (presenter !== created || !isTradeLoggedIn) return@collect
                positions = current
                updateCostPrice()
            }
        }
        return created
    }

    private fun exchangeCodeOf(stockType: Int): String? {
        return when (StockCodeUtils.marketLetter(stockType)) {
            ExchangeType.HK.code -> ExchangeType.HK.code
            ExchangeType.US.code -> ExchangeType.US.code
            // The letters "v" and "t" share the A code. A null result sends refresh down the
            // legacy path.
            ExchangeType.A.code, "v", "t" -> ExchangeType.A.code
            else -> null
        }
    }

    private fun updateCostPrice() {
        _costPrice.value =
            if (isTradeLoggedIn) ChartPositionCostResolver.resolve(positions, code, stockType) else null
    }

    /**
     * Used for markets without an exchange code.
     */
    private suspend fun refreshLegacyCost(generation: Long) {
        val costCode = KChartUtil.getCostCode(code, stockType)
        val service = ProviderHub.getPositionCostCalc() ?: return
        val text = suspendCancellableCoroutine<String?> { continuation ->
            service.fetchText(costCode, stockType, CostResultCallback(continuation))
        }
        // The await can outlast a stock change, a hide or a logout, and these checks keep its
        // stale text from being published.
        if (this.generation != generation || !visible || !isTradeLoggedIn) return
        val numeric = text?.toFloatOrNull()?.takeIf(Float::isFinite)
        // Text that does not parse to a finite float, for example "--" or "NaN", sets the value to
        // null.
        _costPrice.value = text?.takeIf { numeric != null }
    }

    private fun reset() {
        cancelRefresh()
        collectJob?.cancel()
        collectJob = null
        presenter?.close()
        presenter = null
        positions = emptyList()
        _costPrice.value = null
    }

    fun setStock(code: String?, stockType: Int) {
        if (this.code == code && this.stockType == stockType) return
        val previousType = this.stockType
        // The presenter is kept only when both the exchange code and the US-option flag are
        // unchanged. Otherwise reset closes it and clears the positions.
        val sameMarket = exchangeCodeOf(previousType) == exchangeCodeOf(stockType) &&
            MarketTypeChecker.isUsOption(previousType.toString()) ==
            MarketTypeChecker.isUsOption(stockType.toString())
        cancelRefresh()
        if (!sameMarket) reset()
        this.code = code
        this.stockType = stockType
        // Re-resolves from the positions already held, so a switch within the same market shows a
        // cost before the refresh returns.
        updateCostPrice()
        refresh()
    }

    fun refresh() {
        if (!visible || code.isNullOrBlank()) return
        // A lost trade login clears everything instead of fetching.
        if (!isTradeLoggedIn) {
            reset()
            return
        }
        val current = refreshJob
        // Only one refresh job runs at a time, and a call made during it only queues a rerun.
        if (current != null && current.isActive) {
            refreshQueued = true
            return
        }
        val requestGeneration = generation
        refreshJob = viewModelScope.launch {
            do {
                refreshQueued = false
                try {
                    val exchangeCode = exchangeCodeOf(stockType)
                    if (exchangeCode != null) {
                        // A missing trade provider ends the loop. refreshOnce's result is not read
                        // here, because costs arrive through the positionFlow collector.
                        val target = ensurePresenter(exchangeCode) ?: break
                        target.refreshOnce()
                    } else {
                        refreshLegacyCost(requestGeneration)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    HSKLog.d(
                        "ChartPositionCost",
                        "持仓成本刷新失败：${e::class.java.simpleName}"
                    )
                }
            } while (refreshQueued && visible && generation == requestGeneration)
        }
    }

    fun setVisible(isVisible: Boolean) {
        if (visible == isVisible) return
        visible = isVisible
        // Hiding cancels pending work but keeps the presenter and the cost already shown.
        if (isVisible) refresh() else cancelRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppLifeCycleChanged(quoteEvent: QuoteStatusEvent) {
        if (quoteEvent.isAvailable) refresh()
    }

    override fun onCleared() {
        reset()
        EventBusHelper.unregister(this)
        super.onCleared()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(loginEvent: FlagCount) {
        // Any login change drops the presenter and the cost first. It refreshes only when the flag
        // is set.
        reset()
        if (loginEvent.isFlag) refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeLoginChanged(event: EnabledFlag) {
        reset()
        if (event.isEnabled) refresh()
    }

    private class CostResultCallback(
        private val continuation: CancellableContinuation<String?>
    ) : ResultCallback<String?> {
        override fun onResult(result: String?) {
            // A second callback would otherwise make resume throw.
            if (continuation.isActive) {
                continuation.resume(result)
            }
        }
    }
}
