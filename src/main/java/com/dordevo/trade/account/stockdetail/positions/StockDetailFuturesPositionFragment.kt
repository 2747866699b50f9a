/*
 * Shows the futures position for the stock currently selected in the activity-scoped trade home
 * view model: unrealized and realized profit, quantity and cost price, or a no-position message.
 * Each emission of the presenter's position flow, each successful request and each stock code
 * change looks the position up again by code and redraws. Refreshes start when the page becomes
 * visible, when the code changes while it is visible, and on two event bus messages. Positions are
 * released when the page turns invisible, and the share icons open a share page and log a click
 * statistic.
 */
package com.dordevo.trade.account.stockdetail.positions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import trade.binding.FragmentStockDetailFuturesPositionBinding
import app.bus.event.EnabledFlag
import app.bus.event.StockDeliverInfo
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesPositionUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.account.futures.asset.positions.FuturesPositionSharePageFragment
import com.dordevo.trade.account.futures.asset.positions.vm.FuturesPositionsVM
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.dordevo.trade.stockdetail.StockDetailTradeHomeVM
import com.draledor.common.tools.usePlaceHolder
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 证券-期货-股票详情-持仓
 */
class StockDetailFuturesPositionFragment : HsLoadDataFragment() {

    private lateinit var binding: FragmentStockDetailFuturesPositionBinding

    private val tradeHomeVm: StockDetailTradeHomeVM by activityViewModels()

    override val viewModel: StockDetailFuturesPositionVM by viewModels()

    /**
     * Cached result of the lookup by the current stock code; null means no matching position has
     * been found yet.
     */
    private var position: FuturesPositionUiModel? = null

    /**
     * Set on the first successful request and never reset, so a "no position" message is shown
     * only after data has arrived, not while the first load is pending.
     */
    private var hasRequestSucceeded: Boolean = false

    /**
     * Tracks visibility so that a stock code change triggers a refresh only while the page is
     * shown; notifyVisible will refresh anyway on the next show.
     */
    private var isActive: Boolean = false

    override fun onInvisible2() {
        super.onInvisible2()
        isActive = false
        viewModel.releasePositions()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        isActive = true

        viewModel.refreshPositions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStockDetailFuturesPositionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated so bus subscriptions live exactly as long
        // as the view.
        busHandle.unregisterBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        addObservers()
        busHandle.registerBus()
    }

    private fun bindClickListeners() {
        binding.ivUnrealizedShare.onMultiClickWithDefaults { view ->
            position?.let {
                // The share page opens only when a position exists, with 0 passed for the
                // unrealized case and 1 for the realized one below, while the statistic is
                // dispatched on every click.
                FuturesPositionSharePageFragment.start(view.context, with(FuturesPositionsVM) { it.toShareModel() }, 0)
            }
            StockDetailOrderStatistics.dispatchStockFunctionClick(
                "持仓",
                tradeHomeVm.exchangeType,
                tradeHomeVm.stockCode.value,
                "未实现盈亏分享"
            )
        }
        binding.ivRealizedShare.onMultiClickWithDefaults { view ->
            position?.let {
                FuturesPositionSharePageFragment.start(view.context, with(FuturesPositionsVM) { it.toShareModel() }, 1)
            }
            StockDetailOrderStatistics.dispatchStockFunctionClick(
                "持仓",
                tradeHomeVm.exchangeType,
                tradeHomeVm.stockCode.value,
                "已实现盈亏分享"
            )
        }
    }

    private fun addObservers() {
        // The lookup runs even when inactive, so the shown values switch to the new code's cached
        // data at once.
        tradeHomeVm.stockCode.observe(viewLifecycleOwner) { stockCode ->
            reloadPosition()
            if (isActive) {
                viewModel.refreshPositions()
            }
            updateContentVisibility()
        }
        // Both flows are collected in the view lifecycle scope, so collection stops when the view
        // is destroyed and never touches a dead binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.positionUiFlow.collect {
                reloadPosition()
                updateContentVisibility()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.requestStateFlow.collect { state ->
                when (state) {
                    is RequestStateEvent.Success -> {
                        hasRequestSucceeded = true
                        reloadPosition()
                        updateContentVisibility()
                    }

                    is RequestStateEvent.Loading,
                    is RequestStateEvent.Failure -> {
                    }
                }
            }
        }
    }

    private fun bindPosition(position: FuturesPositionUiModel) {
        binding.tvUnrealizedProfit.setTextColorByRefer(position.profit)
        // Profit values get a placeholder of "0.00", while quantity and cost price get "0".
        binding.tvUnrealizedProfit.text = position.profit.usePlaceHolder("0.00")

        binding.tvRealizedProfit.setTextColorByRefer(position.closeProfit)
        binding.tvRealizedProfit.text = position.closeProfit.usePlaceHolder("0.00")

        binding.tvPositionCount.text = position.currentQty.usePlaceHolder("0")
        binding.tvCostPrice.text = position.costPrice.usePlaceHolder("0")
    }

    private fun updateContentVisibility() {
        // Copied into a local so the mutable property can be smart-cast to non-null.
        val position = position
        if (position != null) {
            binding.clContent.visibility = View.VISIBLE
            binding.tvNoPosition.visibility = View.GONE
            bindPosition(position)
        } else if (hasRequestSucceeded) {
            binding.clContent.visibility = View.GONE
            binding.tvNoPosition.visibility = View.VISIBLE
        }
    }

    private fun reloadPosition() {
        position = viewModel.presenter.findPositionByCode(tradeHomeVm.stockCode.value)
    }

    /**
     * Subscriber methods live in this inner object, so it, rather than the fragment, is what gets
     * registered on the bus.
     */
    private val busHandle = BusHandle()

    private inner class BusHandle {

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventBus(bus: StockDeliverInfo?) {
            // A null event gives null on the left, so it matches only when the current stock code
            // is also null.
            if (bus?.stockCode == tradeHomeVm.stockCode.value) {
                viewModel.refreshPositions()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventBus(bus: EnabledFlag) {
            // Only an enabled flag triggers a refresh, and a disabled one is ignored.
            if (bus.isEnabled) {
                viewModel.refreshPositions()
            }
        }
    }

    companion object {

        fun newInstance() = StockDetailFuturesPositionFragment()

    }
}
