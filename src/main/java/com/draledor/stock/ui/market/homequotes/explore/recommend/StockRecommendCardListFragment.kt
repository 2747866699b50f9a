/*
 * Shows recommended stock cards for one explore module and keeps them updated by polling.
 * onViewCreated reads the module code and name from arguments, configures the logic with a limit
 * of 3, starts collecting the recommendation and error flows, then fetches once. Polling starts on
 * notifyVisible and stops in onInvisible2 or onDestroyView. Flow items are mapped into card beans
 * kept in cardList, which loadData returns.
 */
package com.draledor.stock.ui.market.homequotes.explore.recommend

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.quote.explore.ExploreStockRecommendLogic
import com.hs.kmp.datacenter.HsNetworkException
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.ExploreStockCardBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.launchRepeatOnLifecycle
import com.draledor.stock.ui.market.homequotes.explore.getSourceBundle
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreStockCardListBaseFragment
import kotlinx.coroutines.launch
import router.ProviderHub

class StockRecommendCardListFragment : ExploreStockCardListBaseFragment() {

	companion object {
		fun newInstance(moduleCode: String, moduleName: String): StockRecommendCardListFragment {
			return StockRecommendCardListFragment().apply {
				arguments = Bundle().apply {
					putString("module_code", moduleCode)
					putString("module_name", moduleName)
				}
			}
		}

	}

	/**
	 * Bound to the fragment's lifecycleScope rather than the view's, so it survives a view
	 * recreation.
	 */
	private val logic: ExploreStockRecommendLogic by lazy { ExploreStockRecommendLogic(lifecycleScope) }

	private var moduleCode: String = ""
	private var moduleName: String = ""
	private var cardList: List<ExploreStockCardBean> = emptyList()

	private fun observeData() {
		viewLifecycleOwner.launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
			logic.recommendFlow.collect { list ->
				val mapped = list.map {
					ExploreStockCardBean(
						stockCode = it.securityCode,
						stockName = it.securityName,
						dataType = it.dataType,
						lastPrice = it.lastPrice,
						highAndLowLimited = it.highAndLowLimited,
						isRealTime = it.isRealTime,
						recommendText = it.recommendText
					)
				}
				cardList = mapped
				// Example: an empty list while 3 cards are shown clears them and shows the empty
				// view. An empty list with nothing shown changes nothing.
				if (mapped.isNotEmpty()) {
					onDataLoaded(mapped)
				} else if (adapter.dataSize > 0) {
					updateEmptyState(true)
				}
			}
		}
		logic.errorFlow.observeFlow(viewLifecycleOwner) { onNetworkError(it) }
	}

	private fun onNetworkError(error: HsNetworkException) {
		updateEmptyState()
	}

	/**
	 * Without forceShow, cached cards stay on screen after an error. With forceShow and cards
	 * present, they are cleared first. Every path that gets past the early return shows the empty
	 * view.
	 */
	private fun updateEmptyState(forceShow: Boolean = false) {
		val hasCache = adapter.dataSize > 0
		if (hasCache && !forceShow) return
		if (forceShow && hasCache) onDataLoaded(emptyList())  // 清空 RecyclerView adapter 数据
		showEmpty3()
	}

	override fun onInvisible2() {
		super.onInvisible2()
		logic.stopPolling()
	}

	override fun notifyVisible(isFirst: Boolean) {
		super.notifyVisible(isFirst)
		logic.startPolling()
	}

	override fun getModuleCode(): String = moduleCode

	override fun getModuleName(): String = moduleName

	override fun loadData(): List<ExploreStockCardBean> = cardList

	override fun onDestroyView() {
		// Polling is stopped here because logic outlives the view.
		logic.stopPolling()
		super.onDestroyView()
	}

	override fun onRefresh() {
		lifecycleScope.launch {
			val success = logic.fetchRecommendList()
			// The fetch suspends, so the fragment may be detached by the time it returns; views
			// are left untouched then.
			if (!isAdded) return@launch
			// A failed fetch leaves the status view as it is here.
			if (success) {
				// 空数据标记为无数据状态，而非加载中或加载成功
				if (logic.recommendFlow.value.isEmpty()) {
					updateEmptyState(true)
				} else {
					statusView?.success()
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		moduleCode = arguments?.getString("module_code") ?: ""
		moduleName = arguments?.getString("module_name") ?: ""
		// This must run before the first onRefresh so that fetch uses this module's code.
		logic.updateRequestConfig(moduleCode = moduleCode, limit = 3)
		observeData()
		onRefresh()
	}

	override fun performItemClick(item: ExploreStockCardBean) {
		super.performItemClick(item)
		val stockInfo = StockBaseInfo(
			item.stockName,
			item.stockCode,
			StringUtils2.parseIntOrZero(item.dataType),
		)
		ProviderHub.openQuotesDetail(requireContext(), stockInfo, getSourceBundle(getModuleName()))
	}
}
