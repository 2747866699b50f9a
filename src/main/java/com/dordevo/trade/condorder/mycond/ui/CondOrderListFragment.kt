/*
 * Shows a paged list of conditional orders for one trade type, either embedded in a parent
 * fragment or launched alone through CommonActivity. onAttach copies the arguments into fields
 * before the view model and the adapter read them. Both view models are kept in the parent's store
 * when there is a parent, so sibling tabs share them. Observers then push list pages, status
 * counts, the parent's bottom height and refresh signals into the adapter, the filter popup and
 * the layout. Picking a status in the popup writes mergeOrderStatus and reloads, and every reload
 * also asks TabCountVM for fresh counts.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.common.basefragment.TsRecyclerFragment
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.mycond.ui.adapter.CondListAdapter2
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.bean.IStatusCount
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.order.orderlist.ui.widget.OrderStatusFilterPopupWindow
import com.dordevo.widget.StatusItem
import com.draledor.activity.CommonActivity
import com.draledor.base.dialog.BaseDialog
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setSize
import app.ui.click.SingleClickListener
import app.future.FutureTrack
import events.EventBus2
import trade.binding.IncomeStatisticsExplainDialogBinding
import trade.binding.TransHistoryConditionsRowBinding

class CondOrderListFragment : TsRecyclerFragment<CondListVM, CondInfoBean>() {

    /**
     * Overwritten from "trans_type" in onAttach, then given to the adapter and the view model;
     * status counts tagged with another type are ignored.
     */
    private var transType = "K"
    /**
     * Read only on the first visibility, where it decides whether the income statistics dialog may
     * appear.
     */
    private var fromNewGrid = false
    /**
     * Despite its name, it holds the recycler's bottom as given by UiUtil.getViewBottom; it is
     * recomputed on each scroll.
     */
    private var recyclerTopOffset: Int = 0
    /**
     * True only when launched through start(); it turns on the refresh layout and the title, and
     * picks the icon-style empty view.
     */
    private var refreshEnabled = false

    /**
     * Uses the parent's store when there is one, so every tab under the same parent gets the same
     * instance; a standalone fragment uses its own store.
     */
    private val tabCountVM by createViewModelLazy(
        TabCountVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory },
    )
    /**
     * Scoped like tabCountVM, so bottom-height and refresh signals sent by the parent reach this
     * fragment.
     */
    private val paramsChangedVM by createViewModelLazy(
        ParamsChangedVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory },
    )

    /**
     * Built on first use, after onAttach has set transType; the adapter receives onRefresh so it
     * can trigger a reload itself.
     */
    private val listAdapter: CondListAdapter2 by lazy { createListAdapter() }

    /**
     * Built on the first tap or count update; it reads viewModel.exchangeType, so the view model
     * must already exist.
     */
    private val statusFilterPopup: OrderStatusFilterPopupWindow by lazy { createStatusFilterPopup() }

    /**
     * Posts to the view's queue instead of applying at once; nothing happens when the view is
     * gone.
     */
    private val surfaceListener = EventBus2.Listener { postSurfaceUpdate() }

    /**
     * Set only in history mode, so every other use goes through safe calls.
     */
    private var binding: TransHistoryConditionsRowBinding? = null

    private fun createListAdapter(): CondListAdapter2 {
        return CondListAdapter2(transType, ::onRefresh)
    }

    private fun createStatusFilterPopup(): OrderStatusFilterPopupWindow {
        // Keys are the status codes stored into mergeOrderStatus; the linked map keeps this
        // insertion order, so "3" comes before "2".
        val list = linkedMapOf(
            "0" to R.string.ts_order_status_all,
            "1" to R.string.ts_cond_order_status_pending,
            "3" to R.string.ts_cond_order_status_dormant,
            "2" to R.string.ts_cond_order_status_done,
            "5" to R.string.ts_cond_order_status_out_of_date,
            "4" to R.string.ts_cond_order_status_invalid,
            "6" to R.string.ts_cond_order_status_revoked,
        )

        // Futures exchanges drop status "3".
        if (viewModel.exchangeType.isFutureExchange()) {
            list.remove("3")
        }

        return OrderStatusFilterPopupWindow(context, list).apply {
            setSceneType(5)
            // Mirrors the chosen status text into the history header row, if one exists.
            setOnStatusNameChangeListener { statusTexts ->
                setStatusText(statusTexts)
            }
            setOnStatusSelectListener { item ->
                applyStatusFilter(item)
            }
        }
    }

    private fun setStatusText(text: String?) {
        binding?.tvStatus?.text = text
    }

    private fun applyStatusFilter(item: StatusItem) {
        // A null statusType is stored as an empty string, and the reload that follows sends the
        // new filter.
        val mergeOrderStatus = item.statusType.orEmpty()
        viewModel.mergeOrderStatus = mergeOrderStatus
        onRefresh()
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        // Raises the pool for view type 257 to 20 recycled holders.
        recyclerView.recycledViewPool.setMaxRecycledViews(257, 20)
        val padding = resources.getDimensionPixelSize(R.dimen.content_padding)
        // With lastDividerDisable false, a divider is drawn after the last item too.
        val recyclerItemDivider = RecyclerItemDivider(padding, lastDividerDisable = false)
        recyclerView.addItemDecoration(recyclerItemDivider)

        // Routes adapter callbacks to the statistics handlers; the item position is converted to
        // Int first.
        listAdapter.onActionListener = { tagYiUI, securityCode, trandType ->
            onStockToolClick(tagYiUI, securityCode, trandType)
        }
        listAdapter.onItemClickListener = { itemView, bean, position ->
            onStockItemClick(itemView, bean, position.toInt())
        }
    }

    private val paramsVm: ParamsChangedVM
        get() = paramsChangedVM

    /**
     * Read from the arguments on each access; false when there are no arguments.
     */
    private val isHistoryMode: Boolean
        get() = arguments?.getBoolean("history_label") ?: false

    override fun needsBusRegistration(): Boolean = true

    /**
     * Applies only to the V2 layout and only while the view exists; the root, list, loading view,
     * header and optional history row all get the surface.
     */
    private fun applyAccountSurface() {
        val rootView = view ?: return
        if (!listAdapter.useV2Layout) {
            return
        }
        listOf(rootView, recyclerView, loadingStatusView, headerView).forEach {
            CondOrderAccountAppearance.applySurface(it)
        }
        binding?.root?.let { CondOrderAccountAppearance.applySurface(it) }
    }

    override fun onAttach(context: Context) {
        // These fields are set before super.onAttach, so the view model and the adapter see the
        // right type later.
        transType = arguments?.getString("trans_type") ?: "K"
        fromNewGrid = arguments?.getBoolean("fromNewGrid", false) ?: false
        refreshEnabled = arguments?.getBoolean("enable_refresh", false) ?: false
        super.onAttach(context)
    }

    override fun onDestroyView() {
        // Drops the listener added in onViewCreated, so no posts target a destroyed view.
        EventBus2.getInstance().removeListener(surfaceListener)
        super.onDestroyView()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Every reload also requeries the tab counts for this trade type.
        tabCountVM.queryCondOrderCount(transType)
    }

    private fun initView() {
        // Only the standalone launch shows a title.
        if (refreshEnabled) {
            setTitle(R.string.ts_cond_center_my_cond_orders)
        }
    }

    override fun scrollToPositionWhenReady(position: Int) {
    }

    private fun onHistoryButtonClick(view: View) {
        // Opens the history screen; futures exchanges also report the click.
        HistoryConditionsUI.startActivity(activity, transType)
        if (transType.isFutureExchange()) {
            FutureTrack.reportConditionalOrderClick(null, "历史条件单")
        }
    }

    private fun onStatusLayerClick(view: View) {
        // The popup is anchored to the status layer and shifted down by 10 dp.
        statusFilterPopup.showAtAnchor(view, offsetY = 10.dpToPxInt())
    }

    override fun addHeader(headerLayout: LinearLayout, inflater: LayoutInflater) {
        // The header row exists only in history mode; its binding is kept so later status text
        // updates can reach tvStatus.
        if (isHistoryMode) {
            binding = TransHistoryConditionsRowBinding.inflate(layoutInflater, null, false)
            headerLayout.addView(binding!!.root)
            binding?.run {
                root.onMultiClickWithDefaults(block = ::onHistoryButtonClick)
                layerOrderStatus.onMultiClickWithDefaults(block = ::onStatusLayerClick)
            }
        }
    }

    override fun getCustomAdapter(): BaseQuickAdapter<CondInfoBean, *> {
        return listAdapter
    }

    override fun initViewModel(): CondListVM {
        // Bound to the parent when present, so the shared instance's exchangeType and
        // selectedIndex are overwritten with this fragment's values; "from" defaults to 0.
        val vm = createVM(parentFragment ?: this, CondListVM::class.java)
        vm.exchangeType = transType
        vm.selectedIndex = arguments?.getInt("from") ?: 0
        return vm
    }

    override fun usesRefreshLayout(): Boolean = refreshEnabled

    override fun isLoadMoreEnabled(): Boolean = true

    override fun showEmpty() {
        // Standalone mode shows an icon and stops load-more; embedded mode shows text only.
        if (usesRefreshLayout()) {
            loadingStatusView.empty(getString(R.string.c_empty_data), R.drawable.view_empty_data)
            setHasMoreData(false)
        } else {
            loadingStatusView.emptyOnlyText(getString(R.string.c_empty_data))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        observeLoginAndPageBottom()

        // Only the V2 layout listens for surface events, and it applies the surface once right
        // away.
        if (listAdapter.useV2Layout) {
            EventBus2.getInstance().addListener(surfaceListener)
            applyAccountSurface()
        }
    }

    private fun updateOrderList(list: Collection<CondInfoBean>?) {
        // A load-more page is appended; any other load replaces the list.
        if (viewModel.isLoadingMore()) {
            listAdapter.addData(list!!.toMutableList())
        } else {
            listAdapter.setNewData(list!!.toMutableList())
        }
    }

    private fun updateRecyclerHeight(height: Int) {
        // Non-positive heights are ignored. With height 1200 and a 200 px header, the recycler
        // gets 1000 px.
        if (height <= 0) return
        val headerHeight = headerView.height
        val recyclerHeight = height - headerHeight
        recyclerView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, recyclerHeight)
    }

    private fun onRefreshRequested(isRefresh: Boolean) {
        // Refreshes only while the fragment is visible to the user.
        if (isVisibleToUser()) {
            onRefresh()
        }
    }

    private fun updateStatusCounts(pair: Pair<String, List<IStatusCount>>?) {
        pair ?: return
        // The pair is tagged with an exchange type, and only counts for this fragment's type
        // update the popup, one entry per status.
        if (pair.first != viewModel.exchangeType) return
        pair.second.forEach { count ->
            statusFilterPopup.setStatusCount(count.status, count.count.toString())
        }
    }

    private fun observeLoginAndPageBottom() {
        // All observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.condListLD().observe(viewLifecycleOwner) { list ->
            updateOrderList(list)
        }

        paramsVm.bottomTotalScrollRangeLD.observe(viewLifecycleOwner) { height ->
            updateRecyclerHeight(height)
        }

        paramsVm.onRefreshLD.observe(viewLifecycleOwner) { isRefresh ->
            onRefreshRequested(isRefresh)
        }

        viewModel.stockOrderStatusCountLD.observe(viewLifecycleOwner) {
            updateStatusCounts(pair = it)
        }
    }

    private fun postSurfaceUpdate() {
        view?.post { runSurfaceUpdate() }
    }

    private fun runSurfaceUpdate() {
        applyAccountSurface()
    }

    private fun onStockToolClick(toolName: String, stockId: String, dataType: String?) {
        // selectedIndex 3 and 4 choose which statistics are sent; any other index sends none of
        // them, though futures tracking below still runs.
        if (isTypeThree()) {
            EventStatisticsTrade.accountTradeStockFunctionClick(transType, "条件单", stockId, toolName)
        } else if (isTypeFour()) {
            EventStatisticsTrade.trackOrderClick(transType, "条件单", toolName)
            TransBuyStatistics.orderPage_Stockfunction_Click("条件单", stockId, toolName, dataType)
        }
        val intValue = dataType.parseIntValue()
        // For futures, the exchange suffix is stripped and then the last 4 characters are cut when
        // the code is longer than 4; "ABC2409" becomes "ABC", while "ABCD" stays as it is.
        if (intValue.isFuture()) {
            val code = CodeConverter.stripExchangeSuffix(stockId).let {
                if (it.length > 4) {
                    it.substring(0, it.length - 4)
                } else {
                    it
                }
            }
            FutureTrack.reportConditionalOrderClick(code, toolName)
        }
    }

    private fun onStockItemClick(v: View, bean: CondInfoBean, pos: Int) {
        // The tapped item is scrolled into place before the click is reported.
        scrollItemToBottom(v, pos)

        if (isTypeThree()) {
            EventStatisticsTrade.accountTradeStockClick(transType, "条件单", bean.securityCode)
        } else if (isTypeFour()) {
            TransBuyStatistics.orderPage_Stock_Click("条件单", bean.securityCode)
        }
    }

    private fun isTypeThree(): Boolean {
        return viewModel.selectedIndex == 3
    }

    private fun isTypeFour(): Boolean {
        return viewModel.selectedIndex == 4
    }

    private fun scrollItemToBottom(item: View?, position: Int) {
        // Negative positions are ignored.
        if (position < 0) return

        // Without a parent, this scrolls by how far the item's bottom lies below the recycler's
        // bottom; with a recycler bottom of 1500 and an item bottom of 1620, it scrolls 120 px,
        // and it does not scroll when the item is already inside.
        if (parentFragment == null) {
            val layoutManager = recyclerView.layoutManager ?: return
            val itemView = layoutManager.findViewByPosition(position) ?: return

            recyclerTopOffset = UiUtil.getViewBottom(recyclerView)
            val itemBottom = UiUtil.getViewBottom(itemView)
            val scrollDistance = itemBottom - recyclerTopOffset

            if (scrollDistance > 0) {
                recyclerView.scrollBy(0, scrollDistance)
            }
        } else {
            // Header rows are added so the position matches the adapter's own index.
            scrollToPositionWhenReady(position + adapter.headerLayoutCount)
        }

        // A layout is requested on both paths.
        recyclerView.requestLayout()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The dialog may appear only on the first visibility of a fragment launched with
        // fromNewGrid.
        if (isFirst && fromNewGrid) {
            context?.let { IncomeStatisticsDialog.show(it) }
        }
        ConditionOrderTracker.instance.reportMyCondView()
        // A view report is sent on every visibility, and each return after the first also reloads.
        if (!isFirst) {
            onRefresh()
        }
    }

    /**
     * Sized to 80% of the screen width: on a 1080 px screen it is 864 px wide, with height
     * wrapping its content.
     */
    private class IncomeStatisticsDialog(private val mContext: Context) :
        BaseDialog(mContext, com.wq.controls.R.style.widget_custom_dialog) {

        init {
            initContentView()
        }

        private fun initContentView() {
            window?.setWindowAnimations(com.wq.controls.R.style.dialogWindowAnim)

            val dialogBinding = IncomeStatisticsExplainDialogBinding.inflate(LayoutInflater.from(mContext))
            dialogBinding.root.layoutParams =
                LinearLayout.LayoutParams((UiUtil.getScreenWidth(mContext) * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogBinding.tvKnow.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    dismiss()
                }
            })
            addContentView(dialogBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

        companion object {
            fun show(context: Context) {
                // Shown at most once: the flag defaults to true and is set to false right after
                // the first show.
                if (PreferenceStore.getDefault().getBoolean("show_income_statistics_dialog", true)) {
                    IncomeStatisticsDialog(context).show()
                    PreferenceStore.getDefault().putBoolean2("show_income_statistics_dialog", false)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun config(type: String?, showHistoryLabel: Boolean, from: Int): Bundle {
            val bundle = Bundle()
            bundle.putString("trans_type", type)
            bundle.putBoolean("history_label", showHistoryLabel)
            bundle.putInt("from", from)
            return bundle
        }

        @JvmStatic
        fun start(
            context: Context,
            type: String?,
            showHistoryLabel: Boolean,
            from: Int,
            fromNewGrid: Boolean
        ) {
            // The standalone launch sets enable_refresh, which turns on the refresh layout, the
            // title and the icon empty view.
            val bundle = config(type, showHistoryLabel, from).apply {
                putBoolean("enable_refresh", true)
                putBoolean("fromNewGrid", fromNewGrid)
            }
            // Hosts this fragment in CommonActivity with a title bar.
            CommonActivity.ActivityBuilder()
                .setTargetClass(CondOrderListFragment::class.java)
                .setTitleBar(true)
                .setBundle(bundle)
                .start3(context)
        }
    }
}
