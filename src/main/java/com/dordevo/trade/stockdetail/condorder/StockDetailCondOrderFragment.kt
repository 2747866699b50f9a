/*
 * Shows the conditional orders for one stock, either embedded in a stock detail page or standalone
 * with pull-to-refresh, depending on the enable_refresh argument. The host activity's trade VM
 * pushes the stock code, exchange type and data type into this fragment's view model, and a new
 * code triggers a list load. A status popup filters the list, and the popup's per-status counts
 * come from a count VM shared with the parent fragment. A "has more" footer opens the full list in
 * another screen, and the status chosen there is applied back here through an activity result.
 */
package com.dordevo.trade.stockdetail.condorder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import trade.binding.ItemStockDetailOrderHasMoreBinding
import trade.binding.TransHistoryConditionsRowBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.basefragment.TransBaseFragment
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.condorder.mycond.ui.HistoryConditionsUI
import com.dordevo.trade.condorder.mycond.ui.adapter.CondListAdapter2
import com.dordevo.trade.order.orderlist.ui.widget.OrderStatusFilterPopupWindow
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.dordevo.trade.stockdetail.StockDetailTradeHomeVM
import com.dordevo.widget.StatusItem
import com.draledor.common.tools.UiUtil
import com.draledor.controls.ViewHelper
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setValueAnyway
import com.scwang.smart.refresh.layout.SmartRefreshLayout

private const val KEY_ENABLE_REFRESH = "enable_refresh"

@Instrumented
class StockDetailCondOrderFragment : TransBaseFragment<StockDetailCondOrderVM>() {

    private val tradeHomeVM by activityViewModels<StockDetailTradeHomeVM>()

    @Autowired(name = "from")
    @JvmField
    var from: Int = 1


    @Autowired(name = KEY_ENABLE_REFRESH)
    @JvmField
    var enableRefresh: Boolean = false

    /**
     * Built lazily on first use, so the view model's exchangeType is read at that moment and falls
     * back to the inherited exchangeType when it is still null; the trailing lambda makes the
     * adapter's own refresh request reload this list.
     */
    private val adapter: CondListAdapter2 by lazy {
        CondListAdapter2(
            viewModel.exchangeType ?: exchangeType
        ) {
            onRefresh()
        }.apply {
            onActionListener = { stockName, stockCode, action ->
                val exchangeType = viewModel.exchangeType ?: "K"
                StockDetailOrderStatistics.dispatchStockFunctionClick(
                    "条件单",
                    exchangeType = exchangeType,
                    stockCode = stockCode,
                    toolName = stockName
                )
            }
            // Tapping an item scrolls it fully into view, using the row's view and adapter
            // position.
            onItemClickListener = { itemView, _, position ->
                scrollItemToBottom(itemView, position)
            }
        }
    }

    private val statusFilterNew: OrderStatusFilterPopupWindow by lazy {
        // mutableMapOf keeps insertion order, so the keys are listed 0,1,3,2,5,4,6 rather than in
        // numeric order.
        val statusDict = mutableMapOf(
            "0" to R.string.ts_order_status_all,
            "1" to R.string.ts_cond_order_status_pending,
            "3" to R.string.ts_cond_order_status_dormant,
            "2" to R.string.ts_cond_order_status_done,
            "5" to R.string.ts_cond_order_status_out_of_date,
            "4" to R.string.ts_cond_order_status_invalid,
            "6" to R.string.ts_cond_order_status_revoked,
        )
        // Futures exchanges have no dormant status, so their popup has 6 entries instead of 7.
        if (viewModel.exchangeType.isFutureExchange()) {
            statusDict.remove("3")
        }
        OrderStatusFilterPopupWindow(context, statusDict).apply {
            setSpanCount(4)
            setOnStatusNameChangeListener {
                // topBinding exists only in history-label mode; otherwise the name change is
                // dropped.
                topBinding?.tvStatus?.text = it
            }
            setOnStatusSelectListener {
                // A null status type becomes an empty string, and the list and counts are reloaded
                // through onRefresh.
                viewModel.mergeOrderStatus = it.statusType ?: ""
                onRefresh()
            }
        }
    }

    /**
     * Registered as a field initializer because the launcher must exist before the fragment
     * reaches STARTED; it receives the status chosen in the full-list screen opened by the footer.
     */
    private val statusFilterLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult: ActivityResult ->
        activityResult.data ?: return@registerForActivityResult
        if (activityResult.resultCode == Activity.RESULT_OK)
            activityResult.data?.getSerializableExtra("filterStatus")
                .let {
                    // A result without a StatusItem under "filterStatus" is ignored; otherwise the
                    // popup, the header label and the view model's filter are all synced to it
                    // before reloading.
                    val statusFilter = it as? StatusItem
                    statusFilter ?: return@registerForActivityResult
                    statusFilterNew.setSelectedStatus(statusFilter.statusType)
                    topBinding?.tvStatus?.text = statusFilter.statusName
                    viewModel.mergeOrderStatus = statusFilter.statusType ?: ""
                    viewModel.loadData()
                    return@registerForActivityResult
                }
    }

    /**
     * Scoped to the parent fragment's store when there is one, so sibling fragments under the same
     * parent share one TabCountVM; the factory comes from the same owner to match.
     */
    private val tabCountVM by createViewModelLazy(
        TabCountVM::class,
        storeProducer = {
            (parentFragment ?: this).viewModelStore
        },
        factoryProducer = {
            (parentFragment ?: this).defaultViewModelProviderFactory
        }
    )

    private val isHistoryLabel: Boolean
        get() = arguments?.getBoolean(HISTORY_LABEL) ?: false

    private var topTitle: String = "条件单交易tab"
    private var topBinding: TransHistoryConditionsRowBinding? = null
    override fun setupTopView(frameLayout: FrameLayout) {
        val historyLabel = isHistoryLabel
        // The tab title depends on whether the history label was requested in config().
        topTitle = if (historyLabel) "条件单页tab" else "下单页tab"
        if (historyLabel) {
            // Only history-label mode inflates the header row; in the other mode no top view is
            // added.
            topBinding = TransHistoryConditionsRowBinding.inflate(layoutInflater, frameLayout, true)
                .apply {
                    titleTV.onMultiClick {
                        val lastExchangeType = viewModel.exchangeType
                        // Without a loaded stock code the tap does nothing, not even the
                        // statistics event.
                        val stockCode = viewModel.stockCode.value ?: return@onMultiClick
                        HistoryConditionsUI.startActivity(
                            activity,
                            lastExchangeType,
                            stockCode,
                            viewModel.dataType?.toString()
                        )
                        val exchangeType = viewModel.exchangeType ?: "K"
                        StockDetailOrderStatistics.dispatchStockFunctionClick(
                            "条件单",
                            exchangeType = exchangeType,
                            stockCode = viewModel.stockCode.value ?: "",
                            toolName = "历史条件单"
                        )
                    }
                    layerOrderStatus.onMultiClick {
                        statusFilterNew.showAtAnchor(
                            it,
                            offsetY = dpToPxInt(10)
                        )
                    }
                }
        }
    }

    override fun setHasMoreData(hasMore: Boolean) {
        // In refresh mode only the "no more" case is forwarded to the refresh layout; a true value
        // does not reset it.
        if (readEnableRefresh()) {
            if (!hasMore) {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            super.setHasMoreData(hasMore)
        }
    }

    private fun readEnableRefresh(): Boolean {
        // Re-read from arguments on every call, so a missing argument sets the field to false even
        // if injection had set it.
        enableRefresh = arguments?.getBoolean(KEY_ENABLE_REFRESH, false) ?: false
        return enableRefresh
    }

    override fun onRefresh() {
        super.onRefresh()
        // Also refreshes the status counts after the base class refresh.
        queryStockCondOrderCount2()
    }

    override fun isRefreshEnabled(): Boolean {
        return if (readEnableRefresh()) {
            true
        } else {
            super.isRefreshEnabled()
        }
    }

    companion object {
        private const val HISTORY_LABEL = "history_label"

        @JvmStatic
        fun config(showHistoryLabel: Boolean, from: Int): Bundle {
            val bundle = Bundle()
            bundle.putBoolean(HISTORY_LABEL, showHistoryLabel)
            bundle.putInt("from", from)
            return bundle
        }
    }


    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the @Autowired fields are filled from arguments
        // before any base class setup uses them.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return super.onAttachRefreshLayout().apply {
            setEnableFooterFollowWhenNoMoreData(false)
        }
    }

    private fun initView() {
        // Standalone refresh mode stretches the refresh layout and container to full height and
        // re-applies the page's constraints from the layout file, animating the change.
        if (readEnableRefresh()) {
            setTitle(R.string.ts_cond_center_my_cond_orders)
            mBinding.refreshLayout.run {
                setEnableFooterFollowWhenNoMoreData(false)
                setEnableLoadMoreWhenContentNotFull(false)
                layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            }
            mBinding.containerView.layoutParams =
                mBinding.containerView.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            val set = ConstraintSet()
            set.clone(context, R.layout.trans_base_smart_refresh_fragment_page)
            TransitionManager.beginDelayedTransition(mBinding.containerView)
            set.applyTo(mBinding.containerView)
        }
    }

    override fun isLoadMoreEnabled(): Boolean {
        // Paging through the base class is off; more items are reached through the footer instead.
        return false
    }

    override fun initViewModel(): StockDetailCondOrderVM {
        // Created on the parent fragment when present, so the parent and this fragment share the
        // same StockDetailCondOrderVM.
        return createVM(parentFragment ?: this, StockDetailCondOrderVM::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are attached after the recycler view gets its adapter, so the first emitted
        // list has somewhere to go.
        super.onViewCreated(view, savedInstanceState)
        initView()
        initRecyclerView()
        observeViewModels()
    }

    override fun notifyVisible(isFirstTime: Boolean) {
        super.notifyVisible(isFirstTime)
        // Each time the fragment becomes visible, a view is reported and the counts are
        // re-queried.
        ConditionOrderTracker.instance.reportMyCondView()
        queryStockCondOrderCount2()
    }

    private fun observeViewModels() {
        // Exchange type and data type are copied before the code is set, so the load triggered by
        // the code below sees matching values.
        tradeHomeVM.stockCode.observe(viewLifecycleOwner, Observer {
            viewModel.exchangeType = tradeHomeVM.exchangeType
            viewModel.dataType = tradeHomeVM.dataType.toString()
            viewModel.stockCode.setValueAnyway(it)
        })
        viewModel.stockCode.observe(viewLifecycleOwner, Observer {
            viewModel.onLoadMore()
        })

        // The footer is swapped before the data is applied; while loading more, rows are appended,
        // otherwise the whole list is replaced.
        viewModel.condListLD().observe(viewLifecycleOwner, Observer {
            if (viewModel.isHasMoreItems()) {
                addFooterView2()
            } else {
                adapter.removeAllFooterView()
            }
            if (viewModel.isLoadingMore()) {
                adapter.addData(it.toMutableList())
            } else {
                adapter.setNewData(it.toMutableList())
            }
        })

        viewModel.getStockOrderStatusCountLD().observe(viewLifecycleOwner, Observer {
            val code = viewModel.stockCode.value
            // Counts arrive as a pair of stock code and entries; a result for a code other than
            // the current one is discarded, so a late reply for a previous stock does not
            // overwrite the popup.
            if (it == null || code != it.first) {
                return@Observer
            }
            it.second.forEach {
                statusFilterNew.setStatusCount(it.status, it.count.toString())
            }
        })
    }

    private fun addFooterView2() {
        val arrowBinding = ItemStockDetailOrderHasMoreBinding.inflate(
            layoutInflater,
            mBinding.recyclerView,
            false
        )
        arrowBinding.root.setOnClickListener { view ->
            val builder = TransCommonActivity.TransCommonConfigBuilder()
            val lastExchangeType = viewModel.exchangeType
            val lastSubStatus = viewModel.mergeOrderStatus
            // The full-list screen needs a stock code; without one the click opens nothing and
            // reports nothing.
            val stockCode = viewModel.stockCode.value ?: return@setOnClickListener
            val intent = builder.setBundle(
                StockDetailCondOOTFragment.config(
                    lastExchangeType,
                    true,
                    1,
                    lastSubStatus,
                    stockCode,
                    viewModel.dataType?.toString()
                ).apply {
                    // The full-list screen runs in standalone refresh mode.
                    putBoolean("enable_refresh", true)
                    putBoolean("fromNewGrid", false)
                }
            ).setTitleBar(true)
                .setTargetClass(StockDetailCondOOTFragment::class.java)
                .createIntent(context)
            statusFilterLauncher.launch(intent)
            val exchangeType = viewModel.exchangeType ?: "K"
            StockDetailOrderStatistics.dispatchStockFunctionClick(
                "条件单",
                exchangeType = exchangeType,
                stockCode = viewModel.stockCode.value ?: "",
                toolName = "查看全部"
            )
        }

        // Any existing footer is removed first so repeated list emissions never stack footers.
        adapter.removeAllFooterView()
        adapter.addFooterView(arrowBinding.root)
    }

    private fun initRecyclerView() {
        // Allows up to 20 recycled views of view type 0.
        mBinding.recyclerView.recycledViewPool.setMaxRecycledViews(0, 20)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.setItemHorizontalScrollOptimize(true)
    }

    override fun scrollItemToBottom(item: View, position: Int) {
        // A negative position, such as that of a removed row, is ignored.
        if (position < 0) {
            return
        }
        val parentView = item.parent as? View
        ViewHelper.runAfterLayout(
            parentView
        ) {
            // Inside the stock detail page the parent's NestedScrollView scrolls; standalone the list scrolls itself
            run {
                // Embedded case: the detail page's NestedScrollView scrolls; if the parent, its
                // view or the scroll view is missing, this block ends.
                val stockDetailFragment =
                    this.parentFragment ?: return@run
                val detailRoot = stockDetailFragment.view ?: return@run
                val nestedScrollView =
                    detailRoot.findViewById<NestedScrollView>(R.id.scroll_view)
                        ?: return@run
                val itemView =
                    mBinding.recyclerView.layoutManager?.findViewByPosition(position) ?: return@run
                // topOffset is cached on first use as the bottom of the scroll view's parent. For
                // example, with the item's bottom at 1500 and topOffset 1200, dy is 300 and the
                // page scrolls down 300 px; a dy of 0 or less means the item is already visible.
                if (topOffset == 0) {
                    topOffset = UiUtil.getViewBottom(nestedScrollView.parent as View)
                }
                val dy: Int = UiUtil.getViewBottom(itemView) - topOffset
                if (dy > 0) {
                    nestedScrollView.scrollBy(0, dy)
                }
            }
            // Standalone case: the reference edge is the list's own bottom and the list scrolls
            // itself.
            if (parentFragment == null) {
                val itemView =
                    mBinding.recyclerView.layoutManager?.findViewByPosition(position)
                        ?: return@runAfterLayout
                topOffset = UiUtil.getViewBottom(mBinding.recyclerView)
                val dy: Int = UiUtil.getViewBottom(itemView) - topOffset
                if (dy > 0) {
                    mBinding.recyclerView.scrollBy(0, dy)
                }
            }
        }
        mBinding.recyclerView.requestLayout()
    }

    override fun loadData() {
        super.loadData()
        // Every base load also refreshes the popup's status counts.
        queryStockCondOrderCount2()
    }

    override fun showEmpty() {
        // In standalone mode the empty state shows an image, marks the list as having no more data
        // and hides the extra no-data footer; embedded, only text is shown.
        if (readEnableRefresh()) {
            mBinding.loadingStatusView.empty(
                getString(R.string.c_empty_data),
                R.drawable.view_empty_data
            )
            setHasMoreData(false)
            mBinding.noDataFooter.visibility = View.GONE
        } else {
            mBinding.loadingStatusView.emptyOnlyText(getString(R.string.c_empty_data))
        }
    }

    private fun queryStockCondOrderCount2() {
        // Counts are queried only once both the stock code and the exchange type are known; the
        // data type may still be null.
        val stockCode = viewModel.stockCode.value ?: return
        val exchangeType = viewModel.exchangeType ?: return
        val dataType = viewModel.dataType
        tabCountVM.queryStockCondOrderCount(stockCode, exchangeType, dataType)
    }
}
