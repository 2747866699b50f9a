/*
 * Shows the futures position for the stock selected in the activity-shared trade home model. A
 * stock code change, an enabled EnabledFlag event or a StockDeliverInfo event for the same code
 * calls refreshPosition, which sets the query on the futures positions model and starts its
 * loading. The hold list that model publishes is searched for the entry matching its stock code,
 * which fills the profit, quantity and cost views or else shows the no-position view. The two
 * share buttons pass the matched hold to the share page, and the bus subscriber is registered with
 * the view and unregistered when it is destroyed.
 */
package com.dordevo.trade.stockdetail.positions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import trade.binding.FragmentStockDetailFuturesPositionBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.common.ext.formatQty
import com.dordevo.trade.common.ext.formatValue
import com.dordevo.trade.futures.bean.FuturesHoldBean
import com.dordevo.trade.futures.ui.FuturesOrderSharePageFragment
import com.dordevo.trade.futures.vm.FuturesPositionsVM
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.dordevo.trade.stockdetail.StockDetailTradeHomeVM
import com.draledor.common.tools.usePlaceHolder
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.createVM
import app.bus.event.EnabledFlag
import app.bus.event.StockDeliverInfo
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockDetailFuturesPositionFragment : HsLoadDataFragment() {

	companion object {
		fun newInstance() = StockDetailFuturesPositionFragment()
	}

	private lateinit var mBinding: FragmentStockDetailFuturesPositionBinding
	/**
	 * Lazy so the shared trade home model is attached on first use; the base class reads it
	 * through viewModel.
	 */
	private val positionVm by lazy { createPositionVm() }
	private val tradeHomeVm by activityViewModels<StockDetailTradeHomeVM>()
	private val futuresVm by lazy {
		createVM(FuturesPositionsVM::class.java)
	}

	/**
	 * Written only by onHoldListChanged and read by the share buttons and notifyVisible; null
	 * means the latest list had no entry for the queried code.
	 */
	private var currentHold: FuturesHoldBean? = null

	override val viewModel: StockDetailPositionVM
		get() = positionVm

	private fun createPositionVm(): StockDetailPositionVM = createVM(StockDetailPositionVM::class.java).apply {
			this.stockDetailTradeHomeVM = tradeHomeVm
		}

	private fun setShareClickListeners() {
		mBinding.ivUnrealizedShare.onMultiClickWithDefaults {
			// The third argument tells the share page which profit to share: 0 here for
			// unrealized, 1 below for realized.
			FuturesOrderSharePageFragment.start(it.context, currentHold, 0)
			StockDetailOrderStatistics
				.dispatchStockFunctionClick("持仓", tradeHomeVm.exchangeType, tradeHomeVm.stockCode.value, "未实现盈亏分享")
		}

		mBinding.ivRealizedShare.onMultiClickWithDefaults {
			FuturesOrderSharePageFragment.start(it.context, currentHold, 1)
			StockDetailOrderStatistics
				.dispatchStockFunctionClick("持仓", tradeHomeVm.exchangeType, tradeHomeVm.stockCode.value, "已实现盈亏分享")
		}
	}

	private val busHandle = BusHandle()

	private fun observeData() {
		tradeHomeVm.stockCode.observe(viewLifecycleOwner, ::onStockCodeChanged)
		futuresVm.holdListLD.observe(viewLifecycleOwner, ::onHoldListChanged)
	}

	private fun onStockCodeChanged(stockCode: String?) {
		refreshPosition()
	}

	private fun onHoldListChanged(list: List<FuturesHoldBean>?) {
		// Cleared first so a list with no matching entry leaves it null and the no-position branch
		// below runs.
		currentHold = null
		// lifecycleScope dispatches on the main thread immediately and the body never suspends, so
		// when this observer runs on the main thread the body finishes before the null check
		// below.
		lifecycleScope.launch {
			// For holds with codes A and B and a queried code of B, hold B is bound; with no
			// match, the early return leaves currentHold null.
			currentHold = list?.firstOrNull { it.stockCode == futuresVm.getStockCode() } ?: return@launch

			mBinding.clContent.visibility = View.VISIBLE
			mBinding.tvNoPosition.visibility = View.GONE

			currentHold?.run {
				mBinding.tvUnrealizedProfit.setTextColorByRefer(unrealPL?.toString())
				mBinding.tvUnrealizedProfit.text = formatValue(unrealPL?.toString(), showSign = true, placeholder = "0.00")

				mBinding.tvRealizedProfit.setTextColorByRefer(closeProfit)
				mBinding.tvRealizedProfit.text = formatValue(closeProfit, showSign = true, placeholder = "0.00")

				mBinding.tvPositionCount.text = formatQty(currentQty, showSign = true, placeholder = "0")

				mBinding.tvCostPrice.text = costPrice.usePlaceHolder("0")
			}
		}

		if (currentHold == null) {
			mBinding.clContent.visibility = View.GONE
			mBinding.tvNoPosition.visibility = View.VISIBLE
			// Polling is stopped when there is nothing to show.
			futuresVm.stopLoops()
		}
	}

	override fun onInvisible2() {
		super.onInvisible2()
		// Stops polling while the fragment is hidden.
		futuresVm.stopLoops()
	}

	override fun notifyVisible(isVisibleShow: Boolean) {
		super.notifyVisible(isVisibleShow)
		if (!isVisibleShow && currentHold != null) {
			refreshPosition()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		mBinding = FragmentStockDetailFuturesPositionBinding.inflate(inflater, container, false)
		return mBinding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with registerBus in onViewCreated so events stop reaching a destroyed view.
		busHandle.unregisterBus()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setShareClickListeners()
		observeData()
		busHandle.registerBus()
	}

	// Queries positions only for a non-blank stock code
	private fun refreshPosition(){
		tradeHomeVm.stockCode.value?.takeIf { it.isNotBlank() }?.let {
			futuresVm.setQuery(it, tradeHomeVm.dataType)
			futuresVm.startLoading()
		}
	}

	private inner class BusHandle {

		@Subscribe(threadMode = ThreadMode.MAIN)
		fun onEventBus(event: StockDeliverInfo?) {
			// A null event matches only a null current code, and refreshPosition ignores a null
			// code.
			if (event?.stockCode == tradeHomeVm.stockCode.value) {
				refreshPosition()
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		fun onEventBus(event: EnabledFlag) {
			// Only an enabled flag triggers a reload; a disabled one is ignored.
			if (event.isEnabled) {
				refreshPosition()
			}
		}
	}
}
