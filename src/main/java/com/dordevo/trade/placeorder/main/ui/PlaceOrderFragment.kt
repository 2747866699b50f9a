/*
 * Runs the place-order and modify-order page: it inflates the binding, takes view models mostly
 * scoped to the activity, hosts the quote, order-type, trade-period, validity, search and buy/sell
 * child fragments, and passes changes in the view models' flows and LiveData to the presenter and
 * the layout widgets. Submitting builds a PlaceOrderVerifyBean in entrust and runs
 * CommitOrderUtil. The result refreshes coupons and limits, posts PlaceOrderResultEvent and shows
 * either a success tip or an error dialog; some dialogs resubmit with prompt-mask bits cleared.
 * onCreateView parses the arguments before view models, views and observers are set up. Login
 * changes arrive as EventBus events or replayed sticky LoginEvents.
 */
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
import app.login3.notifyFailed
import app.login3.notifySuccess
import app.network2.NoticeCondition
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordevo.hs_ads.views.AdvertiseView
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseLongAmount
import com.draledor.stock.ext.toResStrArray
import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils
import stock2.Market2
import com.dordevo.trade.account.assetinfo.vm.HBCANUtil
import com.dordevo.trade.common.mainland.RestrictionDialogHelper
import com.dordevo.trade.eventstatitics.TradeStatisticsFieldConvertor
import com.dordevo.trade.placeorder.entrust.DerivativesStudyUtil
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.PlaceOrderRemindHelper
import com.dordevo.trade.placeorder.entrust.bean.Executive
import com.dordevo.trade.placeorder.entrust.bean.FuturesTradeParam
import com.dordevo.trade.placeorder.entrust.bean.NormalTransactionParam
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.util.PlaceOrderDialogUtil
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ToastUtil
import app.invest.InvestTipProvider
import app.json.JsonUtils2
import router.ProviderHub
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.flow.observeSticky
import kotlinx.coroutines.launch
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.ArrayMap
import android.widget.EditText
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.dordevo.trade.condorder.widget.TransPriceForConditionView
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.placeorder.component.buyingpower.TransAmountInfoLayout2
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView
import com.dordevo.trade.placeorder.component.coupon.InputInfoBean
import com.dordevo.trade.placeorder.component.stocksearch.StockLimitation
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.CenteredImageSpan
import app.navigation.PositionListener
import android.os.Handler
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimits
import com.hs.kmp.trade.execution.component.stockquote.StockQuotesWrapperBean
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.entrustquantity.TransCountLayout
import com.dordevo.trade.placeorder.component.ordertype.new_.OrderTypeFragment
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.common.tools.FragmentHelper
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.ui.widget.TipsPopWindows
import `in`.srain.cube.views.ptr.PtrRefresh
import app.log.Logger
import app.login2.PasswordChangeGuide
import app.user.session.UserSession
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.trade.execution.component.ordertype.isAnyMarketOrder
import com.dordevo.trade.common.bus.TransBizBusWrap
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.placeorder.component.ordervalidity.OrderValidityFragment
import com.dordevo.trade.placeorder.component.quotes.new_.StockQuoteFragment
import com.dordevo.trade.placeorder.component.tradeperiod.TradePeriodFragment
import com.dordevo.trade.placeorder.entrust.showMessageDialog
import com.dordevo.trade.placeorder.preview.OrderPreviewDialogFragment
import com.dordevo.trade.placeorder.preview.OrderPreviewParamAdapter
import com.dordevo.trade.tradelogin.login.vm.executeIfUnlocked
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountCalculator
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountParam
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.setting.trade.SubmitSettingFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.tool.event.OptionChainStatistics
import app.quotes.QuotesPermission
import java.math.BigDecimal
import kotlin.math.abs
import android.view.LayoutInflater
import android.view.ViewGroup
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.dordevo.trade.eventstatitics.TradeUploadLogan
import com.dordevo.trade.placeorder.component.entrustprice.TransPriceForBuyView
import com.dordevo.trade.placeorder.component.futurevaliddate.isMainFuturesCode
import com.dordevo.trade.placeorder.main.vm.TransBuyPresenter
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.bus.BizNotifyBus
import app.model3.IndexedEntry
import events.ModelEvent
import app.network2.NoticeFilter
import popup.dismissNoticePopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.hs.kmp.biz.event.EventFlow
import com.hs.kmp.biz.event.EventUtils
import com.hs.kmp.biz.flow.SingleCacheSharedFlow
import com.hs.kmp.biz.flow.observe
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.util.observeLifecycle
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.order.OrderStub
import com.draledor.stock.permission.monitorPermissions
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CopyOnWriteArrayList
import nullsafe.NullSafe
import handler.HandlerUtil
import app.bus.event.StockDeliverInfo
import app.bus.event.EnabledFlag
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodLogic
import com.dordevo.trade.placeorder.bus.PlaceOrderResultEvent
import com.dordevo.trade.placeorder.entrust.ComboLegParamsBuilder
import com.draledor.stock.tool.FutureDataTypeUtil


/**
 * Fragment behind the order entry page, acting as the presenter's View and as a notice condition.
 * Its EventBus subscription runs from onCreate to onDestroy, so it outlives any single view, while
 * every LiveData and flow observer is bound to viewLifecycleOwner and is registered again for each
 * new view.
 */
@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View, NoticeCondition,
    IBracketCondRemind {
    /**
     * Not created here but taken from TransAccountManager in initViewModels; when the page
     * switches to a futures market, onStockTypeChanged asks it to refresh its status if it holds
     * none.
     */
    private lateinit var futuresAccountStatusVM: FuturesAccountStatusVM

    /**
     * Scoped to this fragment rather than the activity; it is told the page bottom once after the
     * first layout and is notified again from onParamsChanged.
     */
    private lateinit var paramsChangedVM: ParamsChangedVM

    /**
     * Created at most once by ensureTradeSearchFragment and kept for the fragment's life;
     * onBackPressed checks its visibility to decide whether back should only close the search
     * page.
     */
    private var tradeSearchFragment: TradeSearchFragment? = null

    /**
     * Copies the reset flag of the latest applyStockData call so that the next first quote in
     * updateQuote can skip filling a default count; updateQuote clears it after that quote.
     */
    private var lastReset = false

    /**
     * The order submission currently running. The login callback calls executePending on it after
     * a successful unlock; it goes back to null when a result arrives or the user cancels the
     * login.
     */
    private var commitOrderUtil: CommitOrderUtil? = null

    /**
     * One-way latch: once set, onPageStockReady does not report the page view again for this
     * fragment instance.
     */
    private var hasCouponResult = false

    /**
     * Takes the stock code from the bring-in parameters when the view is created.
     */
    private var selectedSecurityCode: String?=null

    /**
     * Stays null in modify mode because setupViewPager returns early there, so every use goes
     * through a safe call.
     */
    private var viewPagerHelper: TransBuyViewPagerHelper?=null

    /**
     * The stock for which entrustTypeVM last received default order types; resetEntrustInput
     * compares it with equality to skip repeating that work.
     */
    private var lastStock: StockBean?=null

    lateinit var mBinding: TransBuyBinding

    /**
     * Activity-scoped and created first in onCreateView, before initViewModels and initViews,
     * since both read its logic owner and bring-in parameters.
     */
    lateinit var placeOrderVM: PlaceOrderVM

    private lateinit var tradeMainVM: TradeMainVM

    /**
     * Activity-scoped. initViewModels sets its stock to null and its market to the default
     * strategy each time a view is created, and onCreateView then switches it to the bring-in
     * market.
     */
    lateinit var transStockVM: TransStockVM

    private lateinit var entrustTypeVM: EntrustTypeVM

    /**
     * Scoped to this fragment through a custom factory and handed to the presenter in
     * initViewModels; the quantity model below is handled the same way.
     */
    private val entrustPriceVM: EntrustPriceVM by viewModels { EntrustPriceVMFactory(this) }

    private val entrustQuantityVM: EntrustQuantityVM by viewModels { EntrustQuantityVMFactory(this) }

    private lateinit var buyingPowerVM: BuyingPowerVM

    private lateinit var transOrderSupportVM: TransOrderSupportVM

    private lateinit var shortInfoVM: ShortInfoVM

    private lateinit var preMktSupportVM: PreMktSupportVM

    private lateinit var relativeNormalStockVM: RelativeNormalStockVM

    private lateinit var couponVM: CouponVM

    lateinit var binSelectorVM: BinSelectorVM

    private lateinit var futuresTradeVM: FuturesTradeVM

    /**
     * Set by the lock button just before it logs out, so that onTransLoginChanged can tell a
     * logout the user asked for from one that should prompt for unlock again; it is cleared after
     * that check.
     */
    private val atomicFlag = AtomicBoolean(false)

    /**
     * Starts from the local unlock state. onTransLoginChanged ignores any login result equal to
     * this value, which drops repeated notifications of an unchanged state.
     */
    private var hasRestriction = TradeLoginHelper.isUnlockLocally()

    private val ipoModel = IPOModel()

    /**
     * Set back to true on every stock switch. updateQuote uses the first quote after a switch to
     * set the step size, spread rule and starting price, and then only lets later quotes adjust
     * the price if needed.
     */
    private var awaitingFirstQuote: Boolean = true

    /**
     * Looked up by id from the root view in initViews.
     */
    private lateinit var priceEditText: StockPriceEditText

    private fun isNotCurrentStockType(): Boolean {
        // True when the transStockVM market type counts as none for MarketChecks.
        return stock2.MarketChecks.isNone(transStockVM.currentStockType)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupLayoutListeners() {
        // One buffer for getLocationOnScreen, shared by every scroll or offset callback registered
        // below instead of a new array per event.
        val location = IntArray(2)
        if (placeOrderVM.logic.isBringInParam()) {
            // Move the app bar into the modify-order scroll view
            mBinding.coordinatorLayout.removeView(mBinding.appbarLayout)
            mBinding.svModifyOrderContent.addView(mBinding.appbarLayout)
            mBinding.appbarLayout.removeView(mBinding.tabLayout)

            mBinding.root.removeView(mBinding.coordinatorLayout)

            mBinding.svModifyOrderContent.visibility = View.VISIBLE
            mBinding.dividerLine.visibility = View.GONE
            // In this layout nothing reports app bar offsets, so scroll changes of the content
            // view trigger the sticky-bar visibility check.
            mBinding.svModifyOrderContent.viewTreeObserver.addOnScrollChangedListener {
                onScrollUpdateSticky(this, location)
            }
        } else {
            mBinding.appbarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { layout, offset ->
                    onAppBarOffsetChanged(this, location, layout, offset)
                })
            val appBarLayout = mBinding.appbarLayout
            // Posted so the drag callback is set after the app bar is attached and laid out;
            // setAppBarDragCallback returns quietly when the behavior is not an
            // AppBarLayout.Behavior.
            appBarLayout.post { setAppBarDragCallback(appBarLayout) }
        }

        val transaction = childFragmentManager.beginTransaction()
        // Two separate BuySellFragment instances: one in the form content and one in the sticky
        // bar that updateStickyVisibility shows or hides. Both replacements go in a single
        // transaction, committed even if state was already saved.
        transaction.replace(mBinding.bizContentBinding.buySellLayout.id, BuySellFragment.newInstance())
        transaction.replace(mBinding.clStickyBuySell.id, BuySellFragment.newInstance())
        transaction.commitAllowingStateLoss()

        // Uses the lazily created listener, so onDestroyView removes this same instance.
        mBinding.root.addOnLayoutChangeListener(layoutChangeListener)
    }

    private fun resetAppBarOffset() {
        // Fully expands the app bar by setting its offset back to zero. It does nothing when the
        // behavior is missing or of another type, or when the offset is already 0, and is used
        // when tapping a position fills a different stock.
        val params = mBinding.appbarLayout.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior
        if (behavior is AppBarLayout.Behavior && behavior.topAndBottomOffset != 0) {
            behavior.topAndBottomOffset = 0
        }
    }

    private fun updateMinEntrustQuantity() {
        // Only crypto has a minimum quantity: a CRYPTO_LIMIT order takes the config's loLowAmount
        // and any other order type its moLowAmount, and a missing config gives null. Any other
        // data type, futures included, clears the minimum with null.
        if (MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)) {
            val loLowAmount =
                if (placeOrderVM.logic.orderTypeFlow.value == OrderType.CRYPTO_LIMIT) {
                    CryptocurrencyUtil.getTradeConfig(placeOrderVM.logic.stockCode)?.loLowAmount
                } else {
                    CryptocurrencyUtil.getTradeConfig(placeOrderVM.logic.stockCode)?.moLowAmount
                }
            mBinding.bizContentBinding.countLayout.setMinEntrustQuantity(loLowAmount)
        } else {
            mBinding.bizContentBinding.countLayout.setMinEntrustQuantity(null)
        }
    }

    /**
     * The default argument is evaluated at call time, so a default count is applied only while
     * tradeMainVM holds no entrust order. The lot size from getLotSize2 goes to both the count
     * input and the buying-power layout.
     */
    private fun updateStepSize(setDefaultCount: Boolean = !tradeMainVM.hasEntrustOrder()) {
        val stepSize: String? =
            placeOrderVM.logic.getLotSize2(placeOrderVM.logic.dataType, placeOrderVM.logic.stockCode)
        mBinding.bizContentBinding.countLayout.setStepSize(stepSize, setDefaultCount)
        mBinding.bizContentBinding.buyingPowerLayout.bindStockInfo(stepSize)
    }

    private fun <D> consumeData(data: D) {
    }

    private fun applySpreadRule(
        spreadCode: String?,
        productInfoBean: ProductInfoBean?,
        spread: String?
    ) {
        val logic: ComponentDataOwner = placeOrderVM.logic
        val dataTypeRef: String? = logic.dataType
        val dt: Int = dataTypeRef.parseIntValue()
        mBinding.bizContentBinding.layoutPrice.setDataType(dt)
        val spreadRule = StockOrderPriceUtil.createSpreadRule(dt, spreadCode, productInfoBean, spread)
        mBinding.bizContentBinding.layoutPrice.setSpreadRule(spreadRule)
    }

    private fun ensureTradeSearchFragment(show: Boolean) {
        // Adds the search fragment once and does nothing on later calls. When it is not to be
        // shown it is added hidden in the same transaction, so it never shows in its container.
        if (tradeSearchFragment == null) {
            tradeSearchFragment = TradeSearchFragment()
            val tran = childFragmentManager.beginTransaction()
            tran.add(mBinding.clStockSearchPage.id, tradeSearchFragment!!)
            if (!show) {
                tran.hide(tradeSearchFragment!!)
            }
            // Committed synchronously, so the fragment is attached by the time showStockSearch
            // calls show on it immediately afterwards.
            tran.commitNowAllowingStateLoss()
            if (show) mBinding.clStockSearchPage.visibility = View.VISIBLE
        }
    }

    fun showStockSearch(show: Boolean) {
        // Showing also runs a show transaction, which is needed when the fragment was first added
        // hidden. Hiding only sets the container to GONE and leaves the fragment itself unhidden,
        // which is why onBackPressed sees the container, not the fragment, change.
        ensureTradeSearchFragment(show)
        tradeSearchFragment?.let { if (show) childFragmentManager.beginTransaction().show(it).commitNowAllowingStateLoss() }
        mBinding.clStockSearchPage.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** 30030/30031: the server's message; continuing resubmits without the prompt bit it asked about. */
    private fun showRespMsgDialog(respMsg: String, secondConfirm: Boolean, prevExe: Executive<out IBean>?) {
        OrderDialogUtil.showMessageNeedContinue(requireContext(), respMsg, null) {
            if (secondConfirm) continueWithoutPromptMask1(prevExe) else continueWithoutPromptMask2(prevExe)
        }
    }

    /**
     * Connects the trade-login flow to this page: it stores the callback the flow hands in, passes
     * success and failure to the shared notifiers, and resumes or drops the pending order in
     * commitOrderUtil.
     */
    private val loginCallback: IAndroidLoginCallback = object : IAndroidLoginCallback {
        private var transLoginCallback: ITransLoginCallback? = null
        override fun getLoginCallback(): ITransLoginCallback? = transLoginCallback
        override fun setLoginCallback(callback: ITransLoginCallback?) {
            transLoginCallback = callback
        }
        override fun onLoginSuccess() {
            notifySuccess()
        }

        override fun onLoginFailed(code: String, message: String) {
            notifyFailed(code, message)
        }

        override fun onUserCancel() {
            LoadingDialog.dismiss()
            // 用户取消交易登录，清除待执行的下单任务
            commitOrderUtil = null
        }

        // After a successful login with an order waiting, isTabUnlock decides: when true,
        // executePending(false) runs and no loading dialog appears; when false,
        // executePending(true) runs and the loading dialog is shown again while the order
        // continues.
        override fun onLoginResult(success: Boolean) {
            LoadingDialog.dismiss()
            if (success && commitOrderUtil != null) {
                val onlyUnlock = TransLoginPreferenceManager.isTabUnlock
                commitOrderUtil!!.executePending(!onlyUnlock)
                if (!onlyUnlock) LoadingDialog.showWithOptions(activity, "", true)
            }
        }

        // Only records the click statistic for the unlock prompt; the login itself is started
        // elsewhere.
        override fun triggerLogin() {
            EventStatisticsTrade.trackOrderClickDetailed(
                presenter.getStockType().getExchangeType(null), "买卖按钮", "解锁交易"
            )
        }

        override fun getTransActivity(): FragmentActivity = requireActivity()

        override fun getUILifecycle(): Lifecycle = lifecycle
    }

    /**
     * Created on first access, so the listener added in setupLayoutListeners and the one removed
     * in onDestroyView are the same object.
     */
    private val layoutChangeListenerLazy = lazy { createLayoutChangeListener(this) }

    /**
     * Event carrying only a success flag; onLoginEvent turns it into onTransLoginChanged.
     */
    internal class SuccessEvent(val isSuccess: Boolean) : Events()

    /** Posted by the bottom lists ([com.dordevo.trade.common.basefragment.TsRecyclerFragment]) when their height in the nav layout changes. */
    class NavLayoutChangedEvent

    /** The list below changed height, so the sticky buy/sell bar is shown or hidden again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavLayoutChanged(event: NavLayoutChangedEvent) {
        // A fresh buffer for each event, since this runs on the main thread outside the layout
        // callbacks that share theirs.
        updateStickyVisibility(IntArray(2))
    }

    class Marker

    /**
     * Every read returns the single lazy instance.
     */
    private val layoutChangeListener: View.OnLayoutChangeListener
        get() = layoutChangeListenerLazy.value

    private fun updateTitleForStockType(stockType: Market2) {
        // Modify mode always shows the modify title. Otherwise the market picks an index into the
        // title array, checked in this order: futures 3, US 1, A-share 2, crypto 4, anything else
        // 0. For a crypto stock the index is 4, and getOrElse falls back to the default title
        // string if the array has no fifth entry.
        mBinding.hsTitleBar.setTitleText(
            if (placeOrderVM.logic.isModifyOrder()) {
                R.string.ts_change.toResStr()
            } else {
                val index =
                    if (stockType.isFutures()) 3 else if (stockType.isUs()) 1 else if (stockType.isAShare()) 2 else if (stockType.isCrypto()) 4 else 0
                R.array.trans_stock_type.toResStrArray().getOrElse(index) { R.string.trade_app_1000_1_57.toResStr() }
            }
        )
    }

    private fun applyStockData(stock: StockBean?, reset: Boolean) {
        // The body runs as a retry task whose condition requires the fragment to be added; when
        // the condition fails, onFailed passes the same task to RetryUtils.retry, so the stock is
        // applied only once the fragment is attached.
        RetryHandler.retry(object : RetryTask {
            override fun condition(): Boolean {
                return this@PlaceOrderFragment.isAdded
            }

            override fun onFailed() {
                RetryUtils.retry(this)
            }

            override fun run() {
                // Marks the next quote as the first for this stock, so updateQuote sets the step
                // size, spread and starting price again.
                awaitingFirstQuote = true
                lastReset = reset
                // When reset is false the count views are cleared, even though clearInputs below
                // keeps the quantity; the observer in addObserver always passes false.
                if (!reset) {
                    mBinding.bizContentBinding.countLayout.resetViews()
                }
                clearInputs()

                presenter.setStock(stock)
                // The presenter resets the entrust input only on a switch with a quote held; the
                // page's first stock (or none) gets its market's order types here.
                resetEntrustInput()
                //没有股票时恢复默认
                if (stock == null) {
                    // With no stock, the price input loses its base info too and the count is
                    // cleared.
                    resetInputViews(true, false)
                }

                // In modify mode the price is not reset here because it is filled from the entrust
                // order further down.
                if (!placeOrderVM.logic.isModifyOrder()) {
                    mBinding.bizContentBinding.layoutPrice.reset(true)
                }
                // Clears any earlier spread rule before the data-type-specific rules below are
                // applied.
                applySpreadRule(null, null, null)

                val countLayout = mBinding.bizContentBinding.countLayout
                countLayout.setDataType(placeOrderVM.logic.dataType.parseIntValue())
                // No default count here; the first quote for the stock may set one later through
                // updateStepSize in updateQuote.
                updateStepSize(false)
                if (MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)) {
                    applySpreadRule(
                        null,
                        null,
                        CryptocurrencyUtil.getTickSize(placeOrderVM.logic.stockCode)
                    )
                }

                // Only crypto and futures refresh the minimum here. For futures the call clears
                // it, since updateMinEntrustQuantity sets a minimum only for crypto. Other markets
                // keep the old value until the order-type observer calls updateMinEntrustQuantity.
                if (!MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)) {
                    if (MarketTypeChecker.isFuturesType(placeOrderVM.logic.dataType)) {
                        updateMinEntrustQuantity()
                    }
                } else {
                    updateMinEntrustQuantity()
                }
                // Holding add or minus to repeat the change is turned off for crypto and on for
                // every other market.
                countLayout.enableLongClickAddMinus = !MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)

                val amountLayout = mBinding.bizContentBinding.buyingPowerLayout
                // The third argument here is whether the data type is a US option;
                // updateAmountInfo and selectStockType pass other flags in that position.
                amountLayout.setInfo(
                    placeOrderVM.logic.dataType.parseIntValue(),
                    transStockVM.currentStockType,
                    MarketTypeChecker.isUsOption(placeOrderVM.logic.dataType), isShortEnabled(),
                    placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value, placeOrderVM.logic.stockQuoteBean2?.mktTmType,
                    placeOrderVM.logic.currencyType?.currencyName
                )

                // Modify mode fills price and count from the order being modified rather than from
                // bring-in parameters.
                if (placeOrderVM.logic.isModifyOrder()) {
                    placeOrderVM.entrustOrder?.let { mBinding.bizContentBinding.layoutPrice.setChangeOrderInfo(it) }
                    mBinding.bizContentBinding.countLayout.bindCount(placeOrderVM.entrustOrder?.entrustAmount)
                } else {
                    // Each bring-in value is used once: it is applied and then set to null, so
                    // later stock switches do not apply it again. A price type of 0 counts as
                    // unset, and nothing is applied while stock is null.
                    if (stock != null && placeOrderVM.bringInNewOrderParams.entrustPriceType != null && placeOrderVM.bringInNewOrderParams.entrustPriceType != 0) {
                        mBinding.bizContentBinding.layoutPrice.setFollowType(placeOrderVM.bringInNewOrderParams.entrustPriceType!!)
                        placeOrderVM.bringInNewOrderParams.entrustPriceType = null
                    }
                    if (stock != null && !placeOrderVM.bringInNewOrderParams.entrustPrice.isNullOrBlank()) {
                        mBinding.bizContentBinding.layoutPrice.setBringInPrice(placeOrderVM.bringInNewOrderParams.entrustPrice)
                        placeOrderVM.bringInNewOrderParams.entrustPrice = null
                    }
                    if (stock != null && !placeOrderVM.bringInNewOrderParams.entrustQuantity.isNullOrBlank()) {
                        mBinding.bizContentBinding.countLayout.bindDefault(placeOrderVM.bringInNewOrderParams.entrustQuantity)
                        placeOrderVM.bringInNewOrderParams.entrustQuantity = null
                    }
                }

                // For US options the current order type is passed to the presenter again after the
                // stock switch.
                val currentOrderType = entrustTypeVM.currentTypeLD.value
                if (MarketTypeChecker.isUsOption(placeOrderVM.logic.dataType) && currentOrderType != null) {
                    presenter.setOrderType(currentOrderType)
                }

            }
        })
    }

    /** 更新初始保证金显示 */
    private fun updateInitialMargin() {
        // The count is parsed as a long. The margin text appears only when futuresTradeVM returns
        // a margin and the count is not 0; otherwise the view becomes INVISIBLE and keeps its
        // space in the layout.
        val count = mBinding.bizContentBinding.countLayout.count.parseLongAmount()
        val margin = futuresTradeVM.calculateMargin(count)

        if (margin != null && count != 0L) {
            mBinding.bizContentBinding.initialMarginText.text = "${ResourceUtils.getString(R.string.ts_initial_margin)} ${futuresTradeVM.ccyStr}$margin"
            mBinding.bizContentBinding.initialMarginText.visibility = View.VISIBLE
        } else {
            mBinding.bizContentBinding.initialMarginText.visibility = View.INVISIBLE
        }
    }

    // Shows the container of the title bar's first icon only while logged in and not hidden by preference.
    private fun updateFirstIconVisibility() {
        var showIcon = TradeLoginHelper.isLoginLocally()
        if (TransLoginPreferenceManager.isAddOrderUnlock) {
            showIcon = false
        }
        val iconContainer = mBinding.hsTitleBar.firstIcon()?.parent as? View
        iconContainer?.visibility = if (!showIcon) View.GONE else View.VISIBLE
    }

    internal fun isShortEnabled(): Boolean {
        // Short-sale support as reported by shortInfoVM; the buying-power layout, its state
        // binding and the order preview read it.
        return shortInfoVM.isShortSaleSupported()
    }

    private fun showAdvertise(dataBean: ADImgesBean.DataBean) {
        // Only one advertisement is shown at a time: any earlier view is removed before the new
        // one is added, and closing it clears the container.
        val advertiseView = AdvertiseView(activity).apply {
            setADImageBean(dataBean)
            setOnCloseListener {
                clearContainerViews(this@PlaceOrderFragment)
            }
        }
        if (mBinding.adLayout.childCount > 0) {
            mBinding.adLayout.removeAllViews()
        }
        mBinding.adLayout.addView(advertiseView)
    }

    /**
     * 委托价格：跟随对手价时取买卖价，组合单卖出方向取第二个价格，取不到时用输入框的价格
     */
    private fun getEntrustPriceStr(): String? {
        if (!mBinding.bizContentBinding.layoutPrice.isFollowRival) {
            return mBinding.bizContentBinding.layoutPrice.priceText
        }
        val buySellPrice = placeOrderVM.logic.buySellPrice
        // For a US option combo, a combo direction whose entrustBs is 2 takes the second price of
        // the pair and any other direction the first. With a pair of (10.02, 10.00) and entrustBs
        // 2 the result is 10.00; if the chosen side is null, the typed price text is used.
        val price = if (MarketTypeChecker.isUsOptionCompose(placeOrderVM.logic.dataType)) {
            if (placeOrderVM.logic.comboDirection?.entrustBs == 2) {
                buySellPrice.second
            } else {
                buySellPrice.first
            }
        } else {
            buySellPrice.first
        }
        return price ?: mBinding.bizContentBinding.layoutPrice.priceText
    }

    private fun showTitleContentDialog(respMsg: String, prevExe: Executive<out IBean>?) {
        // respMsg is read as a JSON object with title and content; a missing key or unparseable
        // text gives an empty string. Cancel turns off reminder 157 through
        // PlaceOrderRemindHelper, and confirm resubmits with prompt bit 0x02 cleared.
        val jsonObject = JsonUtils2.parseObject(respMsg)
        val title = jsonObject?.getString("title") ?: ""
        val content = jsonObject?.getString("content") ?: ""
        OrderDialogUtil.showTwoBtnAndTitleDialog(
            requireContext(),
            title,
            content,
            onCancel = {
                PlaceOrderRemindHelper.disableRemind157()
            },
            onConfirm = {
                continueWithoutPromptMask2(prevExe)
            })
    }

    private fun clearContainerViews(placeOrderFragment: PlaceOrderFragment) {
        // Clears every child of the advertisement container, which removes the close-button owner
        // as well.
        placeOrderFragment.mBinding.adLayout.removeAllViews()
    }

    private fun getStatisticsCode(): Int {
        // Combines where the page was opened from with the bring-in flag that onPositionItemClick
        // sets, into one code used by the page-view statistics.
        return TradeStatisticsFieldConvertor.mapFillStatusWithPosition(
            placeOrderVM.placeOrderFrom, placeOrderVM.bringInFlag
        )
    }

    /**
     * 底部bar点击事件上报
     */
    private fun reportBottomTabEvent(tabNum: Int) {
        // Maps the pager position to the label sent with the click: 1 gives the first label, 2 the
        // second, and any other position, 0 included, the third.
        val tabStr = when (tabNum) {
            1 -> {
                "今日委托"
            }

            2 -> {
                "条件单"
            }

            else -> {
                "持仓"
            }
        }
        EventStatisticsTrade.trackOrderClick(presenter.getStockType().getExchangeType(null), "底部tab位", tabStr)
        EventStatisticsTrade.orderPageView(
            !placeOrderVM.logic.isModifyOrder(),
            getStatisticsCode(),
            TradeStatisticsFieldConvertor.exchangeTypeId(presenter.getStockType().getExchangeType(null)),
            tabStr
        )
    }

    /**
     * 弹框去除remind位
     */
    private fun continueWithoutPromptMask2(executive: Executive<*>?) {
        // Only a NormalTransactionParam is resubmitted; any other executive, or null, is dropped.
        // Bit 0x02 is cleared and the others kept, so a mask of 3 becomes 1 before exe() runs
        // again.
        val transactionParam: NormalTransactionParam? = executive as? NormalTransactionParam
        transactionParam?.let {
            it.tradePromptMask = it.tradePromptMask and 0x02.inv()
            it.exe()
        }
    }

    /**
     * 弹框去除remind位
     */
    private fun continueWithoutPromptMask1(executive: Executive<*>?) {
        // Works on both normal and futures parameters and clears bit 0x01 only, so a mask of 3
        // becomes 2; any other executive type leads to no resubmission.
        if (executive is NormalTransactionParam) {
            executive.tradePromptMask = executive.tradePromptMask and 0x01.inv()
            executive.exe()
        } else if (executive is FuturesTradeParam) {
            executive.tradePromptMask = executive.tradePromptMask and 0x01.inv()
            executive.exe()
        }
    }

    private fun handlePlaceOrderError(
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        prevExe: Executive<out IBean>?,
        errCode: String,
        msg: String
    ) {
        var msg = msg
        val code2 = errCode.parseIntValue()

        onParamsChanged(false)

        if (RestrictionDialogHelper.handleRestrictionError(context, errCode, msg)) {
            return
        }

        // A price that is not a whole multiple of the tick shows the price-difference dialog, and
        // the reported message is rebuilt from the formatted price and the tick unit.
        if (code2 == 30001 || errCode == "TRADING.OMS-PRODUCT.B.0064") {
            //委托价格有问题
            PlaceOrderDialogUtil.showPriceDifferenceDialog(
                activity,
                placeOrderVerifyBean.priceFormatStr,
                placeOrderVerifyBean.priceUnitStr
            )
            msg =
                "您的委托价${placeOrderVerifyBean.priceFormatStr}不是最小价位变动值${placeOrderVerifyBean.priceUnitStr}的整数倍，不符合该价格范围的报价规则。"
        } else if (code2 == 30005 && view != null) {
            PlaceOrderDialogUtil.showTimeOutForbiddenOperation(activity, msg)
        } else if (code2 == 30007) {
            context?.let {
                HBCANUtil.showSignDialogForTransBuy(it, childFragmentManager)
            }
            msg = "根据香港证监会投资者识别码制度要求，由于您尚未完成同意书签署，当前您仅可卖出而不能买入港股股票。"
        } else if (code2 == 30008) {
            context?.let {
                DerivativesStudyUtil.createDialogAndShow(it)
            }
            msg = "应证监会最新要求，交易衍生品需要先评估您对衍生品性质、应用及主要风险的认识。"
        } else if (code2 == 30009) {
            // The study dialog is only shown while the fragment is attached and not hidden, but
            // the replacement message is reported either way.
            if (!isDetached && !isHidden) {
                DerivativesStudyUtil.showDialogForVirtualCurrencyStudy(this@PlaceOrderFragment)
            }
            msg =
                "虚拟资产ETF属复杂产品，为帮助您快速了解相关知识和投资风险，请您完成虚拟资产知识测评，期待您顺利通过！"
        } else if (code2 <= -2147483548) {
            ToastUtil.showShortText(msg)
        } else if (code2 == 30030) {
            // 30030 resubmits without bit 0x02 when continued, 30031 without bit 0x01; 30032 and
            // 30033 do the same through title-and-content dialogs.
            showRespMsgDialog(msg, false, prevExe)
        } else if (code2 == 30031) {
            showRespMsgDialog(msg, true, prevExe)
        } else if (code2 == 30032) {
            showConfirmTitleContentDialog(msg, prevExe)
        } else if (code2 == 30033) {
            showTitleContentDialog(msg, prevExe)
        } else if (errCode == "HENG_YUN.BUSINESS.932313" || errCode == "HENG_YUN.BUSINESS.932314"
            || errCode == "HENG_YUN.BUSINESS.932317" || errCode == "HENG_YUN.BUSINESS.932318"
            || errCode == "HENG_YUN.BUSINESS.932387" || errCode == "HENG_YUN.BUSINESS.932388"
            || errCode == "HENG_YUN.BUSINESS.932319" || errCode == "HENG_YUN.BUSINESS.932320"
        ) {
            OrderDialogUtil.showTwoBtnAndTitleDialog(requireActivity(),
                R.string.trade_app_2_22.toResStr(),
                msg,
                R.string.trade_app_2_9.toResStr(),
                R.string.trade_app_2_23.toResStr(), onConfirm = {
                    requestAdBanner(this@PlaceOrderFragment)
                })
        } else if (errCode == "HENG_YUN.BUSINESS.932200") {
            OrderDialogUtil.showPICertificationDialog(activity)
        } else {
            PlaceOrderDialogUtil.showPlaceOrderFailDialog(activity, msg, false)
        }

        // Reached by every branch except the handled restriction, with the numeric code and the
        // message as it stands after the branch above.
        reportVerifyResult(placeOrderVerifyBean, code2, msg)

    }

    /**
     * 第二次询问需要确认风险信息
     */
    private fun showConfirmTitleContentDialog(
        respMsg: String,
        prevExe: Executive<out IBean>?,
    ) {
        // Same JSON title and content parsing as showTitleContentDialog, but confirming clears bit
        // 0x01 instead, and cancel does nothing.
        val jsonObject = JsonUtils2.parseObject(respMsg)
        val title = jsonObject?.getString("title") ?: ""
        val content = jsonObject?.getString("content") ?: ""
        OrderDialogUtil.showTwoBtnAndTitleDialog(
            requireContext(), title, content,
            onConfirm = {
                continueWithoutPromptMask1(prevExe)
            }
        )
    }

    private fun requestAdBanner(placeOrderFragment: PlaceOrderFragment) {
        //广告条逻辑
        InvestTipProvider.getInstance().queryTip(InvestTipProvider.CODE_C) { bean: ADImgesBean.DataBean? ->
            openRedirectUrl(
                placeOrderFragment, bean
            )
        }
    }

    private fun trackEvent(module: String, name: String) {
        // Sends a click statistic tagged with the current market's exchange type.
        EventStatisticsTrade.trackOrderClick(presenter.getStockType().getExchangeType(null), module, name)
    }

    private fun openRedirectUrl(placeOrderFragment: PlaceOrderFragment, it: ADImgesBean.DataBean?) {
        ProviderHub.openLiveUrl(placeOrderFragment.activity, it?.redirectUrl)
    }

    private fun updateStickyVisibility(location: IntArray) {
        // A sticky bar at y 0 or above the screen is left as it is. Otherwise the sticky bar hides
        // while the form content starts above it: content at 400 and sticky at 1800 hides it;
        // content at 1900 and sticky at 1800 shows it.
        mBinding.clStickyBuySell.getLocationOnScreen(location)
        val stickyY = location[1]
        if (stickyY <= 0) return

        mBinding.bizContentBinding.root.getLocationOnScreen(location)
        val contentY = location[1]

        val shouldHideSticky = contentY < stickyY

        mBinding.clStickyBuySell.visibility =
            if (shouldHideSticky) View.INVISIBLE else View.VISIBLE
    }

    private fun addObserver() {
        // Every observer is bound to viewLifecycleOwner. The sticky flows give the latest value as
        // soon as they are registered, and observeSingle serves the click events below.
        transStockVM.tradeLimitation.observe(viewLifecycleOwner) {
            showLimitationWarning(false)
        }
        tradeMainVM.getAdvertise().observe(viewLifecycleOwner) { ele ->
            ele?.let { showAdvertise(it) }
        }
        /**
         * Owned by the fragment's view, so this observer is removed when the view is destroyed
         * and registered again with the new view.
         */
        placeOrderVM.logic.stockFlow.observeSticky(viewLifecycleOwner) { value ->
            applyStockData(getCurrentStock(), false)
            onStockSelected(value)
        }
        placeOrderVM.logic.ordersLimitBeanFlow.observeSticky(viewLifecycleOwner) { value ->
            updateOrdersLimit(this, value)
        }
        placeOrderVM.logic.comboOrderLimitsFlow.observeSticky(viewLifecycleOwner) { limits ->
            limits?.let { onComboLimits(it) }
        }
        placeOrderVM.logic.comboDirectionFlow.observeSticky(viewLifecycleOwner) { direction ->
            onComboDirectionChanged(direction)
        }
        /**
         * Bound to this fragment's view, so it stops firing once the view is gone.
         */
        relativeNormalStockVM.relativeStockLD.observe(viewLifecycleOwner) { stock ->
            onStockSelected(stock)
        }
        placeOrderVM.logic.stockQuoteFlow.observeSticky(viewLifecycleOwner) { stockQuotes ->
            onQuoteUpdated(stockQuotes)
        }
        transStockVM.stockTypeLiveData.observe(viewLifecycleOwner) {
            onStockTypeChanged(it)
        }
        buyingPowerVM.maxAvailableAssetLiveData.observe(viewLifecycleOwner) {
            onMaxAssetLoaded(it)
        }
        // The support view model watches the stock LiveData itself; the flag it produces is
        // observed right after.
        transOrderSupportVM.observerStockChange(viewLifecycleOwner, transStockVM.stockLD)
        transOrderSupportVM.getAhkCycleFlag().observe(viewLifecycleOwner) {
            onPlaceOrderDialogResult(it)
        }

        // Short info follows both the stock and the current order type; its request to refresh the
        // amount layout redraws the buying-power info.
        shortInfoVM.observerStockChange(
            viewLifecycleOwner, transStockVM.stockLD,
            entrustTypeVM.currentTypeLD
        )
        shortInfoVM.refreshAmountLayoutLiveData().observe(viewLifecycleOwner) { isVisible ->
            updateAmountInfo(this, isVisible)
        }
        entrustTypeVM.currentTypeLD.observe(viewLifecycleOwner) { orderType ->
            onOrderTypeChanged(this, orderType)
        }

        /**
         * Like the other logic flows, this one is tied to the view's lifecycle and stops when
         * the view is destroyed.
         */
        placeOrderVM.logic.orderTypeFlow.observeSticky(viewLifecycleOwner, { orderType ->
            onOrderTypeUpdated(this, orderType)
        })

        binSelectorVM.getCurCount().observe(viewLifecycleOwner) { binCount ->
            onBindCountChanged(this, binCount)
        }
        binSelectorVM.getCurDivisorLD().observe(viewLifecycleOwner) { orderQty ->
            onOrderQtyChanged(this, orderQty)
        }
        futuresTradeVM.mainFuturesCodeLD.observe(viewLifecycleOwner) { data ->
            onStockLoaded(this, data)
        }
        futuresTradeVM.productInfoLD.observe(viewLifecycleOwner) {
            onProductInfoLoaded(it)
        }
        futuresTradeVM.maxBuySellAmountLD.observe(viewLifecycleOwner) {
            onMaxBuySellAmountChanged(it)
        }
        couponVM.notifyQueryCouponListFinishLD.observe(viewLifecycleOwner) { result ->
            onPageStockReady(result)
        }
        // Clicks from the buy/sell fragments: unlock asks for trade login, place order starts a
        // normal (not forced) submission with the entrust direction, and preview opens the preview
        // dialog.
        placeOrderVM.logic.clickUnLockLD.observeSingle(viewLifecycleOwner) {
            onLoginRequired(it)
        }

        placeOrderVM.logic.clickPlaceOrderLD.observeSingle(viewLifecycleOwner) {
            onEntrustBsChanged(it)
        }

        placeOrderVM.logic.clickOrderPreviewLD.observeSingle(viewLifecycleOwner) {
            onDialogClosed(it)
        }
        // Both collectors run in the view's lifecycle scope and are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            placeOrderVM.logic.showHideStockSearchPageFlow.collect(TradeEnabledCollector(this@PlaceOrderFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.collect(
                TradePeriodCollector(
                    this@PlaceOrderFragment
                )
            )
        }
        // Direction changes from transStockVM are routed to onDataReceived.
        transStockVM.entrustBs.observe(viewLifecycleOwner) { value ->
            onDataReceived(value)
        }
    }

    private lateinit var stockPriceEditText: StockPriceEditText

    private fun initBuyingPowerLayout() {
        // Wires the buying-power layout: tracking for its clicks, position picks that run
        // ordinaryOrderFunctionClicks in a coroutine, picked quantities written into the count
        // input, and a buy/sell switch that clears the divisor choice.
        mBinding.bizContentBinding.buyingPowerLayout.setLifecycle(lifecycle)
        mBinding.bizContentBinding.buyingPowerLayout.setOnClickForGrowingIO(object : PositionListener {
            override fun onPositionChanged(
                module: String?,
                position: String?,
            ) {
                EventStatisticsTrade.trackOrderClickDetailed(
                    presenter.getStockType().getExchangeType(null),
                    module,
                    position,
                    true,
                    false,
                    (transStockVM.stockLD.value as? StockBean)?.windCode,
                )
                // Only the quantity-type module also sends the quantity click event, with a double
                // dash in place of a missing position.
                if (module == "数量类型") {
                    TransBuyStatistics.Order_Page_OrderQTY_Click(
                        Num_Activity_Type = "输入",
                        Unit_Num_Type = TextFormatUtils.orDoubleDash(position),
                    )
                }
            }
        })
        mBinding.bizContentBinding.buyingPowerLayout.setCallback(object : TransAmountInfoLayout2.Callback2 {

            override fun onUpdated() {}

            override fun onPositionSelected(
                bs: Int,
                divisor: Int,
                divisorStr: String,
                tagName: String,
            ) {
                lifecycleScope.launch { ordinaryOrderFunctionClicks(bs, divisor) }
                EventStatisticsTrade.trackOrderClickDetailed(
                    presenter.getStockType().getExchangeType(null),
                    "数量类型",
                    tagName,
                    true,
                    false,
                    (transStockVM.stockLD.value as? StockBean)?.windCode,
                )
                TransBuyStatistics.Order_Page_OrderQTY_Click(
                    Num_Activity_Type = "输入",
                    Unit_Num_Type = divisorStr,
                )
            }

            override fun onCountSelected(
                bs: Int,
                entrustQuantity: String,
                isClickDivisor: Boolean,
                statisticsName: String,
            ) {
                mBinding.bizContentBinding.countLayout.clickToBindCount(entrustQuantity)
            }

            override fun onCheckChanged(isBuy: Boolean) {
                lifecycleScope.launch { clearDivisorCheck(isBuy) }
            }
        })
    }

    private fun updateCouponEntrance() {
        // The coupon entrance type depends only on whether this is a modify order.
        mBinding.bizContentBinding.couponEntranceView.setEntranceType(
            activity,
            CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder())
        )
    }

    private fun showRivalPrice(stockInfoBean: TradeQuoteBean?) {
        // Not following the rival price hides the price and clears the pair to (null, null).
        // Following it pushes ask as the first value and bid as the second, which entrust then
        // reads for buy (1) and sell (2); with ask 10.02 and bid 10.00, a buy uses 10.02.
        lifecycleScope.launch {
            if (!mBinding.bizContentBinding.layoutPrice.isFollowRival()) {
                // 关闭对手盘
                placeOrderVM.logic.pushValueHidePrice(true)
                placeOrderVM.logic.pushValueBuySellPrice(null, null)
            } else {
                placeOrderVM.logic.pushValueHidePrice(false)
                val ask = stockInfoBean?.askPrice
                val bid = stockInfoBean?.bidPrice
                placeOrderVM.logic.pushValueBuySellPrice(ask, bid)
            }
        }
    }

    private fun initPriceView() {
        // The price input's events drive the presenter: price text on each change, the entrust
        // category and an order-info refresh on a type change, and a presenter input clear on
        // focus. Changing the type also reapplies the rival price from the latest quote.
        mBinding.bizContentBinding.layoutPrice.setCallback(this.lifecycle, object : TransPriceForConditionView.PriceCallback {
            override fun onPriceChanged(price: Double, isFollowNone: Boolean) {
                presenter.updatePrice(mBinding.bizContentBinding.layoutPrice.getPriceText().toString())
                // Market entrust types skip the coupon refresh on a price change; updateQuote
                // refreshes coupons for them instead.
                if (!presenter.getEntrustType().isMarketEntrustType()) {
                    couponVM.updateCouponListByParam(
                        CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder()),
                    ) {
                        it.entrustAmount = getEntrustPrice()
                    }
                }
            }

            override fun onPriceFocused(price: Double) {
                presenter.clearInput()
            }

            override fun onPriceTextChanged(activity_type: String) {
                TransBuyStatistics.Order_Page_OrderPrice_Click(activity_type)
            }

            override fun onPriceTypeChanged(
                followType: Int,
                isFollowNone: Boolean,
            ) {
                presenter.setEntrustCategory(followType)
                presenter.refreshOrderInfo(isFollowNone)
                showRivalPrice(placeOrderVM.logic.stockQuoteBean2)
            }

            override fun onPriceBlurred(price: Double) {
            }

            override fun smoothSlidingUpPanelForCallback(editText: EditText) {
            }

            override fun updateFollowTypeForGrowingIO(growingioName: String) {
                trackEvent("价格类型位", growingioName)
            }

            override fun updatePopWindowsHeight(height: Int, editText: View) {
            }
        })

        // Only the second value from the listener reaches the presenter, through onComboPrice.
        mBinding.bizContentBinding.layoutPrice.setUnitPriceChangeListenr { bid, ask ->
            onComboPrice(bid, ask)
        }
    }

    /**
     * @return 是否展示了提示
     */
    private fun showLimitationWarning(fromInvest: Boolean): Boolean {
        // Returns false when there is no limitation. Limits are keyed by entrustBs, so a later
        // entry with the same direction replaces an earlier one; 1 is the buy side and 4 the sell
        // side. A side with no entry or a null canTrade counts as allowed.
        val limitation = transStockVM.tradeLimitation.value ?: return false
        var warnMsg: String? = null;
        val list = limitation.multiLimits ?: arrayListOf()
        val limitsByBs = ArrayMap<Int?, StockLimitation>()
        list.forEach {
            limitsByBs[it.entrustBs] = it
        }

        val buyLimit = limitsByBs[1]
        val buy = if (buyLimit == null) {
            true
        } else {
            if (!(buyLimit.canTrade ?: true)) {
                warnMsg = buyLimit.limitMsg
            }
            buyLimit.canTrade ?: true
        }

        // A blocked sell side overwrites a message from a blocked buy side. When both are blocked,
        // the common limit's message is used, and without a common limit nothing is shown.
        val sellLimit = limitsByBs[4]
        val sell = if (sellLimit == null) {
            true
        } else {
            if (sellLimit.canTrade == false) {
                warnMsg = sellLimit.limitMsg
            }
            sellLimit.canTrade ?: true
        }


        // Example: buy canTrade false with message A and no sell entry gives buy false and sell
        // true, so A is shown and true is returned. When both sides are allowed, or the chosen
        // message is empty, false is returned and the view is left as it was.
        if (buy && sell) {
            return false
        }
        if (!buy && !sell) {
            val commonLimit = limitation.commonLimit ?: return false
            warnMsg = commonLimit.limitMsg
        }

        if (TextUtils.isEmpty(warnMsg)) {
            return false
        }

        // The four-character placeholder at the start is covered by the warning drawable through
        // the span set on characters 0 to 4.
        val msgBuilder = SpannableStringBuilder("icon").append(" ")
            .append(TextFormatUtils.orDoubleDash(warnMsg))
        ResourceUtils.getDrawable(context, R.drawable.ts_icon_warning)?.also { d ->
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight())
            val span = CenteredImageSpan(d, 0)
            msgBuilder.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Lets any link spans in the server message be clicked.
        mBinding.bizContentBinding.limitationWarning.movementMethod = LinkMovementMethod.getInstance()
        mBinding.bizContentBinding.limitationWarning.text = msgBuilder
        UiUtil.setGone(mBinding.bizContentBinding.limitationWarning, true)
        return true
    }

    private lateinit var premarketVM: PreMktSupportVM

    private val lazyLoadHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /** 携带成功与否的事件 **/
    private class ResultEvent(val isSuccess: Boolean) : Events()

    private fun setupCountLayout() {
        /**
         * A new count goes to the presenter first. Futures then reset the bin selector if the
         * count changed and recompute the initial margin; other markets pass the count to the
         * buying-power layout. Both paths refresh coupons with the estimated amount.
         */
        mBinding.bizContentBinding.countLayout.setTransCountCallback(lifecycle,object : TransCountLayout.TransCountCallback {

            override fun onCountTextChange(count: String) {
                presenter.updateCount(count)
                if (presenter.getStockType().isFutures()) {
                    binSelectorVM.resetIfCountChanged(count.parseLongAmount())
                    updateInitialMargin()
                } else {
                    mBinding.bizContentBinding.buyingPowerLayout.onCountTextChange(count)
                }
                couponVM.updateCouponListByParam(CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder())) {
                    it.entrustAmount = getEntrustPrice()
                }
            }

            override fun onCountFocused(editText: EditText?, onEnd: Runnable?) {
            }

            override fun onPriceVisibilityChanged() {
                // Futures toggle the bin selector and read its state back, treating null as false;
                // other markets use the value returned by changeSelectPositionShow. The result
                // decides which label is tracked.
                val visible: Boolean = if (presenter.getStockType().isFutures()) {
                    binSelectorVM.toggleShowBinSelector()
                    binSelectorVM.getShowBinSelector().value ?: false
                } else {
                    mBinding.bizContentBinding.buyingPowerLayout.changeSelectPositionShow()
                }
                trackEvent("仓位", if (visible) "展开" else "收起")
            }
        })
        mBinding.bizContentBinding.countLayout.setCallbackForSensor(OrderQtyClickCallback())
    }

    private fun setupViewPager() {
        // Modify mode has no pager setup, which is why viewPagerHelper stays null there.
        if (placeOrderVM.logic.isModifyOrder()) return
        // A tab click jumps straight to the page without animation; a page change selects the
        // matching tab and reports the tab statistic. Swiping is turned off, so only tabs change
        // pages.
        mBinding.tabLayout.setOnTabClickListener { position: Int ->
            mBinding.viewPager.setCurrentItem(position, false)
        }
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mBinding.tabLayout.selectTab(position)
                reportBottomTabEvent(position)
            }
        })
        mBinding.viewPager.isUserInputEnabled = false
        viewPagerHelper = TransBuyViewPagerHelper(this, mBinding.tabLayout, mBinding.viewPager)
    }

    private fun updateParamsWidth() {
        // Passes the root view's bottom to paramsChangedVM; initViews calls it from a post so the
        // root has been laid out.
        val bottom = UiUtil.getViewBottom(mBinding.root)
        paramsChangedVM.setPageBottom(bottom)
    }

    private fun onStockSelected(it: Any?) {
        // The received value is not read; coupons are queried again with the relative stock's
        // code.
        couponVM.updateCouponListByParam(CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder())) {
            it.relativeStockCode = relativeNormalStockVM.getCurrentSecurityCode()
        }
    }

    private fun onQuoteUpdated(it: StockQuotesWrapperBean?) {
        // The quote goes to the presenter and then drives the rival price, so a null wrapper
        // clears nothing and only passes nulls on.
        val lastPrice = it?.stockQuoteBean?.lastPrice
        val askPrice = it?.stockQuoteBean?.currentBidPrice
        Logger.debug("行情", "更新行情: $lastPrice  $askPrice")
        presenter.updateQuote(it?.stockQuoteBean)
        showRivalPrice(it?.stockQuoteBean)
    }

    private fun onComboDirectionChanged(direction: ComboDirection?) {
        // The presenter gets every direction, null included.
        presenter.setComboDirection(direction)
        //期权组合重新请求优惠券
        if (MarketTypeChecker.isUsOptionCompose(placeOrderVM.logic.dataType)) {
            couponVM.updateCouponListByParam(CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder())) {
                it.entrustBs = direction?.entrustBs
            }
        }
    }

    private fun onComboLimits(it: ComboOrderLimits) {
        // Combo limits pass straight to the presenter.
        presenter.setComboLimits(it)
    }

    private fun onComboPrice(entrustPrice: Double, baseQty: Double) {
        // Only the second value reaches the presenter; the entrust price is not used here.
        presenter.updateMarketPrice(baseQty)
    }

    private fun onStockTypeChanged(stockType: Market2) {
        // The title and the pager helper follow the market before the presenter is updated.
        updateTitleForStockType(stockType)
        viewPagerHelper?.setParams(stockType)
        // The coupon request comes after presenter.getStockType() is assigned, so the entrance type is
        // computed against the new market.
        presenter.setStockType(stockType)
        // Futures hide the buying-power layout and refresh the futures account status if it has
        // none. The coupon entrance notice is reset before coupons are queried with the new
        // exchange type.
        mBinding.bizContentBinding.buyingPowerLayout.visibility =
            if (stockType.isFutures()) View.GONE else View.VISIBLE
        if (stockType.isFutures()) {
            futuresAccountStatusVM.refreshStatusIfEmpty()
        }
        couponVM.resetNotifyEntranceShow()
        couponVM.updateCouponListByParam(CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder())) {
            it.exchangeType = stockType.getExchangeType(null)
        }
    }

    private fun onOrderResult(bs: Int, isChangeBuy: Boolean, entrustOrderNewBean: EntrustOrderNewBean?) {
        // A successful modify shows a toast and finishes the activity. Otherwise only the count is
        // reset, and every child fragment that can pull-refresh is refreshed.
        mBinding.bizContentBinding.countLayout.resetCount()
        if (isChangeBuy) {
            UiUtil.showToast(activity, getString(R.string.ts_change_success))
            requireActivity().finish()
        }
        for (fragment in childFragmentManager.fragments) {
            if (fragment is PtrRefresh) {
                fragment.onPtrRefresh()
            }
        }
    }

    private fun onPlaceOrderDialogResult(b1: Boolean) {
        // The position-support check runs only when the observed flag is false.
        if (!b1) {
            PlaceOrderDialogUtil.checkPositionSupport(getCurrentStock())
        }
    }

    private fun showSubmitResult(bs: Int, isChangeBuy: Boolean) {
        // The tip text is chosen first by condition order, then by buy or sell direction, and is
        // anchored to the title bar. Child fragments that can pull-refresh are refreshed
        // afterwards.
        mBinding.bizContentBinding.countLayout.resetCount()
        val windows = TipsPopWindows(activity)
        if (presenter.getEntrustType().isCondition) {
            windows.setTipText(getString(R.string.ts_condition_commit_success))
        } else {
            if (SubmitButtonUtils.isBuyType(bs)) {
                windows.setTipText(getString(R.string.ts_buy_in_success))
            } else {
                windows.setTipText(getString(R.string.ts_sell_out_success))
            }

        }
        windows.showTip(mBinding.hsTitleBar)
        for (fragment in childFragmentManager.fragments) {
            if (fragment is PtrRefresh) {
                fragment.onPtrRefresh()
            }
        }
    }

    private fun onMaxAssetLoaded(it: MaxAvailableAssetBean) {
        // The loaded asset is paired with the page's price and stock code at the moment of loading.
        presenter.updateBuyingPower(it, getEntrustPriceStr(), placeOrderVM.logic.stockCode)
    }

    private fun handleLoginRequired(isSuccess: Boolean) {
        // The login screen opens only on a failed login while the tab-unlock preference is set and
        // the password prompt is due.
        if (!isSuccess && TransLoginPreferenceManager.isTabUnlock && PasswordChangeGuide.shouldShowPasswordPrompt()
        ) {
            TradeLoginActivity.start(activity, null)
        }
    }

    /** 添加订单类型页 **/
    private fun addOrderTypeFragment() {
        // Replaces any order-type fragment already in the container, so calling it again leaves a
        // single instance.
        val fragment = OrderTypeFragment.newInstance()
        FragmentHelper.replaceFragment(
            childFragmentManager,
            fragment,
            mBinding.bizContentBinding.flOrderType.id
        )
    }

    /** 注册用户信息更新回调 **/
    private fun updateUserinfo() {
        // After the user info refresh, only A-share markets reload the quantity limit, in a
        // coroutine.
        UserSession.getInstance().refreshUserWithCallback {
            if (presenter.getStockType().isAShare()) {
                lifecycleScope.launch {
                    presenter.refreshQuantityLimit(true)
                }
            }
        }
    }

    /** 优惠券资金刷新 **/
    private fun refreshCouponAndFutures() {
        // Runs after every order result and after an asset-change push: coupon list, quantity
        // limit, futures data and tab counts.
        couponVM.requestGiftCardList(CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder()))
        presenter.refreshQuantityLimit(true)
        futuresTradeVM.refreshWhenTransSucceed()
        viewPagerHelper?.refreshTabCounts()
    }

    /** 填充优惠券入参 **/
    private fun fillInputInfo(it: InputInfoBean) {
        // Fills the coupon request with the estimated order amount from getEntrustPrice.
        it.entrustAmount = getEntrustPrice()
    }

    @SensorsDataInstrumented
    fun onLockClick(view: View) {
        // The flag is set before the logout so the login event that follows counts as
        // user-initiated in onTransLoginChanged; if it is already set, compareAndSet leaves it as
        // it is.
        atomicFlag.compareAndSet(false,true)
        TransLoginManager.logout(true)
        EventStatisticsTrade.trackOrderClick(presenter.getStockType().getExchangeType(null),"右上角","锁定")
    }

    private fun showOrderPreview() {
        // Market orders need no price. A non-market order with a blank price, or any order with a
        // blank quantity, shows a toast and stops. If the adapter cannot build launch parameters,
        // nothing is shown.
        val orderType = placeOrderVM.logic.orderTypeFlow.value
        val isMarketOrder = orderType.isAnyMarketOrder()
        val price = if (isMarketOrder) {
            null
        } else {
            getEntrustPriceStr()
        }
        val quantity = mBinding.bizContentBinding.countLayout.count
        if (!isMarketOrder && price.isNullOrBlank()) {
            ToastUtil.showShortText(MR.strings.trade_app_7_61.toLocal())
            return
        }
        if (quantity.isBlank()) {
            ToastUtil.showShortText(MR.strings.trade_app_7_62.toLocal())
            return
        }
        val launchParams = OrderPreviewParamAdapter.createLaunchParams(
            getCurrentStock(),
            presenter.getStockType(),
            placeOrderVM.logic.dataType,
            placeOrderVM.logic.stockCode,
            orderType,
            price,
            quantity,
            placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value,
            buyingPowerVM.maxAvailableAssetLiveData.value,
            placeOrderVM.entrustOrder,
            shortInfoVM.isShortSaleSupported(),
            placeOrderVM.logic.comboDirection,
        ) ?: return
        TransBuyStatistics.orderPagePreviewClick(launchParams.stockId, launchParams.dataType)
        OrderPreviewDialogFragment.newInstance(launchParams)
            .show(childFragmentManager, "OrderPreviewDialogFragment")
    }

    private fun initViews() {
        // Child fragments and widget callbacks are set up here. The search fragment was already
        // added if onCreateView showed it, so ensureTradeSearchFragment then does nothing. US
        // option combos opened with bring-in parameters hide the bin selector.
        priceEditText = mBinding.root.findViewById(R.id.priceET)
        mBinding.hsTitleBar.setTitleText(
            if (placeOrderVM.logic.isModifyOrder()) {
                ResourceToolExt.toResStr(R.string.ts_change)
            } else {
                ResourceToolExt.toResStr(R.string.trade_app_1000_1_57)
            }
        )

        FragmentHelper.addFragment(
            childFragmentManager,
            StockQuoteFragment.newInstance(),
            mBinding.bizContentBinding.flQuote.id
        )

        ensureTradeSearchFragment(false)
        if (MarketTypeChecker.isUsOptionCompose(placeOrderVM.bringInNewOrderParams.dataType)) {
            mBinding.bizContentBinding.binSelectFragment.visibility = View.GONE
        }
        initPriceView()
        setupCountLayout()
        initBuyingPowerLayout()
        updateCouponEntrance()
        FragmentHelper.addFragment(
            childFragmentManager,
            TradePeriodFragment.newInstance(),
            mBinding.bizContentBinding.flTradePeriod.id
        )
        FragmentHelper.addFragment(
            childFragmentManager,
            OrderValidityFragment.newInstance(),
            mBinding.bizContentBinding.flDeadline.id
        )
        addOrderTypeFragment()
        // Layout listeners and the pager come after the content widgets are wired, so the
        // BuySellFragment transaction and the tab setup find their containers ready.
        setupLayoutListeners()
        setupViewPager()
        mBinding.root.post {
            updateParamsWidth()
        }
    }

    /**
     * Redraws the buying-power info with the current data type, market, trade period, quote
     * session and currency; the observed visibility flag is not read.
     */
    private fun updateAmountInfo(
        user: PlaceOrderFragment,
        t: Boolean?,
    ): Unit {
        user.mBinding.bizContentBinding.buyingPowerLayout.setInfo(
            user.placeOrderVM.logic.dataType.parseIntValue(),
            user.transStockVM.currentStockType,
            user.presenter3.isTradeAllowed(),
            user.isShortEnabled(),
            user.placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value,
            user.placeOrderVM.logic.stockQuoteBean2?.mktTmType,
            user.placeOrderVM.logic.currencyType?.currencyName
        )
    }

    private fun createLayoutChangeListener(user: PlaceOrderFragment): View.OnLayoutChangeListener {
        // Each listener captures its own location buffer for the sticky-bar check.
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
        user.presenter3.setOrderType(it)
        user.mBinding.bizContentBinding.countLayout.setIsOddLot(
            it.isOddLot()
        )
        user.mBinding.bizContentBinding.buyingPowerLayout.setEntrustType(it)
        user.couponVM.updateCouponListByParam(
            CouponEntranceView.getOrderEntranceType(user.placeOrderVM.logic.isModifyOrder())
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
        user.updateStickyVisibility(location)
    }

    private fun applyCouponInput(
        orderType: TradeOrderType,
        user: PlaceOrderFragment,
        it: InputInfoBean,
    ): Unit {
        // The coupon request gets the order type and the estimated amount.
        it.entrustType = orderType
        it.entrustAmount = user.getEntrustPrice()
    }

    private fun onTransLoginChanged(isSuccess: Boolean) {
        // A result equal to hasRestriction is a repeat and returns at once. Otherwise
        // hasRestriction is read again from the local unlock state, not from the event. A success
        // refreshes open status, futures data and quantity limits.
        LoadingDialog.dismiss()
        if (hasRestriction == isSuccess) {
            return
        }

        hasRestriction = TradeLoginHelper.isUnlockLocally()

        updateFirstIconVisibility()
        if (isSuccess) {
            lifecycleScope.launch {
                placeOrderVM.logic.pushValueRefreshOpenStatus(0)
            }
            futuresTradeVM.refreshWhenTransSucceed()
            presenter3.refreshQuantityLimit(true)
        }

        // When TradeUtil reports active, handleLoginRequired decides. Otherwise a failure that the
        // lock button did not cause asks for unlock again. For example, tapping lock sets
        // atomicFlag, the failure that follows skips the prompt, and the flag is reset for next
        // time.
        if (TradeUtil.isActive()) {
            handleLoginRequired(isSuccess)
        } else {
            if (!atomicFlag.get() && !isSuccess) executeIfUnlocked(activity, false, loginCallback)
            atomicFlag.compareAndSet(true, false)
        }
    }

    private fun onOrderTypeUpdated(
        user: PlaceOrderFragment,
        type: OrderType?,
    ): Unit {
        user.updateMinEntrustQuantity()
    }

    private fun handleGuideEvent(
        user: PlaceOrderFragment,
        it: TransBizBusWrap,
    ) {
        if ((user.isLive() || user.isVisibleToUser()) && it.biz == 1) {
            TradeGuideHelper.showQuickModifyGuide(user, it.target)
        }
    }

    private fun onBindCountChanged(
        user: PlaceOrderFragment,
        it: Long?,
    ): Unit {
        if (it != null) {
            user.mBinding.bizContentBinding.countLayout.clickToBindCount(it.toString())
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
        user.lifecycleScope.launch {
            user.pushBuySellTextWithDivisor(it)
        }

        it?.let {
            TransBuyStatistics.Order_Page_OrderQTY_Click("",
                if (it == 1) "全仓" else "1/$it")
        }
    }

    private fun onLoginEvent(user: PlaceOrderFragment, it: SuccessEvent): Unit {
        // Turns a SuccessEvent into a login-state change.
        user.onTransLoginChanged(it.isSuccess)
    }

    private fun onStockLoaded(user: PlaceOrderFragment, stockBeans: StockBean?): Unit {
        // A missing main futures contract shows a tip dialog, and the null stock is still set so
        // the page clears.
        if (stockBeans == null) {
            val message = ResourceUtils.getStringById(R.string.ts_null_main_futures_tip)

            message.showMessageDialog(user.activity)
        }
        user.transStockVM.setStock(stockBeans)
    }

    private fun onProductInfoLoaded(bean: ProductInfoBean?) {
        // Product info sets the futures spread rule; a null bean leaves only the data type
        // applied.
        applySpreadRule(null, bean, null)
    }

    /**
     * 右上角设置按钮监听，点击跳转设置界面
     */
    private fun onSettingClick(view: View) {
        TransBuyStatistics.orderPageOrderSetClick()
        SubmitSettingFragment.start(requireContext())
        EventStatisticsTrade.trackOrderClick(
            presenter.getStockType().getExchangeType(null),
            "\u53f3\u4e0a\u89d2",
            "\u4e0b\u5355\u8bbe\u7f6e"
        )
    }

    /**
     * 最大可买可卖数更新回调方法
     */
    private fun onMaxBuySellAmountChanged(maxBuySellAmount: MaxBuySellAmount?) {
        // Position status from this source is applied only for futures; the step size is refreshed
        // without setting a default count.
        if (transStockVM.currentStockType.isFutures) {
            placeOrderVM.setPositionStatus(maxBuySellAmount?.positionsStatus)
        }
        updateStepSize(false)
    }

    private fun reportPlaceOrderStatistics() {
        // Sends the order page view and the option-chain trade page view with the current market
        // and code; notifyVisible posts it 2000 ms after the page appears.
        EventStatisticsTrade.orderPageView(
            !placeOrderVM.logic.isModifyOrder(),
            getStatisticsCode(),
            TradeStatisticsFieldConvertor.exchangeTypeId(presenter.getStockType().getExchangeType(null)),
            null
        )
        OptionChainStatistics.trackTradePageView(
            placeOrderVM.logic.dataType,
            placeOrderVM.logic.stockCode,
            OptionStrategyUtil.getStrategyName(""),
            TradeStatisticsFieldConvertor.marketName(placeOrderVM.logic.dataType)
        )
    }

    /**
     * 有股票时只上报一次下单页统计
     */
    private fun onPageStockReady(value: Int?) {
        // A coupon result that arrives before a stock is set does not use up the latch.
        if (getCurrentStock() != null && !hasCouponResult) {
            hasCouponResult = true
            TransBuyStatistics.reportPageView(
                TradeStatisticsFieldConvertor.orderTypeCode(placeOrderVM.logic.orderTypeFlow.value),
                !placeOrderVM.logic.isModifyOrder(),
                couponVM.getStatisticsStr(false)
            )
        }
    }

    /**
     * 期权返回 "Call" 或 "Put"，其他返回 null
     */
    private fun getOptionDirection(placeOrderVerifyBean: PlaceOrderVerifyBean): String? {
        val bean = placeOrderVerifyBean.stockBean ?: return null
        if (!bean.isOption()) {
            return null
        }
        val optionInfo = OptionUtils.parseOption(bean.stockName)
        if (optionInfo.isCall) {
            return "Call"
        }
        if (optionInfo.isPut) {
            return "Put"
        }
        return null
    }

    private fun onLoginRequired(code: Int) {
        // The emitted code is not read; it asks for unlock with the shared login callback.
        executeIfUnlocked(activity, true, loginCallback)
    }

    private fun reportVerifyResult(placeOrderVerifyBean: PlaceOrderVerifyBean?, code: Int?, msg: String?) {
        // Called after error handling, so msg may be the rewritten text; the numeric code becomes
        // its string form and null stays null.
        placeOrderVerifyBean!!
        TransBuyStatistics.orderSubmit(
            placeOrderVerifyBean.clickBS,
            !placeOrderVM.logic.isModifyOrder(),
            2,
            couponVM.getStatisticsStr(placeOrderVerifyBean.isUseCouponInVerifyDialog()),
            msg,
            code?.toString(),
            placeOrderVM.logic.isNightMarketPeriod2,
            TradeStatisticsFieldConvertor.tradePeriodLabel(placeOrderVM.logic.tradePeriodTypeFlow.value),
            TradeStatisticsFieldConvertor.getQuotePeriod(placeOrderVM.logic.stockQuoteBean2?.mktTmType),
            placeOrderVM.placeOrderFrom,
            presenter.getStockType().isMarginOpen,
            Option_Direction = getOptionDirection(placeOrderVerifyBean)
        )
    }

    private fun onEntrustBsChanged(entrustBs: Int) {
        // Clicking place order always submits without forcing.
        entrust(entrustBs, false)
    }

    private fun onDialogClosed(value: Int) {
        // The emitted value is not read; it opens the order preview.
        showOrderPreview()
    }

    private fun queryRestriction() {
        placeOrderVM.queryMainlandRestriction(requireContext())
    }

    private fun onDataReceived(value: Int?) {
        // Passes the entrust direction on to consumeData.
        consumeData(value)
    }

    /**
     * 非改单时，按需切到第二个标签页并通知参数变化
     */
    private fun onParamsChanged(switchOrderTab: Boolean) {
        // The error path calls this with false, so it only refreshes parameters and tab counts;
        // modify mode does neither.
        if (!placeOrderVM.logic.isModifyOrder()) {
            if (switchOrderTab) {
                mBinding.viewPager.currentItem = 1
            }
            paramsChangedVM.notifyRefresh()
            viewPagerHelper?.refreshTabCounts()
        }
    }

    /**
     * 计算预估委托金额的绝对值，价格或金额为空时返回 null
     */
    private fun getEntrustPrice(): Double? {
        // Market entrust types take the quote's current price and others the typed price; either
        // becomes a plain decimal string for EntrustAmountCalculator, together with count, lot
        // size, multiplier and combo direction. A raw amount of -1050 is returned as 1050, and an
        // unparseable or null amount gives null.
        val result = if (presenter.getEntrustType().isMarketEntrustType()) {
            placeOrderVM.logic.stockQuoteBean2?.currentPrice?.toDoubleOrNull()
        } else {
            mBinding.bizContentBinding.layoutPrice.price
        }
        // 使用EntrustAmountCalculator计算预估额
        if (result != null) {
            val tradeQuoteBean = placeOrderVM.logic.stockQuoteBean2
            val entrustAmount = EntrustAmountCalculator.calculate(
                EntrustAmountParam(
                    placeOrderVM.logic.dataType,
                    BigDecimal.valueOf(result).toPlainString(),
                    mBinding.bizContentBinding.countLayout.count,
                    tradeQuoteBean?.lotSize,
                    tradeQuoteBean?.multiplier,
                    placeOrderVM.logic.comboDirection
                )
            )
            entrustAmount?.rawAmount?.toDoubleOrNull()?.let { return abs(it) }
        }
        return null
    }

    private fun subscribeAdBanner() {
        // Shows the returned tip as an advertisement; a null result leaves the container as it is.
        InvestTipProvider.getInstance().queryTip(81) { dataBean ->
            dataBean?.let { showAdvertise(dataBean) }
        }
    }

    private fun dismissPopups() {
        // Affects US markets only. Without realtime quote permission the price type is set to none
        // before the popups close.
        if (presenter.getStockType().isUs) {
            val isRealtimeEnable = QuotesPermission.isRealtimeEnabled()
            if (isRealtimeEnable) {
                mBinding.bizContentBinding.layoutPrice.dismissPopupWindows()
            } else {
                mBinding.bizContentBinding.layoutPrice.setFollowTypeToNone()
                mBinding.bizContentBinding.layoutPrice.dismissPopupWindows()
            }
        }
    }

    private fun initViewModels() {
        // The fragment-scoped price and quantity models go to the presenter. Most others come from
        // the activity so child fragments share them. transStockVM is set back to no stock and the
        // default market every time this runs, and coupons are enabled only while a stock is set.
        presenter.setEntrustPriceViewModel(entrustPriceVM)
        presenter.setEntrustQuantityViewModel(entrustQuantityVM)

        tradeMainVM = requireActivity().createVM(TradeMainVM::class.java)

        transStockVM = requireActivity().createVM(TransStockVM::class.java).apply {
            setStock(null)
            switchMarket(DataTypeStrategy.getDefaultStrategy())
        }

        entrustTypeVM = requireActivity().createVM(EntrustTypeVM::class.java)
        buyingPowerVM = requireActivity().createVM(BuyingPowerVM::class.java)
        transOrderSupportVM = requireActivity().createVM(TransOrderSupportVM::class.java)
        shortInfoVM = requireActivity().createVM(ShortInfoVM::class.java)
        preMktSupportVM = requireActivity().createVM(PreMktSupportVM::class.java)
        relativeNormalStockVM = requireActivity().createVM(RelativeNormalStockVM::class.java)
        couponVM = requireActivity().createVM(CouponVM::class.java).apply {
            setCouponEnabledChecker { getCurrentStock() != null }
        }
        futuresAccountStatusVM = TransAccountManager.futuresAccountStatusVM
        binSelectorVM = requireActivity().createVM(BinSelectorVM::class.java)
        futuresTradeVM = requireActivity().createVM(FuturesTradeVM::class.java)
        paramsChangedVM = createVM(ParamsChangedVM::class.java)
    }

    /**
     * 重置输入框等布局
     */
    private fun resetInputViews(clearBaseInfo: Boolean, preserveQuantity: Boolean) {
        // Any exception thrown by a widget reset is caught and printed, so a failed reset does not
        // break the stock switch that called it.
        try {
            mBinding.bizContentBinding.layoutPrice.reset(clearBaseInfo)

            if (!preserveQuantity) {
                mBinding.bizContentBinding.countLayout.resetViews()
            }

            mBinding.bizContentBinding.buyingPowerLayout.resetViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showBuyingPower(amount: MaxAvailableAssetBean?) {
        // Futures take position status from onMaxBuySellAmountChanged instead, so nothing happens
        // for them here. A non-numeric status becomes null, and crypto also gets its sellable
        // amount.
        if (!transStockVM.currentStockType.isFutures) {
            placeOrderVM.setPositionStatus(
                amount?.positionStatus?.toIntOrNull()
            )
            if (transStockVM.currentStockType.isCrypto) {
                placeOrderVM.setCryptoSellable(amount?.longCloseAvailable)
            }
        }
    }

    override fun clearBracketCondRemind() {
        mBinding.bizContentBinding.flBracketCondRemind.removeAllViews()
    }

    override fun showBuyingPowerState(amount: MaxAvailableAssetBean?, nullPrice: Boolean, nullStock: Boolean) {
        // Order type 1 is used when transStockVM has none yet.
        val orderType = transStockVM.orderType.value ?: 1
        mBinding.bizContentBinding.buyingPowerLayout.bindMarginAmount(
            amount,
            nullPrice,
            false,
            nullStock,
            isShortEnabled(),
            orderType,
        )
    }

    override fun onFirstVisible() {
        // Only a new order with no stock loads the bring-in stock. Main futures codes are resolved
        // through futuresTradeVM, whose answer arrives at onStockLoaded; any other code is
        // searched by code, name and data type.
        if (!placeOrderVM.logic.isModifyOrder() && getCurrentStock() == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                placeOrderVM.prepareBringInStock()
                val bringInNewOrderParams = placeOrderVM.bringInNewOrderParams
                if (isMainFuturesCode(
                        bringInNewOrderParams.dataType.parseIntValue(),
                        bringInNewOrderParams.stockCode,
                    )
                ) {
                    futuresTradeVM.queryMainFuturesCode(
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

    override fun onInvisible2() {
        super.onInvisible2()
        dismissNoticePopup()
    }

    override fun notifyVisible(isFirst: Boolean) {
        // Runs on every visible transition: restriction query, US option session refresh, short
        // info, coupons, user info and futures refresh. The two title-bar icons are added only on
        // the first visit so they are not added twice.
        super.notifyVisible(isFirst)
        TradeUploadLogan.maxAvailableAssetNetRequestBeforePageStatus("下单页-出现")
        DerivativesStudyUtil.showPendingStudyTips()
        queryRestriction()
        if (MarketTypeChecker.isUsOption(placeOrderVM.logic.dataType)) {
            OptionTradeSessionUtil.refreshUSOptionTradeSessionAsync(lifecycleScope)
        }
        if (isFirst) {
            mBinding.hsTitleBar.addIconForRight(com.dordevo.trade.R.drawable.common_icon_lock) {
                onLockClick(it)
            }
            mBinding.hsTitleBar.addIconForRight(com.dordevo.trade.R.drawable.common_icon_submit_order_setting) {
                onSettingClick(it)
            }
        }
        updateFirstIconVisibility()
        shortInfoVM.requestShortInfo()
        couponVM.requestGiftCardList(CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder()))
        updateUserinfo()
        if (transStockVM.currentStockType.isFutures()) {
            futuresTradeVM.refreshWhenTransSucceed()
        }
        // The page-view statistic waits 2000 ms, so the stock and order type set during appearance
        // are included.
        mBinding.root.postDelayed({ reportPlaceOrderStatistics() }, 2000L)
    }

    fun getCurrentStock(): StockBean? {
        // The page's stock is whatever transStockVM's LiveData holds.
        return transStockVM.stockLD.value
    }

    override fun setBuyingPowerVisible(visibility: Boolean) {
        // Shows or hides the buying-power layout, using GONE so it takes no space when hidden.
        if (visibility) {
            mBinding.bizContentBinding.buyingPowerLayout.visibility = View.VISIBLE
            return
        }
        mBinding.bizContentBinding.buyingPowerLayout.visibility = View.GONE
    }

    override fun clearInputs() {
        // Keeps the typed quantity and the price input's base info.
        resetInputViews(false, true)
    }

    override fun resetEntrustInput() {
        // Modify mode keeps the order's own type. Otherwise the defaults are set only when the
        // stock (by equality) or the market differs from last time; for example, the first stock
        // after null sets the defaults, and a repeat of the same stock and market returns at once.
        if (!placeOrderVM.logic.isModifyOrder()) {
            val bean = getCurrentStock()
            val currentStockType = transStockVM.currentStockType
            if (bean == lastStock && entrustTypeVM.stockType == currentStockType) {
                return
            }
            lastStock = bean
            entrustTypeVM.setDefaultOrderType(currentStockType, bean)
        }
    }

    override fun addBracketCondRemindView(view: View) {
        // Views are added to the bracket reminder container and removed all together by
        // clearBracketCondRemind.
        mBinding.bizContentBinding.flBracketCondRemind.addView(view)
    }

    override fun getPriceEditLayout(): TransPriceForBuyView {
        return mBinding.bizContentBinding.layoutPrice
    }

    fun dismissNotice() {
        dismissNoticePopup()
    }

    override fun needShow(): Boolean {
        // Whether a notice may show is left to NoticeFilter.
        return NoticeFilter.allowNotice(this)
    }

    override fun onBackPressed(): Boolean {
        // Back first closes an open search page and consumes the press; otherwise the parent
        // decides.
        if (tradeSearchFragment?.isVisible == true) {
            showStockSearch(false)
            return true
        }
        return super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        // Only biz type "6" triggers the refresh of coupons, limits, futures and tab counts.
        if (bus.bizType == "6") {
            refreshCouponAndFutures()
            HSKLog.d("收到资产变更推送", "下单页")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check avoids registering twice; the subscription lasts until onDestroy, across view
        // recreation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Arguments are parsed before view models and views are set up, because both read the
        // bring-in parameters and the modify state. Without an order target the search page opens
        // at once. The market switch after addObserver replaces the default market set in
        // initViewModels.
        TradeUploadLogan.maxAvailableAssetNetRequestBeforePageStatus("下单页-初始化")
        mBinding = TransBuyBinding.inflate(inflater, container, false)
        placeOrderVM = requireActivity().createVM(PlaceOrderVM::class.java)
        placeOrderVM.parseArguments(arguments)
        selectedSecurityCode = placeOrderVM.bringInNewOrderParams.stockCode
        if (!placeOrderVM.hasOrderTarget()) {
            showStockSearch(true)
        }
        initViewModels()
        initViews()
        addObserver()
        tradeMainVM.setEntrustOrder(placeOrderVM.entrustOrder)
        transStockVM.switchMarket(placeOrderVM.bringInNewOrderParams.stockType)
        presenter.updateChangeBuyStatus(
            placeOrderVM.entrustOrder,
            placeOrderVM.bringInNewOrderParams.stockType,
        )
        return mBinding.root
    }

    override fun onDestroy() {
        // Unregisters the EventBus subscription made in onCreate and releases the presenter.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        presenter.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the same lazy listener that setupLayoutListeners added.
        mBinding.root.removeOnLayoutChangeListener(layoutChangeListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: ModelEvent) {
        // Any ModelEvent reloads the gift card list for the current entrance type.
        couponVM.requestGiftCardList(CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder()))
    }

    override fun createPresenter(): TransBuy.Presenter {
        // The presenter is built with the host activity.
        return TransBuyPresenter(requireActivity())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPositionItemClick(stock: IndexedEntry?) {
        // A null entry is ignored. The bring-in flag is set before the page-view statistic so its
        // code includes it. Only a stock whose windCode differs from the entry key is searched:
        // Hong Kong codes get a suffix first, and then the app bar is expanded and the click is
        // tracked.
        if (stock == null) return
        placeOrderVM.bringInFlag = true
        EventStatisticsTrade.orderPageView(
            !placeOrderVM.logic.isModifyOrder(),
            getStatisticsCode(),
            TradeStatisticsFieldConvertor.exchangeTypeId(
                presenter.getStockType().getExchangeType(null),
            ),
            null,
        )

        val currentStock = transStockVM.stockLD.value
        if (currentStock?.windCode != stock.key) {
            val fullCode = StockCodeUtils.appendSuffixIfHk(stock.index, stock.key)
            transStockVM.performSearchByStockInfo(fullCode, stock.value, stock.index)
            resetAppBarOffset()

            trackEvent(
                module = "持仓位",
                name = "点击填充",
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveChoosePriceFromLevels(choosePriceFromLevelsWrapper: EntrustPriceUtil.ChoosePriceEvent) {
        // Ignored unless resumed, so a price picked from the order book does not fill a page in
        // the background.
        if (!isResumed) return
        mBinding.bizContentBinding.layoutPrice.setPrice(choosePriceFromLevelsWrapper.choosePrice)
    }

    private class LoginEvent(val isSuccess: Boolean) : Events()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRevoked(revoked: OrderStub?) {
        /**
         * A revoked order reloads quantity limits only while resumed.
         */
        if (isResumed) {
            presenter.refreshQuantityLimit(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockDeliverNotify(w: StockDeliverInfo) {
        // Every stock delivery event reloads the quantity limit.
        presenter.refreshQuantityLimit(true)
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: EnabledFlag) {
        if (!isResumed) {
            lifecycleScope.launch {
                EventFlow.emitSticky(LoginEvent(transLogin.isEnabled))
            }
            return
        }
        onTransLoginChanged(transLogin.isEnabled)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNavWrapContentView(busWrap: TransBizBusWrap) {
        // Posted so the guide check runs after the current main-thread work.
        HandlerUtil.post {
            handleGuideEvent(this, busWrap)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loads the advertisement and, when trading is allowed, the coupon for the order. Later
        // permission changes reload coupons when trade login turns true and reload quantity limits
        // on derivative changes while resumed.
        super.onViewCreated(view, savedInstanceState)

        subscribeAdBanner()

        if (presenter.isTradeAllowed()) {
            couponVM.queryOrderCoupon(placeOrderVM.entrustOrder)
        }

        monitorPermissions(FunctionPermissions.PermissionChangeForAnyType.bitMask) { type, newVal ->
            when (type) {
                PermissionType.TRANS_LOGIN -> {
                    if (newVal == true) {
                        couponVM.queryOrderCoupon(placeOrderVM.entrustOrder)
                    }
                }

                PermissionType.DERIVATIVE -> {
                    if (isResumed) {
                        presenter.refreshQuantityLimit(true)
                    }
                }

                else -> Unit
            }
        }

        // 订阅登录事件，存在粘性事件时先取出缓存值
        val onLoginEvent: (LoginEvent) -> Unit = {
            onTransLoginChanged(it.isSuccess)
        }
        // A cached sticky LoginEvent seeds a StateFlow, so the observer gets it straight away;
        // otherwise a SingleCacheSharedFlow waits for the next emit.
        val flow: MutableSharedFlow<LoginEvent> =
            if (EventUtils.containsStickyEvent(LoginEvent::class)) {
                MutableStateFlow(EventUtils.getStickyEvent(LoginEvent::class) as LoginEvent)
            } else {
                SingleCacheSharedFlow()
            }
        // The subscription list is created once for this fragment and cleared when its lifecycle
        // is destroyed; each call here adds the new flow to it.
        var subscriptions = EventUtils.getSubscriptions(this)
        if (subscriptions == null) {
            subscriptions = CopyOnWriteArrayList()
            EventUtils.setSubscription(this, subscriptions)
            lifecycle.observeLifecycle(onDestroy = {
                EventUtils.getSubscriptions(this)?.clear()
            })
        }
        subscriptions.add(EventUtils.Companion.Subscription(LoginEvent::class, flow))
        flow.observe(this, true, onLoginEvent)
    }

    /**
     * 显示价格上下限的提示
     */
    override fun showPriceRange(lowerPrice: String?, upperPrice: String?) {
        // Hidden only when both bounds are empty; with one bound present the text is still
        // formatted with both values.
        if (TextUtils.isEmpty(lowerPrice) && TextUtils.isEmpty(upperPrice)) {
            mBinding.bizContentBinding.tvPriceTips.text = null
            mBinding.bizContentBinding.tvPriceTips.visibility = View.GONE
        } else {
            mBinding.bizContentBinding.tvPriceTips.visibility = View.VISIBLE
            mBinding.bizContentBinding.tvPriceTips.text = ResourceUtils.getFormattedString(
                R.string.ts_bid_limit_tips,
                lowerPrice,
                upperPrice
            )
        }
    }

    /**
     * 查询下单购买力
     */
    override fun queryBuyingPowerForPlaceOrder(
        entrustPrice: String?,
        orderType: Int,
        exchangeType: String,
        stockCode: String?
    ) {
        // A US option combo sends order type 3, the combo direction's entrustBs (1 when unset) and
        // the regular trade period. Any other product sends 1, transStockVM's direction (1 when
        // unset) and no period. The count always comes from the quantity input.
        val isCompose = MarketTypeChecker.isUsOptionCompose(placeOrderVM.logic.dataType)

        buyingPowerVM.queryBuyingPowerForPlaceOrder(
            entrustPrice,
            orderType,
            exchangeType,
            stockCode,
            placeOrderVM.logic.dataType,
            if (isCompose) 3 else 1,
            mBinding.bizContentBinding.countLayout.count,
            if (isCompose) {
                placeOrderVM.logic.comboDirection?.entrustBs ?: 1
            } else {
                NullSafe.intOr(transStockVM.entrustBs.value, 1)
            },
            if (isCompose) TradePeriodType.REGULAR.type.toString() else null
        )
    }

    /**
     * 查询改单购买力
     */
    override fun showChangeBuyInfo(
        mDayEntrustBean: EntrustOrderNewBean?,
        entrustPrice: String?
    ) {
        // The modify query uses the current quantity input together with the original order and
        // the price passed in.
        val count = mBinding.bizContentBinding.countLayout.count
        buyingPowerVM.queryBuyingPowerForModify(
            mDayEntrustBean,
            entrustPrice,
            entrustQuantity = count
        )
    }

    /*------------------------刷新UI start------------------------*/
    /**
     * 切換股票類別
     */
    override fun selectStockType(stockType: Market2) {
        // Records the market for statistics, passes it to short info, redraws the buying-power
        // info with submit permission as the third flag, and clears the available-capital figure.
        TransBuyStatistics.stockType = stockType

        shortInfoVM.changeStockType(stockType)

        mBinding.bizContentBinding.buyingPowerLayout.setInfo(
            placeOrderVM.logic.dataType.parseIntValue(),
            stockType,
            presenter.canSubmit(),
            isShortEnabled(),
            placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value,
            placeOrderVM.logic.stockQuoteBean2?.mktTmType,
            placeOrderVM.logic.currencyType?.currencyName
        )
        mBinding.bizContentBinding.buyingPowerLayout.bindAvailableCapital(null)
    }

    /**
     * 改单时设置界面
     */
    override fun setChangeBuyView(
        stockType: Market2,
        bean: EntrustOrderNewBean?,
        isChangeBuy: Boolean
    ) {
        // Acts only when modifying with an order present. A null entrust type number is passed as
        // an empty string. The order's stock is searched, and the count input and title switch to
        // modify mode.
        if (isChangeBuy && bean != null) {
            entrustTypeVM.setChangeBuy(stockType, bean.entrustTypeNum ?: "")

            transStockVM.performSearchByStockInfo(
                bean.stockCode,
                bean.stockName,
                bean.dataType.parseIntValue()
            )
            mBinding.bizContentBinding.countLayout.setChangeBuyUI(bean)
            mBinding.hsTitleBar.setTitleText(getString(R.string.ts_change))
        }
    }

    override fun showEntrustPriceBubble(tips: String?, tipType: EntrustPriceVM.TipType) {
        // Empty tips hide the bubble; otherwise it is brought to the front so it draws over its
        // siblings, and WARNING uses the red style while NORMAL uses the grey one.
        if (TextUtils.isEmpty(tips)) {
            mBinding.bizContentBinding.tvPriceBubble.text = null
            mBinding.bizContentBinding.tvPriceBubble.visibility = View.GONE
        } else {
            mBinding.bizContentBinding.tvPriceBubble.visibility = View.VISIBLE
            mBinding.bizContentBinding.tvPriceBubble.text = tips
            mBinding.bizContentBinding.tvPriceBubble.bringToFront()

            when (tipType) {
                EntrustPriceVM.TipType.WARNING -> {
                    mBinding.bizContentBinding.tvPriceBubble.setBackgroundResource(R.drawable.ts_hint_bubble_bg_red)
                    mBinding.bizContentBinding.tvPriceBubble.setTextColor(
                        R.color.red_f34e46.toResColor()
                    )
                }

                EntrustPriceVM.TipType.NORMAL -> {
                    mBinding.bizContentBinding.tvPriceBubble.setBackgroundResource(R.drawable.ts_hint_bubble_bg_gray)
                    mBinding.bizContentBinding.tvPriceBubble.setTextColor(
                        R.color.hs_entrust_money.toResColor()
                    )
                }
            }
        }
    }

    override fun showEntrustQtyBubble(
        defaultValue: Boolean,
        entrustAmountText: String?,
        tipType: EntrustPriceVM.TipType
    ) {
        // Hidden as INVISIBLE, keeping its space, for a default value or an empty quantity input;
        // otherwise colored by tip type like the price bubble.
        if (defaultValue || mBinding.bizContentBinding.countLayout.length() == 0) {
            mBinding.bizContentBinding.tvQtyBubble.text = null
            mBinding.bizContentBinding.tvQtyBubble.visibility = View.INVISIBLE
        } else {
            mBinding.bizContentBinding.tvQtyBubble.text = entrustAmountText
            mBinding.bizContentBinding.tvQtyBubble.visibility = View.VISIBLE

            when (tipType) {
                EntrustPriceVM.TipType.WARNING -> {
                    mBinding.bizContentBinding.tvQtyBubble.setBackgroundResource(R.drawable.ts_hint_bubble_bg_red)
                    mBinding.bizContentBinding.tvQtyBubble.setTextColor(
                        R.color.red_f34e46.toResColor()
                    )
                }

                EntrustPriceVM.TipType.NORMAL -> {
                    mBinding.bizContentBinding.tvQtyBubble.setBackgroundResource(R.drawable.ts_hint_bubble_bg_gray)
                    mBinding.bizContentBinding.tvQtyBubble.setTextColor(
                        R.color.hs_entrust_money.toResColor()
                    )
                }
            }
        }
    }

    fun entrust(entrustBs: Int, forced: Boolean) {
        // Runs in a coroutine because building the bean waits for the mainland restriction
        // parameters. Following the rival price takes the first value for bs 1 and the second for
        // bs 2, and any other bs gives a null price.
        lifecycleScope.launch {
            val tradeQuoteBean = placeOrderVM.logic.stockQuoteBean2
            // When following the rival price, take the quote's buy (1) or sell (2) price instead of the typed one
            val entrustPrice = if (mBinding.bizContentBinding.layoutPrice.isFollowRival) {
                when (entrustBs) {
                    1 -> placeOrderVM.logic.buySellPrice.first
                    2 -> placeOrderVM.logic.buySellPrice.second
                    else -> null
                }
            } else {
                mBinding.bizContentBinding.layoutPrice.priceText
            }
            val isUsOption = MarketTypeChecker.isUsOptionCompose(placeOrderVM.logic.dataType)

            val bean = PlaceOrderVerifyBean(
                stockBean = getCurrentStock(),
                relativeStockCode = relativeNormalStockVM.getCurrentSecurityCode(),
                clickBS = entrustBs,
                originalEntrustPrice = entrustPrice,
                priceSpread = mBinding.bizContentBinding.layoutPrice.minusSpread,
                entrustQuantity = mBinding.bizContentBinding.countLayout.count,
                stockInfo = tradeQuoteBean,
                isNightMarketPeriod = placeOrderVM.logic.isNightMarketPeriod2,
                entrustTypeEnum = presenter.getEntrustType(),
                buyingPowerBean = buyingPowerVM.maxAvailableAssetLiveData.value,
                dayEntrustBean = placeOrderVM.entrustOrder,
                shortInfoVM = shortInfoVM,
                forced = forced,
                isSupportCurrencyTrade = transOrderSupportVM.getSupportFlag().value!!,
                deadline = placeOrderVM.logic.orderValidityFlow.value,
                tradePeriodType = placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value,
                tradePeriodTypeDesc = TradePeriodLogic.getTradePeriodName(
                    placeOrderVM.logic.tradePeriodTypeFlow.value?.type, placeOrderVM.logic.dataType
                ).first.toLocal(),
                futuresTradeVM = if (transStockVM.stockTypeLiveData.value!!.isFutures()) futuresTradeVM else null,
                isCombinedOption = isUsOption,
                // 3 legs for US option combos, otherwise a single leg
                orderType = if (isUsOption) 3 else 1,
                orderLegs = if (isUsOption) {
                    ComboLegParamsBuilder.buildComboLegParams(
                        getCurrentStock()?.windCode,
                        buyingPowerVM.maxAvailableAssetLiveData.value
                    )
                } else {
                    null
                },
                mainlandRestrictionParamsForOrder = placeOrderVM.awaitMainlandRestrictionParams()
            )

            // The result callback returns early once the fragment is no longer live. Otherwise it
            // closes loading, refreshes, posts PlaceOrderResultEvent, reloads the limit, shows
            // success or the error handling, clears commitOrderUtil and records the submit
            // statistic.
            val util = CommitOrderUtil(bean, lifecycleScope)
            util.startOrder(ipoModel, requireActivity()) { isSuccess, verifyBean, prevExec, errCode, msg, entrustId ->
                if (!isLive()) {
                    return@startOrder
                }
                // The "Processing data..." dialog the confirm button showed closes with the result.
                LoadingDialog.dismiss()
                refreshCouponAndFutures()
                EventBus.getDefault().post(
                    PlaceOrderResultEvent(
                        isSuccess, errCode, msg, entrustId, verifyBean.finalClickBS
                    )
                )
                presenter.refreshQuantityLimit(true)
                if (isSuccess) {
                    showSubmitResult(verifyBean.finalClickBS, placeOrderVM.logic.isModifyOrder())
                } else {
                    handlePlaceOrderError(verifyBean, prevExec, errCode ?: "", msg ?: "")
                }

                commitOrderUtil = null
                val dataType = placeOrderVM.logic.dataType
                val stockCode2 = placeOrderVM.logic.stockCode
                val activeOptionChainFragmentId = OptionStrategyUtil.getStrategyName("")
                OptionChainStatistics.trackTradeSubmitClick(
                    dataType,
                    stockCode2,
                    activeOptionChainFragmentId,
                    TradeStatisticsFieldConvertor.marketName(placeOrderVM.logic.dataType),
                    SubmitButtonUtils.getActionCaption(entrustBs),
                    isSuccess,
                    msg
                )
            }
            // Stored after startOrder returns, so a login prompt raised during the order can later
            // resume it through executePending.
            commitOrderUtil = util
        }
    }

    override fun updateQuote(
        stockBean: StockBean?,
        quoteBean: TradeQuoteBean,
        isChangeBuy: Boolean,
    ) {
        // Market entrust types refresh coupons on every quote, passing true with the stock, type
        // and combo direction.
        if (presenter.getEntrustType().isMarketEntrustType()) {
            couponVM.updateCouponListByParam(CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.isModifyOrder()), true) {
                fillCouponInputInfo(stockBean, this, it)
            }
        }
        if (awaitingFirstQuote) {
            // A quote that arrives before any stock returns here with awaitingFirstQuote still
            // true, so the next quote is still handled as the first.
            if (stockBean == null) return
            // Futures and crypto are skipped because applyStockData already set their step size
            // and spread. Others set a default count only without an entrust order and when the
            // last switch was not a reset, then take the spread code and tick size from the quote.
            if (!FutureDataTypeUtil.isFutureDataType(stockBean.dataType) &&
                !MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)
            ) {
                updateStepSize(setDefaultCount = !tradeMainVM.hasEntrustOrder() && !lastReset)
                applySpreadRule(quoteBean.spreadCode, null, quoteBean.tickSize)
            }

            mBinding.bizContentBinding.layoutPrice.setFirstQuote(quoteBean)
        } else {
            mBinding.bizContentBinding.layoutPrice.updatePriceByQuoteIfNeed(quoteBean)
        }

        // Both flags are cleared once a quote has been applied, so only the first quote after a
        // switch sets up the inputs.
        awaitingFirstQuote = false
        lastReset = false

        // US options also pass the quote's market session to the buying-power layout.
        if (MarketTypeChecker.isUsOption(placeOrderVM.logic.dataType)) {
            mBinding.bizContentBinding.buyingPowerLayout.updateQuoteMktTmType(quoteBean.mktTmType)
        }
    }

    override fun isPriceValid(): Boolean {
        // Returns true only while transStockVM is searching.
        if (transStockVM.isSearching()) {
            return true
        }

        return false
    }

    companion object {
        /**
         * Both factories just attach the bundle, which may be null; parseArguments decides between
         * new and modify orders.
         */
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
            // Scroll changes in the modify layout trigger the sticky-bar check.
            fragment.updateStickyVisibility(location)
        }

        private fun onAppBarOffsetChanged(
            fragment: PlaceOrderFragment,
            location: IntArray,
            layout: AppBarLayout,
            offset: Int
        ) {
            // App bar offsets trigger the sticky-bar check; the layout and offset are not used.
            fragment.updateStickyVisibility(location)
        }

        private fun setAppBarDragCallback(appBarLayout: AppBarLayout) {
            // The drag callback always allows dragging the app bar.
            val params = appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = params?.behavior as? AppBarLayout.Behavior
            behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }

        private fun forceExecuteOrder(executive: Executive<*>?) {
            // Normal parameters only: it sets forced and clears every prompt bit by setting the
            // mask to 0 before resubmitting.
            val param = executive as? NormalTransactionParam ?: return
            param.forced = true
            param.tradePromptMask = 0
            param.exe()
        }

        private fun fillCouponInputInfo(bean: StockBean?, fragment: PlaceOrderFragment, it: InputInfoBean) {
            // Fills the coupon request with stock and entrust type; only US option combos add the
            // combo direction.
            it.stockBean = bean
            it.entrustType = fragment.presenter.getEntrustType()
            // only combo orders carry a direction
            if (MarketTypeChecker.isUsOptionCompose(fragment.placeOrderVM.logic.dataType)) {
                it.entrustBs = fragment.placeOrderVM.logic.comboDirection?.entrustBs
            }
        }

        private fun updateOrdersLimit(fragment: PlaceOrderFragment, bean: OrdersLimitBean?) {
            // Passes the orders-limit bean, null included, to the presenter.
            fragment.presenter.setOrdersLimit(bean)
        }
    }
}
