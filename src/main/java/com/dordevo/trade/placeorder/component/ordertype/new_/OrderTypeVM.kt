/*
 * View model for the order type component. It holds an OrderTypeLogic built on viewModelScope and
 * the parent PlaceOrderVM's logic, and it maps app-level TradeOrderType values to OrderType. It
 * also exposes an advertisement string for conditional orders. That string stays null until
 * subscribeCondOrderAdvertise is called and its callback writes the first image's non-blank
 * content. When the model is cleared, the logic's order type is cleared in a non-cancellable
 * coroutine.
 */
package com.dordevo.trade.placeorder.component.ordertype.new_

import androidx.lifecycle.viewModelScope
import app.ads.AdvertiseController
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.component.ordertype.OrderTypeLogic
import com.dordevo.global.application.HsApplication
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class OrderTypeVM(placeOrderVM: PlaceOrderVM) : LoadDataVM(HsApplication.getInstance()) {

    companion object {

        /**
         * Null maps to null and every other value has a branch. Some names differ across the
         * mapping, for example HK_NORMAL becomes HK_STRENGTHEN_LIMIT and HK_LIMIT_PRE becomes
         * HK_BLACK_LIMIT. Because this is a when expression, a new TradeOrderType without a branch
         * fails to compile.
         */
        fun toOrderType(orderType: TradeOrderType?): OrderType? {
            return when (orderType) {
                null -> null
                TradeOrderType.HK_NORMAL -> OrderType.HK_STRENGTHEN_LIMIT
                TradeOrderType.HK_AUCTION -> OrderType.HK_AUCTION
                TradeOrderType.HK_AUCTION_LIMIT -> OrderType.HK_AUCTION_LIMIT
                TradeOrderType.HK_LIMIT_PRE -> OrderType.HK_BLACK_LIMIT
                TradeOrderType.HK_TYPE_ODD_LOT -> OrderType.HK_ODD_LOT
                TradeOrderType.HK_TYPE_MARKET -> OrderType.HK_MARKET
                TradeOrderType.US_TYPE_GENERAL -> OrderType.US_LIMIT
                TradeOrderType.US_TYPE_MARKET -> OrderType.US_MARKET
                TradeOrderType.A_TYPE_NORMAL -> OrderType.A_LIMIT
                TradeOrderType.FUTURES_TYPE_NORMAL -> OrderType.FUTURES_LIMIT
                TradeOrderType.FUTURES_TYPE_AUCTION -> OrderType.FUTURES_AUCTION
                TradeOrderType.FUTURES_TYPE_MARKET -> OrderType.FUTURES_MARKET
                TradeOrderType.HK_CONDITIONS -> OrderType.HK_CONDITIONS
                TradeOrderType.US_CONDITIONS -> OrderType.US_CONDITIONS
                TradeOrderType.A_CONDITIONS -> OrderType.A_CONDITIONS
                TradeOrderType.CRYPTO_TYPE_LIMIT -> OrderType.CRYPTO_LIMIT
                TradeOrderType.CRYPTO_TYPE_MARKET -> OrderType.CRYPTO_MARKET
            }
        }

        /**
         * Lives in the companion but may write the instance's private mutable flow, since both
         * belong to the same class.
         */
        private fun loadCondOrderAdvertise(
            vm: OrderTypeVM,
            data: TeachAdvertiseBean?
        ) {
            // Missing data, missing images or an empty image list return early, so the flow keeps
            // whatever value it already had.
            val image = data?.images?.firstOrNull() ?: return
            // Blank content is ignored as well, so an earlier advertisement is never reset to null
            // here.
            if (!image.content.isNullOrBlank()) {
                vm.mutableCondOrderAdvertise.value = image.content
            }
        }

    }

    /**
     * Shares the parent view model's logic, and its coroutines run in this model's scope.
     */
    val logic = OrderTypeLogic(viewModelScope, placeOrderVM.logic)

    // 条件订单的广告
    private val mutableCondOrderAdvertise = MutableStateFlow<String?>(null)
    val condOrderAdvertiseFlow: StateFlow<String?> = mutableCondOrderAdvertise.asStateFlow()

    override fun onCleared() {
        super.onCleared()
        // NonCancellable replaces the scope's job as the parent, so the clear still runs even if
        // viewModelScope is already cancelled during clearing.
        viewModelScope.launch(NonCancellable) {
            logic.clearValueOrderType()
        }
    }

    /**
     * 监听条件订单的广告
     */
    fun subscribeCondOrderAdvertise() {
        // The result, which may be null, is passed to loadCondOrderAdvertise along with this
        // instance.
        AdvertiseController.create()
            .requestAd(129) {
                loadCondOrderAdvertise(this, it)
            }
    }

}
