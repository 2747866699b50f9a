package com.dordevo.trade.placeorder.main.ui

import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.flow.observeSticky
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.RelativeNormalStockVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransOrderSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.draledor.fragment.LazyFragment
import kotlinx.coroutines.launch
import app.network2.NoticeCondition

@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View, NoticeCondition,
    IBracketCondRemind {

    private lateinit var placeOrderVM: PlaceOrderVM
    private lateinit var tradeMainVM: TradeMainVM
    private lateinit var transStockVM: TransStockVM
    private lateinit var entrustTypeVM: EntrustTypeVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var transOrderSupportVM: TransOrderSupportVM
    private lateinit var shortInfoVM: ShortInfoVM
    private lateinit var relativeNormalStockVM: RelativeNormalStockVM
    private lateinit var couponVM: CouponVM
    private lateinit var binSelectorVM: BinSelectorVM
    private lateinit var futuresTradeVM: FuturesTradeVM

    private class SuccessEvent(val isSuccess: Boolean) : Events()

    /**
     * All view models must be assigned before this runs, or reading a lateinit property throws.
     * viewLifecycleOwner also throws unless a view exists, so call this only between view creation
     * and destruction.
     */
    private fun addObserver() {
        transStockVM.tradeLimitation.observe(viewLifecycleOwner) {
            onLimitationChanged(it)
        }
        tradeMainVM.advertise.observe(viewLifecycleOwner) { ele ->
            onAdBannerChanged(ele)
        }
        /**
         * Owned by the fragment, not its view, so this observer stays registered across view
         * recreation.
         */
        placeOrderVM.logic.stockFlow.observeSticky(this) { value -> onStockSelected(value) }
        placeOrderVM.logic.ordersLimitBeanFlow.observeSticky(this) { value ->
            updateOrdersLimit(value)
        }
        placeOrderVM.logic.comboOrderLimitsFlow.observeSticky(this) { limits ->
            applyComboLimits(limits)
        }
        placeOrderVM.logic.comboDirectionFlow.observeSticky(this) { direction ->
            onComboDirectionChanged(direction)
        }
        /**
         * Bound to the activity, so this keeps firing after this fragment's view is gone. Calling
         * addObserver again adds another observer rather than replacing it.
         */
        relativeNormalStockVM.relativeStockLD.observe(requireActivity()) { stock ->
            onRelativeStockChanged(stock)
        }
        placeOrderVM.logic.stockQuoteFlow.observeSticky(this) { stockQuotes ->
            onQuoteUpdated(stockQuotes)
        }
        transStockVM.stockTypeLiveData.observe(requireActivity()) {
            onStockTypeChanged(it)
        }
        buyingPowerVM.maxAvailableAssetLiveData.observe(requireActivity()) {
            onMaxAssetLoaded(it)
        }
        transOrderSupportVM.observerStockChange(viewLifecycleOwner, transStockVM.stockLD)
        transOrderSupportVM.ahkCycleFlag.observe(requireActivity()) {
            onPlaceOrderDialogResult(it)
        }

        shortInfoVM.observerStockChange(
            viewLifecycleOwner, transStockVM.stockLD,
            entrustTypeVM.currentTypeLD
        )
        shortInfoVM.refreshAmountLayoutLiveData().observe(viewLifecycleOwner) { isVisible ->
            updateAmountInfo(isVisible)
        }
        entrustTypeVM.currentTypeLD.observe(viewLifecycleOwner) { orderType ->
            onOrderTypeChanged(orderType)
        }

        /**
         * Unlike the other logic flows, this one is tied to the view's lifecycle and stops when
         * the view is destroyed.
         */
        placeOrderVM.logic.orderTypeFlow.observeSticky(viewLifecycleOwner, { orderType ->
            onOrderTypeUpdated(orderType)
        })

        binSelectorVM.curCount.observe(viewLifecycleOwner) { binCount ->
            onBindCountChanged(binCount)
        }
        binSelectorVM.curDivisorLD.observe(viewLifecycleOwner) { orderQty ->
            onOrderQtyChanged(orderQty)
        }
        futuresTradeVM.mainFuturesCodeLD.observe(viewLifecycleOwner) { data ->
            onStockLoaded(data)
        }
        futuresTradeVM.productInfoLD.observe(viewLifecycleOwner) {
            refreshWithProduct(it)
        }
        futuresTradeVM.maxBuySellAmountLD.observe(viewLifecycleOwner) {
            onMaxBuySellAmountChanged(it)
        }
        couponVM.notifyQueryCouponListFinishLD.observe(viewLifecycleOwner) { result ->
            reportBuyStatisticsOnce(result)
        }
        /**
         * The click streams use observeSingle, while state flows use observeSticky.
         */
        placeOrderVM.logic.clickUnLockLD.observeSingle(viewLifecycleOwner) {
            openLoginDialog(it)
        }

        placeOrderVM.logic.clickPlaceOrderLD.observeSingle(viewLifecycleOwner) {
            selectEntrustBs(it)
        }

        placeOrderVM.logic.clickOrderPreviewLD.observeSingle(viewLifecycleOwner) {
            onDialogDismissed(it)
        }
        /**
         * collect suspends until the flow ends, so each flow needs its own launch. Otherwise the
         * second collector would never start.
         */
        lifecycleScope.launch {
            placeOrderVM.logic.showHideStockSearchPageFlow.collect(TradeEnabledCollector(this@PlaceOrderFragment))
        }
        lifecycleScope.launch {
            placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.collect(
                TradePeriodCollector(
                    this@PlaceOrderFragment
                )
            )
        }
        transStockVM.entrustBs.observe(viewLifecycleOwner) { value ->
            forwardData(value)
        }
    }
}
