/*
 * Shows the trade-side order-book (stall) panel, a broker panel and a column of quote-line strips
 * for one security, all fed by TradeQuoteVM. parseArgs fills stockInfo and args before
 * onCreateView starts the view model with the stock code and type. onViewCreated then shows the
 * stall panel and connects view-model flows, trading-session flows, permission monitors and the
 * event bus to handlers that swap child panels or rebuild the quote lines. Child panels share
 * R.id.frame, and currentFragment tracks which one is showing. Quote-line fragments sit in
 * binding.container in the same order as quoteFragments, so a child view's index is also its
 * fragment's index.
 */
package com.hs.quotes.detail.trade

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import quotes.binding.TradeStallBrokerBinding
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.event.EventDispatcher
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.trade.ComboOptionQuoteSupport
import com.hs.kmp.biz.quote.biz.trade.QuoteLineItemBean
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBeanWrapper
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.detail.R
import com.hs.quotes.detail.broker.TradeBrokerFragment
import com.hs.quotes.detail.stall.BaseStallFragment
import com.hs.quotes.detail.stall.TradeCryptoStallFragment
import com.hs.quotes.detail.stall.TradeStallFragment
import com.dordevo.quotes.util.TypeUtil
import com.dordevo.trade.buy.ITradeQuote
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.permission.monitorPreMarketOptionPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.log.Logger
import base.presenter.Presenter
import router.ProviderHub

/**
 * Implements ITradeQuote mostly by forwarding to the view model or handing out its flows and live
 * data, so callers never touch TradeQuoteVM directly.
 */
class TradeStallBrokerFragment : LazyFragment<Presenter<IView>>(), ITradeQuote {
    private val viewModel: TradeQuoteVM by viewModels()

    /**
     * Set in parseArgs. When it is null, the checks below fall back to data type 0 or to the
     * string "null" that dataType.toString() produces.
     */
    internal var stockInfo: StockBaseInfo? = null
    /**
     * Kept so that each child panel created later receives the same arguments through
     * setArguments.
     */
    private var args: Bundle? = null
    /**
     * The child currently shown in R.id.frame. switchFragment adds the target when this is null
     * and otherwise hides this one, so it is cleared whenever the stall panel it points to is
     * removed.
     */
    private var currentFragment: Fragment? = null
    private var stallFragment: BaseStallFragment? = null
    private var brokerFragment: TradeBrokerFragment? = null

    private lateinit var binding: TradeStallBrokerBinding

    // 保存行情fragment的引用，方便收起其他盘口
    private val quoteFragments = ArrayList<TradeQuoteFragment>()

    companion object {
        private const val TAG = "TradeStallBrokerFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TradeStallBrokerBinding.inflate(inflater, container, false)
        // Runs in onCreateView so the view model already has the code and type when onViewCreated
        // reads its flows. A missing stockInfo initialises it with a null code and type 0.
        viewModel.init(stockInfo?.stockCode, stockInfo?.dataType ?: 0)
        return binding.root
    }

    /**
     * Makes a FrameLayout with the given id and queues a replace into that id. The caller must add
     * the returned layout to the view tree before the transaction commits, because the fragment
     * manager finds the container by id.
     */
    fun wrap(ft: FragmentTransaction, containerId: Int, f: Fragment, tag: String?): FrameLayout {
        val layout = FrameLayout(activity)
        layout.id = containerId
        ft.replace(containerId, f, tag)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before any flow is observed, so a permitted non-crypto stall panel is attached
        // immediately.
        showStall()
        val stockCode = stockInfo?.stockCode

        if (!stockCode.isNullOrBlank()
            && MarketTypeChecker.isUsOption(stockInfo?.dataType.toString())
            && KmpQuotesPermissionUtil.hasPreMarketOptionPermission()
        ) {
            // Runs only for a non-blank US option when the user has pre-market option permission.
            // The prefetch runs first on the IO dispatcher so the following stall refresh can use
            // its result.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                KmpQuotesPermissionUtil.prefetchOptionPreTradeable(listOf(stockCode))
                stallFragment?.refreshStockData(stockCode, stockInfo?.dataType  ?: 0)
            }
        }

        // 组合期权：用组合单的报价生成行情条
        val comboState = ComboOptionQuoteSupport.buildOrderQuoteState(stockInfo?.stockCode)
            ?.takeIf { stockInfo?.dataType == 20005 }
        // comboState is non-null only when dataType equals 20005 and the support object builds a
        // state. Its lines are then drawn at once, before any quote-line flow emits.
        if (comboState != null) {
            setQuoteLines(ComboOptionQuoteSupport.toQuoteLineItems(comboState, stockInfo?.stockCode ?: "", "20005"))
        }

        val quoteLineFlow = viewModel.quoteLineFlow
        // The view model may expose no quote-line flow. In that case quote lines appear only when
        // the combo state above supplies them.
        if (quoteLineFlow != null) {
            quoteLineFlow.observeFlow(
                viewLifecycleOwner
            ) { onQuoteLinesChanged(it) }
        }

        viewModel.expandFlow.observeFlow(
            viewLifecycleOwner
        ) { onExpandChanged(it) }

        viewModel.merge.observe(viewLifecycleOwner) { onMergeChanged(it) }

        // 经纪数据变化
        if (getBrokerFlow() != null) {
            getBrokerFlow()!!.observeFlow(
                viewLifecycleOwner
            ) { onBrokerDataChanged(it) }
        }
        if (getStallQuoteFlow() != null) {
            getStallQuoteFlow()!!.observeFlow(viewLifecycleOwner) {
                onStallDataChanged(it)
            }
        }

        TradeSessionUtil.flow.observeFlow(viewLifecycleOwner) { onSessionChanged(it) }

        // While the view is at least STARTED, each trading-session change refreshes the trade
        // state. Subscriptions restart only if the session is open for this stock, and nothing
        // restarts when stockInfo is null.
        ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            TradeSessionUtil.tradeSessionChangedFlow.collect {
                viewModel.refreshTradeState()
                val trade = stockInfo ?: return@collect
                if (TradeSessionUtil.isTradeOpen(trade.stockCode, trade.dataType.toString())) {
                    viewModel.restartSubscriptions()
                }
            }
        }

        // 美股期权
        if (MarketTypeChecker.isUsOption(stockInfo?.dataType.toString())) {
            // US options only: session refresh is observed while RESUMED, a pre-market permission
            // change refreshes the trade state, and an option session change restarts
            // subscriptions.
            ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.RESUMED) {
                viewModel.observeOptionSessionRefresh()
            }
            viewLifecycleOwner.monitorPreMarketOptionPermission {
                viewModel.refreshTradeState()
            }

            ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
                OptionTradeSessionUtil.optionTradeSessionChangedFlow.collect {
                    viewModel.restartSubscriptions()
                }
            }
        }

        // 监听新增的socket订阅事件
        ScopeConfig.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            // Only stall and broker socket events are forwarded, each with its subscribe flag and
            // set. Every other event is ignored.
            EventDispatcher.eventFlow.collect { it ->
                when (it) {
                    is Events.StallSocket -> viewModel.stallSubscribe(it.subscribe, it.set)
                    is Events.BrokerSocket -> viewModel.brokerSubscribe(it.subscribe, it.set)
                    else -> Unit
                }
            }
        }

        // Calls the private overload, which routes permission changes to onPermissionChanged.
        monitorPermissions() // Setup permission monitoring
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        this.args = args
        // Reads the "stock_base_info" entry. A missing value or one of another Parcelable type
        // leaves stockInfo null because of the safe cast.
        stockInfo = args.getParcelable<Parcelable>("stock_base_info") as? StockBaseInfo
        return super.parseArgs(context, args)
    }

    // 可见
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        viewModel.startSession()
    }

    //不可见
    override fun onInvisible2() {
        super.onInvisible2()
        viewModel.stopSession()
    }

    /**
     * Does nothing without quote permission. For crypto, the panel waits on an asynchronous
     * tradability check and appears only if that callback reports success. The stall fragment is
     * created lazily and reused until a reset clears it.
     */
    private fun showStall() {
        if (!KmpFunctionUtil.checkQuotePermission((stockInfo?.dataType).toString(), stockInfo?.stockCode)) return //无权限

        if (MarketTypeChecker.isCrypto((stockInfo?.dataType).toString())) { //数字货币需要先判断是否可交易才能显示盘口
            viewModel.checkCryptoTradable { (isSuccess, _) ->
                if (isSuccess) {
                    if (stallFragment == null) createStallFragment()
                    switchFragment(stallFragment!!, "stall") //可交易显示盘口
                }
            }
            return
        }

        if (stallFragment == null) createStallFragment()
        switchFragment(stallFragment!!, "stall")
    }

    private fun showBrokerFragment() {
        if (brokerFragment == null) createBrokerFragment()
        switchFragment(brokerFragment!!, "broker")
    }

    /**
     * 观察权限的变化
     */
    private fun monitorPermissions() {
        // Registers for every permission type, so each permission change reaches
        // onPermissionChanged.
        monitorPermissions(FunctionPermissions.PermissionChangeForAnyType.bitMask) { type, isOpen ->
            onPermissionChanged(type, isOpen)
        }
    }

    /**
     * Picks a reaction per permission type: US option changes reset the stall for US options only,
     * and US all/basic changes reset it for abroad types only. HK level changes go through
     * resetFragments, and overnight changes reset the stall only while a night session is active.
     * Every other type is ignored.
     */
    private fun onPermissionChanged(type: PermissionType, isOpen: Boolean) {
        when (type) {
            PermissionType.CurrentUsOption -> { // 当美股期权期权变化时，重置期权盘口
                if (MarketTypeChecker.isUsOption(stockInfo?.dataType.toString())) {
                    resetStall()
                }
            }

            PermissionType.CurrentUsAll,
            PermissionType.CurrentUsBasic,
                -> if (TypeUtil.isAbroadType(stockInfo?.dataType ?: 0)) resetStall()
            PermissionType.CurrentHkLv1,
            PermissionType.CurrentHkLv2,
                -> resetFragments()
            PermissionType.UsOvernight -> {
                //是否是夜盘标的
                if (!KmpFunctionUtil.isNightSessionActive(stockInfo?.stockCode, stockInfo?.dataType.toString())) return
                resetStall() //重置盘口
            }

            else ->{}
        }
    }

    /**
     * reset reloads stall data and stop reloads broker data. Neither touches the child panels.
     */
    override fun reset() {
        viewModel.loadStallData()
    }

    override fun stop() {
        viewModel.loadBrokerData()
    }

    /**
     * A null target commits nothing. The removal is committed allowing state loss, so it does not
     * throw after the host has saved its state.
     */
    private fun removeFragment(target: Fragment?) {
        // 移除Fragment
        val ft = childFragmentManager.beginTransaction()
        target?.let {
            ft.remove(it)
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * 当权益变化时，根据権益状态显示相应的面板：
     * 如果有权限，则重新显示盘口，没有权限，则移除盘口与经纪面板
     */
    private fun resetFragments() {
        // Acts only for index types, so HK level changes leave other securities' panels untouched.
        if (!TypeUtil.isIndexType(stockInfo?.dataType ?: 0)) return

        // Both permission levels rebuild the stall panel. With neither level, both panels are
        // removed and both references dropped.
        if (KmpQuotesPermissionUtil.hasPermissionSecond()) {
            removeFragment(stallFragment)
            if (currentFragment === stallFragment) currentFragment = null
            stallFragment = null //目前只显示盘口
            showStall() //重置盘口
        } else if (KmpQuotesPermissionUtil.hasPermissionFirst()) {
            removeFragment(stallFragment)
            if (currentFragment === stallFragment) currentFragment = null
            stallFragment = null //目前只显示盘口
            showStall() //重置盘口
        } else {
            removeFragment(stallFragment)
            removeFragment(brokerFragment)
            stallFragment = null
            brokerFragment = null
        }
    }

    /** 创建盘口 */
    private fun createStallFragment() {
        // Chooses the crypto stall panel when the data type is crypto and the standard one
        // otherwise.
        stallFragment = if (MarketTypeChecker.isCrypto((stockInfo?.dataType).toString())) TradeCryptoStallFragment() else TradeStallFragment()
        stallFragment?.run {
            // Clicking a stall level passes the buy or sell side and that level's price to the
            // trade provider, if one is registered.
            setStallClickListener { isBuy, stall ->
                Logger.info(TAG, "buy:${isBuy} price:${stall.second?.price}")
                ProviderHub.getTradeProvider()?.setTradeLogin(isBuy, stall.second?.price)
            }

            setStallChangeListener {} // 盘口切换股票
            // The stall panel's switch control opens the broker panel in the same frame.
            setSwitchListener {
                //经纪面板切换
                showBrokerFragment()
            }
            setArguments(args)
        }
    }

    /** 重置盘口 */
    private fun resetStall() {
        // With quote permission, the old stall panel is removed and a fresh one is created through
        // showStall. Without it, the panel is only removed.
        if (KmpFunctionUtil.checkQuotePermission((stockInfo?.dataType).toString(), stockInfo?.stockCode)) {
            removeFragment(stallFragment)
            if (currentFragment === stallFragment) currentFragment = null
            stallFragment = null
            showStall() //重置盘口
        }else {
            removeFragment(stallFragment)
            stallFragment = null
        }
    }

    // 盘口
    private fun switchFragment(targetFragment: Fragment, tag: String) {
        // Skips the transaction while the fragment is not live.
        if (!isLive()) return
        // 切换盘口
        if (currentFragment == null) {
            val ft = childFragmentManager.beginTransaction()
            ft.add(R.id.frame, targetFragment, tag)
            if (shouldAddToBackStack()) {
                ft.addToBackStack(null)
            }
            ft.commitAllowingStateLoss()
        } else {
            val ft = childFragmentManager.beginTransaction()
            if (!targetFragment.isAdded) {
                currentFragment?.let {
                    ft.hide(it).add(R.id.frame, targetFragment, tag)
                    if (shouldAddToBackStack()) {
                        ft.addToBackStack(null)
                    }
                    ft.commitAllowingStateLoss()
                }

            } else {
                currentFragment?.let {
                    ft.hide(it).show(targetFragment).commitAllowingStateLoss()
                }
            }
        }

        // Runs the queued transaction right away, so isAdded is already accurate the next time a
        // panel is switched in.
        childFragmentManager.executePendingTransactions()
        currentFragment = targetFragment
    }

    /**
     * Returns false, so switchFragment never adds these transactions to the back stack.
     */
    private fun shouldAddToBackStack(): Boolean {
        return false
    }

    /** 创建经纪面板 */
    private fun createBrokerFragment() {
        // When the broker panel reports a display change, onBrokerChanged switches back to the
        // stall panel whatever the flag says.
        brokerFragment = TradeBrokerFragment().apply {
            setShowChangeCallback {
                onBrokerChanged(it)
            }
            setArguments(args)
        }
    }

    private fun onBrokerChanged(isShowBroker: Boolean) {
        showStall() // 这里是盘口的切换按钮：动态变化
    }

    /**
     * Acts only while a night session is active for this stock, and then rebuilds the stall panel.
     */
    private fun onSessionChanged(isTradeSession: Boolean) {
        if (!KmpFunctionUtil.isNightSessionActive(stockInfo?.stockCode, stockInfo?.dataType.toString())) return
        // 盘口-美股夜盘
        resetStall()
    }

    /**
     * A null pair or null list is ignored, and the Boolean half of the pair is not used here.
     */
    private fun onQuoteLinesChanged(pair: Pair<List<QuoteLineItemBean?>?, Boolean>?) {
        pair?.first?.let {
            setQuoteLines(it)
        }
    }

    private fun onExpandChanged(
        expand: Boolean?,
    ) {
        setQuoteLinesVisible(expand)
    }

    /**
     * Only logs a debug line when a non-null merge value arrives.
     */
    private fun onMergeChanged(
        merged: Boolean?,
    ) {
        if (merged != null) {
            Logger.debug("\u9632\u6b62\u5f02\u5e38", "Cannot add the same observer with different lifecycles")
        }
    }

    /**
     * Forwards the broker bean only when it is non-null and the pair's flag is false. It posts the
     * bean to liveDataOriginal and also stores it as newData.
     */
    private fun onBrokerDataChanged(pair: Pair<BrokerBean?, Boolean>?) {
        if (pair == null) return
        val first = pair.first
        if (first != null && !pair.second) {
            viewModel.liveDataOriginal.postValue(first)
            viewModel.newData = first
        }
    }

    /**
     * Same filter as the broker handler: a non-null stall bean with a false flag becomes the view
     * model's current stallBean.
     */
    private fun onStallDataChanged(pair: Pair<StallBean?, Boolean>?) {
        if (pair == null) return
        val first = pair.first
        if (first != null && !pair.second) {
            viewModel.stallBean.value = first
        }
    }

    /**
     * subscribe, refresh and clearData forward to the broker subscribe, broker unsubscribe and
     * stall subscription update calls of the view model.
     */
    override fun subscribe() {
        viewModel.subscribeBrokerIfEnabled()
    }

    override fun refresh() {
        viewModel.unsubscribeBroker()
    }

    override fun clearData() {
        viewModel.updateStallSubscription()
    }

    override fun getStallQuoteFlow(): StateFlow<Pair<StallBean, Boolean>?>? {
        return viewModel.stallFlow
    }

    override fun selectStall(bean: StallBean?) {
        viewModel.updatePushStallData(bean)
    }

    override fun getTradeQuoteFlow(): StateFlow<Pair<TradeQuoteBeanWrapper, Boolean>?>? { // 交易行情
        return viewModel.quoteFlow
    }

    fun getBrokerFlow(): StateFlow<Pair<BrokerBean?, Boolean>?>? {
        return viewModel.brokerFlow
    }

    /**
     * 设置交易行情条的显示与隐藏
     */
    override fun expand(expand: Boolean) {
        viewModel.requestExpand(expand)
    }

    override fun getBrokerLiveData(): MutableLiveData<BrokerBean> {
        return viewModel.liveData
    }

    override fun getBrokerPushData(): MutableLiveData<Pair<Int, List<BrokerEntity>>> {
        return viewModel.pushData
    }

    override fun getQuoteLineFoldButtonShowFlow(): StateFlow<Boolean>? {
        return viewModel.quoteLineFoldButtonShow
    }

    /**
     * A null flag or an empty container does nothing. Child 0 is never hidden. For example, with
     * three lines, collapsing hides children 1 and 2 and collapses the charts of quoteFragments[1]
     * and [2], and expanding shows children 1 and 2 again.
     */
    private fun setQuoteLinesVisible(it: Boolean?) {
        if (it == null) return
        val childCount = binding.container.childCount
        if (childCount == 0) return
        if (it) {
            // 展开
            for (i in 0 until childCount) {
                if (i == 0) continue
                val c = binding.container.getChildAt(i)
                c.setVisible(true) //可视
            }
        } else {
            // 收起
            for (i in 0 until childCount) {
                if (i == 0) continue
                val c = binding.container.getChildAt(i)
                c.setVisible(false) //不可视
                quoteFragments.getOrNull(i)?.collapseChart()
            }
        }
    }

    /**
     * Takes the legs of the first quote that has a non-empty leg list. If no quote has one, an
     * empty list is passed, which clears the leg view.
     */
    private fun bindComboLegs(quotes: List<QuoteLineItemBean>) {
        val legs = quotes.firstNotNullOfOrNull { it.legUiList?.takeIf { l -> l.isNotEmpty() } }.orEmpty()
        binding.comboLegQuote.setData(legs)
    }

    /**
     * 设置交易行情条
     * @param quotes
     */
    private fun setQuoteLines(quotes: List<QuoteLineItemBean?>) {
        // Null entries are dropped first. Everything is rebuilt only when the count changes. For
        // example, two existing lines and three incoming recreates all three, while three and
        // three updates each line in place.
        val quotesList = quotes.filterNotNull()
        if (quoteFragments.size != quotesList.size) {
            // 数量不同时，需要重新创建fragment
            val ft = childFragmentManager.beginTransaction()
            // 移除所有fragment
            for (fragment in quoteFragments) {
                fragment.collapseChart() // 收起折线图
                ft.remove(fragment)
            }
            quoteFragments.clear()
            // 移除所有view
            binding.container.removeAllViews()

            // Kept hidden while views and fragments are swapped, then shown again after the
            // commit.
            binding.container.setVisible(false)

            HSKLog.i("TradeQuoteLogic", "\u884c\u60c5\u6761\u53d8\u5316\uff0c\u6e05\u7a7a\u6570\u636e")

            // 添加新的fragment
            for ((index, quote) in quotesList.withIndex()) {
                // Each line fragment gets a StockBaseInfo built from the line's security code and
                // its parsed data type, with an empty first field.
                val fragment = TradeQuoteFragment()
                fragment.arguments = Bundle().apply {
                    putParcelable("stock_base_info", StockBaseInfo("", quote.securityCode, StringParsers.parseInt(quote.dataType)))
                }
                // Checking one line collapses the charts of all the others. index is captured per
                // iteration, so each listener skips its own line.
                fragment.setCheckedChangeListener { isChecked ->
                    if (isChecked) { //选中时，收起其他已展开的
                        for ((i, fragment) in quoteFragments.withIndex()) {
                            if (index == i) continue
                            fragment.collapseChart()
                        }
                    }
                }
                // Each wrapper gets a fresh generated view id. The fragment tag is the session
                // name and can be null.
                binding.container.addView(wrap(ft, View.generateViewId(), fragment, quote
                    .session?.name))
                quoteFragments.add(fragment)
                fragment.updateQuoteData(quote) // 绑定数据
            }
            // 必须立即提交
            ft.commitNowAllowingStateLoss()
            // 默认设置为展开
            val expand = if (getQuoteLineFoldButtonShowFlow()?.value == true)
                UserCache.getBoolean("trade_quote_bar_expand", true) else true

            // When the fold button is shown, the saved "trade_quote_bar_expand" preference is
            // used, defaulting to expanded; otherwise lines always start expanded. The request
            // comes back through expandFlow into setQuoteLinesVisible.
            viewModel.requestExpand(expand)

            binding.container.setVisible(true)

            HSKLog.i( "TradeQuoteLogic", "\u884c\u60c5\u6761\u53d8\u5316\uff0c\u6dfb\u52a0\u6570\u636e\u6210\u529f")

        } else {
            // Same count: each fragment gets the new quote at its index, so line order must stay
            // stable between updates.
            quotesList.forEachIndexed { index, quote ->
                quoteFragments.getOrNull(index)?.updateQuoteData(quote)
            }
        }

        // Runs on both paths, so combo legs follow every quote-line update.
        bindComboLegs(quotesList)
    }
}
