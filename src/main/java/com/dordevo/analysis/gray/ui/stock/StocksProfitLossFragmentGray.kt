/*
 * Shows per-stock profit and loss for one exchange. It has a totals card, a ranking list filtered
 * to gainers or losers, a distribution section, and a paged, sortable stock list whose rows open a
 * history detail screen. onCreateView inflates one layout and binds three bindings to it,
 * initViewModel builds the view models from the exchangeType argument, and onViewCreated wires the
 * views before it starts the observers. LiveData from StocksProfitLossVM feeds the adapters and
 * text views, while EyeCtrlVM's state masks amounts with asterisks in the card and both lists. An
 * app bar offset listener records whether the bar is expanded, which decides whether
 * pull-to-refresh may start, and the list's usable height is recomputed whenever the app bar's
 * height changes.
 */
package com.dordevo.analysis.gray.ui.stock

import analytics3.AccountAnalysisTracker
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProfitLossFragmentBinding
import app.ui.binding.ProfitLossRankingBinding
import app.ui.binding.StockDistributionCopyBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.analysis.R
import com.dordevo.analysis.home.ui.AdvertisementFragment
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.singlestockprofit.bean.CategoryBean
import com.dordevo.analysis.singlestockprofit.bean.ProfitListBean
import com.dordevo.analysis.singlestockprofit.ui.StockFilterFragment
import com.dordevo.analysis.singlestockprofit.ui.StockProfitFilterFragment
import com.dordevo.analysis.singlestockprofit.ui.StockProfitLossShareFragment
import com.dordevo.analysis.singlestockprofit.ui.adapter.StockProfitListAdapter
import com.dordevo.analysis.singlestockprofit.ui.adapter.Top3HoldAdapter
import com.dordevo.analysis.singlestockprofit.vm.EyeCtrlVM
import com.dordevo.analysis.singlestockprofit.vm.StockDistributionVM
import com.dordevo.analysis.singlestockprofit.vm.StocksProfitLossVM
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.common.utils.isUsExchange as isUsExchangeCode
import com.dordevo.trade.common.utils.sort.OrderHelper
import com.dordevo.trade.positions.historypositionsdetail.ui.HistoryPositionDetailActivity
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.ViewHelper
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.fragment.HsPullLoadFragment
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.dialog.FilterDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import theme.ThemeUtils

/**
 * 个股盈亏页面
 */
@Instrumented
class StocksProfitLossFragmentGray : HsPullLoadFragment<StocksProfitLossVM>() {
    /** 事件统计 VM（与 Activity 共享） */
    private val eventViewModel: EventStatisticsVM by activityViewModels()

    /**
     * Assigned in onCreateView together with the two bindings below; reading any of them earlier
     * throws because they are lateinit.
     */
    private lateinit var binding: ProfitLossFragmentBinding
    private lateinit var plRankingBinding: ProfitLossRankingBinding
    private lateinit var distributionBinding: StockDistributionCopyBinding
    /** 股票分布状态 */
    private lateinit var stockDistributionVM: StockDistributionVM

    /** 眼睛开关状态 */
    private lateinit var eyeCtrlVM: EyeCtrlVM

    /** 判断是否为港股交易所 */
    private val isHongKongExchange: Boolean
        get() = viewModel.exchangeType.isHkExchange()

    /** 判断是否为美股交易所 */
    private val isUsExchange:Boolean
        get() = viewModel.exchangeType.isUsExchangeCode()

    private val top3Adapter: Top3HoldAdapter by lazy {
        Top3HoldAdapter().apply {
            // A tap opens the history detail for that row, tagged "IndiPL", using the fragment's
            // own exchangeType, and then records the stock code; a null entry at the position ends
            // the listener without doing anything.
            setOnItemClickListener { _, _, position ->
                val item = data[position] ?: return@setOnItemClickListener
                HistoryPositionDetailActivity.start(context,item.stockName,item.stockCode,item.dataType,viewModel.exchangeType,item.historyProfitId,"IndiPL")
                AccountAnalysisTracker.trackTotalPnLStockClick(item.stockCode)

            }

        }
    }
    /**
     * 盈亏列表适配器
     */
    private val profitListAdapter: StockProfitListAdapter by lazy {
        StockProfitListAdapter().apply {
            // The row's bean drives navigation; rows without a historyProfitId only show a toast,
            // because the detail screen needs that id.
            setOnItemClickListener { adapter, _, position ->
                val item:ProfitListBean = adapter.data[position] as ProfitListBean
                if (item.historyProfitId.isNullOrEmpty()) {
                    ToastUtil.showShortToast(R.string.txt_no_history_data)
                    return@setOnItemClickListener
                }
                // The exchange type is derived per row from its dataType instead of taken from the
                // fragment, so a row's detail screen and its event use that row's own value.
                val exchangeType = viewModel.getExchangeType(item.dataType)
                HistoryPositionDetailActivity.start(
                    context,
                    item.stockName,
                    item.stockCode,
                    item.dataType,
                    exchangeType,
                    item.historyProfitId,
                    item.isOptionCombineType(),
                    "PLlist"
                )
                eventViewModel.accountAnalysisSharesDetailsLStockClick(exchangeType, item.stockCode)
            }
        }
    }

    /**
     * 缓存屏幕区域（只获取一次）
     */
    private val screenRect by lazy {
        // If the activity is gone, the point stays at 0,0 and the rect is empty.
        val point = Point()
        activity?.windowManager?.defaultDisplay?.getSize(point)
        Rect(0, 0, point.x, point.y)
    }

    /** 添加广告卡片，广告回调后按需定位到详情 */
    private fun initAdvertisement() {
        // After recreation, the advertisement fragment already sits in its container, but its
        // close callback is a lambda that is not restored, so it is attached again and no second
        // copy is added.
        val restored =
            childFragmentManager.findFragmentById(R.id.layoutAdvertisement) as? AdvertisementFragment
        if (restored != null) {
            restored.setCloseCallback { scrollToDetailIfNeeded() }
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        val fragment = AdvertisementFragment.newInstance().apply {
            setCloseCallback { scrollToDetailIfNeeded() }
        }
        transaction.add(R.id.layoutAdvertisement, fragment)
        // Commits even when state has already been saved, so the card can still be added at that
        // point without an exception.
        transaction.commitAllowingStateLoss()
    }

    private fun observeViewModels() {
        viewModel.profitListLD.observe(viewLifecycleOwner) { list ->
            showSuccess()
            if (list == null) {
                // On a failed load (null), rows already on screen are kept and the failure view
                // appears only when the list holds nothing.
                if (profitListAdapter.data.isEmpty()) {
                    binding.loadingLayout.failed()
                    binding.mainRecyclerView.visibility = View.GONE
                }
                return@observe
            }
            // A paging load appends to the list and an empty page marks the end of data; a fresh
            // load replaces all rows and shows the empty state when nothing came back.
            if (viewModel.isLoadingMore()) {
                binding.mainRecyclerView.loadMroeFinish()
                if (list.isEmpty()) {
                    setHasMoreData(false)
                }
                profitListAdapter.addData(list)
            } else {
                if (list.isEmpty()) {
                    showEmpty()
                }
                profitListAdapter.replaceData(list)
            }
        }

        /**
         * 排行榜list
         */
        viewModel.top3ListLD.observe(viewLifecycleOwner) { data ->
            updateRanking(data)
        }

        /**
         * 眼睛开关状态
         */
        eyeCtrlVM.eyeLD.observe(viewLifecycleOwner) { isOpen ->
            val iconRes = if (isOpen) R.drawable.ic_account_analysis_eye2 else R.drawable.ic_account_analysis_eye_close2
            // Both adapters switch their privacy mode together, and formatValue reads the eye
            // state at format time, so overview text changes only when its LiveData delivers
            // again; the re-emit follows the adapter updates.
            binding.ivEye.setImageResource(iconRes)
            profitListAdapter.setPrivacyMode(!isOpen)
            top3Adapter.setPrivacyMode(!isOpen)
            viewModel.reemitLiveData()
        }

        /**
         * 股票总览数据
         */
        viewModel.stockOverviewLD.observe(viewLifecycleOwner) { overview ->
            binding.tvTotalStockReturn.text = formatValue(overview?.totalRevenue)
            // Each amount is formatted through formatValue, which masks it when the eye is closed,
            // and coloured from the raw value; the security count is masked with only three stars.
            binding.tvTotalStockReturn.setTextColor(ColorUtils2.getTextColor(context, overview?.totalRevenue))
            binding.tvTotalProfitValue.text = formatValue(overview?.profit, needSign = true)
            binding.tvTotalProfitValue.setTextColor(ColorUtils2.getTextColor(context, overview?.profit))
            binding.tvTotalLossValue.text = formatValue(overview?.loss, needSign = true)
            binding.tvTotalLossValue.setTextColor(ColorUtils2.getTextColor(context, overview?.loss))
            binding.tvStatisticalSecurities.text = ResourceUtils.getFormattedString(
                R.string.ts_statistical_securities_d,
                formatValue(overview?.stockCount, starCount = 3)
            )
            updateRevenueBackground(overview?.totalRevenue)

            // A missing or blank trade date shows as "--" inside the update-time string.
            val maxTradeDate = overview?.maxTradeDate?.takeIf { it.isNotBlank() } ?: "--"
            binding.tvDataUpdateTime.text = ResourceUtils.getFormattedString(R.string.ts_data_update_s, maxTradeDate)
        }
        viewModel.searchStatusLD.observe(viewLifecycleOwner) { }

        // A search condition passed in the arguments is applied once, as soon as categories first
        // arrive, and then removed so later category emissions do not apply it again.
        viewModel.categoryBeansLD.observe(viewLifecycleOwner) { categoryBeans ->
            categoryBeans ?: return@observe
            val value = arguments?.getString("searchCondition")
            viewModel.externalFilter(value,categoryBeans)
            arguments?.remove("searchCondition")
        }
        
    }

    /**
     * 初始化排序项，无缓存排序时默认按清算日期排序
     */
    private fun setupOrdering() {
        // Each group pairs a sort key with its header view and a callback that forwards the chosen
        // direction (true, false or null) to viewModel.setOrder under the same key.
        val list = mutableListOf(
            OrderHelper.OrderGroupTwo("latestLiquidationDate",  false,binding.stickyLayout.lastHolderTv,{applyLiquidationDateOrder(it)}),
            OrderHelper.OrderGroupTwo("positionDays",  false, binding.stickyLayout.positionDaysIconTv, {  applyPositionDaysOrder(it) }),
            OrderHelper.OrderGroupTwo("profit",  false, binding.stickyLayout.profitIconTv, { applyProfitOrder(it) })
        )
        // OrderHelper is given a storage key; if after construction no group has a direction, the
        // first group (latest liquidation date) is set to true, which the doc comment above
        // describes as the descending default.
        OrderHelper(binding.stickyLayout.root, list, "Stocks_Profit_Loss_Order")
        if (list.any { it.desc != null }) {
            return
        }
        list.first().setOrder(true)
    }
    private fun applyPositionDaysOrder(sortDesc: Boolean?) {
        viewModel.setOrder("positionDays",sortDesc)
    }

    private fun applyProfitOrder( sortDesc: Boolean?) {
        viewModel.setOrder("profit",sortDesc)
    }
    private fun applyLiquidationDateOrder( sortDesc: Boolean?) {
        viewModel.setOrder("latestLiquidationDate",sortDesc)
    }

    /** 按盈利或亏损过滤数据 */
    private fun filterByProfit(data: List<ProfitListBean>, isProfit: Boolean): List<ProfitListBean> {
        // Zero-profit rows go to neither side; for profits 5, 0 and -3, the loss filter returns
        // only -3 and the profit filter only 5.
        val filtered = mutableListOf<ProfitListBean>()
        data.forEach { item ->
            when {
                isProfit && item.profit.toDouble() > 0 -> filtered.add(item)
                !isProfit && item.profit.toDouble() < 0 -> filtered.add(item)
            }
        }
        return filtered
    }

    /**
     * 根据眼睛开关状态格式化显示值
     * @param value 原始值
     * @param needSign 是否需要添加正数符号
     * @param needComma 是否需要千分位逗号
     * @param starCount 眼睛关闭时显示的星号数量（默认6个）
     */
    private fun formatValue(value: String?,  needSign: Boolean = false, needComma: Boolean = true, starCount: Int = 6): String {
        // With the eye closed, the value is never parsed and only stars are returned, for example
        // "***" when starCount is 3.
        if (!eyeCtrlVM.isEyeOpen()) {
            return "*".repeat(starCount)
        }
        // A null or blank value yields the default_value string.
        val nonEmptyValue = value?.takeIf { it.isNotBlank() }
        return nonEmptyValue?.let {
            val num = it.toDouble()
            // A plus sign is added only to positive numbers that lack one. With needSign, "12.5"
            // becomes "+12.5", while "-3" and "0" stay as they are; the result then goes through
            // groupThousands when needComma is set.
            val signedValue = if (needSign && num > 0 && !it.startsWith("+")) "+$it" else it
            if (needComma) TextFormatUtils.groupThousands(signedValue) else signedValue
        } ?: ResourceUtils.getStringById(R.string.default_value)
    }

    /**
     * 根据总收益更新背景，无数据时使用持平背景
     * @param totalRevenue 总收益（可能含千分位逗号）
     */
    private fun updateRevenueBackground(totalRevenue: String?) {
        // Commas are removed before parsing, so "1,234.50" becomes 1234.5 and falls into the
        // positive case; a null total uses the flat background.
        val backgroundRes = totalRevenue?.replace(",", "")?.let { getRevenueBackground(it.toDouble()) }
            ?: R.drawable.bg_account_analysis_income_fair
        binding.layerStocksPL.setBackgroundResource(backgroundRes)
    }

    /**
     * 根据总收益值获取对应的背景资源ID
     * @param totalRevenue 总收益值（double类型）
     * @return 对应的背景drawable资源ID
     */
    private fun getRevenueBackground(totalRevenue:Double): Int {
        // Exactly zero uses the flat background; for non-zero values the drawable depends on both
        // the sign and whether dark mode is on.
        return when {
            totalRevenue == 0.0 -> {
                R.drawable.bg_account_analysis_income_fair
            }

            totalRevenue > 0 -> {
                // 正数：根据主题动态选择
                if (ThemeUtils.isDarkMode()) {
                    R.drawable.bg_account_analysis_income_positive
                } else {
                    R.drawable.bg_account_analysis_income_negative
                }
            }

            else -> {
                // 负数：根据主题动态选择
                if (ThemeUtils.isDarkMode()) {
                    R.drawable.bg_account_analysis_income_negative
                } else {
                    R.drawable.bg_account_analysis_income_positive
                }
            }
        }
    }

    private fun syncAppBarHeight() {
        binding.mainRecyclerView.setAppBarLayout(binding.appbarLayout)
        // The list's real height is what the coordinator leaves below the app bar; for example,
        // 2000 px minus 1200 px gives 800 px.
        binding.mainRecyclerView.setRealHeight(binding.coordinatorLayout.height - binding.appbarLayout.height)
    }

    /**
     * 参数要求定位到详情时折叠AppBar
     */
    private fun scrollToDetailIfNeeded() {
        // Called from the advertisement close callback; "detail" collapses the app bar once, after
        // the sticky header has been laid out, and the argument is then removed so later closes do
        // not collapse it again.
        val locating = arguments?.getString("locating")
        if (locating == "detail") {
            binding.stickyLayout.root.post { collapseAppBar() }
            arguments?.remove("locating")
        }
    }


    /**
     * 折叠AppBar
     */
    private fun collapseAppBar() {
        // Collapses with animation; the offset listener then sets appBarExpanded to false, which
        // blocks pull-to-refresh.
        binding.appbarLayout.setExpanded(false, true)
    }

    private fun showEmptyRanking(isProfit:Boolean){
        // The empty message and icon both follow the selected tab, profit or loss.
        plRankingBinding.loadingView.visibility = View.VISIBLE
        plRankingBinding.loadingView.empty(ResourceUtils.getStringById(if(isProfit) R.string.txt_no_profit_stocks else R.string.txt_no_loss_stocks),if(isProfit) R.drawable.icon_no_profit_stocks else R.drawable.icon_no_loss_stocks)
        plRankingBinding.loadingView.visibility = View.VISIBLE
    }

    /**
     * 更新盈亏排行榜内容
     */
    private fun updateRanking(data:List<ProfitListBean>?) {
        // The checked radio button decides which sign of profit the ranking keeps, so the same
        // data shows either gainers or losers.
        val isProfit = plRankingBinding.rgPL.checkedRadioButtonId == R.id.rbProfit
        if (data != null) {

            val filterLoseList = filterByProfit(data, isProfit)
            // The placeholder and the list are shown as mutually exclusive: an empty result shows
            // the placeholder, otherwise the list.
            plRankingBinding.loadingView.visibility = if (filterLoseList.isEmpty()) View.VISIBLE else View.GONE
            plRankingBinding.recyclerPLStocks.visibility = if (filterLoseList.isEmpty()) View.GONE else View.VISIBLE
            if (filterLoseList.isEmpty()){
                showEmptyRanking(isProfit)
                return
            }
            // The style is set before the new data so that rows bind with the matching profit or
            // loss look.
            top3Adapter.setPositiveStyle(isProfit)
            top3Adapter.setNewData(filterLoseList)
            return
        }
        // Null data means the ranking request failed, so only a failure text is shown and the list
        // is hidden.
        plRankingBinding.loadingView.visibility = View.VISIBLE
        plRankingBinding.recyclerPLStocks.visibility = View.GONE
        plRankingBinding.loadingView.failedOnlyText(null)
    }

    /**
     * 配置AppBarLayout监听
     */
    private fun setupAppBarListener() {
        val appBarLayout = binding.appbarLayout


        // Deferred with post so the drag callback is installed after layout, when the heights it
        // compares have been measured.
        appBarLayout.post { configureAppBarDrag() }

        appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            appBarExpanded = verticalOffset == 0
            // Reports whether any part of the distribution section and of the sticky card is on
            // screen, on every offset change.
            val visible = distributionBinding.root.getLocalVisibleRect(screenRect)
            eventViewModel.onPageVisible(visible)
            val cardVisible = binding.stickyLayout.root.getLocalVisibleRect(screenRect)
            eventViewModel.onCardVisible(cardVisible)
        }
    }

    /** 仅当AppBar高于外层容器时允许拖动 */
    private fun configureAppBarDrag() {
        val appBarLayout = binding.appbarLayout
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        // The behavior may be absent, in which case no drag rule is installed.
        val behavior = params.behavior as AppBarLayout.Behavior?
        behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(abl: AppBarLayout): Boolean {
                val appBarLayoutHeight = binding.appbarLayout.height
                val coordinatorLayoutHeight = binding.coordinatorLayout.height
                // Dragging the app bar is allowed only when it is taller than the coordinator; for
                // example, 900 px against 800 px allows it, and 700 px does not.
                return appBarLayoutHeight > coordinatorLayoutHeight
            }
        })
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.mainRecyclerView
        val layoutManager = LinearLayoutManager(recyclerView.context).apply {
            isSmoothScrollbarEnabled = true
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = profitListAdapter
        // Pulling at the list's end triggers the base fragment's paging load.
        recyclerView.setOnPullListener {
            onLoadMore()
        }
        // 除最后一项外，在每项底部绘制左右缩进的分割线
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val mPaintLine: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ResourceUtils.getColor(R.color.hs_divider)
            }
            // The divider is inset 15 dp on both sides and is 1 dp high; at density 3 on a 1080 px
            // wide list, it runs from x=45 to x=1035.
            private val dLinePadding: Int = dpToPxInt(15)
            private val mDividerHeight: Int = UiUtil.dipToPxInt(1)

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                (0 until parent.childCount).forEach { i ->
                    val child = parent.getChildAt(i)
                    val pos = parent.getChildAdapterPosition(child)
                    // Rows without an adapter position, such as ones being removed, get no line,
                    // and neither does the last adapter item.
                    if (pos != RecyclerView.NO_POSITION && pos != profitListAdapter.itemCount - 1) {
                        c.drawRect(dLinePadding.toFloat(), child.bottom.toFloat() - mDividerHeight, (parent.width - dLinePadding).toFloat(), child.bottom.toFloat(), mPaintLine)
                    }
                }
            }
        })
        recyclerView.let {
            // The height is first synced after the list's initial layout, then again each time the
            // app bar's height changes.
            ViewHelper.runAfterLayout(it) { resetHeight() }
            // 确保在AppBarLayout高度变化时也能更新
            binding.appbarLayout.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
                if (bottom - top != oldBottom - oldTop) {
                    resetHeight()
                }
            }
        }

    }

    /** 记录AppBar展开状态 */
    private var appBarExpanded = true
    private fun setupPullToRefresh() {
        // Horizontal moves do not start a refresh.
        binding.pullView.disableWhenHorizontalMove(true)
        binding.pullView.setLastUpdateTimeRelateObject(this)
        binding.pullView.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A refresh can start only with the app bar fully expanded and, when the list is
                // visible, scrolled to its top.
                val appBarScrolled = !appBarExpanded
                if (appBarScrolled) return false
                if (binding.mainRecyclerView.visibility == View.VISIBLE && binding.mainRecyclerView.scollYDistance != 0) {
                    return false
                }
                return true
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Delegates to onRefresh, which also reloads the distribution data.
                onRefresh()
            }
        })
    }

    /** 按AppBar高度重新计算列表可用高度 */
    val resetHeight: () -> Unit = { syncAppBarHeight() }

    /**
     * 设置排行榜列表
     */
    private fun setupRankingList() {
        val rv = plRankingBinding.recyclerPLStocks
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.addItemDecoration(SpaceItemDecoration(LinearLayout.VERTICAL, dpToPxInt(10), R.color.common_transparent_tming))
        rv.adapter = top3Adapter
    }

    override fun showSuccess() {
        super.showSuccess()
        // Ends the pull animation and hides the loading layout so the list is shown again after an
        // empty or failed state.
        binding.pullView.refreshComplete()
        binding.loadingLayout.success()
        binding.mainRecyclerView.visibility = View.VISIBLE
    }

    /**
     * 设置可见
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Reloads every time the page becomes visible, the first time included.
        onRefresh()
    }

    override fun isLazyLoadEnabled(): Boolean = false


    override fun setHasMoreData(hasMore: Boolean) {
        super.setHasMoreData(hasMore)
        if (!hasMore) {
            // With no more data, the list shows its no-more footer.
            binding.mainRecyclerView.loadNoMore()
        }
    }

    /**
     * 初始化VM
     */
    override fun initViewModel(): StocksProfitLossVM {
        // The exchange type comes from the arguments and defaults to "K"; it is copied into the
        // list adapter, the distribution view model and the main view model, so all of them use
        // the same value.
        val exchangeType = arguments?.getString("exchangeType", "K") ?: "K"
        profitListAdapter.exchangeType = exchangeType
        stockDistributionVM = createVM(this, StockDistributionVM::class.java).apply { this.exchangeType = exchangeType }
        // The eye view model is created against the activity rather than this fragment, so the
        // fragment uses the activity's instance instead of keeping its own.
        eyeCtrlVM = createVM(activity, EyeCtrlVM::class.java)
        return createVM(this, StocksProfitLossVM::class.java).apply { this.exchangeType = exchangeType }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfitLossFragmentBinding.inflate(inflater, container, false)
        // The ranking and distribution bindings are bound to the same inflated root, so their
        // views are found inside the one fragment layout.
        plRankingBinding = ProfitLossRankingBinding.bind(binding.root)
        distributionBinding = StockDistributionCopyBinding.bind(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and adapters are set up before observers start, so the first emissions find the
        // adapters and bindings ready.
        initViews()
        observeViewModels()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        initAdvertisement()
        ResourceUtils.getStringArray2(R.array.trans_accounts)
        // 根据交易所类型显示对应的货币单位
        when{
            isHongKongExchange -> {
                binding.tvTotalStockReturnTitle.text = "${ResourceToolExt.toResStr(R.string.ts_total_rate_of_return2)}·"
                binding.tvCurrency.setText(R.string.unit_HKD)
            }
            isUsExchange -> {
                binding.tvTotalStockReturnTitle.text = "${ResourceToolExt.toResStr(R.string.ts_total_rate_of_return2)}·"
                binding.tvCurrency.setText(R.string.unit_USD)
            }
            else -> {
                binding.tvTotalStockReturnTitle.text = "${ResourceToolExt.toResStr(R.string.ts_total_rate_of_return2)}·"
                binding.tvCurrency.setText(R.string.unit_CNY)
            }
        }
        // Sets the background from whatever overview is already held, falling back to the flat
        // background when there is none.
        updateRevenueBackground(viewModel.stockOverviewLD.value?.totalRevenue)

        // 使用个人中心的眼睛开关控制
        binding.ivEye.setOnClickListener { onEyeClick(it) }
        
        binding.stickyLayout.filterBtn.onMultiClick { onFilterClick(it)}
        binding.stickyLayout.searchBtn.onMultiClick { onSearchClick(it) }

        plRankingBinding.rgPL.setOnCheckedChangeListener { r_group, checkedId ->
            if (checkedId == R.id.rbProfit){
                // The profit tab requests the top list with true and region 0; the loss tab
                // requests it with false and region 1.
                viewModel.requestTop3(true)
                eventViewModel.setMarketRegion(0)
            }else if (checkedId == R.id.rbLoss){
                viewModel.requestTop3(false)
                eventViewModel.setMarketRegion(1)

            }
            SensorsDataAutoTrackHelper.trackRadioGroup(r_group, checkedId)
        }
        distributionBinding.rgDistribution.setOnCheckedChangeListener { r_group, checkedId ->
            if (checkedId == R.id.rbVariety){
                stockDistributionVM.setGroupType(1)
            }else{
                stockDistributionVM.setGroupType(2)
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(r_group, checkedId)
        }
        // 分享
        binding.ivShare.onMultiClick {
            // Shares the overview currently held, which may still be null.
            StockProfitLossShareFragment.start(activity,viewModel.stockOverviewLD.value,viewModel.exchangeType)
            eventViewModel.onMarketPositionClick(1)
        }
        // setupRecyclerView runs before setupOrdering, so the list and its adapter exist when
        // OrderHelper is created and may apply an order.
        setupPullToRefresh()
        setupAppBarListener()
        setupRankingList()
        setupRecyclerView()
        setupOrdering()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Distribution data is not loaded by the base refresh, so it is reloaded here on every
        // refresh.
        stockDistributionVM.loadData()
    }

    override fun showEmpty() {
        super.showEmpty()
        // Ends the pull animation and hides the list behind the empty view.
        binding.pullView.refreshComplete()
        binding.loadingLayout.empty()
        binding.mainRecyclerView.visibility = View.GONE
    }

    /**
     * 眼睛开关点击
     */
    private fun onEyeClick(view: View) {
        MethodInfo.onClickEventEnter(view, StocksProfitLossFragmentGray::class.java)
        // Only flips the shared eye state; the eyeLD observer then updates the icon, both adapters
        // and the masked text.
        eyeCtrlVM.toggleEye()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 筛选点击事件
     */
    private fun onFilterClick(view: View) {
        // Nothing opens until the categories have loaded.
        val beans = viewModel.categoryBeansLD.value as ArrayList<CategoryBean>?
        if (beans == null) {
            return
        }
        StockProfitFilterFragment.start(childFragmentManager,beans,viewModel.exchangeType,
            object : FilterDialogFragment.FilterDialogListenerAdapter(){
                override fun onConfirm() {
                    // On confirm, the same list object that was handed to the dialog is passed to
                    // applyCategoryBeans.
                    viewModel.applyCategoryBeans(beans)
                }
            }
        )
    }

    /**
     * 个股盈亏 搜索
     */
    private fun onSearchClick(view: View) {
        // Opens the search screen for the current exchange type.
        StockFilterFragment.start(activity,viewModel.exchangeType)
    }

    companion object
}
