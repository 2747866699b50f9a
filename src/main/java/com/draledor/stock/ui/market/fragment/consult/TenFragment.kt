/*
 * Builds the order-book tab for one security, choosing which child panels to show from the market
 * type in its StockBaseInfo argument. parseArgs stores the bundle and type, then onCreateView adds
 * the stall, broker, deep and option-calculator panels when hq_type is "0". It then posts a
 * runnable that adds the remaining panels after 0 or 1000 ms. The runnable is kept in
 * pendingLoader, so becoming visible runs it at once and cancels the delayed post. The deep panel
 * is retried on later visibility and on whitelist refresh events until deepWhitelistLoaded is set,
 * and pull-to-refresh is passed to child fragments that handle it.
 */
package com.draledor.stock.ui.market.fragment.consult

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.api2.WhiteListManager
import app.ui.ScreenUtils
import app.user.session.TradeFlags
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.quotes.R
import com.dordevo.quotes.R.ViewIds
import com.dordevo.quotes.ui.detail.broker.QuoteBrokerFragment
import com.dordevo.quotes.ui.detail.deep.DetailDeepFragment
import com.dordevo.quotes.ui.detail.stall.StallFragment
import com.dordevo.quotes.util.TypeUtil
import com.dordevo.router.provider.quotes.IQuotesDetailProvider
import com.draledor.base.view.IView
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.KeyPointHelper
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipItemFragment
import com.draledor.stock.ui.market.ScrollStockUI
import com.draledor.stock.ui.market.optionchain.calc.OptionCalcEntranceFragment
import com.draledor.stock.ui.rankings.StockRankingsFragment
import router.ProviderHub
import handler.HandlerUtil
import events.EventBusHelper
import ui.scroll.ScrollableViewHost
import app.api2.WhiteListManager.RefreshEvent
import `in`.srain.cube.views.ptr.PtrRefresh
import java.util.Objects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Instrumented
class TenFragment : LazyFragment<Presenter<IView>>(), ScrollableHelper.ScrollableViewProvider, PtrRefresh, ScrollableViewHost {
    /**
     * The argument bundle from parseArgs, set as the arguments of most child panels; the
     * short-data and related-futures panels get a new bundle holding only stock_base_info.
     */
    private var argBundle: Bundle? = null
    /**
     * Defaults to "0" when the key is absent; the panels added in onCreateView and the deep panel
     * need exactly "0".
     */
    private var hqType: String? = null
    private var stallFragment: StallFragment? = null
    private var brokerFragment: QuoteBrokerFragment? = null
    /**
     * Set in parseArgs, so parseArgs must run before onCreateView, notifyVisible or any bus event
     * reads it.
     */
    private lateinit var stockBaseInfo: StockBaseInfo
    private var tabbarHeight = 0
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    private lateinit var scrollView: NestedScrollView
    private lateinit var buySellContainer: FrameLayout
    private lateinit var optionCalcContainer: FrameLayout
    /**
     * Becomes true only in addDetailDeepFragment and stops the visibility and bus retries from
     * adding the deep panel twice.
     */
    private var deepWhitelistLoaded = false

    private val location = IntArray(2)
    private val scrollRect = Rect()
    private val childRect = Rect()



    override fun parseArgs(context: Context, args: Bundle): Boolean {
        argBundle = args
        // A missing parcelable falls back to an empty StockBaseInfo, so the lateinit field is
        // always set after this call.
        stockBaseInfo = args.getParcelable<StockBaseInfo>("stock_base_info") ?: StockBaseInfo()

        hqType = args.getString("hq_type", "0")

        return super.parseArgs(context, args)
    }

    /**
     * Holds the delayed child loader from onCreateView until it runs; loadChildFragments sets it
     * back to null.
     */
    private var pendingLoader: Runnable? = null

    /**
     * Each check below runs on its own, so one security can match several panels. For example, an
     * HK stock gets the capital panel because it is not a future, and it can also get the chip,
     * broker-tab and short-data panels. Both short-data branches replace into the same container,
     * so if both matched, the later one would show.
     */
    private fun loadChildFragments(fragment: TenFragment) { //lazy load
        if (StockTypeUtil.isNotFuture(
                fragment.stockBaseInfo.dataType
            )
        ) {
            val provider: IQuotesDetailProvider? = ProviderHub.getQuotesDetailProvider()
            // The capital panel is skipped if there is no provider or if the provider returns
            // something other than a BaseFragment.
            val capitalFragment: BaseFragment? = provider?.getCapitalFragment(fragment.argBundle) as? BaseFragment
            if (capitalFragment != null) {
                fragment.replaceChildFragment(ViewIds.capital, capitalFragment, null, false)
            }
        }
        if (StockTypeUtil.isHkMarketStockOrEtf(fragment.stockBaseInfo.dataType)) {
            val chipRankingsFragment = ChipItemFragment()
            chipRankingsFragment.setArguments(fragment.argBundle)
            fragment.replaceChildFragment(ViewIds.fl_chip, chipRankingsFragment, null, false)
        }

        if (StockTypeUtil.isHkStockOrEtf(fragment.stockBaseInfo.dataType)) {
            val brokerTabFragment = BrokerTabFragment()
            brokerTabFragment.setArguments(fragment.argBundle)
            fragment.replaceChildFragment(ViewIds.broker, brokerTabFragment, null, false)
        }
        if (StockTypeUtil.isHkSecurityType(fragment.stockBaseInfo.dataType)) {
            val shortDataFragment = ShortDataFragment()
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", fragment.stockBaseInfo)
            shortDataFragment.setArguments(bundle)
            fragment.replaceChildFragment(ViewIds.short_data, shortDataFragment, null, false)
        }
        if (StockTypeUtil.isUsMarketStockOrEtf(
                fragment.stockBaseInfo.dataType
            )
        ) {
            val shortDataFragment = ShortData_US_Fragment()
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", fragment.stockBaseInfo)
            shortDataFragment.setArguments(bundle)
            fragment.replaceChildFragment(ViewIds.short_data, shortDataFragment, null, false)
        }
        if (StockTypeUtil.isFuture(
                fragment.stockBaseInfo.dataType
            )
        ) {
            val relatedFuturesFragment = RelatedFuturesFragment()
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", fragment.stockBaseInfo)
            relatedFuturesFragment.setArguments(bundle)
            fragment.replaceChildFragment(ViewIds.fl_related_futures, relatedFuturesFragment, null, false)
        }

        if (TypeUtil.isMarketIndex(
                fragment.stockBaseInfo.dataType
            )
        ) {
            val rankingsFragment = StockRankingsFragment.Companion.newInstance(
                fragment.stockBaseInfo.stockCode,
                fragment.stockBaseInfo.dataType
            )
            fragment.replaceChildFragment(ViewIds.fl_rankings, rankingsFragment, null, false)
        }

        // Clearing the loader makes later visibility changes do nothing, so the panels are added
        // only once.
        fragment.pendingLoader = null
    }

    private fun addBrokerFragment() {
        brokerFragment = QuoteBrokerFragment()
        brokerFragment!!.arguments = argBundle
        replaceChildFragment(ViewIds.trading_brokers, brokerFragment, null, false)
    }


    private fun addDetailDeepFragment() {
        // The flag is set before the add, so a bus event or visibility change during the callback
        // cannot start a second add.
        deepWhitelistLoaded = true
        val fragment = DetailDeepFragment()
        fragment.arguments = argBundle
        replaceChildFragment(ViewIds.tenstalls_deep, fragment, null, false)
    }

    private fun addStallFragment() {
        stallFragment = StallFragment()
        stallFragment!!.arguments = argBundle
        replaceChildFragment(ViewIds.tenstalls_buysell, stallFragment, null, false)
    }


    /**
     * The first visibility is skipped because onCreateView already tried to load the deep panel.
     * The market-name tracking event is logged on every visibility.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        if (!isFirstVisible && !deepWhitelistLoaded) {
            loadDeepWhenReady()
        }
            EventTracker2.logEventArgs(
                "SD_HandicapTabClicks",
                "股票页_盘口",
                *arrayOf<Array<String>>(
                    arrayOf(
                        "para",
                        StockTypeUtil.getMarketName(stockBaseInfo.dataType)
                    )
                )

            )
    }

    /**
     * Every condition must hold: hq_type "0", whitelist entry 33, US stock or ETF, HK subscription, level-2
     * permission and a logged-in user. If any fails, nothing is added and the flag stays false, so
     * a later visibility or bus event retries.
     */
    private fun loadDeepWhenReady() {
        // Objects.equals also handles a null hqType, which then fails the check.
        if (Objects.equals(hqType, "0") && WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_33)) {
            if (StockTypeUtil.isUsStockOrEtf(stockBaseInfo.dataType) && QuotesConfig
                    .isHkSubscribed && TradeFlags.hasLevel2Permission && TradeFlags.isUserLoggedIn()
            ) {
                // If key point 6 is not created yet, a callback is registered, and the check is
                // repeated inside it before the deep panel is added.
                if (KeyPointHelper.isCreated(6)) {
                    addDetailDeepFragment()
                } else {
                    KeyPointHelper.requestCreated(6) { _ ->
                        if (KeyPointHelper.isCreated(6)) {
                            addDetailDeepFragment()
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the view of the activity's current fragment only when the host is a ScrollStockUI,
     * and returns null otherwise.
     */
    override fun getScrollContainer(): View? {
        val stockUI: FragmentActivity? = activity
        if (stockUI is ScrollStockUI) {
            return stockUI.getCurrentFragment().view
        }
        return null
    }

    /**
     * Removes the delayed post and runs the loader on the spot, so the children appear without
     * waiting up to 1000 ms. The run also clears pendingLoader, which makes later calls do
     * nothing.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            pendingLoader?.let {
                val handler: Handler = HandlerUtil.getMainHandler()
                handler.removeCallbacks(it)
                it.run()
            }
        }
    }

    /**
     * scrollView is lateinit, so calling this before onCreateView throws.
     */
    override fun getScrollableView(): View {
        return scrollView
    }


    override fun getScrollableViewIds(): IntArray {
        return intArrayOf(ViewIds.scrollableLayout)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration here pairs with unregistering in onDetach. Events that arrive while there
        // is no view are ignored by the check in onEventBus.
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_ten, container, false)

        // Adds 44 dp, converted to pixels, to the tab bar dimension. For example, 150 px plus 44
        // dp at density 3 gives 150 + 132 = 282 px.
        tabbarHeight =
            ResourceUtils.getDimensionOffset(R.dimen.cm_first_tabbar_height) + UiUtil.dipToPxInt(44)
        screenWidth = ScreenUtils.getScreenWidth(
            view.context
        )
        screenHeight = ScreenUtils.getScreenHeight(
            view.context
        )

        scrollView = view.findViewById<NestedScrollView>(ViewIds.scroll)
        buySellContainer = view.findViewById<FrameLayout>(ViewIds.tenstalls_buysell)
        optionCalcContainer = view.findViewById<FrameLayout>(ViewIds.fl_qt_option_calc)

        // With any other hq_type, only the delayed children from loadChildFragments are added.
        if (Objects.equals(hqType, "0")) {
            // Futures are checked first and get the stall panel with no quote-permission check.
            // The US, HK and third-market branches each need checkQuotePermission.
            if (FutureDataTypeUtil.isFutureDataType(stockBaseInfo.dataType)) {
                addStallFragment()
            } else if (StockCodeUtils.isUsMarket(stockBaseInfo.dataType)) {
                if (KmpFunctionUtil.checkQuotePermission(
                        stockBaseInfo.dataType.toString(),
                        stockBaseInfo.stockCode
                    )
                ) {
                    addStallFragment()
                }
                // Called for every US-market type, but loadDeepWhenReady adds the deep panel only
                // for US stocks or ETFs that pass all its checks.
                loadDeepWhenReady()

                // 美股期权：添加计算器入口
                if (MarketTypeChecker.isUsOption(stockBaseInfo.dataType.toString())) {
                    val optionCalcFragment = OptionCalcEntranceFragment()
                    optionCalcFragment.arguments = argBundle
                    replaceChildFragment(ViewIds.fl_qt_option_calc, optionCalcFragment, null, false)
                }
            } else if (StockCodeUtils.isHkMarket(stockBaseInfo.dataType)) {
                if (KmpFunctionUtil.checkQuotePermission(
                        stockBaseInfo.dataType.toString(),
                        stockBaseInfo.stockCode
                    )
                ) {
                    addStallFragment()
                }
                if (TypeUtil.hasSecurityPermission(
                        stockBaseInfo.dataType,
                        stockBaseInfo.stockCode
                    )
                ) {
                    // The broker panel depends on a separate security permission, so an HK
                    // security can show brokers without stalls, or stalls without brokers.
                    addBrokerFragment()
                }
            } else if (StockCodeUtils.isThirdMarket(stockBaseInfo.dataType)) {
                if (KmpFunctionUtil.checkQuotePermission(
                        stockBaseInfo.dataType.toString(),
                        stockBaseInfo.stockCode
                    )
                ) {
                    addStallFragment()
                }
            }
        }


        val loader = Runnable { loadChildFragments(this) }
        pendingLoader = loader
        // The delay is 0 ms when QuotesConfig.isNoRealtime is set and 1000 ms otherwise.
        HandlerUtil.postDelayed(loader, if (QuotesConfig
                .isNoRealtime
        ) 0L else 1000L)


        return view
    }

    override fun onDetach() {
        super.onDetach()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bean: RefreshEvent?) {
        // Each white-list refresh event retries the deep load until it has been added.
        if (!deepWhitelistLoaded && view != null) {
            // The view check skips events that arrive before onCreateView or after the view is
            // destroyed.
            loadDeepWhenReady()
        }
    }


    @SuppressLint("RestrictedApi")
    override fun onPtrRefresh() {
        // Only direct children are checked; each child that implements PtrRefresh must pass the
        // refresh on to its own children.
        val children: MutableList<Fragment> = childFragmentManager.fragments
        for (child in children) {
            if (child is PtrRefresh) {
                (child as PtrRefresh).onPtrRefresh()
            }
        }
    }
}
