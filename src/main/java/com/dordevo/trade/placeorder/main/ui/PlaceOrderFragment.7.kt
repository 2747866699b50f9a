package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.component.ordertype.isAnyMarketOrder
import com.dordevo.trade.R
import com.dordevo.trade.common.bus.TransBizBusWrap
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.coupon.InputInfoBean
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.ordervalidity.OrderValidityFragment
import com.dordevo.trade.placeorder.component.quotes.new_.StockQuoteFragment
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.component.tradeperiod.TradePeriodFragment
import com.dordevo.trade.placeorder.entrust.showMessageDialog
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.dordevo.trade.placeorder.preview.OrderPreviewDialogFragment
import com.dordevo.trade.placeorder.preview.OrderPreviewParamAdapter
import com.dordevo.trade.placeorder.search.TradeSearchFragment
import com.dordevo.trade.tradelogin.login.vm.executeIfUnlockedWithDefaults
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.common.tools.parseIntValue
import com.draledor.common.tools.ToastUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.FragmentHelper
import com.draledor.fragment.LazyFragment
import com.draledor.stock.db.StockBean
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import trade.binding.TransBuyBinding
import app.network2.NoticeCondition
import app.loading.LoadingDialog

@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View, NoticeCondition, IBracketCondRemind {
    private var tradeSearchFragment: TradeSearchFragment? = null
    lateinit var mBinding: TransBuyBinding
    private lateinit var priceEditText: StockPriceEditText
    lateinit var placeOrderVM: PlaceOrderVM
    private lateinit var tradeMainVM: TradeMainVM
    lateinit var transStockVM: TransStockVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var shortInfoVM: ShortInfoVM
    private lateinit var couponVM: CouponVM
    lateinit var binSelectorVM: BinSelectorVM
    private lateinit var futuresTradeVM: FuturesTradeVM

    // Set when the user taps the lock button, so the following login callback does not prompt again
    private val atomicFlag = AtomicBoolean()

    @SensorsDataInstrumented
    fun onLockClick(view: View) {
        // Stays set on repeated taps until onTransLoginChanged consumes it.
        atomicFlag.compareAndSet(false,true)
        TransLoginManager.requestUnlock(true)
        EventStatisticsTrade.trackLockEvent(presenter3.stockType.getExchangeType(null),"右上角","锁定")
    }

    private fun showOrderPreview() {
        val orderType = placeOrderVM.logic.orderTypeFlow.value
        val isMarketOrder = orderType.isAnyMarketOrder
        // Market orders carry a null price, so the blank-price check below applies only to priced
        // orders.
        val price = if (isMarketOrder) {
            null
        } else {
            resolvePriceText()
        }
        val quantity = mBinding.bizContentBinding.quantityInput.count
        // Price is checked before quantity, so a form missing both shows the price toast.
        if (!isMarketOrder && price.isNullOrBlank()) {
            ToastUtils.showShortText(MR.strings.trade_app_7_61.toLocal())
            return
        }
        if (quantity.isBlank()) {
            ToastUtils.showShortText(MR.strings.trade_app_7_62.toLocal())
            return
        }
        val launchParams = OrderPreviewParamAdapter.createLaunchParams(
            getCurrentStock(),
            presenter3.stockType,
            placeOrderVM.logic.dataType,
            placeOrderVM.logic.stockCode,
            orderType,
            price,
            quantity,
            placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value,
            buyingPowerVM.maxAvailableAssetLiveData.value,
            placeOrderVM.getEntrustOrder(),
            shortInfoVM.isShortEnabled(),
            placeOrderVM.logic.isBeigLongEnable(),
        ) ?: return
        // Tracked only once launch params exist; if createLaunchParams returns null, the preview
        // is dropped with no toast.
        TransBuyStatistics.trackOrderPreview(launchParams.stockId, launchParams.dataType)
        OrderPreviewDialogFragment.newInstance(launchParams)
            .show(childFragmentManager, "OrderPreviewDialogFragment")
    }

    private fun initViews() {
        priceEditText = mBinding.root.findViewById(R.id.priceET)
        mBinding.titleBar.setTitleText(
            if (placeOrderVM.logic.isModifyOrder()) {
                ResourceToolExt.toResStr(R.string.ts_change)
            } else {
                ResourceToolExt.toResStr(R.string.trade_app_1000_1_57)
            }
        )

        // The quote fragment is added before setupQuoteSection runs.
        FragmentHelper.addFragment(
            childFragmentManager,
            StockQuoteFragment.newInstance(),
            mBinding.bizContentBinding.quoteContainer.id
        )

        setupQuoteSection()
        // US option compose orders hide the bin selector.
        if (MarketTypeChecker.isUsOptionCompose(placeOrderVM.bringInNewOrderParams.dataType)) {
            mBinding.bizContentBinding.binSelectFragment.visibility = View.GONE
        }
        setupPriceSection()
        setupQuantitySection()
        setupAmountSection()
        setupCouponSection()
        FragmentHelper.addFragment(
            childFragmentManager,
            TradePeriodFragment.newInstance(),
            mBinding.bizContentBinding.tradePeriodContainer.id
        )
        FragmentHelper.addFragment(
            childFragmentManager,
            OrderValidityFragment.newInstance(),
            mBinding.bizContentBinding.orderValidityContainer.id
        )
        setupValiditySection()
        setupListeners()
        setupBottomSection()
        // Deferred until the root view has been attached and laid out.
        mBinding.root.post {
            onRootPosted(this@PlaceOrderFragment)
        }
    }

    private fun updateAmountInfo(
        user: PlaceOrderFragment,
        t: Boolean?,
    ): Unit {
        user.mBinding.bizContentBinding.amountInfoLayout.setInfo(
            user.placeOrderVM.logic.dataType.parseIntValue(),
            user.transStockVM.currentStockType,
            user.presenter3.isTradeAllowed(),
            user.hasPostMarketData(),
            user.placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value,
            user.placeOrderVM.logic.getTradeQuote()?.mktTmType,
            user.placeOrderVM.logic.getCurrency()?.currencyName
        )
    }

    private fun createLayoutChangeListener(user: PlaceOrderFragment): View.OnLayoutChangeListener {
        // Allocated once and reused on every layout pass, so layout changes allocate no new array.
        val location = IntArray(2)
        return View.OnLayoutChangeListener { view, left, top, right,
                                             bottom, oldLeft,
                                             oldTop, oldRight,
                                             oldBottom ->
            onLayoutChanged(user, location, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    private fun onOrderTypeChanged(
        user: PlaceOrderFragment,
        it: TradeOrderType,
    ): Unit {
        // The presenter gets the new type before the coupon refresh reads the trade side from it.
        user.presenter3.setOrderType(it)
        user.mBinding.bizContentBinding.quantityInput.setIsOddLot(
            it.isOddLot()
        )
        user.mBinding.bizContentBinding.amountInfoLayout.setEntrustType(it)
        user.couponVM.refreshCouponInput(
            CouponEntranceView.sceneCodeOf(user.presenter3.getTradeSide())
        ) { bean ->
            applyCouponInput(it, user, bean)
        }
    }

    private fun onLayoutChanged(
        user: PlaceOrderFragment,
        location: IntArray,
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ): Unit {
        user.updatePanelLocation(location)
    }

    private fun applyCouponInput(
        orderType: TradeOrderType,
        user: PlaceOrderFragment,
        it: InputInfoBean,
    ): Unit {
        // The bean gets the order type first, then the entrust amount read at callback time.
        it.updateOrderType(orderType)
        it.updateAmount(user.getEntrustAmount())
    }

    /**
     * Dismisses the loading dialog before the early return, so a repeated callback still clears
     * it.
     */
    private fun onTransLoginChanged(isSuccess: Boolean) {
        LoadingDialog.dismiss()
        // Skips a callback whose result matches the last recorded unlock state. The stored value
        // comes from TradeLoginHelper.isUnlockLocally rather than from isSuccess, so the next
        // comparison follows the local unlock state.
        if (hasRestriction == isSuccess) {
            return
        }

        hasRestriction = TradeLoginHelper.isUnlockLocally

        refreshLoginViews()
        if (isSuccess) {
            // The open-status refresh is a suspend call, so it runs in lifecycleScope and is
            // cancelled when the fragment's lifecycle ends.
            lifecycleScope.launch {
                placeOrderVM.logic.pushValueRefreshOpenStatus(0)
            }
            futuresTradeVM.refreshWhenTransSucceed()
            presenter3.refreshQuantityLimit(true)
        }

        if (TradeUtil.isActive()) {
            onTransLoginResult(isSuccess)
        } else {
            // Prompts for unlock again only when the login failed and the change did not come from
            // the lock button.
            if (!atomicFlag.get() && !isSuccess) executeIfUnlockedWithDefaults(activity, false, loginCallback)
            // Clears the lock-button flag after one callback has consumed it, so the next failed
            // login prompts as usual.
            atomicFlag.compareAndSet(true, false)
        }
    }

    private fun onOrderTypeUpdated(
        user: PlaceOrderFragment,
        type: OrderType,
    ): Unit {
        user.refreshByOrderType()
    }

    private fun handleGuideEvent(
        user: PlaceOrderFragment,
        it: TransBizBusWrap,
    ) {
        // Only guide events of type 1 are handled, and only while the fragment is live or visible.
        if ((user.isLive() || user.isVisibleToUser()) && it.type == 1) {
            TradeGuideHelper.showQuickModifyGuide(user, it.target)
        }
    }

    private fun onBindCountChanged(
        user: PlaceOrderFragment,
        it: Long?,
    ): Unit {
        // A null count leaves the quantity input unchanged.
        if (it != null) {
            user.mBinding.bizContentBinding.quantityInput.clickToBindCount(it.toString())
        }
    }

    private fun onPermissionResult(
        user: PlaceOrderFragment,
        type: PermissionType,
        t: Boolean?,
    ): Unit {
        user.dismissPopups()
    }

    private fun onOrderQtyChanged(
        user: PlaceOrderFragment,
        it: Int?,
    ): Unit {
        // The ratio is applied even when it is null; only the tracking below is skipped.
        user.lifecycleScope.launch {
            applyQuantityRatio(user, it)
        }

        it?.let {
            // A ratio of 1 is tracked as the full position, any other n as "1/n", for example 4
            // gives "1/4".
            TransBuyStatistics.Order_Page_OrderQTY_Click("",
                if (it == 1) "全仓" else "1/$it")
        }
    }

    private fun onLoginEvent(user: PlaceOrderFragment, it: SuccessEvent): Unit {
        user.onTransLoginChanged(it.isSuccess())
    }

    private fun onStockLoaded(user: PlaceOrderFragment, stockBeans: StockBean?): Unit {
        // A null stock shows the message dialog and is still passed on to setStock.
        if (stockBeans == null) {
            val message = ResourceUtils.getStringById(R.string.ts_null_main_futures_tip)

            message.showMessageDialog(user.activity)
        }
        user.transStockVM.setStock(stockBeans)
    }
    companion object {
        /**
         * The bundle may be null, leaving the fragment without arguments.
         */
        fun newInstance(bundle: Bundle?): PlaceOrderFragment {
            val fragment = PlaceOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Builds the fragment exactly as newInstance does; the bundle's contents are the only
         * difference.
         */
        fun newInstanceForModify(bundle: Bundle?): PlaceOrderFragment {
            val fragment = PlaceOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Carries a login result so that onLoginEvent can pass it to onTransLoginChanged.
     */
    private class SuccessEvent(private val success: Boolean) : Events() {
        fun isSuccess() = success
    }

    private var awaitingFirstQuote = false
    /**
     * Starts false, so the first successful login callback passes the guard in
     * onTransLoginChanged.
     */
    private var hasRestriction = false
}
