/*
 * Shows per-stock profit and loss for one exchange type, which comes from the "exchangeType"
 * argument and defaults to "K". The page has a summary header, top-3 profit or loss rankings, a
 * holdings-distribution card and a sortable, filterable, paged list. initViewModel passes the
 * exchange type to the list adapter and both screen view models. onViewCreated then wires the
 * views and observes LiveData. Pull-to-refresh and every notifyVisible call go through onRefresh,
 * which also reloads the distribution. An activity-scoped eye toggle masks monetary values and
 * makes the main view model re-emit its data, so every observer redraws.
 */
package com.dordevo.analysis.singlestockprofit.ui

import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.analysis.R
import com.dordevo.analysis.home.ui.AdvertisementFragment
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.singlestockprofit.bean.CategoryBean
import com.dordevo.analysis.singlestockprofit.bean.ProfitListBean
import com.dordevo.analysis.singlestockprofit.ui.adapter.StockProfitListAdapter
import com.dordevo.analysis.singlestockprofit.ui.adapter.Top3HoldAdapter
import com.dordevo.analysis.singlestockprofit.vm.EyeCtrlVM
import com.dordevo.analysis.singlestockprofit.vm.StockDistributionVM
import com.dordevo.analysis.singlestockprofit.vm.StocksProfitLossVM
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.common.utils.isUsExchange
import com.dordevo.trade.common.utils.sort.OrderHelper
import com.dordevo.trade.positions.historypositionsdetail.ui.HistoryPositionDetailActivity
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
import analytics3.AccountAnalysisTracker
import app.ui.binding.PlRankingBinding
import app.ui.binding.StockDistributionBinding
import app.ui.binding.StocksProfitLossFragmentBinding
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * 个股盈亏
 */
@Instrumented
class StocksProfitLossFragment : HsPullLoadFragment<StocksProfitLossVM>() {

    /**
     * Root binding. The ranking and distribution bindings below are bound onto this same root
     * view, so all three refer to one view tree.
     */
    lateinit var mBinding: StocksProfitLossFragmentBinding
    private lateinit var mPLRankingBind: PlRankingBinding
    private lateinit var mDistributionBind: StockDistributionBinding
    /**
     * Created with this fragment as owner in initViewModel; onRefresh calls its loadData alongside
     * the main refresh.
     */
    private lateinit var stockDistributionVM: StockDistributionVM
    /**
     * Created with the activity as owner, so the eye state is shared by everything in that
     * activity that asks for the same model.
     */
    private lateinit var eyeCtrlVM: EyeCtrlVM
    /**
     * Kept current by the app bar offset listener; while false, pull-to-refresh is refused.
     */
    private var isAppBarExpanded = true

    /**
     * Activity-scoped statistics model that receives the tracking events raised on this page.
     */
    private val eventStatisticsLazy: EventStatisticsVM by activityViewModels()
    private val eventStatistics get() = eventStatisticsLazy

    /**
     * Built on first access; initViewModel touches it to set exchangeType before the list is
     * attached.
     */
    private val profitAdapteLazy = lazy { createProfitAdapter() }
    private val profitAdapter get() = profitAdapteLazy.value

    private val top3AdapterLazy = lazy { createTop3Adapter() }
    private val top3Adapter get() = top3AdapterLazy.value

    companion object {
    }

    /**
     * Rect built once from the display size, then passed to getLocalVisibleRect on every app bar
     * offset change.
     */
    private val screenRectLazy = lazy { createScreenRect() }
    private val screenRect get() = screenRectLazy.value
    /**
     * Recomputes the list's usable height. It runs after the list's first layout and whenever the
     * app bar's height changes.
     */
    val resetHeight: () -> Unit = { updateRecyclerHeight() }

    /**
     * If there is no activity, the point stays at 0,0 and the rect is empty.
     */
    private fun createScreenRect(): Rect {
        val point = Point()
        activity?.windowManager?.defaultDisplay?.getSize(point)
        return Rect(0, 0, point.x, point.y)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = StocksProfitLossFragmentBinding.inflate(inflater, container, false)
        // Binds the ranking and distribution sections onto the root just inflated, so these
        // bindings exist only after this method runs.
        mPLRankingBind = PlRankingBinding.bind(mBinding.root)
        mDistributionBind = StockDistributionBinding.bind(mBinding.root)
        return mBinding.root
    }

    override fun isLazyLoadEnabled(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModelData()
    }

    /**
     * A missing argument or a missing Bundle both yield "K". The same value goes to the adapter,
     * the distribution model and the main model so all three query the same market.
     */
    override fun initViewModel(): StocksProfitLossVM {
        //账户类型
        val exchangeType = arguments?.getString("exchangeType", "K") ?: "K"
        profitAdapter.exchangeType = exchangeType
        stockDistributionVM = createVM(this, StockDistributionVM::class.java)
        stockDistributionVM.exchangeType = exchangeType
        eyeCtrlVM = createVM(activity, EyeCtrlVM::class.java)
        return createVM(this, StocksProfitLossVM::class.java).apply {
            this.exchangeType = exchangeType
        }
    }

    private fun addAdvertisement() {
        // After recreation the child manager may already hold the advertisement, so reusing it
        // avoids adding a second copy.
        val restored =
            childFragmentManager.findFragmentById(R.id.layoutAdvertisement) as? AdvertisementFragment
        if (restored != null) {
            // The close callback is not carried over with a restored fragment, so it is attached
            // again to point at this fragment's locateDetailItem.
            restored.setCloseCallback {
                locateDetailItem()
            }
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        val adFragment = AdvertisementFragment.newInstance()
        adFragment.setCloseCallback {
            locateDetailItem()
        }
        transaction.add(R.id.layoutAdvertisement, adFragment)
        // Allowing state loss keeps the commit from throwing if state was already saved when this
        // runs.
        transaction.commitAllowingStateLoss()
    }

    private fun isHkMarket(): Boolean = viewModel.exchangeType.isHkExchange()

    private fun isUsMarket(): Boolean = viewModel.exchangeType.isUsExchange()

    private fun initViews() {
        addAdvertisement()

        // Index 0 is used for HK, 1 for US and 2 for every other exchange type, so the array must
        // have at least three entries.
        val exchangeName = ResourceUtils.getStringArray2(R.array.trans_accounts)
        when {
            isHkMarket() -> {
                mBinding.layerStocksPL.background =
                    ResourceToolExt.getDrawable(R.drawable.bg_shape_account_analysis_stocks_profit_hk, context)
                mBinding.tvTotalStockReturnTitle.text =
                    ResourceToolExt.toResStr(R.string.ts_total_stock_return, exchangeName[0])
                mBinding.tvCurrency.setText(R.string.unit_HKD)
            }

            isUsMarket() -> {
                mBinding.layerStocksPL.background =
                    ResourceToolExt.getDrawable(R.drawable.bg_shape_account_analysis_stocks_profit_us, context)
                mBinding.tvTotalStockReturnTitle.text =
                    ResourceToolExt.toResStr(R.string.ts_total_stock_return, exchangeName[1])
                mBinding.tvCurrency.setText(R.string.unit_USD)
            }

            else -> {
                mBinding.layerStocksPL.background =
                    ResourceToolExt.getDrawable(R.drawable.bg_shape_account_analysis_stocks_profit_a, context)
                mBinding.tvTotalStockReturnTitle.text =
                    ResourceToolExt.toResStr(R.string.ts_total_stock_return, exchangeName[2])
                mBinding.tvCurrency.setText(R.string.unit_CNY)
            }
        }

        // Only the model changes here; the icon and masking are updated by the eyeLD observer.
        mBinding.ivEye.setOnClickListener {
            eyeCtrlVM.toggleEye()
        }

        //过滤
        mBinding.stickyLayout.filterButton.trackClick {
            // Nothing opens until categories have loaded. The callback holds the same list
            // instance given to the dialog and hands it back on confirm.
            viewModel.categoryBeansLD.value?.let {
                StockProfitFilterFragment.start(
                    childFragmentManager, it, viewModel.exchangeType, CategoryFilterCallback(it)
                )
            }
        }

        //查找
        mBinding.stickyLayout.searchButton.trackClick {
            StockFilterFragment.start(activity, viewModel.exchangeType)
        }

        // 个股总盈亏
        mPLRankingBind.rgPL.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbProfit) {
                viewModel.requestTop3(true)
                eventStatistics.setMarketRegion(0)
            } else if (checkedId == R.id.rbLoss) {
                viewModel.requestTop3(false)
                eventStatistics.setMarketRegion(1)
            }
        }

        // 股票持仓分布
        mDistributionBind.rgDistribution.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbVariety) {
                // Group type 1 is used for rbVariety; any other checked id gives 2.
                stockDistributionVM.setGroupType(1)
            } else {
                stockDistributionVM.setGroupType(2)
            }
        }

        // 分享
        mBinding.ivShare.trackClick {
            // Passes the current overview value, which is null before the first overview arrives.
            StockProfitLossShareFragment.start(
                activity,
                viewModel.stockOverviewLD.value,
                viewModel.exchangeType
            )
            eventStatistics.onMarketPositionClick(1)
        }

        // These run after the click listeners are attached; setupOrderHelper comes last and may
        // set a default sort through viewModel.setOrder.
        setupPtrHandler()
        setupAppBarLayout()
        setupTop3List()
        setupRecyclerView()
        setupOrderHelper()
    }

    // PTR 刷新下拉监听
    private fun setupPtrHandler() {
        mBinding.refreshLayout.run {
            disableWhenHorizontalMove(true)
            setLastUpdateTimeRelateObject(this@StocksProfitLossFragment)
            setPtrHandler(object : PtrDefaultHandler() {
                // Refresh is allowed only when the app bar is fully expanded. If the list is
                // shown, it must also be scrolled to the top; when the list is hidden (empty or
                // failed), only the app bar check applies.
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View
                ): Boolean {
                    if (!isAppBarExpanded) return false
                    if (mBinding.mainRecyclerView.visibility == View.VISIBLE) {
                        if (!(mBinding.mainRecyclerView.scollYDistance == 0)) return false
                    }
                    return true
                }

                // Goes through this fragment's onRefresh override, so the distribution card
                // reloads too.
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    onRefresh()
                }
            })
        }
    }

    // AppBarLayout 拖动及偏移监听
    private fun setupAppBarLayout() {
        mBinding.appbarLayout.run {
            // Posted so the behavior is read after layout; the nullable cast simply skips setting
            // the callback when there is none.
            post {
                val params = layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior as AppBarLayout.Behavior?
                behavior?.setDragCallback(AppBarDragCallback())
            }
            // An offset of 0 means fully expanded; any scroll away from it disables
            // pull-to-refresh.
            addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                isAppBarExpanded = 0 == verticalOffset

                //埋点，持仓分布是否已经显示
                mDistributionBind.run {
                    // Visibility of the distribution card and the sticky list header is
                    // re-reported on every offset change, including repeats of the same state.
                    val isVisible = root.getLocalVisibleRect(screenRect)
                    eventStatistics.onCardVisible(isVisible)
                }
                //埋点，个股持仓列表视图是否已经显示
                mBinding.stickyLayout.run {
                    val isVisible = root.getLocalVisibleRect(screenRect)
                    eventStatistics.onPageVisible(isVisible)
                }
            }
        }
    }

    // 个股盈亏列表
    private fun setupRecyclerView() {
        val mainRecyclerView = mBinding.mainRecyclerView.apply {
            this.layoutManager = LinearLayoutManager(context).apply {
                isSmoothScrollbarEnabled = true
            }
            adapter = profitAdapter
            // Pulling at the end of the list goes to the base class's onLoadMore; the results come
            // back through profitListLD in load-more mode.
            setOnPullListener { onLoadMore() }
            addItemDecoration(
                SpaceItemDecoration(
                    DividerItemDecoration.VERTICAL,
                    UiUtil.dipToPxInt(1),
                    R.color.hs_divider
                )
            )
        }
        // The height is computed after the list has been laid out, because before that the
        // container heights can still be zero.
        ViewHelper.runAfterLayout(mainRecyclerView) { resetHeight() }
        mBinding.appbarLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Compares old and new heights, so moving the app bar without resizing it does not
                // recompute.
                if (bottom - top != oldBottom - oldTop) {
                    resetHeight()
                }
            }

        })
    }

    /**
     * 个股总盈亏 top3
     */
    private fun setupTop3List() {
        mPLRankingBind.recyclerPLStocks.apply {
            layoutManager = LinearLayoutManager(context)
            // Transparent 10dp spacers between ranking rows.
            addItemDecoration(
                SpaceItemDecoration(
                    DividerItemDecoration.VERTICAL,
                    dpToPxInt(10),
                    R.color.common_transparent_tming
                )
            )
            adapter = top3Adapter
        }
    }

    private fun createProfitAdapter(): StockProfitListAdapter {
        return StockProfitListAdapter().apply {
            // Rows with a historyProfitId open the detail screen using an exchange type derived
            // from the row's dataType, not the page's. Rows without one only show a toast.
            setOnItemClickListener { _, _, position ->
                val bean = data[position]
                if (!bean.historyProfitId.isNullOrEmpty()) {
                    val exchangeType = viewModel.getExchangeType(bean.dataType)
                    HistoryPositionDetailActivity.start(
                        context,
                        bean.stockName,
                        bean.stockCode,
                        bean.dataType,
                        exchangeType,
                        bean.historyProfitId,
                        bean.isOptionCombineType(),
                        "PLlist"
                    )
                    eventStatistics.accountAnalysisSharesDetailsLStockClick(exchangeType, bean.stockCode)
                    return@setOnItemClickListener
                }
                // 没有历史记录时提示
                ToastUtil.showShortToast(R.string.txt_no_history_data)
            }
        }
    }

    private fun createTop3Adapter(): Top3HoldAdapter {
        return Top3HoldAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val bean = data[position] ?: return@setOnItemClickListener
                val exchangeType = viewModel.exchangeType
                HistoryPositionDetailActivity.start(
                    context,
                    bean.stockName,
                    bean.stockCode,
                    bean.dataType,
                    exchangeType,
                    bean.historyProfitId,
                    "IndiPL"
                )

                // 盈亏排行股票代码上报
                AccountAnalysisTracker.trackTotalPnLStockClick(bean.stockCode)
            }
        }
    }

    // 设置排序
    private fun setupOrderHelper() {
        // Three sortable columns, each built with false as its second argument. Each callback
        // forwards its field name and direction to viewModel.setOrder, which reloads with that
        // order.
        val orderHelper = mutableListOf<OrderHelper.OrderGroupTwo>()
        orderHelper.add(
            OrderHelper.OrderGroupTwo(
                "latestLiquidationDate",
                false,
                mBinding.stickyLayout.lastHolderText
            ) { desc ->
                viewModel.setOrder("latestLiquidationDate", desc)
            })
        orderHelper.add(
            OrderHelper.OrderGroupTwo(
                "positionDays",
                false,
                mBinding.stickyLayout.positionDaysText
            ) { desc ->
                viewModel.setOrder("positionDays", desc)
            })
        orderHelper.add(
            OrderHelper.OrderGroupTwo(
                "profit",
                false,
                mBinding.stickyLayout.profitText
            ) { desc ->
                viewModel.setOrder("profit", desc)
            })
        // OrderHelper attaches the groups to the sticky header under the given key; after this, a
        // group's desc may be non-null.
        OrderHelper(mBinding.stickyLayout.root, orderHelper, "Stocks_Profit_Loss_Order")
        // hasTop ends true if any group has a non-null desc. Otherwise the first group,
        // latestLiquidationDate, is set with true as the default sort.
        var hasTop = false
        orderHelper.forEach {
            if (it.desc != null) {
                hasTop = true
                return@forEach
            }
        }
        if (!hasTop) {
            orderHelper[0].setOrder(true)
        }
    }

    /**
     * Besides the base behaviour, this stops the pull-to-refresh animation and reveals the list.
     */
    override fun showSuccess() {
        super.showSuccess()
        mBinding.refreshLayout.refreshComplete()
        mBinding.loadingLayout.success()
        mBinding.mainRecyclerView.visibility = View.VISIBLE
    }

    /**
     * Hiding the list here also changes checkCanDoRefresh, which stops checking the scroll
     * position.
     */
    override fun showEmpty() {
        super.showEmpty()
        mBinding.refreshLayout.refreshComplete()
        mBinding.loadingLayout.empty()
        mBinding.mainRecyclerView.visibility = View.GONE
    }

    private fun observeViewModelData() {
        // showSuccess runs first on every emission, and later branches override it. A null list
        // counts as failure but only replaces the view when no rows are shown, so existing rows
        // survive a failed refresh. A load-more page is appended, and an empty one ends paging. A
        // fresh page replaces all rows. For example, a fresh empty page runs showSuccess and then
        // showEmpty, leaving the list GONE.
        viewModel.profitListLD.observe(viewLifecycleOwner) { list ->
            showSuccess()
            if (list == null) {
                if (profitAdapter.data.isEmpty()) {
                    mBinding.loadingLayout.failed()
                    mBinding.mainRecyclerView.visibility = View.GONE
                }
            } else {
                if (viewModel.isLoadingMore()) {
                    mBinding.mainRecyclerView.loadMroeFinish()
                    if (list.isEmpty()) {
                        setHasMoreData(false)
                    }
                    profitAdapter.addData(list)
                } else {
                    if (list.isEmpty()) {
                        showEmpty()
                    }
                    profitAdapter.replaceData(list)
                }
            }
        }
        // The top-3 data is re-filtered by sign on each emission; see updateProfitList.
        viewModel.top3ListLD.observe(viewLifecycleOwner) { list ->
            updateProfitList(list)
        }
        // Besides swapping the icon and toggling adapter masking, re-emitting the LiveData makes
        // the overview observer run formatValue again with the new eye state.
        eyeCtrlVM.eyeLD.observe(viewLifecycleOwner) { isEyeOpen ->
            mBinding.ivEye.setImageResource(
                if (isEyeOpen) R.drawable.ic_account_analysis_stock_eye
                else R.drawable.ic_account_analysis_stock_eye_close
            )
            profitAdapter.setPrivacyMode(!isEyeOpen)
            top3Adapter.setPrivacyMode(!isEyeOpen)
            viewModel.reemitLiveData()
        }
        // A null entity still renders placeholders: stars, or the default value text when the eye
        // is open. The security count uses 3 stars instead of 6.
        viewModel.stockOverviewLD.observe(viewLifecycleOwner) { entity ->
            mBinding.tvTotalStockReturn.text = formatValue(entity?.totalRevenue)
            mBinding.tvTotalProfitValue.text = formatValue(entity?.profit, needSign = true)
            mBinding.tvTotalLossValue.text = formatValue(entity?.loss, needSign = true)
            mBinding.tvStatisticalSecurities.text =
                ResourceUtils.getFormattedString(
                    R.string.ts_statistical_securities_d,
                    formatValue(entity?.stockCount, starCount = 3)
                )
            // Blank or missing dates show as "--".
            val date = if (entity?.maxTradeDate.isNullOrBlank()) "--" else entity?.maxTradeDate
            mBinding.tvDataUpdateTime.text = ResourceUtils.getFormattedString(R.string.ts_data_update_s, date)
        }

        // Swaps the filter icon depending on whether a search condition is active.
        viewModel.searchStatusLD.observe(viewLifecycleOwner) {
            if (it) {
                mBinding.stickyLayout.filterButton.setBackgroundResource(R.drawable.ic_account_analysis_stock_settings_check)
            } else {
                mBinding.stickyLayout.filterButton.setBackgroundResource(R.drawable.ic_account_analysis_stock_settings)
            }
        }

        //过滤条件返回
        viewModel.categoryBeansLD.observe(viewLifecycleOwner) { beanList ->
            beanList ?: return@observe
            val lastCondition = arguments?.getString("searchCondition")

            viewModel.externalFilter(lastCondition, beanList)
            arguments?.remove("searchCondition")
        }
    }

    /**
     * Reloads the distribution card along with whatever the base refresh loads.
     */
    override fun onRefresh() {
        super.onRefresh()
        stockDistributionVM.loadData()
    }

    override fun setHasMoreData(has: Boolean) {
        super.setHasMoreData(has)
        // Only the false case changes the list, which shows its no-more footer.
        if (!has) {
            mBinding.mainRecyclerView.loadNoMore()
        }
    }

    /**
     * Every time the fragment becomes visible, all data is reloaded, not only the first time.
     */
    override fun notifyVisible(isFirstInitFragment: Boolean) {
        super.notifyVisible(isFirstInitFragment)
        onRefresh()
    }

    /**
     * Rows are kept by the sign of profit according to the checked button. For example, profits
     * "12.5", "-3" and "0" show only the first on rbProfit and only the second on rbLoss; "0"
     * appears in neither. A null list shows a failure text instead.
     */
    private fun updateProfitList(list: List<ProfitListBean>?) {
        val isProfit = mPLRankingBind.rgPL.checkedRadioButtonId == R.id.rbProfit
        if (list != null) {
            val filterList = filterByProfit(list, isProfit)
            mPLRankingBind.loadingView.visibility =
                if (filterList.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            mPLRankingBind.recyclerPLStocks.visibility =
                if (filterList.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            if (filterList.isEmpty()) {
                showEmptyPlaceholder(isProfit)
            } else {
                top3Adapter.setPositiveStyle(isProfit)
                top3Adapter.setNewData(filterList)
            }
        } else {
            mPLRankingBind.loadingView.visibility = View.VISIBLE
            mPLRankingBind.recyclerPLStocks.visibility = View.GONE
            mPLRankingBind.loadingView.failedOnlyText(null)
        }
    }

    /**
     * Runs from the advertisement's close callback. With locating set to "detail", the app bar
     * collapses with animation so the list comes into view. The argument is removed so this
     * happens once.
     */
    private fun locateDetailItem() {
        if (arguments?.getString("locating") == "detail") {
            mBinding.stickyLayout.root.post {
                mBinding.appbarLayout.setExpanded(false, true)
            }
            arguments?.remove("locating")
        }
    }

    /**
     * Picks the empty text and icon by tab: the no-profit pair for profit, the no-loss pair for
     * loss.
     */
    private fun showEmptyPlaceholder(isProfit: Boolean) {
        mPLRankingBind.loadingView.apply {
            this.visibility = View.VISIBLE
            empty(
                if (isProfit) {
                    ResourceUtils.getString(R.string.txt_no_profit_stocks)
                } else {
                    ResourceUtils.getString(R.string.txt_no_loss_stocks)
                },
                if (isProfit) {
                    R.drawable.icon_no_profit_stocks
                } else {
                    R.drawable.icon_no_loss_stocks
                }
            )
            this.visibility = View.VISIBLE
        }
    }

    /**
     * The comparisons are strict, so items whose profit parses to zero are dropped from both tabs.
     */
    private fun filterByProfit(list: List<ProfitListBean>, isProfit: Boolean): List<ProfitListBean> {
        return list.filter { item ->
            if (isProfit) item.profit.toDouble() > 0
            else item.profit.toDouble() < 0
        }
    }

    /**
     * The usable list height is the coordinator height minus the app bar height, for example 1800
     * - 600 = 1200 px.
     */
    private fun updateRecyclerHeight() {
        mBinding.mainRecyclerView.setAppBarLayout(mBinding.appbarLayout)
        mBinding.mainRecyclerView.setRealHeight(
            mBinding.coordinatorLayout.height - mBinding.appbarLayout.height
        )
    }

    /**
     * When the eye is closed, this returns starCount asterisks whatever the value is. When open, a
     * null or blank value gives the default value string. Otherwise, with needSign, a positive
     * number without a leading "+" gets one, and the result goes through regroupThousands unless
     * needComma is false.
     */
    private fun formatValue(
        value: String?,
        needSign: Boolean = false,
        needComma: Boolean = true,
        starCount: Int = 6
    ): String {
        return if (!eyeCtrlVM.isEyeOpen()) {
            StringBuilder().apply {
                repeat(starCount) { append("*") }
            }.toString()
        } else {
            value?.let {
                it.takeIf { it.isNotBlank() }
            }?.let {
                var formatted = it
                if (needSign && formatted.toDouble() > 0 && !formatted.startsWith("+")) {
                    formatted = "+$formatted"
                }
                if (needComma) TextFormatUtils.regroupThousands(formatted) else formatted
            } ?: ResourceUtils.getString(R.string.default_value)
        }
    }

    inner class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
        /**
         * Dragging the app bar is allowed only when it is taller than the coordinator, meaning it
         * cannot fit without scrolling.
         */
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return mBinding.appbarLayout.height > mBinding.coordinatorLayout.height
        }

    }

    /*
    * 过滤回调
    * */
    inner class CategoryFilterCallback(private val categoryBeanList: ArrayList<CategoryBean>) :
        FilterDialogFragment.FilterDialogListenerAdapter() {

        /**
         * Applies the list instance handed to the filter dialog, so whatever state it holds on
         * confirm is what the view model receives.
         */
        override fun onConfirm() {
            viewModel.applyCategoryBeans(categoryBeanList)
        }

    }
}
