/*
 * Builds the quote tab of a security detail screen. When the view is created, it attaches child
 * fragments chosen by data type and quote permission: stall, broker, depth, option calculator,
 * combo structure, the order panel, capital flow and related futures. When account or permission
 * state calls for it, it shows a prompt view in switchContainer. ViewModel LiveData, trade-session
 * flows and permission monitors keep the pre/post-market and night bars, the stall, the depth view
 * and the prompt current. While the tab is visible, a loop polls the pre/post-market, overnight
 * and option quotes. The fragment-reference fields are what later refresh paths use to remove or
 * replace a specific child.
 */
package com.hs.quotes.detail.tab

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.permisson.FunctionType
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.AccountOpenChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.OptionQuoteHelper
import com.hs.quotes.common.util.PermissionChecker
import com.hs.quotes.detail.R
import com.hs.quotes.detail.basic.BasicVM
import com.hs.quotes.detail.stall.crypto.DetailCryptoFragment
import com.hs.quotes.detail.tab.compose_item.OptionComboStructureFragment
import com.hs.quotes.detail.tab.quotes.CapitalFragment
import com.hs.quotes.detail.util.DetailUtil
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quote.permission.QuotePermission
import com.dordevo.quotes.ui.detail.broker.QuoteBrokerFragment
import com.dordevo.quotes.ui.detail.center.NightQuoteView
import com.dordevo.quotes.ui.detail.deep.DeepExchangeManager
import com.dordevo.quotes.ui.detail.deep.DetailDeepFragment
import com.dordevo.quotes.ui.detail.stall.StallFragment
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.quotes.ui.market.UsUpdateView
import com.dordevo.quotes.ui.set.page.PageUtil
import com.dordevo.quotes.util.TypeUtil
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.market.hq.PSimpleBean
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.launchLoop
import com.draledor.stock.permission.monitorCryptoQuotesPermission
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.KeyPointHelper
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.market.detail.HqView.PreHqView
import com.draledor.stock.ui.market.fragment.consult.RelatedFuturesFragment
import com.draledor.stock.ui.market.optionchain.calc.OptionCalcEntranceFragment
import com.draledor.stock.ui.market.widget.UpdateView
import com.draledor.stock.ui.market.widget.quotation.OptionRelativeView
import events.EventBusHelper
import app.ui.click.SingleClickListener
import event.QuoteStatusEvent
import app.invest.InvestTipProvider
import app.quotes.AppConfig
import app.quotes.QuotesPermission
import router.ProviderHub
import ui.scroll.ScrollableViewHost
import app.user.session.TradeFlags
import handler.HandlerUtil
import callback.ResultCallback
import app.api2.WhiteListManager
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 证券行情的 Tab 页
 */
class StockQuoteTabFragment : BaseQuoteTabFragment(), PtrRefresh, ScrollableViewHost {

    /**
     * Holds at most one prompt view at a time: each show*UpdateView empties it before adding, and
     * the close, cancel and clearSwitchContainer paths empty it again.
     */
    private lateinit var switchContainer: ViewGroup

    /**
     * The stub is inflated only the first time nightQuotation reports a shown value. After
     * inflation the stub has no parent, and observeViewModels uses that to tell the first
     * inflation from later updates.
     */
    private var nightStub: ViewStub? = null

    /**
     * This is the pre/post-market bar for the security. Its visibility is recomputed on every
     * pSimple change, every trade-session change and every time the tab becomes visible.
     */
    private var preHqView: PreHqView? = null
    /**
     * A separate bar for US option pre-market quotes, driven by optionPSimple and
     * optionPreTradeable. Its click listener is set only for US option data types.
     */
    private var preHqOptionView: PreHqView? = null

    /**
     * Stays null until nightStub is inflated, so hiding it before the first inflation does
     * nothing.
     */
    private var nightQuoteView: NightQuoteView? = null

    //是否显示查看交易额
    private var showTransaction = false

    //是否显示深度
    private var shownDeep: Boolean = false

    /**
     * Set only by initComboSelector and read by the basicData observer. It is cleared in
     * onDestroyView.
     */
    private var optionComboStructureFragment: OptionComboStructureFragment? = null
    /**
     * Holds either a StallFragment or a DetailCryptoFragment. Index paths reach the StallFragment
     * methods through safe casts, so a crypto instance simply ignores that data.
     */
    private var stallFragment: BaseFragment? = null
    /**
     * Replaced by each addBrokerFragment call and nulled when refreshSpecial removes it.
     */
    private var brokerFragment: QuoteBrokerFragment? = null
    /**
     * A non-null value means an order panel is attached. showTradeFragment returns early in that
     * case, so the panel is never added twice.
     */
    private var tradeFragment: Fragment? = null

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity. It supplies the
     * showTransaction flag and the entity status used by the option pre-market rule.
     */
    private val globalVM: DetailGlobalVM by activityViewModels()
    /**
     * Also activity-scoped. It carries the index combo data (basic, book and parent) and the
     * optionPreTradeable flag read by the option pre-market checks.
     */
    private val basicVM: BasicVM by activityViewModels()

    /**
     * 盘前盘后实时行情查询定时任务
     */
    private var optionPreHqLoopJob: Job? = null
    /**
     * A one-shot guard so that only the first onViewCreated of this instance seeds the
     * pre/post-market bar. It is not reset in onDestroyView, so a recreated view waits for pSimple
     * instead.
     */
    private var shouldQueryPSimple = true

    /**
     * Set only by addDeepFragment. loadDeepData removes the fragment when the depth conditions
     * fail.
     */
    private var deepFragment: DetailDeepFragment? = null

    /**
     * The fragment's root view acts as the scroll container. It is null before the view exists and
     * after it is destroyed.
     */
    override fun getScrollContainer(): View? = view

    /**
     * If the tab becomes visible before the delayed capital/futures runnable fires, cancel the
     * posted copy and run it now. addCapitalAndFutures nulls pendingRunnable, so it runs only once
     * on either path. A hidden tab does nothing.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        pendingRunnable?.takeIf { visible }?.also {
            HandlerUtil.getHandler().removeCallbacks(it)
            it.run()
        }
    }

    override fun getLayoutRes(): Int = R.layout.qt_detail_fragment_quote_stock_tab
    /**
     * Registers R.id.scroll as the scrollable child for the host.
     */
    override fun getScrollableViewIds(): IntArray = intArrayOf(R.id.scroll)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here and unregistered in onDetach, so the subscription spans the whole
        // attached lifetime, including view recreations.
        EventBusHelper.register(this)
    }

    override fun onDestroyView() {
        // Index data jobs stop with the view; onInvisible2 does the same when the tab is hidden.
        if (isIndex()) {
            basicVM.cancelJobs()
        }
        // The stall and trade references are dropped with the view. brokerFragment and
        // deepFragment keep their references.
        optionComboStructureFragment = null
        stallFragment = null
        tradeFragment = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        EventBusHelper.unregister(this)

        // Drops the permission-loaded callback that onViewCreated may have registered.
        QuotePermission.removeCallback(callback)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bean: QuoteStatusEvent?) {
        isAdded
    }

    /*逻辑*/

    override fun onInvisible2() {
        super.onInvisible2()
        // An index stops its basicVM jobs when hidden, and every type stops the polling loop
        // started in notifyVisible, so no queries run while the tab is hidden.
        if (isIndex()) {
            basicVM.cancelJobs()
        }
        optionPreHqLoopJob?.cancel()
    }

    override fun notifyVisible(isFirstInit: Boolean) {
        super.notifyVisible(isFirstInit)

        //显示时刷新预开盘状态
        refreshPreHqUi()

        // The first visibility is covered by onViewCreated. On later visibility, depth is retried
        // only while it has never been shown, for example after a permission change while the tab
        // was hidden.
        if (!isFirstInit && !shownDeep) {
            loadDeepData()
        }

        // Logs a tab click with the market name of the current data type as a parameter.
        EventTracker2.logEventArgs(
            "SD_HandicapTabClicks",
            "股票页_盘口",
            arrayOf("para", StockTypeUtil.getMarketName(stockBaseInfo.dataType))
        )
        // On first init, onViewCreated has already evaluated the order panel, so only later
        // visibility re-checks it.
        if (!isFirstInit) {
            updateTradeFragment()
            onEmptyHook()
        }

        //启动预开盘实时三秒行情拉取任务
        optionPreHqLoopJob?.cancel()
        // Index instruments never poll; their data flows through basicVM instead.
        if (isIndex()) return
        // Each pass, every 3000 ms, queries the pre/post-market and overnight quotes, plus the
        // option pre-market quote only while isOptionPreHqTimeValid holds. A null ViewModel skips
        // a query. Because the loop lives in lifecycleScope, it also ends with the fragment.
        optionPreHqLoopJob = lifecycleScope.launchLoop(3000L) {
            viewModelOrNull()?.queryPSimple(code, dataType)
            viewModelOrNull()?.queryOvernightSimple(code, dataType)
            if (isOptionPreHqTimeValid()) {
                viewModelOrNull()?.queryOptionPSimple(code, dataType)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onPtrRefresh() {
        // 加载最新数据
        if (isIndex()) {
            // An index reloads basicVM first. The portrait fragment and every direct child that
            // implements PtrRefresh are then told to refresh.
            basicVM.loadData()
        }
        portraitFragment?.onRefresh()
        // Only direct children of childFragmentManager are visited; nested children depend on
        // their parents forwarding the call.
        childFragmentManager.fragments.forEach {
            if (it is PtrRefresh) {
                it.onPtrRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // switchContainer must be assigned before any prompt code runs, because refreshHkUpdate
        // and updatePermission are called later in this method and would touch the lateinit.
        switchContainer = view.findViewById(R.id.switchPlace)
        nightStub = view.findViewById(R.id.view_stub_night)

        preHqView = view.findViewById(R.id.view_stub_pre)
        preHqOptionView = view.findViewById(R.id.view_stub_pre_option)

        //预开盘状态View初始化
        if (!TradeSessionUtil.isTradeDataType(dataType.toString()) || !QuotesPermissionUtil.hasPermissionForDataType(dataType.toString())) {
            preHqView?.visibility = View.GONE
        } else {
            if (shouldQueryPSimple) {
                shouldQueryPSimple = false
                //若当前时段不是盘中，主动刷一次状态
                val currSession = TradeSessionUtil.currentSession()
                // Seeding example: in the AFTER session a bean with pType "-2" is pushed; any
                // other non-INNER session pushes "-1". During INNER nothing is seeded, and the
                // observed pSimple decides.
                if (currSession != TradeSessionType.INNER) {
                    updatePreHqView(PSimpleBean().apply {
                        setpType(if (currSession == TradeSessionType.AFTER) {
                            //盘后
                            "-2"
                        } else {
                            //盘前
                            "-1"
                        })
                    })
                }
            }

            preHqView?.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    // Reads the latest pSimple at click time. pType "-2" opens period 2 in the
                    // portrait fragment; anything else, including no value yet, opens period 0.
                    val isAfter = TextUtils.equals(viewModelOrNull()?.pSimple?.value?.getpType(), "-2")
                    portraitFragment?.setMinItemClickByPeriod(
                        if (isAfter) 2 else 0
                    )
                }
            })
        }

        // The option bar always opens period 0. The study icon appears only when the tip query
        // returns a non-empty redirectUrl, which is opened on tap.
        if (MarketTypeChecker.isUsOption(dataType.toString())) {
            preHqOptionView?.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    portraitFragment?.setMinItemClickByPeriod(0)
                }
            })

            InvestTipProvider.getInstance().queryTip(InvestTipProvider.OPTION_PRE_TIP) { bean ->
                bean?.redirectUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                    preHqOptionView?.showStudyIcon {
                        ProviderHub.openLiveUrl(activity, url)
                    }
                }
            }
        }

        // Children are built only when type is "0". Other types get just the delayed
        // capital/futures, the observers and the permission prompts. The branches are tried in
        // order (index, crypto, future, US, HK, third market), and the first match wins.
        if (type == "0") {
            loadBasicFragment()
            // The combo selector and its basicVM observers exist only for an index.
            if (isIndex()) initComboSelector()
            addCenterAdvertise()
            addBannerFragment()

            addPortraitFragment()
            updateTradeFragment()

            if (isIndex()) {
                addStallFragment()
                // An index gets its stall and option calculator directly. The US branch instead
                // posts addOptionCalcFragment, which runs after this method returns and adds the
                // calculator only for US options.
                val optionCalcFragment = OptionCalcEntranceFragment()
                optionCalcFragment.arguments = args
                replaceChildFragment(R.id.fl_qt_option_calc, optionCalcFragment, null, false)
            } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
                //币圈
                loadFunctionList()
            } else if (FutureDataTypeUtil.isFutureDataType(stockBaseInfo.dataType)) {
                //期货
                addStallFragment()
            } else if (StockCodeUtils.isUsMarket(stockBaseInfo.dataType)) {
                //美股
                if (KmpFunctionUtil.checkQuotePermission(stockBaseInfo.dataType.toString(), stockBaseInfo.stockCode)) {
                    addStallFragment()
                }
                // A US security always attempts depth; loadDeepData decides whether to show it.
                loadDeepData()
                HandlerUtil.post { addOptionCalcFragment() }
            } else if (StockCodeUtils.isHkMarket(stockBaseInfo.dataType)) {
                //hk
                if (KmpFunctionUtil.checkQuotePermission(stockBaseInfo.dataType.toString(), stockBaseInfo.stockCode)) {
                    addStallFragment()
                }
                // The broker fragment is added only with security permission for this code.
                if (TypeUtil.hasSecurityPermission(stockBaseInfo.dataType, stockBaseInfo.stockCode)) addBrokerFragment()
            } else if (StockCodeUtils.isThirdMarket(stockBaseInfo.dataType)) {
                //第三方
                if (KmpFunctionUtil.checkQuotePermission(stockBaseInfo.dataType.toString(), stockBaseInfo.stockCode)) {
                    addStallFragment()
                }
            }
        }

        // Runs after 1000 ms, or at once when QuotesConfig.isNoRealtime. onVisibilityChanged can
        // run it sooner.
        pendingRunnable = Runnable { addCapitalAndFutures() }
        HandlerUtil.postDelayed(pendingRunnable, if (QuotesConfig.isNoRealtime) 0L else 1000L)

        // LiveData delivers the current value on observe, so the order panel is evaluated
        // immediately. A later true value can enable trading for non-realtime types.
        globalVM.showTransaction.observe(viewLifecycleOwner) {
            showTransaction = it
            updateTradeFragment()
        }

        // Handles permission changes of every type. Current HK levels rebuild the HK views. US
        // all/basic rebuilds only for abroad types, and US option only for options or an index. HK
        // account levels refresh the prompt. The depth exchanges update the selection and reload
        // depth. Overnight applies only during the night session.
        monitorPermissions(
            FunctionPermissions.PermissionChangeForAnyType.bitMask
        ) { type, isOn ->
            when (type) {
                PermissionType.CurrentHkLv1,
                PermissionType.CurrentHkLv2 -> refreshSpecial()

                PermissionType.CurrentUsAll,
                PermissionType.CurrentUsBasic -> {
                    if (TypeUtil.isAbroadType(dataType)) {
                        refreshAll()
                    }
                }

                PermissionType.CurrentUsOption -> {
                    if (MarketTypeChecker.isUsOption(dataType.toString()) || isIndex()) {
                        refreshAll()
                    }
                }

                PermissionType.AccountHkLv1,
                PermissionType.AccountHkLv2 -> refreshHkUpdate()

                PermissionType.DepthOrderBookArca -> {
                    // The exchange selection is updated before reloading so that loadDeepData sees
                    // the new state. A US stock or ETF also re-evaluates its prompt.
                    DeepExchangeManager.updateExchangeSelection("ARCA", isOn)
                    loadDeepData()
                    if (StockTypeUtil.isUsStockOrEtf(stockBaseInfo.dataType)) updatePermission()
                }
                PermissionType.DepthOrderBookNsdq -> {
                    DeepExchangeManager.updateExchangeSelection("NSDQ", isOn)
                    loadDeepData()
                    if (StockTypeUtil.isUsStockOrEtf(stockBaseInfo.dataType)) updatePermission()
                }
                PermissionType.UsOvernight -> {
                    // Outside the night session, the overnight permission change is ignored.
                    if (!KmpFunctionUtil.isInNightSession(
                            stockBaseInfo.stockCode,
                            stockBaseInfo.dataType.toString()
                        )
                    ) {
                        return@monitorPermissions
                    }
                    addPortraitFragment()
                    val stockHqPermission = KmpFunctionUtil.checkQuotePermission(
                        stockBaseInfo.dataType.toString(),
                        stockBaseInfo.stockCode
                    )
                    setStallShown(stockHqPermission)
                }

                else -> Unit
            }
        }

        // A crypto quote permission change rebuilds the portrait and adds or removes the stall
        // according to checkQuotePermission. Non-crypto types ignore it.
        monitorCryptoQuotesPermission {
            if (!MarketTypeChecker.isCrypto(dataType.toString())) return@monitorCryptoQuotesPermission
            addPortraitFragment()
            val stockHqPermission = KmpFunctionUtil.checkQuotePermission(
                stockBaseInfo.dataType.toString(),
                stockBaseInfo.stockCode
            )
            setStallShown(stockHqPermission)
        }

        // The HK prompt is evaluated first; updatePermission then returns early for non-US types
        // and leaves that prompt in place.
        refreshHkUpdate()
        // With no token, or with permissions already loaded, the prompt is evaluated now.
        // Otherwise the wait moves to callback, which also reloads depth.
        if (LoginStateUtil.isTokenEmpty()) updatePermission()
        else if (QuotePermission.isPermissionLoaded()) updatePermission()
        else QuotePermission.addCallback(callback)

        // Observers are registered last, after the views and children they update have been set
        // up.
        observeViewModels()
    }

    /**
     * 显示或移除盘口
     */
    private fun setStallShown(show: Boolean) {
        // removeFragment tolerates null. Nulling the field lets the next addStallFragment build a
        // fresh instance, even for an index.
        if (show) addStallFragment()
        else {
            removeFragment(stallFragment)
            stallFragment = null
        }
    }

    /**
     * 是否显示报单
     */
    private fun isTradeEnabled(): Boolean {
        // All three conditions must hold, and the last one passes for a realtime type or when
        // showTransaction is set. Example: a delayed type with order entry enabled and an opened
        // account shows the panel only after globalVM.showTransaction becomes true.
        return PageUtil.isOpenOrderEnabled()
                && AccountOpenChecker.isAccountOpened(dataType)
                && (TypeUtil.isRealtimeType(dataType, code) || showTransaction)
    }

    /**
     * 是否处于期权盘前时段且可盘前交易
     */
    internal fun isOptionPreHqTimeValid(): Boolean {
        // The comparison with true makes a not-yet-loaded (null) flag count as false.
        val hasPermission = basicVM.optionPreTradeable.value == true
        return MarketTypeChecker.isUsOption(dataType.toString())
                && OptionTradeSessionUtil.currentSession() == OptionTradeSessionType.BEFORE
                && hasPermission
    }

    /*显示UI*/
    /**
     * 显示切换行情的提示
     */
    private fun showUpdateView() {
        // Without a host activity, no prompt is built.
        val ctx = activity ?: return
        val updateView = UpdateView(ctx)
        updateView.setType("1")
        updateView.setOnCloseListener(object : UpdateView.OnCloseListener {
            override fun onClose() {
                // Closing empties the container, so the prompt disappears along with any other
                // content in it.
                switchContainer.removeAllViews()
            }
        })
        updateView.setOnOpenListener(object : UpdateView.OnOpenListener {
            override fun onOpen() {
                ProviderHub.openTradeHome(activity)
            }
        })
        updateView.setOnSwitchListener(object : UpdateView.OnSwitchListener {
            override fun onSwitchSuccess(currText: String?) {
                // Every switch callback checks activity first, because it may fire after detach.
                // The failure path toasts the given message.
                val hostActivity = activity ?: return
                UiUtil.showDialogWithTitle(hostActivity, currText, getString(R.string.know))
            }

            override fun onSwitchCancel() {
                switchContainer.removeAllViews()
                if (activity == null) return
                ToastUtil.showShortText(getString(R.string.switchSuccess))
            }

            override fun onSwitchFailed(errMsg: String?) {
                if (activity == null) return
                ToastUtil.showShortText(errMsg)
            }
        })
        // The container is cleared before adding, so exactly one prompt is shown.
        clearSwitchContainer()
        switchContainer.addView(updateView)
    }

    /**
     * 显示更新相关
     */
    private fun showTypedUpdateView(type: String) {
        val ctx = getActivity() ?: return
        val updateView = UpdateView(ctx)
        updateView.setType(type)
        updateView.setOnOpenListener(object : UpdateView.OnOpenListener {
            override fun onOpen() {
                // The type selects the open action. "0" opens the trade home. "3" navigates
                // through the trade provider with 20000 after a login check. "6" and "7" open the
                // purchase page. "2" and "4" open the accountHqInfo H5 page with a market suffix.
                // Other types open nothing. In the "3" branch, the return leaves onOpen, so a
                // needed login also skips the report below.
                when (type) {
                    "0" -> ProviderHub.openTradeHome(ctx)
                    "3" -> {
                        if (LoginStateUtil.needLogin()) return
                        ProviderHub.getTradeProvider().tryNavigate(
                            ctx,
                            20000
                        )
                    }

                    "6",
                    "7" -> {
                        OptionQuoteHelper.openPurchasePage(ctx)
                    }

                    "2",
                    "4" -> {
                        if (!LoginStateUtil.needLogin()) {
                            val url = getH5UrlConfigs()["accountHqInfo"] as String?
                            if (!url.isNullOrBlank()) {
                                // This local shadows the parameter. An HK data type appends "0",
                                // US appends "1" and any other appends "2", so an HK security
                                // opens the configured URL with "0" at the end.
                                var type = "2"
                                if (StockCodeUtils.isHkMarket(dataType)) {
                                    type = "0"
                                } else if (StockCodeUtils.isUsMarket(dataType)) {
                                    type = "1"
                                }
                                ProviderHub.openLiveUrl(activity, url + type)
                            }
                        }
                    }
                }
                // Reported after every open action except the "3" branch that returned early for
                // login.
                StockDetailTracker.reportStockModuleClick(
                    stockBaseInfo,
                    "行情获取",
                    "行情获取"
                )
            }
        })
        clearSwitchContainer()
        switchContainer.addView(updateView)
    }

    /**
     * 显示美股相关更新view
     */
    private fun showUsUpdateView(type: String) {
        val ctx = activity ?: return
        val updateView = UsUpdateView(ctx)
        updateView.setType(type)
        // "1" navigates to trading once logged in. "2" without a logged-in user opens the
        // usStockNonProfessionalSubscriber web page and stops; otherwise it clears the prompt,
        // re-queries permission, calls refreshAll when done and reports key point 6. "3" opens the
        // deepPendulum URL once logged in.
        updateView.setOnOpenListener {
            when (type) {
                "1" -> if (!LoginStateUtil.needLogin()) {
                    ProviderHub.getTradeProvider().tryNavigate(
                        activity,
                        20000
                    )
                }

                "2" -> {
                    if(!TradeFlags.isUserLoggedIn()){
                        val billingUrl = getH5UrlConfigs()["usStockNonProfessionalSubscriber"] as String?
                        ProviderHub.getWebProvider().openWebPage(activity, billingUrl, 2, false)
                        return@setOnOpenListener
                    }
                    switchContainer.removeAllViews()
                    QuotePermission.queryQuotePermission {
                        refreshAll()
                    }
                    KeyPointHelper.reportKeyPoint(
                        6,
                        AppConfig.deviceId
                    )
                }

                "3" -> if (!LoginStateUtil.needLogin()) {
                    ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["deepPendulum"] as String?)
                }
            }
        }
        // The view is added after 200 ms, and the container is cleared inside the delayed block,
        // so any prompt added meanwhile is replaced by this one.
        HandlerUtil.postDelayed({
            clearSwitchContainer()
            switchContainer.addView(updateView)

            // After layout, the measured height is pinned as a fixed height. The cast requires
            // switchContainer to lay out its children with LinearLayout.LayoutParams.
            updateView.post {
                val params = updateView.layoutParams as LinearLayout.LayoutParams
                params.height = updateView.height
                updateView.setLayoutParams(params)
            }
        }, 200L)
    }

    private fun clearSwitchContainer() {
        // The childCount check skips removeAllViews when the container is already empty.
        if (switchContainer.childCount > 0) switchContainer.removeAllViews()
    }
    /*转权*/

    private val callback = ResultCallback<Boolean> { aBoolean: Boolean? ->
        updatePermission()
        loadDeepData()
    }

    private fun refreshAll() {
        // An index reloads basicVM from a cleared state, re-evaluates its prompt and rebuilds the
        // portrait, then returns before the stall and depth handling below.
        when {
            isIndex() -> {
                basicVM.clearData()
                basicVM.loadData()
                updatePermission()
                addPortraitFragment()
                return
            }

            // A US option with permission Q simply drops the prompt. Without it, updatePermission
            // picks the prompt to show.
            MarketTypeChecker.isUsOption(dataType.toString()) -> {
                if (PermissionChecker.hasPermissionQ()) {
                    clearSwitchContainer()
                } else {
                    updatePermission()
                }
            }

            // In delayed mode the prompt is cleared without re-evaluation.
            QuotesPermission.isDelayed() -> {
                clearSwitchContainer()
            }

            else -> {
                updatePermission()
            }
        }

        // For non-index types, the stall follows checkQuotePermission, and then depth and portrait
        // are rebuilt.
        if (KmpFunctionUtil.checkQuotePermission(stockBaseInfo.dataType.toString(), stockBaseInfo.stockCode)) {
            addStallFragment()
        } else {
            removeFragment(stallFragment).also {
                stallFragment = null
            }
        }

        loadDeepData()
        addPortraitFragment()
    }

    /**
     * 更新权限和Tips
     */
    private fun updatePermission() {
        // For an index only permission Q matters: without it the "7" prompt shows, with it the
        // prompt is cleared.
        if (isIndex()) {
            if (!PermissionChecker.hasPermissionQ()) {
                showTypedUpdateView(type = "7")
            } else {
                clearSwitchContainer()
            }
            return
        }

        // Only US non-future types go further. All others keep whatever prompt they already have.
        if (!StockCodeUtils.isUsMarket(dataType)
            || FutureDataTypeUtil.isFutureDataType(dataType)
        ) {
            return
        }

        // A whitelisted US stock/ETF walks this chain, and the first failing check decides the
        // prompt. No token or no opened US stock account gives US prompt "1". No level-2
        // permission gives "3". No logged-in user gives "2". Otherwise isHkSubscribed leads to the
        // key point 6 check, and the remaining case gives typed prompt "4".
        if (StockTypeUtil.isUsStockOrEtf(dataType)
            && WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_33)
        ) {
            if (LoginStateUtil.isTokenEmpty()) {
                showUsUpdateView("1")
            } else {
                if (!HSAccountManager.isOpenAccount(
                        StatusType.STOCK,
                        Region.US
                    )
                ) {
                    showUsUpdateView("1")
                } else {
                    if (!TradeFlags.hasLevel2Permission) {
                        showUsUpdateView("3")
                    } else {
                        if (!TradeFlags.isUserLoggedIn()) {
                            showUsUpdateView("2")
                        } else if (QuotesConfig.isHkSubscribed) {
                            if (KeyPointHelper.isCreated(6)) {
                                clearSwitchContainer()
                            } else {
                                // The request callback checks again, so key point 6 still not
                                // being created after the request shows US prompt "2".
                                KeyPointHelper.requestCreated(6) {
                                    if (KeyPointHelper.isCreated(6)) {
                                        clearSwitchContainer()
                                    } else {
                                        showUsUpdateView("2")
                                    }
                                }
                            }
                        } else {
                            showTypedUpdateView("4")
                        }
                    }
                }
            }
        } else {
            // Other US types: with no token the prompt is "6" for options and "3" otherwise. When
            // logged in, options need permission Q (otherwise "7"), isHkDelayed gives "4", and
            // every remaining case clears the prompt.
            if (LoginStateUtil.isTokenEmpty()) {
                clearSwitchContainer()
                if (MarketTypeChecker.isUsOption(dataType.toString())) {
                    showTypedUpdateView("6")
                } else {
                    showTypedUpdateView("3")
                }
            } else {
                if (MarketTypeChecker.isUsOption(dataType.toString())) {
                    if (PermissionChecker.hasPermissionQ()) {
                        clearSwitchContainer()
                    } else {
                        showTypedUpdateView("7")
                    }
                } else if (QuotesConfig.isHkDelayed) {
                    showTypedUpdateView("4")
                } else {
                    clearSwitchContainer()
                }
            }
        }
    }

    /**
     * An exact match on one dataType code. Every index-only branch in this fragment keys off this
     * check.
     */
    private fun isIndex(): Boolean = dataType == 20005

    private fun observeViewModels() {
        //初始化夜间行情状态View
        viewModelOrNull()?.nightQuotation?.observe(viewLifecycleOwner) {
            // A null value or isShow "0" hides the view. Otherwise the first call inflates the
            // stub (its parent is still set), fills it and opens period 17 on click; later calls
            // only show it and refresh the data.
            if (it == null || TextUtils.equals("0", it.isShow)) {
                nightQuoteView?.visibility = View.GONE
            } else {
                if (nightStub?.parent != null) {
                    val view = nightStub?.inflate() as NightQuoteView
                    nightQuoteView = view
                    view.setData(it)
                    view.onMultiClick {
                        portraitFragment?.setMinItemClickByPeriod(17)
                    }
                } else {
                    nightQuoteView?.let { view ->
                        view.visibility = View.VISIBLE
                        view.setData(it)
                    }
                }
            }
        }

        //实时观察盘前盘后是否有变化
        viewModelOrNull()?.pSimple?.observe(viewLifecycleOwner) {
            // Every pSimple emission, including ones from the polling loop, re-evaluates the
            // pre/post-market bar.
            updatePreHqView(it)
        }

        // The option observers and the session collector are registered only for US options.
        if (MarketTypeChecker.isUsOption(dataType.toString())) {
            viewModelOrNull()?.optionPSimple?.observe(viewLifecycleOwner) {
                updateOptionPreHq(it)
            }

            // A false flag hides the option bar. A true flag queries the option quote at once when
            // the time is valid, without waiting for the next loop pass.
            basicVM.optionPreTradeable.observe(viewLifecycleOwner) {
                if (!it) {
                    preHqOptionView?.visibility = View.GONE
                } else if (isOptionPreHqTimeValid()) {
                    viewModelOrNull()?.queryOptionPSimple(code, dataType)
                }
            }

            // Collection runs only while the view is at least STARTED and restarts when it returns
            // there. Each session change either queries the option quote or hides the bar.
            ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
                OptionTradeSessionUtil.optionTradeSessionChangedFlow.collect {
                    if (isOptionPreHqTimeValid()) {
                        viewModelOrNull()?.queryOptionPSimple(code, dataType)
                    } else {
                        preHqOptionView?.visibility = View.GONE
                    }
                }
            }
        }

        //监听交易时段变化
        TradeSessionUtil.flow.observeFlow(viewLifecycleOwner) {
            // Each session change re-evaluates both bars. Only inside the night session are the
            // stall, portrait and depth also rebuilt.
            refreshPreHqUi()
            if (!KmpFunctionUtil.isInNightSession(code, dataType.toString())) {
                return@observeFlow
            }
            val stockHqPermission = KmpFunctionUtil.checkQuotePermission(
                stockBaseInfo.dataType.toString(),
                stockBaseInfo.stockCode
            )
            setStallShown(stockHqPermission)
            addPortraitFragment()
            loadDeepData()
        }
    }

    private fun refreshPreHqUi() {
        // Re-applies the last known values, so the bars follow the current session even when no
        // new data has arrived.
        updatePreHqView(viewModelOrNull()?.pSimple?.value)
        if (MarketTypeChecker.isUsOption(dataType.toString())) {
            updateOptionPreHq(viewModelOrNull()?.optionPSimple?.value)
        }
    }

    private fun updateOptionPreHq(it: PSimpleBean?) {
        val currentSession = OptionTradeSessionUtil.currentSession()
        val tradeable = basicVM.optionPreTradeable.value
        HSKLog.d(
            "PreHqViewDebug",
            "setOptionPsimple: session=$currentSession tradeable=$tradeable " +
                    "isShow=${it?.isShow} pType=${it?.getpType()} " +
                    "currentVis=${preHqOptionView?.visibility}"
        )
        val status = it?.status
        // A status of "8" on either the option bean or the global entity is passed to the display
        // rule as a single flag.
        val globalStatus = globalVM.entity.value?.status
        val canShowNegativeType = QuoteDisplayRules.canShowNegativeType(
            isOptionPreHqTimeValid(),
            status == "8" || globalStatus == "8",
            it,
            preHqOptionView?.bean
        )

        // The bar shows only when the rule allows it, and data is set only then. A null bean
        // leaves the previous data in a visible bar.
        preHqOptionView?.visibility = if (!canShowNegativeType) View.GONE else View.VISIBLE
        if (canShowNegativeType) {
            it?.let { preHqOptionView?.setData(it) }
        }
    }

    private fun updatePreHqView(it: PSimpleBean?) {
        val canShow = QuotesPermissionUtil.hasPermissionForDataType(dataType.toString())
        val currPhase = TradeSessionUtil.currentSession()
        // isFinish is true only during the INNER session.
        val isFinish = currPhase == TradeSessionType.INNER
        val canShowNonRealtime = QuoteDisplayRules.canShowNonRealtime(
            canShow,
            isFinish,
            it,
            preHqView?.bean
        )

        // The visibility follows the rule, and new data is applied only when the bar is shown and
        // the bean is non-null.
        preHqView?.visibility = if (!canShowNonRealtime) View.GONE else View.VISIBLE
        if (canShowNonRealtime) {
            it?.let { preHqView?.setData(it) }
        }
    }

    private fun onEmptyHook() {
    }

    //期权
    private fun initComboSelector() {
        //组合码刷新
        basicVM.init(
            code,
            stockBaseInfo.stockName,
            dataType
        )
        basicVM.setAutoFetchParent(true)

        //组合码解析，选择器
        view?.findViewById<View?>(R.id.comboStructure)?.visibility = View.VISIBLE
        val indexOptionFragment = OptionComboStructureFragment()
        indexOptionFragment.arguments = args
        optionComboStructureFragment = indexOptionFragment
        replaceChildFragment(R.id.comboStructure, indexOptionFragment, null, false)

        //组合码解析
        val comboInfo = OptionComboCodecUtil.parseCombo(code)
        // true when any parsed leg is not an option. A code that fails to parse gives false.
        val hasEquity = comboInfo?.legs?.any { !it.option } ?: false
        //组合码基本信息
        val comboParent = view?.findViewById<OptionRelativeView>(R.id.comboParent)
        // stallFragment is read when each value arrives, so a stall added later receives the
        // following updates; addStallFragment seeds it with the current values.
        basicVM.basicData.observe(viewLifecycleOwner) {
            optionComboStructureFragment?.updateDetail(it)
            (stallFragment as? StallFragment)?.setDetailResp(it)
        }
        basicVM.bookData.observe(viewLifecycleOwner) {
            (stallFragment as? StallFragment)?.setTenLevelResp(it)
        }
        basicVM.parentData.observe(viewLifecycleOwner) { detail ->
            comboParent?.apply {
                // The parent row is hidden when any leg is equity or when there is no detail;
                // otherwise it is filled and shown.
                if (hasEquity || detail == null) {
                    visibility = View.GONE
                } else {
                    setData(detail)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 加载深度摆盘
     */
    private fun loadDeepData() {
        // An index, or a security that is not whitelisted, returns without touching depth, so any
        // depth fragment already shown stays.
        if (isIndex()) return
        if (!WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_33)) return

        // showDeep runs on IO and the fragment change on Main. Both are cancelled with
        // lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) {
            val shouldShow = viewModelOrNull()?.showDeep(stockBaseInfo.stockCode, stockBaseInfo.dataType) ?: false
            withContext(Dispatchers.Main) {
                // Depth needs showDeep, level-2 permission and a logged-in user, plus key point 6.
                // When key point 6 is missing it is requested, and depth is added only if the key
                // point exists afterwards.
                if (shouldShow && TradeFlags.hasLevel2Permission && TradeFlags.isUserLoggedIn()) {
                    if (KeyPointHelper.isCreated(6)) {
                        addDeepFragment()
                    } else {
                        KeyPointHelper.requestCreated(6) {
                            if (KeyPointHelper.isCreated(6)) {
                                addDeepFragment()
                            }
                        }
                    }
                } else {
                    // Any failing condition removes the fragment. The deepFragment reference and
                    // the shownDeep flag are left as they are.
                    removeFragment(deepFragment)
                }
            }
        }
    }

    private fun loadFunctionList() {
        // The function list is fetched on IO in the global scope. On Main, addStallFragment is
        // called for each BuySellDang entry, and a null list adds nothing.
        ScopeConfig.getGlobalScope().launch(Dispatchers.IO) {
            val functionList = KmpFunctionUtil.getFunctionList(dataType.toString(), code)
            withContext(Dispatchers.Main) {
                functionList?.forEach {
                    if (it == FunctionType.BuySellDang) {
                        addStallFragment()
                    }
                }
            }
        }
    }

    private fun addOptionCalcFragment() {
        // Only US options get the calculator, set up the same way as in the index branch.
        if (!MarketTypeChecker.isUsOption(stockBaseInfo.dataType.toString())) return

        val optionCalcFragment = OptionCalcEntranceFragment()
        optionCalcFragment.arguments = args
        replaceChildFragment(
            R.id.fl_qt_option_calc,
            optionCalcFragment,
            null,
            false
        )
    }

    private fun addCapitalAndFutures() {
        //资金流向
        if (DetailUtil.isRegularDataType(stockBaseInfo.dataType)) {
            val fragment = CapitalFragment()
            fragment.arguments = args

            replaceChildFragment(R.id.capital, fragment, null, false)
        }
        //关联合约
        if (StockTypeUtil.isFuture(stockBaseInfo.dataType)) {
            val relatedFuturesFragment = RelatedFuturesFragment()
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", stockBaseInfo)
            relatedFuturesFragment.arguments = bundle

            replaceChildFragment(R.id.fl_related_futures, relatedFuturesFragment, null, false)
        }
        // Clearing this marks the work done, so onVisibilityChanged does not run it again.
        pendingRunnable = null
    }

    /*工具类*/

    internal fun removeFragment(fragment: Fragment?) {
        // With a null fragment, nothing is committed. Otherwise the removal is committed even if
        // state has been saved.
        val ft = childFragmentManager.beginTransaction()
        fragment?.let { ft.remove(it).commitAllowingStateLoss() }
    }

    private fun refreshSpecial() {
        // HK only. The prompt and portrait are refreshed, then the stall follows isRealtimeEnabled
        // and the broker follows QuotesConfig.isUsRealtime; each removal also clears its field.
        if (!StockCodeUtils.isHkMarket(dataType)) return
        refreshUpdate()

        addPortraitFragment()

        if (QuotesPermission.isRealtimeEnabled()) {
            addStallFragment()
        } else {
            removeFragment(stallFragment).also {
                stallFragment = null
            }
        }

        if (QuotesConfig.isUsRealtime) {
            addBrokerFragment()
        } else {
            removeFragment(brokerFragment).also {
                brokerFragment = null
            }
        }
    }

    private fun refreshHkUpdate() {
        // A guard that limits the prompt refresh to HK data types.
        if (StockCodeUtils.isHkMarket(dataType)) {
            refreshUpdate()
        }
    }

    private fun refreshUpdate() {
        // No token shows typed prompt "0". Having no permission at all shows "2". A
        // QuotesConfig.isNoRealtime state shows the switch prompt. Any other case clears the
        // container.
        if (LoginStateUtil.isTokenEmpty()) {
            clearSwitchContainer()
            showTypedUpdateView("0")
            return
        }

        if (!PermissionChecker.hasAnyPermission()) showTypedUpdateView("2")
        else {
            if (QuotesConfig.isNoRealtime) showUpdateView() else {
                clearSwitchContainer()
            }
        }
    }

    private fun addBrokerFragment() {
        // Each call creates a new instance that replaces whatever is in trading_brokers.
        brokerFragment = QuoteBrokerFragment()
        brokerFragment?.arguments = args
        replaceChildFragment(R.id.trading_brokers, brokerFragment, null, false)
    }

    internal fun addDeepFragment() {
        // Setting the flag first stops notifyVisible from retrying depth once it has been added.
        shownDeep = true
        deepFragment = DetailDeepFragment()
        deepFragment?.arguments = args
        replaceChildFragment(R.id.deep, deepFragment, null, false)
    }

    private fun updateTradeFragment() {
        // Evaluated on first view creation, on each later visibility and on every showTransaction
        // change.
        if (isTradeEnabled()) showTradeFragment() else removeTradeFragment()
    }

    private fun removeTradeFragment() {
        tradeFragment?.let { removeFragment(it) }
        tradeFragment = null
    }

    private fun showTradeFragment() {
        // An existing panel is kept. Otherwise a new one comes from the trade provider for
        // stockBaseInfo and is placed in R.id.order.
        if (tradeFragment != null) return

        val fragment: Fragment = ProviderHub.getTradeProvider().getStockDetailTradeFragment(
            stockBaseInfo
        )
        tradeFragment = fragment

        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.order, fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * 股票盘口
     */
    internal fun addStallFragment() {
        // An index keeps its existing stall, because basicVM feeds that instance. Any other type
        // gets a fresh instance on every call.
        if (isIndex() && stallFragment != null) {
            return
        }
        stallFragment = if (MarketTypeChecker.isCrypto(dataType.toString())) {
            DetailCryptoFragment()
        } else {
            StallFragment()
        }
        stallFragment?.arguments = args
        // An index stall is seeded with the current basicVM values, since the observers only push
        // later changes.
        if (isIndex()) {
            (stallFragment as? StallFragment)?.setTenLevelResp(basicVM.bookData.value)
            (stallFragment as? StallFragment)?.setDetailResp(basicVM.basicData.value)
        }
        replaceChildFragment(R.id.stall, stallFragment, null, false)
    }

}
