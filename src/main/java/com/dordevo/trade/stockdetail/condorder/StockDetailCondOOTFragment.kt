/*
 * Shows a stock's condition orders in a recycler list driven by StockDetailCondOOTVM, optionally
 * topped by a history row and a status filter popup. Arguments built by config feed initViewModel
 * (stock code, data type, starting status filter), while the enable_refresh argument is re-read by
 * several overrides to switch between a standalone page with its own title, pull-to-refresh and
 * load-more footer, and an embedded list. The view model's list LiveData either appends to or
 * replaces the adapter data, and its status-count LiveData fills the popup's counts. Picking a
 * status updates mergeOrderStatus and reloads. Back press returns the last picked StatusItem to
 * the calling activity.
 */
package com.dordevo.trade.stockdetail.condorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import trade.binding.TransHistoryConditionsRowBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.basefragment.TransBaseFragment
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.condorder.mycond.ui.HistoryConditionsUI
import com.dordevo.trade.condorder.mycond.ui.adapter.CondListAdapter2
import com.dordevo.trade.order.orderlist.ui.widget.OrderStatusFilterPopupWindow
import com.dordevo.trade.stockdetail.StockDetailOrderStatistics
import com.dordevo.widget.StatusItem
import com.draledor.common.tools.UiUtil
import com.draledor.controls.ViewHelper
import com.draledor.refreshlayout.AppRefreshFooter
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt

/**
 * 条件单列表界面
 */
@Instrumented
open class StockDetailCondOOTFragment : TransBaseFragment<StockDetailCondOOTVM>() {

    /**
     * Keys must match the readers: "history_label" by isHistoryLabel, "stockCode", "dataType" and
     * "filterStatus" by initViewModel, "from" by the Autowired fromType. enable_refresh is not set
     * here, so readEnableRefreshArg sees false for bundles made only by config.
     */
    companion object {
        /**
         * 生成条件单页面的参数 bundle
         */
        @JvmStatic
        fun config(
            type: String?,
            showHistoryLabel: Boolean,
            from: Int,
            filterStatus: String?,
            stockCode: String?,
            dataType: String?
        ): Bundle = Bundle().apply {
            putString("trans_type", type)
            putBoolean("history_label", showHistoryLabel)
            putInt("from", from)
            putString("filterStatus", filterStatus)
            putString("stockCode", stockCode)
            putString("dataType", dataType)
        }
    }

    @Autowired(name = "from")
    @JvmField
    var fromType = 1
    /**
     * Stays null until the user picks a status; the back-press callback sends it as the
     * "filterStatus" extra even when null.
     */
    private var selectedStatusFilter: StatusItem? = null //需要回传的状态
    /**
     * Reassigned by setupTopView depending on the history_label argument.
     */
    private var tabName = "条件单交易tab"

    @Autowired(name = "enable_refresh")
    @JvmField
    // 打开后使用上拉刷新，
    var enableRefresh = false

    /**
     * Non-null only when setupTopView inflated the history row; the popup's name listener uses
     * safe calls, so without the row status-name updates are dropped.
     */
    private var topViewBinding: TransHistoryConditionsRowBinding? = null

    /**
     * 从参数中读取 enable_refresh，并同步到 enableRefresh
     */
    private fun readEnableRefreshArg(): Boolean {
        // Reads the argument on every call and writes it back to enableRefresh, so the field
        // follows the bundle whatever value was injected earlier.
        return (arguments?.getBoolean("enable_refresh", false) ?: false).also {
            enableRefresh = it
        }
    }

    /**
     * Built on first access, so exchangeType is captured at that moment; ::onRefresh is handed in
     * as the adapter's refresh hook. Action clicks are reported with "K" when exchangeType is
     * null.
     */
    private val condAdapter by lazy {
        CondListAdapter2(exchangeType, ::onRefresh).apply{
            onActionListener = { name, code, _ ->
                StockDetailOrderStatistics
                    .dispatchStockFunctionClick("条件单", exchangeType ?: "K", code, name)
            }

            onItemClickListener = { itemView, _, itemPosition ->
                scrollItemToBottom(itemView, itemPosition)
            }
        }

    }

    //条件状态切换弹窗
    private val statusFilterPopup: OrderStatusFilterPopupWindow by lazy {
        // Keys are status codes passed back as statusType; the map keeps insertion order, so "3"
        // is listed before "2".
        val list = mutableMapOf(
            "0" to R.string.ts_order_status_all,
            "1" to R.string.ts_cond_order_status_pending,
            "3" to R.string.ts_cond_order_status_dormant,
            "2" to R.string.ts_cond_order_status_done,
            "5" to R.string.ts_cond_order_status_out_of_date,
            "4" to R.string.ts_cond_order_status_invalid,
            "6" to R.string.ts_cond_order_status_revoked,
        )

        /** 期货没有休眠 */
        if (viewModel.exchangeType.isFutureExchange()) {
            // Futures have no dormant state, so their popup has no "3" entry.
            list.remove("3")
        }

        // The first access may come from setupTopView's itemList lookup, a status-count update or
        // a tap on the status layer; the current mergeOrderStatus is preselected at construction
        // only.
        OrderStatusFilterPopupWindow(context, list).apply {
            setSelectedStatus(viewModel.mergeOrderStatus)
            setSpanCount(4)
            setOnStatusNameChangeListener {
                topViewBinding?.tvStatus?.text = it
            }
            // A null statusType becomes "", and refreshList reloads the list with the new filter.
            setOnStatusSelectListener {
                selectedStatusFilter = it
                viewModel.mergeOrderStatus = it.statusType ?: ""
                viewModel.refreshList()
            }
        }
    }

    private fun setupRecyclerView() {
        mBinding.recyclerView.run {

            recycledViewPool.setMaxRecycledViews(257,20)

            addItemDecoration(
                RecyclerItemDivider(this@StockDetailCondOOTFragment.resources.getDimensionPixelSize(R.dimen.content_padding), false, true)
            )
            layoutManager = LinearLayoutManager(this@StockDetailCondOOTFragment.context)
            adapter = condAdapter
            setItemHorizontalScrollOptimize(true)
        }
    }

    private fun observeCondList() {
        // Bound to viewLifecycleOwner so updates stop with the view; the view model's loading-more
        // flag decides between appending a page and replacing the whole list.
        viewModel.condListLD().observe(viewLifecycleOwner) { data ->

            if (viewModel.isLoadingMore()) {
                condAdapter.addData(data.toMutableList())
            } else {
                condAdapter.setNewData(data.toMutableList())
            }

        }

        //多市场的话可能需要根据交易品种展示
        viewModel.getStockOrderStatusCountLD().observe(viewLifecycleOwner) { data ->

            val stockCode = viewModel.stockCode
            // The pair holds a stock code and its status counts; null data or counts for another
            // stock are ignored.
            if (data != null && stockCode == data.first) {
                data.second.forEach {
                    statusFilterPopup.setStatusCount(it.status, it.count.toString())
                }
            }
        }
    }

    /**
     * False when there are no arguments or the key is absent.
     */
    private val isHistoryLabel: Boolean
        get() = arguments?.getBoolean("history_label") ?: false

    private fun initView() {
        // Only the standalone page gets a title, a back button, a load-more footer whose retry
        // calls autoLoadMore, and full-height containers.
        if (readEnableRefreshArg()) {
            setTitle(R.string.ts_cond_orders_of_today)

            // Setup Title Bar
            hsTitleBar?.leftFirstView?.setOnClickListener {
                // Goes through the dispatcher, so the callback registered in onViewCreated sets
                // the result and finishes the activity.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            val footer = AppRefreshFooter(activity)
            footer.setRetryListener {
                mBinding.refreshLayout.autoLoadMore()
            }
            // set layout refresh footer
            mBinding.refreshLayout.setRefreshFooter(footer)
            mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)

            mBinding.refreshLayout.updateLayoutParams {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            mBinding.containerView.updateLayoutParams {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Update ContentLayout
            val constraintSet = ConstraintSet().apply {
                // Cloning from this layout resource replaces containerView's current constraints
                // with that layout's; the delayed transition animates the change.
                clone(context, R.layout.trans_base_smart_refresh_fragment_page)
            }
            TransitionManager.beginDelayedTransition(mBinding.containerView)
            constraintSet.applyTo(mBinding.containerView)
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        ConditionOrderTracker.instance.reportMyCondView()
    }

    /**
     * In refresh mode only the no-more case is acted on; hasMore true leaves the footer as it is.
     */
    override fun setHasMoreData(hasMore: Boolean) {
        // if refresh enabled, handle the footer state here
        if (readEnableRefreshArg()) {
            if (!hasMore) {
                // no more data
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            super.setHasMoreData(hasMore)
        }
    }

    override fun isLoadMoreEnabled(): Boolean {
        return readEnableRefreshArg()
    }

    override fun onRefresh() {
        super.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.also {
            // An enabled callback tied to viewLifecycleOwner takes over back handling: it sets
            // RESULT_OK with the picked filter and finishes the host activity.
            it.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.let { nonNullActivity ->
                        val resultIntent = Intent().apply {
                            putExtra("filterStatus", selectedStatusFilter)
                        }
                        nonNullActivity.setResult(Activity.RESULT_OK, resultIntent)
                        nonNullActivity.finish()
                    }
                }
            })
        }

        initView()
        setupRecyclerView()
        observeCondList()
    }

    override fun isRefreshEnabled(): Boolean {
        // if refresh enabled. enable refresh
        if (readEnableRefreshArg()) {
            return true
        }
        return super.isRefreshEnabled()
    }

    override fun scrollItemToBottom(item: View, position: Int) {

        // Negative positions, such as -1 for an unbound item, are ignored.
        position.takeIf { it >= 0 } ?: return


        val parentView = item.parent
        // A parent that is not a View is passed on as null.
        val lp = if (parentView is View) parentView else null

        ViewHelper.runAfterLayout(lp) {
            //嵌套在父页面的 NestedScrollView 中时由其协同滑动
            if (parentFragment != null) {
                // Embedded case: the parent's scroll_view is scrolled instead of the list.
                // topOffset is computed only while it is 0 and then reused. Example: topOffset
                // 1200 and item bottom 1350 scroll by 150; an item bottom of 1100 does not scroll.
                parentFragment?.view?.findViewById<NestedScrollView>(R.id.scroll_view)?.also { scrollView ->

                    val layoutManager = mBinding.recyclerView.layoutManager ?: return@also

                    val view = layoutManager.findViewByPosition(position) ?: return@also
                    if (topOffset == 0) {
                        topOffset = UiUtil.getViewBottom(scrollView.parent as View)
                    }

                    val expectedBottom = UiUtil.getViewBottom(view)
                    val scrollHeight = expectedBottom - topOffset
                    if (scrollHeight <= 0) return@also
                    scrollView.scrollBy(0, scrollHeight)

                }
            }

            //滑动到目标
            if (parentFragment == null) {
                val layoutManager = mBinding.recyclerView.layoutManager ?: return@runAfterLayout

                val view = layoutManager.findViewByPosition(position) ?: return@runAfterLayout
                // Standalone case: the offset is recomputed every time from the list's own bottom,
                // so a clicked item ending below the list is scrolled up by the overflow.
                topOffset = UiUtil.getViewBottom(mBinding.recyclerView)

                val expectedBottom = UiUtil.getViewBottom(view)
                val scrollHeight = expectedBottom - topOffset
                if (scrollHeight <= 0) return@runAfterLayout
                mBinding.recyclerView.scrollBy(0, scrollHeight)
            }
        }
        mBinding.recyclerView.requestLayout()

    }

    /**
     * Without the history label nothing is inflated and topViewBinding stays null.
     */
    override fun setupTopView(frameLayout: FrameLayout) {

        val historyLabel = isHistoryLabel
        tabName = if (historyLabel) "条件单页tab" else "下单页tab"
        if (!historyLabel)
            return

        topViewBinding = TransHistoryConditionsRowBinding.inflate(layoutInflater, frameLayout, true)

        topViewBinding?.clHistoryConditions?.onMultiClickWithDefaults {
            HistoryConditionsUI.startActivity(activity, exchangeType, viewModel.stockCode, viewModel.dataType)
        }

        topViewBinding?.layerOrderStatus?.onMultiClickWithDefaults {

            // Opens the popup at the status layer with a 10 dp offset.
            statusFilterPopup.showAtAnchor(it, 10.dpToPxInt())
        }

        // Shows the current filter's name; it is null when mergeOrderStatus is missing from the
        // list, for example "3" on a futures exchange.
        topViewBinding?.tvStatus?.text = statusFilterPopup.itemList.find {
            it.statusType == viewModel.mergeOrderStatus
        }?.statusName
    }

    override fun showEmpty() {
        // In refresh mode the empty view gets an image, load-more is closed through
        // setHasMoreData, and the no-data footer is hidden; otherwise only text is shown.
        if (readEnableRefreshArg()) {
            // Display Empty Status View
            mBinding.loadingStatusView.empty(getString(R.string.c_empty_data), R.drawable.view_empty_data)
            // Disable Load More from Refresh Layout
            setHasMoreData(hasMore = false)
            // Hide No Data View
            mBinding.noDataFooter.visibility = View.GONE
        } else {
            mBinding.loadingStatusView.emptyOnlyText(getString(R.string.c_empty_data))
        }
    }

    /**
     * Scoped to the parent fragment when there is one. The fields are overwritten on every call. A
     * missing or null filterStatus, or missing arguments, starts the filter at "1".
     */
    override fun initViewModel(): StockDetailCondOOTVM =
        createVM(parentFragment ?: this, StockDetailCondOOTVM::class.java).apply {
            exchangeType = this@StockDetailCondOOTFragment.exchangeType
            stockCode = this@StockDetailCondOOTFragment.arguments?.getString("stockCode")
            dataType = this@StockDetailCondOOTFragment.arguments?.getString("dataType")
            mergeOrderStatus = this@StockDetailCondOOTFragment.arguments?.getString("filterStatus", "1") ?: "1"
        }
}
