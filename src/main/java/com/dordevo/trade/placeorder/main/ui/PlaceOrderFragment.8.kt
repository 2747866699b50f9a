package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle
import android.view.View
import trade.binding.TransBuyBinding
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountCalculator
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountParam
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TradeStatisticsFieldConvertor
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.futures.vm.FuturesAccountStatusVM
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.premkt.PreMktSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.RelativeNormalStockVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransOrderSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.dordevo.trade.setting.trade.SubmitSettingFragment
import com.dordevo.trade.tradelogin.login.vm.checkTradeLogin
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.tool.event.OptionChainStatistics
import app.invest.InvestTipProvider
import app.network2.NoticeCondition
import app.quotes.QuotesPermission
import java.math.BigDecimal
import kotlin.math.abs

class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View,
    NoticeCondition, IBracketCondRemind {

    lateinit var mBinding: TransBuyBinding
    lateinit var placeOrderVM: PlaceOrderVM
    private lateinit var entrustTypeVM: EntrustTypeVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var transOrderSupportVM: TransOrderSupportVM
    private lateinit var shortInfoVM: ShortInfoVM
    private lateinit var preMktSupportVM: PreMktSupportVM
    private lateinit var relativeNormalStockVM: RelativeNormalStockVM
    lateinit var transStockVM: TransStockVM
    lateinit var binSelectorVM: BinSelectorVM
    private lateinit var futuresTradeVM: FuturesTradeVM
    private lateinit var futuresAccountStatusVM: FuturesAccountStatusVM
    private lateinit var couponVM: CouponVM
    private lateinit var paramsChangedVM: ParamsChangedVM
    private lateinit var tradeMainVM: TradeMainVM

    private var hasCouponResult: Boolean = false
    private lateinit var priceEditText: StockPriceEditText
    private var viewPagerHelper: TransBuyViewPagerHelper? = null

    private var hasRestriction = false

    private var awaitingFirstQuote = false

    private val loginListener = LoginListener()

    companion object {
        fun newInstance(bundle: Bundle?): PlaceOrderFragment {
            return PlaceOrderFragment().apply {
                arguments = bundle
            }
        }

        fun newInstanceForModify(bundle: Bundle?): PlaceOrderFragment {
            return PlaceOrderFragment().apply {
                arguments = bundle
            }
        }
    }

    private fun onProductInfoLoaded(bean: ProductInfoBean) {
        updateProductInfo(null, bean, null)
    }

    /**
     * 右上角设置按钮监听，点击跳转设置界面
     */
    private fun onSettingClick(view: View) {
        TransBuyStatistics.orderPageOrderSetClick()
        SubmitSettingFragment.start(requireContext())
        EventStatisticsTrade.settingClick(
            presenter.stockType.getExchangeType(null),
            "\u53f3\u4e0a\u89d2",
            "\u4e0b\u5355\u8bbe\u7f6e"
        )
    }

    /**
     * 最大可买可卖数更新回调方法
     */
    private fun onMaxBuySellAmountChanged(maxBuySellAmount: MaxBuySellAmount?) {
        // Position status is taken from this callback only for futures. The order views are
        // refreshed for every stock type.
        if (transStockVM.currentStockType.isFutures) {
            placeOrderVM.updatePositionStatus(maxBuySellAmount?.positionsStatus)
        }
        refreshOrderViews()
    }

    private fun reportPlaceOrderStatistics() {
        // The first flag is true for a new order and false when modifying.
        EventStatisticsTrade.placeOrderExposure(
            !mPresenter.isModify,
            getEntrustBs(),
            TradeStatisticsFieldConvertor.convertExchangeType(presenter.stockType.getExchangeType(null)),
            null
        )
        OptionChainStatistics.reportPlaceOrder(
            placeOrderVM.logic.dataType,
            placeOrderVM.logic.stockCode,
            OptionStrategyUtil.getStrategyName(""),
            TradeStatisticsFieldConvertor.convertDataType(placeOrderVM.logic.dataType)
        )
    }

    /**
     * 有股票时只上报一次下单页统计
     */
    private fun onPageStockReady(value: Int?) {
        // The flag makes the page view report only once per fragment instance, and only after a
        // stock is present. Calls made before a stock exists do not use up the report. The
        // incoming value is ignored.
        if (getCurrentStock() != null && !hasCouponResult) {
            hasCouponResult = true
            TransBuyStatistics.reportPageView(
                TradeStatisticsFieldConvertor.convertOrderType(placeOrderVM.orderType),
                !presenter.isModify,
                couponVM.getCouponStatistics(CouponEntranceView.getBusinessType(presenter.isModify))
            )
        }
    }

    /**
     * 期权返回 "Call" 或 "Put"，其他返回 null
     */
    private fun getOptionDirection(placeOrderVerifyBean: PlaceOrderVerifyBean): String? {
        // Returns null when there is no stock, when the stock is not an option, or when its name
        // parses as neither call nor put.
        val bean = placeOrderVerifyBean.stock ?: return null
        if (!bean.isOption()) {
            return null
        }
        val optionInfo = OptionUtils.parseOptionName(bean.stockName)
        if (optionInfo.isCall) {
            return "Call"
        }
        if (optionInfo.isPut) {
            return "Put"
        }
        return null
    }

    private fun onLoginRequired(code: Int) {
        checkTradeLogin(activity, true, loginListener)
    }

    private fun reportVerifyResult(placeOrderVerifyBean: PlaceOrderVerifyBean?, code: Int?, msg: String?) {
        // Throws a NullPointerException when the bean is null, so callers must always pass a
        // verified bean.
        placeOrderVerifyBean!!
        TransBuyStatistics.submitResult(
            placeOrderVerifyBean.entrustBs,
            !placeOrderVerifyBean.isModify,
            2,
            couponVM.getStatisticsStr(placeOrderVerifyBean.couponInfo),
            msg,
            code?.toString(),
            placeOrderVM.logic.orderFlag,
            TradeStatisticsFieldConvertor.convertTradePeriod(placeOrderVM.logic.tradePeriodTypeFlow.value),
            TradeStatisticsFieldConvertor.getQuotePeriod(placeOrderVM.logic.tradeQuote?.mktTmType),
            getEntrustBs(),
            isFinancingOrder(placeOrderVerifyBean),
            optionDirection = getOptionDirection(placeOrderVerifyBean)
        )
    }

    private fun onEntrustBsChanged(entrustBs: Int) {
        switchEntrustBs(entrustBs, false)
    }

    private fun onDialogClosed(value: Int) {
        onDialogDismissed()
    }

    private fun queryRestriction() {
        placeOrderVM.queryMainlandRestriction(requireContext())
    }

    private fun onDataReceived(value: Int?) {
        handleData(value)
    }

    /**
     * 非改单时，按需切到第二个标签页并通知参数变化
     */
    private fun onParamsChanged(switchOrderTab: Boolean) {
        // When modifying an order, the tab, the change notification and the page refresh are all
        // left alone.
        if (!placeOrderVM.logic.isModifyOrder) {
            if (switchOrderTab) {
                // Index 1 selects the second page of the view pager.
                mBinding.viewPager.currentItem = 1
            }
            paramsChangedVM.notifyParamsChanged()
            viewPagerHelper?.refreshPages()
        }
    }

    /**
     * 计算预估委托金额的绝对值，价格或金额为空时返回 null
     */
    private fun getEntrustPrice(): Double? {
        // Market orders have no typed price, so the latest quote price stands in. Other types use
        // the price input, and an empty input yields null.
        val result = if (mPresenter.entrustType.isMarketEntrustType()) {
            placeOrderVM.logic.tradeQuote?.currentPrice?.toDoubleOrNull()
        } else {
            mBinding.orderPanel.priceInput.price
        }
        // 使用EntrustAmountCalculator计算预估额
        if (result != null) {
            val tradeQuoteBean = placeOrderVM.logic.tradeQuote
            // BigDecimal.valueOf keeps the shortest decimal form of the double, and toPlainString
            // avoids exponent notation. For example, 0.0000001 becomes "0.00000010" instead of
            // "1.0E-7", which keeps the price string parseable as a plain number.
            val entrustAmount = EntrustAmountCalculator.calculate(
                EntrustAmountParam(
                    placeOrderVM.logic.dataType,
                    BigDecimal.valueOf(result).toPlainString(),
                    mBinding.orderPanel.quantityInput.count,
                    tradeQuoteBean?.lotSize,
                    tradeQuoteBean?.multiplier,
                    placeOrderVM.logic.comboDirection
                )
            )
            // The calculator's raw amount can carry a sign, so the sign is dropped and the
            // estimate is never negative. A missing or unparsable amount falls through to null.
            entrustAmount?.rawAmount?.toDoubleOrNull()?.let { return abs(it) }
        }
        return null
    }

    private fun subscribeAdBanner() {
        // A null tip result shows no banner.
        InvestTipProvider.getInstance().queryTip(81) { dataBean ->
            dataBean?.let { showAdBanner(dataBean) }
        }
    }

    private fun dismissPopups() {
        if (presenter.stockType.isUsStock) {
            val isRealtimeEnable = QuotesPermission.isRealtimeEnabled()
            if (isRealtimeEnable) {
                mBinding.orderPanel.priceInput.dismissPopupWindows()
            } else {
                mBinding.orderPanel.priceInput.setFollowTypeToNone()
                mBinding.orderPanel.priceInput.dismissPopupWindows()
            }
        }
    }

    private fun initViewModels() {
        // The presenter is given its price and quantity view models before any view model below is
        // created.
        mPresenter.setEntrustPriceViewModel(getEntrustPriceVM())
        mPresenter.setEntrustQuantityViewModel(getEntrustQuantityVM())

        tradeMainVM = requireActivity().createVM(TradeMainVM::class.java)

        transStockVM = requireActivity().createVM(TransStockVM::class.java).apply {
            // The stock is cleared and the market defaults to HK on every call, replacing whatever
            // the activity-level instance held before.
            resetStock(null)
            switchMarket(DataTypeStrategy.getHK())
        }

        entrustTypeVM = requireActivity().createVM(EntrustTypeVM::class.java)
        buyingPowerVM = requireActivity().createVM(BuyingPowerVM::class.java)
        transOrderSupportVM = requireActivity().createVM(TransOrderSupportVM::class.java)
        shortInfoVM = requireActivity().createVM(ShortInfoVM::class.java)
        preMktSupportVM = requireActivity().createVM(PreMktSupportVM::class.java)
        relativeNormalStockVM = requireActivity().createVM(RelativeNormalStockVM::class.java)
        couponVM = requireActivity().createVM(CouponVM::class.java).apply {
            setStockChecker { getCurrentStock() != null }
        }
        // This view model comes from the account manager rather than being created here.
        futuresAccountStatusVM = TransAccountManager.getFuturesAccountStatusVM()
        binSelectorVM = requireActivity().createVM(BinSelectorVM::class.java)
        futuresTradeVM = requireActivity().createVM(FuturesTradeVM::class.java)
        // This is the only view model created on the fragment itself rather than on the activity.
        paramsChangedVM = createVM(ParamsChangedVM::class.java)
    }

    /**
     * 重置输入框等布局
     */
    private fun resetInputViews(clearBaseInfo: Boolean, preserveQuantity: Boolean) {
        // Any exception is printed and swallowed. Resets after the failing step are skipped for
        // that call.
        try {
            mBinding.orderPanel.priceInput.reset(clearBaseInfo)

            // When preserveQuantity is set, the entered quantity survives while price and amount
            // are still reset.
            if (!preserveQuantity) {
                mBinding.orderPanel.quantityInput.resetViews()
            }

            mBinding.orderPanel.amountView.resetViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onMaxAvailableAssetChanged(amount: MaxAvailableAssetBean?) {
        // For futures, position status is updated from the max buy/sell amount callback instead.
        // Here only non-futures use it.
        if (!transStockVM.currentStockType.isFutures) {
            placeOrderVM.updatePositionStatus(
                amount?.positionStatus?.toIntOrNull()
            )
            // The long-close amount is only pushed for stock types that support long closing.
            // Otherwise the previous value is left unchanged.
            if (transStockVM.currentStockType.isLongCloseSupported) {
                placeOrderVM.updateLongCloseAvailable(amount?.longCloseAvailable)
            }
        }
    }

    override fun removeTipViews() {
        mBinding.orderPanel.tipsLayout.removeAllViews()
    }
}
