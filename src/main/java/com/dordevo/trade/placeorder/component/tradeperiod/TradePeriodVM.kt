/*
 * Builds the trade period ViewModel around a TradePeriodLogic tied to the place-order ViewModel's
 * logic and keeps two collectors running for its lifetime. Each stock quote emission checks
 * whether to request the night market guide ad. A usable ad image is kept in a private state flow,
 * exposed read-only through getNightMarketAdvertiseFlow. Each stock change resets the trade period
 * to the session type of PlaceOrderVM's entrust order. When the ViewModel is cleared, the logic's
 * period value is cleared.
 */
package com.dordevo.trade.placeorder.component.tradeperiod

import app.ads.AdvertiseController
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodLogic
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.global.application.HsApplication
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.trade.placeorder.component.IBringInParam
import com.dordevo.trade.placeorder.main.vm.BringInNewOrderParams
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.common.tools.parseIntValue
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.guide.NewbieGuide
import kotlinx.coroutines.launch
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TradePeriodVM(
    placeOrderVM: PlaceOrderVM
) : LoadDataVM(HsApplication.getInstance()), IBringInParam {

    /**
     * The logic runs in viewModelScope, so the collectors below stop when this ViewModel is
     * cleared.
     */
    val logic = TradePeriodLogic(
        viewModelScope,
        placeOrderVM.logic
    )

    // 当前广告栏， 空不显示广告栏
    private val advertiseState: MutableStateFlow<TeachAdvertiseBean.ImagesBean?> = MutableStateFlow(null)
    private val advertiseFlow: StateFlow<TeachAdvertiseBean.ImagesBean?> = advertiseState.asStateFlow()

    init {
        viewModelScope.launch {
            // While the guide key is unmarked and the conditions hold, each quote emission can
            // issue a new ad request.
            logic.stockQuoteFlow.collect {
                showNightMarketGuide()
            }
        }

        viewModelScope.launch {
            logic.stockFlow.collect {
                // Null stocks and stocks without trade period support keep the current period.
                if (logic.isSupportTradePeriod() && it != null) {
                    // 切换股票时，交易时段与委托单的时段保持一致
                    val bean = placeOrderVM.entrustOrder
                    // The entrust order's sessionType string is parsed to an int and mapped to a
                    // TradePeriodType, so the selection follows the order's session.
                    val type = TradePeriodType.getTradingHoursType(bean?.sessionType.parseIntValue())
                    logic.setTradePeriodType(type)
                }
            }
        }
    }

    private fun showNightMarketGuide() {
        // 夜盘新手引导
        val isHaveNightMarketGuide = NewbieGuide.hadShowGuide("G_trade_night_market_guide")
        if (!isHaveNightMarketGuide && logic.isSupportNightTrade2 && logic.isFirstQuotes2) {
            logic.stockQuoteBean2?.let {
                if (it.isOvernightStatusNormal) {
                    AdvertiseController.create().requestAd(269, this::updateAdvertise)
                }
            }
        }
    }

    /**
     * Only the first image is considered. If it lacks a title or content, the previous
     * advertiseState value stays in place rather than being cleared.
     */
    private fun updateAdvertise(it: TeachAdvertiseBean?) {
        // 有的数据字段为空，不显示
        it?.images?.firstOrNull()?.let { item ->
            if (!item.title.isNullOrBlank() && !item.content.isNullOrBlank()) {
                advertiseState.value = item
            }
        }
    }

    override fun bringInParam(
        bringInNewOrderParams: BringInNewOrderParams,
        dayEntrustBean: EntrustOrderNewBean?
    ) {
    }

    fun getNightMarketAdvertiseFlow() = advertiseFlow

    override fun onCleared() {
        super.onCleared()
        // NonCancellable replaces the scope's job for this launch, so starting the clear is not
        // tied to viewModelScope's cancellation during clearing.
        viewModelScope.launch(NonCancellable) {
            logic.clearValueTradePeriod()
        }
    }
}
