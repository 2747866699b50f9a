package com.dordevo.trade.placeorder.main.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import trade.binding.TransBuyBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.appbar.AppBarLayout
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.ComponentDataOwner
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.futures.vm.FuturesAccountStatusVM
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.entrustprice.new_.EntrustPriceVM
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.dordevo.trade.placeorder.component.entrustquantity.new_.EntrustQuantityVM
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.premkt.PreMktSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.RelativeNormalStockVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransOrderSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.component.submitbutton.buysell.BuySellFragment
import com.dordevo.trade.placeorder.entrust.CommitOrderUtil
import com.dordevo.trade.placeorder.entrust.IPOModel
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.dordevo.trade.placeorder.search.TradeSearchFragment
import com.draledor.common.tools.parseIntValue
import com.draledor.fragment.LazyFragment
import com.draledor.stock.db.StockBean
import java.util.concurrent.atomic.AtomicBoolean
import app.loading.LoadingDialog
import app.login3.LoginCallbackHelper2
import app.network2.NoticeCondition

@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter?>(), TransBuy.View, NoticeCondition,
    IBracketCondRemind {
    private lateinit var futuresAccountStatusVM: FuturesAccountStatusVM
    private lateinit var paramsChangedVM: ParamsChangedVM
    private var tradeSearchFragment: TradeSearchFragment? = null
    private var lastReset = false
    private var commitOrderUtil: CommitOrderUtil? = null

    private var hasCouponResult = false
    private var selectedSecurityCode: String?=null

    private var viewPagerHelper: TransBuyViewPagerHelper?=null

    private var lastStock: StockBean?=null

    lateinit var mBinding: TransBuyBinding


    lateinit var placeOrderVM: PlaceOrderVM
    private lateinit var tradeMainVM: TradeMainVM
    lateinit var transStockVM: TransStockVM
    private lateinit var entrustTypeVM: EntrustTypeVM
    /**
     * Both view models are scoped to this fragment and created lazily on first access.
     */
    private val entrustPriceVM: EntrustPriceVM by viewModels { createPresenterFactory(this) }
    private val entrustQuantityVM: EntrustQuantityVM by viewModels { createViewModelFactory(this) }
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var transOrderSupportVM: TransOrderSupportVM

    private lateinit var shortInfoVM: ShortInfoVM
    private lateinit var preMktSupportVM: PreMktSupportVM
    private lateinit var relativeNormalStockVM: RelativeNormalStockVM
    private lateinit var couponVM: CouponVM
    lateinit var binSelectorVM: BinSelectorVM
    private lateinit var futuresTradeVM: FuturesTradeVM

    private val atomicFlag = AtomicBoolean(false)

    /**
     * Read once when the fragment is constructed, not on each use.
     */
    private var hasRestriction = TradeLoginHelper.isUnlockLocally()


    private val ipoModel = IPOModel()

    private var awaitingFirstQuote: Boolean = true

    private lateinit var priceEditText: StockPriceEditText

    private fun isNotCurrentStockType(): Boolean {
        // True when the current stock type is not supported.
        return !transStockVM.currentStockType.isSupported()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupLayoutListeners() {
        val location = IntArray(2)
        // The bring-in path moves the app bar out of the CoordinatorLayout into the modify-order
        // scroll view, so AppBarLayout offset callbacks no longer fire. The scroll listener drives
        // the sticky buy/sell bar instead. The single location array is reused by every callback
        // on either path, so no array is allocated per scroll event.
        if (placeOrderVM.logic.isBringInParam) {
            // Move the app bar into the modify-order scroll view
            mBinding.coordinatorLayout.removeView(mBinding.appbarLayout)
            mBinding.svModifyOrderContent.addView(mBinding.appbarLayout)
            mBinding.appbarLayout.removeView(mBinding.tabLayout)

            // The coordinator layout is removed only after the app bar has been detached from it,
            // so the app bar stays in the view tree.
            mBinding.root.removeView(mBinding.coordinatorLayout)

            mBinding.svModifyOrderContent.visibility = View.VISIBLE
            mBinding.dividerLine.visibility = View.GONE
            mBinding.svModifyOrderContent.viewTreeObserver.addOnScrollChangedListener {
                onScrollUpdateSticky(this, location)
            }
        } else {
            mBinding.appbarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { layout, offset ->
                    onAppBarOffsetChanged(this, location, layout, offset)
                })
            val appBarLayout = mBinding.appbarLayout
            // Posted because the AppBarLayout behavior on CoordinatorLayout.LayoutParams may not
            // be resolved until the first layout pass. Before that, the lookup yields null and no
            // drag callback would be set.
            appBarLayout.post { setAppBarDragCallback(appBarLayout) }
        }

        val transaction = childFragmentManager.beginTransaction()
        // Two separate BuySellFragment instances are used, one inline in the content and one in
        // the sticky layout, because a fragment instance can live in only one container.
        transaction.replace(mBinding.bizContentBinding.buySellContainer.id, BuySellFragment.newInstance())
        transaction.replace(mBinding.stickyBuySellLayout.id, BuySellFragment.newInstance())
        // Allowing state loss keeps this from throwing if the state has already been saved. The
        // commit still runs asynchronously.
        transaction.commitAllowingStateLoss()

        mBinding.root.addOnLayoutChangeListener(getLayoutChangeListener())
    }


    private fun resetAppBarOffset() {
        val params = mBinding.appbarLayout.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior
        // The offset is written only when it is nonzero, to skip a redundant update.
        if (behavior is AppBarLayout.Behavior && behavior.topAndBottomOffset != 0) {
            behavior.topAndBottomOffset = 0
        }
    }

    private fun updateMinEntrustQuantity() {
        // For crypto, a CRYPTO_LIMIT order takes loLowAmount and any other order type takes
        // moLowAmount. When no trade config exists for the code, the minimum is null.
        if (MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)) {
            val loLowAmount =
                if (placeOrderVM.logic.orderTypeFlow.value == OrderType.CRYPTO_LIMIT) {
                    CryptocurrencyUtil.getTradeConfig(placeOrderVM.logic.stockCode)?.loLowAmount
                } else {
                    CryptocurrencyUtil.getTradeConfig(placeOrderVM.logic.stockCode)?.moLowAmount
                }
            mBinding.bizContentBinding.entrustQuantityView.setMinEntrustQuantity(loLowAmount)
        } else {
            // Non-crypto markets clear any minimum left from a previous crypto stock.
            mBinding.bizContentBinding.entrustQuantityView.setMinEntrustQuantity(null)
        }
    }

    /**
     * By default the quantity is refilled with a default count only when no preset quantity was
     * supplied, so a preset is not overwritten.
     */
    private fun updateStepSize(setDefaultCount: Boolean = !tradeMainVM.hasPresetQuantity()) {
        val stepSize: String =
            placeOrderVM.logic.getLotSize2(placeOrderVM.logic.dataType, placeOrderVM.logic.stockCode)
        mBinding.bizContentBinding.entrustQuantityView.setStepSize(stepSize, setDefaultCount)
        mBinding.bizContentBinding.stockInfoView.bindStockInfo(stepSize)
    }



    private fun <D> consumeData(data: D) {
    }

    private fun applySpreadRule(
        spreadCode: String?,
        productInfoBean: ProductInfoBean?,
        spread: String?
    ) {
        val logic: ComponentDataOwner = placeOrderVM.logic
        val dataTypeRef: String = logic.dataType
        // dataType is held as a string and parsed to an int for the price view and the spread
        // rule.
        val dt: Int = parseIntValue(dataTypeRef)
        mBinding.bizContentBinding.entrustPriceView.setDataType(dt)
        val spreadRule = StockOrderPriceUtil.createSpreadRule(dt, spreadCode, productInfoBean, spread)
        mBinding.bizContentBinding.entrustPriceView.setSpreadRule(spreadRule)
    }

    private fun ensureTradeSearchFragment(show: Boolean) {
        // The search fragment is created only once. Later calls do nothing, even when show differs
        // from the first call.
        if (tradeSearchFragment == null) {
            tradeSearchFragment = TradeSearchFragment()
            val tran = childFragmentManager.beginTransaction()
            tran.add(mBinding.clStockSearchPage.id, tradeSearchFragment!!)
            if (!show) {
                tran.hide(tradeSearchFragment!!)
            }
            // Committed now so the fragment is attached before this method returns. When show is
            // false it is added already hidden.
            tran.commitNowAllowingStateLoss()
            if (show) mBinding.clStockSearchPage.visibility = View.VISIBLE
        }
    }


    private val loginCallback: IAndroidLoginCallback = object : IAndroidLoginCallback {
        private var iCallback: ITransLoginCallback? = null
        override fun onLoginSuccess() {
            LoginCallbackHelper2.notifyLoginSuccess(this)
        }

        override fun onLoginFailed(code: String, message: String?) {
            LoginCallbackHelper2.notifyLoginFailed(this, code, message)
        }

        override fun onUserCancel() {
            LoadingDialog.dismiss()
            // 用户取消交易登录，清除待执行的下单任务
            commitOrderUtil = null
        }

        override fun onLoginResult(success: Boolean) {
            LoadingDialog.dismiss()
            // A pending order runs only after a successful login. If login was only a tab unlock,
            // executePending gets false and no loading dialog is shown.
            if (success && commitOrderUtil != null) {
                val onlyUnlock = TransLoginPreferenceManager.isTabUnlock()
                commitOrderUtil!!.executePending(!onlyUnlock)
                if (!onlyUnlock) LoadingDialog.showWithOptions(activity, "", true)
            }
        }

        override fun getLoginCallback(): ITransLoginCallback? {
            return iCallback
        }

        override fun setLoginCallback(callback: ITransLoginCallback?) {
            this.iCallback = callback
        }

        override fun triggerLogin() {
            EventStatisticsTrade.trackOrderClickDetailed(
                presenter.stockType.getExchangeType(null), "买卖按钮", "解锁交易"
            )
        }

        override fun getTransActivity(): FragmentActivity {
            return requireActivity()
        }

        override fun getUILifecycle(): Lifecycle {
            return lifecycle
        }
    }


    /**
     * The listener is created on first access and the same instance is reused afterwards.
     */
    private val layoutChangeListenerLazy = lazy { createLayoutChangeListener(this) }

    private class SuccessEvent(val success: Boolean) : Events()

    class Marker

    companion object {

        fun newInstance(data: Bundle?): PlaceOrderFragment {
            val fragment = PlaceOrderFragment()
            fragment.arguments = data
            return fragment
        }

        /**
         *  修改订单专用section
         */
        fun newInstanceForModify(data: Bundle?): PlaceOrderFragment {
            val fragment = PlaceOrderFragment()
            fragment.arguments = data
            return fragment
        }

        private fun onScrollUpdateSticky(fragment: PlaceOrderFragment, location: IntArray) {
            fragment.updateStickyVisibility(location)
        }

        private fun onAppBarOffsetChanged(
            fragment: PlaceOrderFragment,
            location: IntArray,
            layout: AppBarLayout,
            offset: Int
        ) {
            fragment.updateStickyVisibility(location)
        }

        private fun setAppBarDragCallback(appBarLayout: AppBarLayout) {
            val params = appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = params?.behavior as? AppBarLayout.Behavior
            behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                // Always allows dragging the app bar directly, whatever the state of the scrolling
                // child.
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }
    }
}
