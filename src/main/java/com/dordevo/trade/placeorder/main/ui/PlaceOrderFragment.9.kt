package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TradeStatisticsFieldConvertor
import com.dordevo.trade.eventstatitics.TradeUploadLogan
import com.dordevo.trade.futures.vm.FuturesAccountStatusVM
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.entrustprice.TransPriceForBuyView
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.isMainFuturesCode
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransOrderSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.entrust.DerivativesStudyUtil
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.dordevo.trade.placeorder.main.vm.TransBuyPresenter
import com.dordevo.trade.placeorder.search.TradeSearchFragment
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import trade.binding.TransBuyBinding
import app.model3.IndexedEntry
import events.ModelEvent
import app.network2.NoticeCondition
import app.network2.NoticeFilter
import numbers.orDefault
import popup.dismissNoticePopup
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Instrumented
class PlaceOrderFragment :
    LazyFragment<TransBuy.Presenter>(),
    NoticeCondition,
    TransBuy.View,
    IBracketCondRemind {

    private lateinit var futuresAccountStatusVM: FuturesAccountStatusVM
    private lateinit var paramsChangedVM: ParamsChangedVM
    private var tradeSearchFragment: TradeSearchFragment? = null
    private var selectedSecurityCode: String? = null

    // Stock for which the default order type was last applied
    private var lastStock: StockBean? = null
    lateinit var mBinding: TransBuyBinding
    private lateinit var priceEditText: StockPriceEditText
    lateinit var placeOrderVM: PlaceOrderVM
    private lateinit var tradeMainVM: TradeMainVM
    lateinit var transStockVM: TransStockVM
    private lateinit var entrustTypeVM: EntrustTypeVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var transOrderSupportVM: TransOrderSupportVM
    private lateinit var shortInfoVM: ShortInfoVM
    private lateinit var couponVM: CouponVM
    private lateinit var futuresTradeVM: FuturesTradeVM

    companion object {
        fun newInstance(args: Bundle?): PlaceOrderFragment {
            return PlaceOrderFragment().apply {
                arguments = args
            }
        }

        /**
         * This builds the same fragment as newInstance; any difference in behaviour comes from
         * args alone.
         */
        fun newInstanceForModify(args: Bundle?): PlaceOrderFragment {
            return PlaceOrderFragment().apply {
                arguments = args
            }
        }
    }

    override fun showMaxAvailableAsset(amount: MaxAvailableAssetBean?, nullPrice: Boolean, nullStock: Boolean) {
        // A missing order type falls back to 1.
        val orderType = orDefault(transStockVM.orderType.value, 1)
        mBinding.bizContentBinding.buyingPowerView.bindMarginAmount(
            amount,
            nullPrice,
            false,
            nullStock,
            isShortEnabled(),
            orderType,
        )
    }

    override fun onFirstVisible() {
        // Bring in a stock only for a new order with nothing selected yet. In modify mode, or once
        // a stock is chosen, the page keeps its current target.
        if (!placeOrderVM.logic.isModifyOrder() && !placeOrderVM.hasSelectedStock()) {
            viewLifecycleOwner.lifecycleScope.launch {
                // This must finish before bringInNewOrderParams is read, since the coroutine
                // suspends here.
                placeOrderVM.prepareBringInStock()
                val bringInNewOrderParams = placeOrderVM.bringInNewOrderParams
                // A main futures code is loaded through futuresTradeVM; every other code goes
                // through the normal stock search.
                if (isMainFuturesCode(
                        bringInNewOrderParams.dataType.parseIntValue(),
                        bringInNewOrderParams.stockCode,
                    )
                ) {
                    futuresTradeVM.loadFutures(
                        bringInNewOrderParams.stockCode,
                        bringInNewOrderParams.dataType.parseIntValue(),
                    )
                } else {
                    transStockVM.performSearchByStockInfo(
                        bringInNewOrderParams.stockCode,
                        bringInNewOrderParams.stockName,
                        bringInNewOrderParams.dataType.parseIntValue(),
                    )
                }
            }
        }
    }

    /**
     * A notice popup is closed whenever the page is hidden.
     */
    override fun onInvisible() {
        super.onInvisible()
        dismissNoticePopup()
    }

    override fun onVisible(isFirst: Boolean) {
        super.onVisible(isFirst)
        TradeUploadLogan.maxAvailableAssetNetRequestBeforePageStatus("下单页-出现")
        DerivativesStudyUtil.checkStudyStatus()
        queryRestriction()
        // The option trading session is refreshed only when the current dataType is an option.
        if (MarketTypeChecker.isOption(placeOrderVM.logic.dataType)) {
            OptionTradeSessionUtil.refreshSession()
        }
        // The title bar icons are added only on the first visit; adding them on every onVisible
        // would stack duplicates.
        if (isFirst) {
            mBinding.titleBar.addIconForRight(com.dordevo.trade.R.drawable.common_icon_lock) {
                onLockClick(this, it)
            }
            mBinding.titleBar.addIconForRight(com.dordevo.trade.R.drawable.common_icon_submit_order_setting) {
                onSettingClick(this, it)
            }
        }
        updateFirstIconVisibility()
        shortInfoVM.requestShortInfo()
        couponVM.requestGiftCardList(CouponEntranceView.entranceTypeFor(presenter.isTradeAllowed()))
        observeUserUpdates()
        if (transStockVM.currentStockType.isFutures()) {
            futuresTradeVM.refreshWhenTransSucceed()
        }
        // Statistics are reported 2000 ms after the page shows, through the root view's handler.
        mBinding.root.postDelayed({ reportOrderStatistics(this) }, 2000L)
    }

    fun getCurrentStock(): StockBean? {
        return transStockVM.stockLD.value
    }

    override fun showTipLayout(visibility: Boolean) {
        if (visibility) {
            mBinding.bizContentBinding.tipLayout.visibility = View.VISIBLE
            return
        }
        mBinding.bizContentBinding.tipLayout.visibility = View.GONE
    }

    override fun resetInputs() {
        resetInputViews(false, true)
    }

    override fun updateDefaultOrderType() {
        if (!placeOrderVM.logic.isModifyOrder()) {
            val bean = getCurrentStock()
            val currentStockType = transStockVM.currentStockType
            // Skip when neither the stock nor the stock type has changed, so a repeat call keeps
            // the order type the user picked instead of resetting it to the default.
            if (bean == lastStock && entrustTypeVM.stockType == currentStockType) {
                return
            }
            // lastStock changes only when a default is applied; it stays untouched in modify mode.
            lastStock = bean
            entrustTypeVM.setDefaultOrderType(currentStockType, bean)
        }
    }

    override fun addBracketCondRemindView(view: View) {
        mBinding.bizContentBinding.bracketRemindContainer.addView(view)
    }

    override fun getPriceEditLayout(): TransPriceForBuyView {
        return mBinding.bizContentBinding.layoutPrice
    }

    fun dismissNotice() {
        dismissNoticePopup()
    }

    override fun needShow(): Boolean {
        return NoticeFilter.allowNotice(this)
    }

    override fun onBackPressed(): Boolean {
        // While the search fragment shows, back closes the search instead of leaving the page.
        if (tradeSearchFragment?.isVisible == true) {
            showStockSearch(false)
            return true
        }
        return super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        // Only bizType "6" refreshes the coupons and futures; other notifications are ignored.
        if (bus.bizType == "6") {
            refreshCouponAndFutures()
            HSKLog.d("收到资产变更推送", "下单页")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws when the same subscriber registers twice, so it is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TradeUploadLogan.maxAvailableAssetNetRequestBeforePageStatus("下单页-初始化")
        mBinding = TransBuyBinding.inflate(inflater, container, false)
        placeOrderVM = requireActivity().createVM(PlaceOrderVM::class.java)
        // Arguments must be parsed before bringInNewOrderParams is read in the lines below.
        placeOrderVM.parseArguments(arguments)
        selectedSecurityCode = placeOrderVM.bringInNewOrderParams.stockCode
        // With no order target, the stock search opens at once.
        if (!placeOrderVM.hasOrderTarget()) {
            showStockSearch(true)
        }
        // The view models must exist before initViews and observeViewModels use these lateinit
        // fields. Otherwise those calls throw UninitializedPropertyAccessException.
        initViewModels()
        initViews()
        observeViewModels()
        // The entrust order is set only after observers are attached, so they receive it.
        tradeMainVM.setEntrustOrder(placeOrderVM.entrustOrder())
        transStockVM.switchMarket(placeOrderVM.bringInNewOrderParams.stockType)
        presenter.updateChangeBuyStatus(
            placeOrderVM.entrustOrder(),
            placeOrderVM.bringInNewOrderParams.stockType,
        )
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate, so events are received for the fragment's
        // whole lifetime, not just while its view exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        presenter.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed with the view so that it doesn't stay on a destroyed root.
        mBinding.root.removeOnLayoutChangeListener(layoutChangeListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: ModelEvent) {
        couponVM.requestGiftCardList(CouponEntranceView.entranceTypeFor(presenter.isTradeAllowed()))
    }

    override fun createPresenter(): TransBuy.Presenter {
        return TransBuyPresenter(requireActivity())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPositionItemClick(stock: IndexedEntry?) {
        if (stock == null) return
        placeOrderVM.setBringInFlag(true)
        EventStatisticsTrade.orderPageView(
            !TradeAccountState.isLoggedIn(),
            statisticsCode,
            TradeStatisticsFieldConvertor.exchangeTypeId(
                presenter.stockType.getExchangeType(null),
            ),
            null,
        )

        val currentStock = transStockVM.stockLD.value
        // Clicking the position already shown does nothing: no new search, no state reset and no
        // event report.
        if (currentStock?.windCode != stock.key) {
            // The suffix is appended only for HK codes, per StockCodeUtils, before the search
            // runs.
            val fullCode = StockCodeUtils.appendSuffixIfHk(stock.index, stock.key)
            transStockVM.performSearchByStockInfo(fullCode, stock.value, stock.index)
            resetStockState()

            reportTradeEvent(
                module = "持仓位",
                name = "点击填充",
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveChoosePriceFromLevels(choosePriceFromLevelsWrapper: EntrustPriceUtil.ChoosePriceEvent) {
        // A price picked from the levels is applied only while this page is resumed.
        if (!isResumed) return
        mBinding.bizContentBinding.layoutPrice.setPrice(choosePriceFromLevelsWrapper.price)
    }
}
