package com.dordevo.trade.placeorder.main.ui

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.hs_ads.views.AdvertiseView
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.entrustprice.new_.EntrustPriceVM
import com.dordevo.trade.placeorder.component.entrustquantity.new_.EntrustQuantityVM
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.RelativeNormalStockVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.dordevo.trade.placeorder.search.TradeSearchFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.common.tools.parseLongAmount
import com.draledor.fragment.LazyFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.toResStrArray
import trade.binding.TransBuyBinding
import app.network2.NoticeCondition
import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils
import stock2.Market2

class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View, NoticeCondition, IBracketCondRemind {

    private class SuccessEvent(val isSuccess: Boolean) : Events()

    companion object

    private var tradeSearchFragment: TradeSearchFragment? = null

    private var lastReset = false

    internal lateinit var mBinding: TransBuyBinding

    private lateinit var priceEditText: StockPriceEditText

    internal lateinit var placeOrderVM: PlaceOrderVM

    internal lateinit var transStockVM: TransStockVM
    private lateinit var entrustTypeVM: EntrustTypeVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var shortInfoVM: ShortInfoVM
    private lateinit var relativeNormalStockVM: RelativeNormalStockVM
    private lateinit var futuresTradeVM: FuturesTradeVM

    /**
     * The factory reads the lateinit placeOrderVM when this delegate is first accessed, so
     * placeOrderVM must be assigned before then or the access throws. The resulting view model is
     * then retained and reused.
     */
    private val entrustPriceVM: EntrustPriceVM by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return EntrustPriceVM(placeOrderVM) as T
            }
        }
    }

    /**
     * Same rule as entrustPriceVM: placeOrderVM must be assigned before the first access.
     */
    private val entrustQuantityVM: EntrustQuantityVM by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return EntrustQuantityVM(placeOrderVM) as T
            }
        }
    }

    private var awaitingFirstQuote = false

    private val layoutChangeListenerLazy: Lazy<View.OnLayoutChangeListener>
    private val layoutChangeListener: View.OnLayoutChangeListener
        get() = layoutChangeListenerLazy.value

    private fun updateTitleForStockType(stockType: Market2) {
        mBinding.titleBar.setTitleText(
            if (placeOrderVM.logic.isAmend) {
                R.string.ts_change.toResStr()
            } else {
                val index =
                    if (stockType.isFutures()) 3 else if (stockType.isUs()) 1 else if (stockType.isAShare()) 2 else if (stockType.isCrypto()) 4 else 0
                // If the array has no entry at the index, the fallback string is used instead of
                // throwing.
                R.array.trans_stock_type.toResStrArray().getOrElse(index) { R.string.trade_app_1000_1_57.toResStr() }
            }
        )
    }

    private fun applyStockData(stock: StockBean?, reset: Boolean) {
        // The condition checks that the fragment is still added, because run reads mBinding and
        // presenter. On failure the same task is handed back to RetryUtils.
        RetryHandler.retry(object : RetryTask {
            override fun condition(): Boolean {
                return this@PlaceOrderFragment.isAdded
            }

            override fun onFailed() {
                RetryUtils.retry(this)
            }

            override fun run() {
                // Marks that the next quote is the first one for this stock.
                awaitingFirstQuote = true
                lastReset = reset
                if (!reset) {
                    mBinding.orderPanel.countLayout.resetViews()
                }
                // Inputs are cleared before the new stock is set, so old values never carry over
                // to it.
                clearInputs()

                presenter.setStock(stock)
                //没有股票时恢复默认
                if (stock == null) {
                    resetTradeState(true)
                }

                // When amending, the price view keeps its state, because it is filled from
                // entrustOrder further down.
                if (!placeOrderVM.logic.isAmend) {
                    mBinding.orderPanel.priceView.reset(true)
                }
                // The spread is cleared for every stock. Crypto then sets its tick size again just
                // below.
                updateSpread(null, null, null)

                val countLayout = mBinding.orderPanel.countLayout
                countLayout.setDataType(placeOrderVM.logic.dataType.parseIntValue())
                refreshOrderViews()
                if (MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)) {
                    updateSpread(
                        null,
                        null,
                        CryptocurrencyUtil.getTickSize(placeOrderVM.logic.stockCode)
                    )
                }

                // Only crypto and futures get updateCountLayout. Other markets keep the layout as
                // it is.
                if (!MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)) {
                    if (MarketTypeChecker.isFuturesType(placeOrderVM.logic.dataType)) {
                        updateCountLayout()
                    }
                } else {
                    updateCountLayout()
                }
                // Long-press add and minus is turned off for crypto only.
                countLayout.enableLongClickAddMinus = !MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)

                val amountLayout = mBinding.orderPanel.amountInfoLayout
                amountLayout.setInfo(
                    placeOrderVM.logic.dataType.parseIntValue(),
                    transStockVM.currentStockType,
                    MarketTypeChecker.isUsOption(placeOrderVM.logic.dataType), isShortEnabled(),
                    placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value, placeOrderVM.logic.getTradeQuoteBean()?.mktTmType,
                    placeOrderVM.logic.getCurrencyType()?.currencyName
                )

                if (placeOrderVM.logic.isAmend) {
                    mBinding.orderPanel.priceView.setChangeOrderInfo(placeOrderVM.entrustOrder)
                    mBinding.orderPanel.countLayout.bindCount(placeOrderVM.entrustOrder?.entrustAmount)
                } else {
                    // Bring-in values are applied once and then set to null, so switching stock
                    // later does not apply them again. They are kept while stock is null, and a
                    // price type of 0 is ignored.
                    if (stock != null && placeOrderVM.bringInNewOrderParams.entrustPriceType != null && placeOrderVM.bringInNewOrderParams.entrustPriceType != 0) {
                        mBinding.orderPanel.priceView.setFollowType(placeOrderVM.bringInNewOrderParams.entrustPriceType!!)
                        placeOrderVM.bringInNewOrderParams.entrustPriceType = null
                    }
                    if (stock != null && !placeOrderVM.bringInNewOrderParams.entrustPrice.isNullOrBlank()) {
                        mBinding.orderPanel.priceView.setBringInPrice(placeOrderVM.bringInNewOrderParams.entrustPrice)
                        placeOrderVM.bringInNewOrderParams.entrustPrice = null
                    }
                    if (stock != null && !placeOrderVM.bringInNewOrderParams.entrustQuantity.isNullOrBlank()) {
                        mBinding.orderPanel.countLayout.bindDefault(placeOrderVM.bringInNewOrderParams.entrustQuantity)
                        placeOrderVM.bringInNewOrderParams.entrustQuantity = null
                    }
                }

                val currentOrderType = entrustTypeVM.currentTypeLD.value
                // US options re-apply the currently selected order type after the reset above.
                if (MarketTypeChecker.isUsOption(placeOrderVM.logic.dataType) && currentOrderType != null) {
                    presenter.setOrderType(currentOrderType)
                }

            }
        })
    }

    /** 更新初始保证金显示 */
    private fun updateInitialMargin() {
        val count = mBinding.orderPanel.countLayout.count.parseLongAmount()
        val margin = futuresTradeVM.calculateMargin(count)

        // The margin is hidden when the count is 0 or calculateMargin gives null. For example, a
        // count of "0" hides it. INVISIBLE keeps the line's space, so the layout does not shift.
        if (margin != null && count != 0L) {
            mBinding.orderPanel.initialMarginText.text = "${ResourceUtils.getString(R.string.ts_initial_margin)} ${futuresTradeVM.ccyStr}$margin"
            mBinding.orderPanel.initialMarginText.visibility = View.VISIBLE
        } else {
            mBinding.orderPanel.initialMarginText.visibility = View.INVISIBLE
        }
    }

    // Shows the container of the title bar's first icon only while logged in and not hidden by preference.
    private fun updateFirstIconVisibility() {
        var showIcon = TradeLoginHelper.isTradeLogin()
        // The preference hides the icon even when logged in.
        if (TransLoginPreferenceManager.isEntryHidden()) {
            showIcon = false
        }
        // If the icon or its parent is missing, or the parent is not a View, nothing changes.
        val iconContainer = mBinding.titleBar.firstIcon()?.parent as? View
        iconContainer?.visibility = if (!showIcon) View.GONE else View.VISIBLE
    }

    internal fun isShortEnabled(): Boolean {
        return shortInfoVM.isShortSellEnabled()
    }

    private fun showAdvertise(dataBean: ADImgesBean.DataBean) {
        val advertiseView = AdvertiseView(activity).apply {
            setADImageBean(dataBean)
            setOnCloseListener {
                clearContainerViews(this@PlaceOrderFragment)
            }
        }
        // Only one ad is shown at a time. Any earlier view in the container is replaced.
        if (mBinding.adContainer.childCount > 0) {
            mBinding.adContainer.removeAllViews()
        }
        mBinding.adContainer.addView(advertiseView)
    }
}
