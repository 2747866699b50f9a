/*
 * Shows conditional orders as two collapsible sections, unfinished then finished, stacked in one
 * RecyclerView through a ConcatAdapter of header, placeholder, row, footer and divider adapters. A
 * fragment-scoped CondOrderViewModel publishes the lists, expand flags, sort order and status
 * counts as LiveData. Observers push each change into the adapters, rewrite the header titles in
 * the sticky and fixed-bottom containers, and post an OrderHeaderCoordinator update so the
 * floating headers track the list. Pull-to-refresh, returning to the page and footer taps all go
 * through onRefresh, which reloads data and refreshes the account's order count. The arguments
 * written by newInstance supply the exchange type, account number and business type that the view
 * model, count refresh and navigation all read.
 */
package com.dordevo.trade.order.condorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.AccountType
import com.dordevo.trade.condorder.mycond.ui.CondOrderAccountAppearance
import com.dordevo.trade.condorder.mycond.ui.HistoryConditionsUI
import com.dordevo.trade.condorder.mycond.ui.adapter.CondListAdapter2
import com.dordevo.trade.core.vm.OrderCountViewModel
import com.dordevo.trade.order.R
import com.dordevo.trade.order.condorder.singlepage.CondOrderListIndependentFragment
import com.dordevo.trade.order.order.adapter.CommonFootAdapter
import com.dordevo.trade.order.order.adapter.EmptyPlaceholderAdapter
import com.dordevo.trade.order.order.base.BaseOrderFragment
import com.dordevo.trade.order.order.base.adapter.FinishedHeaderAdapter
import com.dordevo.trade.order.order.base.adapter.UnfinishedHeaderAdapter
import com.dordevo.trade.order.order.widget.CommonFilterPopupWindow
import com.dordevo.trade.order.order.widget.OrderHeaderCoordinator
import com.draledor.common.tools.toResDrawable
import com.draledor.controls.text.OrderIconTextView
import com.draledor.expand.toResStr
import app.callback2.Refreshable
import app.fund.binding.FragmentOrderStockListBinding
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import events.EventBus2

/**
 * 条件单列表 - 嵌入式 Fragment（放在其他页面内部使用）
 *
 * 特点：
 * 1. 使用 ptrFrame 支持下拉刷新
 * 2. isAutoRefreshEnabled=true
 * 3. notifyVisible() 时调用 onRefresh() - 切换到其他页面再回来时刷新
 */
@Instrumented
class CondOrderListEmbeddedFragment : BaseOrderFragment() {

    /**
     * Assigned in onCreateView; every member that touches views runs after that point, since
     * reading a lateinit too early throws.
     */
    private lateinit var binding: FragmentOrderStockListBinding
    /**
     * Scoped to this fragment and created in onViewCreated before initView, so the adapter
     * callbacks built there, which read it lazily, always find it set.
     */
    private lateinit var viewModel: CondOrderViewModel

    /**
     * Shared with the host activity; only used by refreshCondOrderCount when no ancestor fragment
     * implements Refreshable.
     */
    private val orderCountViewModel: OrderCountViewModel by activityViewModels()

    /**
     * Built at the end of initView; nearly every data change posts coordinator.updateHeaders() so
     * the floating header copies follow the rows.
     */
    private lateinit var coordinator: OrderHeaderCoordinator

    /**
     * The order of the nine child adapters fixes row positions: unfinished header, placeholder,
     * rows and footer, then the divider, then the finished header, placeholder, rows and footer.
     * getTotalItemCount depends on this order.
     */
    private lateinit var concatAdapter: ConcatAdapter

    // Unfinished
    private lateinit var unfinishedHeaderAdapter: UnfinishedHeaderAdapter
    /**
     * Its useV2Layout flag is also what applyRowAppearance checks for rows of both lists.
     */
    private lateinit var unfinishedOrderAdapter: CondListAdapter2
    private lateinit var unfinishedFootAdapter: CommonFootAdapter
    /**
     * Holds one message item while its section is expanded but empty, and is empty otherwise;
     * updateAdapterList keeps it in step with the rows.
     */
    private lateinit var unfinishedPlaceholderAdapter: EmptyPlaceholderAdapter

    /**
     * Always holds exactly one blank item, so it contributes one spacer row between the two
     * sections.
     */
    private lateinit var finishedTopDividerAdapter: BaseQuickAdapter<String, BaseViewHolder>

    // Finished
    private lateinit var finishedHeaderAdapter: FinishedHeaderAdapter
    private lateinit var finishedOrderAdapter: CondListAdapter2
    private lateinit var finishedPlaceholderAdapter: EmptyPlaceholderAdapter
    private lateinit var finishedFootAdapter: CommonFootAdapter

    /**
     * The first visible pass is skipped because onViewCreated has already loaded data; every later
     * return to the page reloads.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // 切换回来时刷新数据
        if (!isFirst) {
            onRefresh()
        }
    }

    /**
     * Makes the first check in checkCanDoRefresh pass, so pulling is limited only by scroll
     * position.
     */
    override fun isAutoRefreshEnabled(): Boolean = true

    /**
     * 条件单需要监听 EventBus
     */
    override fun needsEventBus(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOrderStockListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // exchangeType and businessType are set before initData, so the first loadData already
        // uses this account's arguments.
        viewModel = ViewModelProvider(this)[CondOrderViewModel::class.java]
        viewModel.exchangeType = getExchangeType()
        viewModel.businessType = getBusinessType()
        // Must run before observeViewModel, because the observers write into the lateinit adapters
        // it creates.
        initView()

        // Attaching rows are styled as they appear; onDestroyView removes this listener again.
        binding.recyclerView.addOnChildAttachStateChangeListener(childAttachListener)
        EventBus2.getInstance().addListener(visibilityCallback)
        // 首次应用外观到已存在的视图
        applySurfaceStyles()

        // Runs before the observers are registered, so condSortStateLD delivers the loaded state
        // to the sort icons.
        viewModel.loadSortPreference()
        observeViewModel()
        initData()
        // A delayed pass lets the first layout finish before the coordinator measures header
        // positions.
        binding.recyclerView.postDelayed({ coordinator.updateHeaders() }, 100L)
    }

    /**
     * Both listeners are removed before super so visibilityCallback and the attach listener stop
     * firing once the view is torn down.
     */
    override fun onDestroyView() {
        EventBus2.getInstance().removeListener(visibilityCallback)
        binding.recyclerView.removeOnChildAttachStateChangeListener(childAttachListener)
        super.onDestroyView()
    }

    private fun getExchangeType(): String {
        // Returns an empty string when the argument is missing.
        return arguments?.getString(ARG_EXCHANGE_TYPE) ?: ""
    }

    private fun initData() {
        viewModel.loadData()
    }

    /**
     * refreshComplete is called right after starting the load, so the pull header closes without
     * waiting for the data to arrive.
     */
    override fun onRefresh() {
        initData()
        refreshCondOrderCount()
        binding.ptrFrame.refreshComplete()
    }

    private fun initView() {

        // 1. Unfinished Header
        unfinishedHeaderAdapter = UnfinishedHeaderAdapter(
            false,
            onSortClick = { viewModel.cycleSortOrder() },
            onToggle = { expanded -> viewModel.isUnfinishedExpanded.value = expanded }
        )

        // 2. Unfinished List (Visuals)
        unfinishedOrderAdapter = CondListAdapter2(getExchangeType()) { refreshFromUnfinishedFooter() }
        // 启用外观系统
        unfinishedOrderAdapter.appearanceEnabled = true
        // Tapping the unfinished footer opens the standalone list with this fragment's arguments
        // unchanged.
        unfinishedFootAdapter = CommonFootAdapter(
            com.dordevo.common.R.string.lookMore,
            R.color.order_look_more,
            onClick = { openIndependentFinishedPage() }
        )
        // Message shown by the placeholder when the expanded unfinished list is empty.
        unfinishedPlaceholderAdapter = EmptyPlaceholderAdapter(MR.strings.trade_app_11_31.toLocal())

        // 3. Finished Top Divider（中间空隙）
        finishedTopDividerAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cond_finished_top_divider) {
            override fun convert(helper: BaseViewHolder, item: String?) {}
        }.apply {
            // One blank item, giving exactly one divider row.
            setNewData(listOf(""))
        }

        // 4. Finished Header
        finishedHeaderAdapter = FinishedHeaderAdapter(
            false,
            onToggle = { expanded -> viewModel.isFinishedExpanded.value = expanded },
            onFilterClick = { anchor -> showFilterPopup(anchor) },
            onHistoryClick = { openHistoryConditions() },
            txtHistory = R.string.biz_ts_history_conditions.toResStr()
        )

        // 5. Finished List (Visuals)
        finishedOrderAdapter = CondListAdapter2(getExchangeType()) { refreshFromFinishedFooter() }
        // 启用外观系统
        finishedOrderAdapter.appearanceEnabled = true
        finishedPlaceholderAdapter = EmptyPlaceholderAdapter(MR.strings.trade_app_11_32.toLocal())
        // Tapping the finished footer opens the standalone list preset to the current status
        // filter; the footer is only clickable when updateFinishedFooter enables it.
        finishedFootAdapter = CommonFootAdapter(
            com.dordevo.common.R.string.txt_no_more_data,
            R.color.order_look_more,
            onClick = { openAllFinishedPage() }
        )

        // Init List
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Setup Adapter
        concatAdapter = ConcatAdapter(
            unfinishedHeaderAdapter,
            unfinishedPlaceholderAdapter,
            unfinishedOrderAdapter,
            unfinishedFootAdapter,
            finishedTopDividerAdapter,
            finishedHeaderAdapter,
            finishedPlaceholderAdapter,
            finishedOrderAdapter,
            finishedFootAdapter
        )
        binding.recyclerView.adapter = concatAdapter
        // A pull starts the same onRefresh used by visibility changes and footer taps.
        binding.ptrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                this@CondOrderListEmbeddedFragment.onRefresh()
            }

            // canScrollVertically(-1) is false only at the very top of the list, so a pull is
            // accepted only when no rows are hidden above.
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // 如果自动刷新功能未启用，禁止刷新
                if (!this@CondOrderListEmbeddedFragment.isAutoRefreshEnabled()) {
                    return false
                }
                // 否则使用默认逻辑：判断 RecyclerView 是否滚动到顶部
                val recyclerView = binding.recyclerView
                return !recyclerView.canScrollVertically(-1)
            }
        })

        // Init Coordinator
        coordinator = OrderHeaderCoordinator(
            binding.recyclerView,
            binding.stickyHeaderContainer,
            binding.stickyFinishedHeaderContainer,
            binding.fixedBottomHeaderContainer, // New param
            FinishedHeaderPositionRef(this)
        )

        // Registered as a UI handler so the coordinator also hears the pull-to-refresh header
        // moving.
        binding.ptrFrame.addPtrUIHandler(coordinator)
        // Only full changes, inserts and removals trigger a header update; in-place item updates
        // and moves do not.
        concatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Posted so the coordinator measures after the RecyclerView has laid out the new
                // rows.
                binding.recyclerView.post { coordinator.updateHeaders() }
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.recyclerView.post { coordinator.updateHeaders() }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                binding.recyclerView.post { coordinator.updateHeaders() }
            }
        })
        // Runs on every scroll step, so the sticky headers move with the list rather than after
        // it.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                coordinator.updateHeaders()
            }
        })

        // Bind Headers Clicks
        bindHeaderClicks()

        // Loading
        binding.loadingStatusView.success()
    }

    /**
     * Only the unfinished title shows a count and only when it is above zero: count 150 gives
     * "Title(99+)", count 7 gives "Title(7)", count 0 or any completed title gives the bare title.
     * When isBottomTask is false the container's includeHeader view is hidden.
     */
    private fun updateHeaderTitle(container: View, titleId: Int, stringRes: Int, count: Int, expanded: Boolean, isBottomTask: Boolean) {
        val baseTitle = stringRes.toResStr()
        val countStr = if (count > 99) "99+" else "$count"

        // unfinished displays " (count)", finished displays no count
        val text = if (stringRes == R.string.txt_incomplete && count > 0) {
            "$baseTitle($countStr)"
        } else baseTitle

        // If the container has no view with this id, the text is left unchanged.
        container.findViewById<AppCompatTextView>(titleId)?.text = text

        // For non-bottom containers, hide the inner includeHeader
        if (!isBottomTask) {
            container.findViewById<View>(R.id.includeHeader)?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Several observers write the same targets, such as the unfinished count and footers, so
     * whichever LiveData emits last decides what is shown.
     */
    private fun observeViewModel() {
        // 1. Unfinished List (Data Only)
        viewModel.displayUnfinishedListLD.observe(viewLifecycleOwner) { list ->
            val isExpanded = viewModel.isUnfinishedExpanded.value ?: true
            // Rows come from the display list, while the header count below comes from the full
            // unfinishedListLD.
            updateAdapterList(
                unfinishedOrderAdapter,
                unfinishedPlaceholderAdapter,
                unfinishedFootAdapter,
                list,
                isExpanded,
                MR.strings.trade_app_11_31.toLocal()
            )

            // Update Header Count (Real Count)
            val count = viewModel.unfinishedListLD.value?.size ?: 0
            // A missing full list gives a count of 0, which leaves the title without a number.
            unfinishedHeaderAdapter.setCount(count)
            updateHeaderTitle(binding.stickyHeaderContainer, R.id.tvUnfinishedTitle, R.string.txt_incomplete, count, isExpanded, false)

            // Posted so the headers are repositioned after the new rows are laid out.
            binding.recyclerView.post { coordinator.updateHeaders() }
        }

        // 2. Unfinished List (Full Data for Check All)
        viewModel.unfinishedListLD.observe(viewLifecycleOwner) { list ->
            // 处理 "查看全部" 按钮显示逻辑
            // 注意：这里使用全量数据 list 来判断，而不是 sortedList
            // 逻辑：如果未完成条件单 >= 100 个，显示"查看全部"；否则不显示
            val totalUnfinishedCount = list?.size ?: 0
            // Counts the full list, not the display list, so the number matches the total number
            // of unfinished orders.
            unfinishedHeaderAdapter.setCount(totalUnfinishedCount)
            val currentUnfinishedExpanded = viewModel.isUnfinishedExpanded.value ?: true
            updateHeaderTitle(binding.stickyHeaderContainer, R.id.tvUnfinishedTitle, R.string.txt_incomplete, totalUnfinishedCount, currentUnfinishedExpanded, false)
            // With 120 unfinished orders and the section expanded, the footer becomes a clickable
            // "check all" link; with 99, or when collapsed, the footer is emptied and takes no
            // rows.
            if (totalUnfinishedCount >= 100 && currentUnfinishedExpanded) {
                unfinishedFootAdapter.setClickEnabled(true)
                unfinishedFootAdapter.setNewData(listOf(R.string.txt_check_all.toResStr()))
                unfinishedFootAdapter.setTextColorOverride(R.color.order_look_more)
            } else {
                unfinishedFootAdapter.setNewData(null)
            }

            // 更新布局
            binding.recyclerView.post { coordinator.updateHeaders() }
        }

        // 3. Finished List
        viewModel.displayFinishedListLD.observe(viewLifecycleOwner) { list ->
            val isExpanded = viewModel.isFinishedExpanded.value ?: true
            // updateAdapterList clears the finished footer when collapsed or empty; the branch
            // below then sets the footer for the expanded, non-empty case.
            updateAdapterList(
                finishedOrderAdapter,
                finishedPlaceholderAdapter,
                finishedFootAdapter,
                list,
                isExpanded,
                MR.strings.trade_app_11_32.toLocal()
            )
            // Same rule as updateFinishedFooter: expanded and non-empty gives either a clickable
            // "check all" when unfinishedCount is at least 100, or a disabled "no more data" in
            // the secondary text color.
            if (isExpanded) {
                if (list.isNullOrEmpty()) {
                    finishedFootAdapter.setNewData(null)
                } else {
                    val UnfinishedCount = viewModel.unfinishedCount
                    if (UnfinishedCount >= 100) {
                        finishedFootAdapter.setClickEnabled(true)
                        finishedFootAdapter.setNewData(listOf(R.string.txt_check_all.toResStr()))
                        finishedFootAdapter.setTextColorOverride(R.color.order_look_more)
                    } else {
                        finishedFootAdapter.setClickEnabled(false)
                        finishedFootAdapter.setNewData(listOf(R.string.txt_no_more_data.toResStr()))
                        finishedFootAdapter.setTextColorOverride(R.color.hs_text_second)
                    }
                }
            } else {
                finishedFootAdapter.setNewData(null)
            }

            // updateHeaderTitle adds no number to the completed title, so this value changes only
            // finishedHeaderAdapter.setCount, not the title text.
            val finishCount = viewModel.unfinishedCount  // 已完成条件单总数
            // Update header title
            finishedHeaderAdapter.setCount(finishCount)
            // 将有无数据传给 FinishedHeaderAdapter
            finishedHeaderAdapter.setHasData(!list.isNullOrEmpty())
            // The bottom container keeps its includeHeader visible, while the sticky copy has it
            // hidden.
            updateHeaderTitle(binding.fixedBottomHeaderContainer, R.id.tvFinishedTitle, R.string.txt_completed, finishCount, isExpanded, true)
            updateHeaderTitle(binding.stickyFinishedHeaderContainer, R.id.tvFinishedTitle, R.string.txt_completed, finishCount, isExpanded, false)

            // Update filter label when list updates
            refreshFilterLabel()

            // Posted so header positions reflect the new finished rows.
            binding.recyclerView.post { coordinator.updateHeaders() }
        }

        // 4. Unfinished Expanded State
        viewModel.isUnfinishedExpanded.observe(viewLifecycleOwner) { isExpanded ->
            unfinishedHeaderAdapter.setExpanded(isExpanded)
            // Update List Data
            val list = viewModel.displayUnfinishedListLD.value
            // Collapsing empties the rows, placeholder and footer; expanding rebuilds them from
            // the latest display value.
            updateAdapterList(unfinishedOrderAdapter, unfinishedPlaceholderAdapter, unfinishedFootAdapter, list, isExpanded, MR.strings.trade_app_11_31.toLocal())
            // keep footer "check all" visible depending on full unfinished count
            val count = viewModel.unfinishedListLD.value?.size ?: 0
            // When expanded with rows, the footer follows the full count (100 or more shows "check
            // all", fewer clears it). An empty list was already handled by updateAdapterList.
            if (isExpanded) {
                if (!list.isNullOrEmpty()) {
                    if (count >= 100) {
                        unfinishedFootAdapter.setClickEnabled(true)
                        unfinishedFootAdapter.setNewData(listOf(R.string.txt_check_all.toResStr()))
                        unfinishedFootAdapter.setTextColorOverride(R.color.order_look_more)
                    } else {
                        unfinishedFootAdapter.setNewData(null)
                    }
                }
            }
            // update arrow if present
            binding.stickyHeaderContainer.findViewById<View>(R.id.ivArrowUnfinished)?.rotation = if (isExpanded) 0f else 180f
            // The arrow in the sticky header is rotated 0 when expanded and 180 when collapsed.
            updateHeaderTitle(binding.stickyHeaderContainer, R.id.tvUnfinishedTitle, R.string.txt_incomplete, count, isExpanded, false)
            binding.recyclerView.post { coordinator.updateHeaders() }
        }

        // 5. Finished Expanded State
        viewModel.isFinishedExpanded.observe(viewLifecycleOwner) { isExpanded ->
            finishedHeaderAdapter.setExpanded(isExpanded)

            // 更新Finished数据
            val list = viewModel.displayFinishedListLD.value
            // Rows and placeholder are rebuilt first; updateFinishedFooter then replaces the
            // footer cleared there.
            updateAdapterList(finishedOrderAdapter, finishedPlaceholderAdapter, finishedFootAdapter, list, isExpanded, MR.strings.trade_app_11_32.toLocal())
            updateFinishedFooter(isExpanded, list)

            // 更新标题
            val finishCount = viewModel.unfinishedCount
            // Both the fixed-bottom and sticky copies are updated so they stay identical.
            updateHeaderTitle(binding.fixedBottomHeaderContainer, R.id.tvFinishedTitle, R.string.txt_completed, finishCount, isExpanded, true)
            updateHeaderTitle(binding.stickyFinishedHeaderContainer, R.id.tvFinishedTitle, R.string.txt_completed, finishCount, isExpanded, false)

            // 更新箭头
            listOf(binding.fixedBottomHeaderContainer, binding.stickyFinishedHeaderContainer).forEach { container ->
                container.findViewById<View>(R.id.ivArrowFinished)?.rotation = if (isExpanded) 0f else 180f
            }

            // Posted so the coordinator sees the new section height.
            binding.recyclerView.post { coordinator.updateHeaders() }
        }

        // 6. Status Count Update (API Stats)
        viewModel.condStatusCountLD.observe(viewLifecycleOwner) {
            // New status counts change the numbers on the filter label and may change the "check
            // all" threshold, so both are recomputed.
            refreshFilterLabel()
            val count = viewModel.unfinishedCount
            val isExpanded = viewModel.isFinishedExpanded.value ?: true
            // Uses the current display list, so a collapsed or empty section keeps an empty
            // footer.
            updateFinishedFooter(isExpanded, viewModel.displayFinishedListLD.value)
            updateHeaderTitle(binding.fixedBottomHeaderContainer, R.id.tvFinishedTitle, R.string.txt_completed, count, isExpanded, true)
            updateHeaderTitle(binding.stickyFinishedHeaderContainer, R.id.tvFinishedTitle, R.string.txt_completed, count, isExpanded, false)
            binding.recyclerView.post { coordinator.updateHeaders() }
        }

        // 7. Sort State
        viewModel.condSortStateLD.observe(viewLifecycleOwner) { isDesc ->
            unfinishedHeaderAdapter.setOrderState(isDesc)
            // The sticky header's sort icon is kept in step with the in-list header adapter.
            val sortIconView = binding.stickyHeaderContainer.findViewById<OrderIconTextView>(R.id.tvCondSortName)
            sortIconView?.setOrderType(isDesc)
        }
    }

    /**
     * The same label is written to both floating header copies and the in-list header adapter so
     * all three copies match.
     */
    private fun updateFilterLabel(text: String) {
        listOf(
            binding.fixedBottomHeaderContainer,
            binding.stickyFinishedHeaderContainer
        ).forEach { container ->
            container.findViewById<AppCompatTextView>(R.id.tvFilter)?.text = text
        }
        finishedHeaderAdapter.setFilterLabel(text)
    }

    /**
     * Expanded with rows: 100 or more unfinished orders gives a clickable "check all"; fewer gives
     * a disabled "no more data". Collapsed or empty: no footer row.
     */
    private fun updateFinishedFooter(isExpanded: Boolean, list: List<*>?) {
        if (isExpanded && !list.isNullOrEmpty()) {
            val unfinishedCount = viewModel.unfinishedCount
            if (unfinishedCount >= 100) {
                finishedFootAdapter.setClickEnabled(true)
                finishedFootAdapter.setNewData(listOf(R.string.txt_check_all.toResStr()))
                finishedFootAdapter.setTextColorOverride(R.color.order_look_more)
            } else {
                finishedFootAdapter.setClickEnabled(false)
                finishedFootAdapter.setNewData(listOf(R.string.txt_no_more_data.toResStr()))
                finishedFootAdapter.setTextColorOverride(R.color.hs_text_second)
            }
        } else {
            finishedFootAdapter.setNewData(null)
        }
    }

    /**
     * ("Filled", 7) gives "Filled(7)"; ("Filled", 250) gives "Filled(99+)"; a null count gives
     * "Filled(-)".
     */
    private fun formatStatusLabel(statusName: String, count: Int?): String {
        val normalizedCount = when {
            count == null -> "-"
            count >= 100 -> "99+"
            else -> "$count"
        }
        return "$statusName(${normalizedCount})"
    }

    /**
     * Collapsed: rows, placeholder and footer are all emptied. Expanded and empty: only the
     * placeholder shows emptyMsg. Expanded with data: rows replace the placeholder.
     */
    private fun updateAdapterList(
        adapter: BaseQuickAdapter<*, *>,
        placeholder: EmptyPlaceholderAdapter,
        footer: CommonFootAdapter?,
        list: List<*>?,
        isExpanded: Boolean,
        emptyMsg: String
    ) {
        if (!isExpanded) {
            adapter.setNewData(null)
            placeholder.setNewData(null)
            footer?.setNewData(null)
            return
        }

        if (list.isNullOrEmpty()) {
            adapter.setNewData(null)
            placeholder.setNewData(arrayListOf(emptyMsg))
            footer?.setNewData(null)
        } else {
            // The cast lets a List<*> be handed over; it holds as long as each list's elements
            // match the item type of the adapter it is paired with.
            @Suppress("UNCHECKED_CAST")
            val listAdapter = adapter as BaseQuickAdapter<Any?, *>
            // A copy is passed so the adapter keeps its own mutable list.
            listAdapter.setNewData(list.toMutableList())
            placeholder.setNewData(null)
            // Callers here pass CondListAdapter2, so this branch is skipped and footer content is
            // set by the observers after this call.
            if (adapter is CommonFootAdapter) {
                footer?.setNewData(listOf(""))
            }
        }
    }

    // 已完成 Header 在列表中的位置（未完成部分与分隔项的条目数之和）
    fun getTotalItemCount(): Int {
        // 1 stands for the unfinished header row. With 3 unfinished rows, no placeholder, no
        // footer and the single divider, the result is 5, the position of the finished header.
        return 1 +
            unfinishedOrderAdapter.itemCount +
            unfinishedFootAdapter.itemCount +
            unfinishedPlaceholderAdapter.itemCount +
            finishedTopDividerAdapter.itemCount
    }

    /**
     * The floating header copies sit outside the RecyclerView, so they get their own listeners
     * that call the same view-model actions as the in-list header adapters.
     */
    private fun bindHeaderClicks() {
        // Unfinished Expand
        binding.stickyHeaderContainer.findViewById<View>(R.id.layoutUnfinishedTitle)?.setOnClickListener {
            // A null state counts as expanded, so the first tap collapses the section.
            viewModel.isUnfinishedExpanded.value = !(viewModel.isUnfinishedExpanded.value ?: true)
        }

        // Sort
        binding.stickyHeaderContainer.findViewById<View>(R.id.layoutCondSort)?.apply {
            // The sort control in the sticky header is made visible before its click is wired.
            visibility = View.VISIBLE
            setOnClickListener { viewModel.cycleSortOrder() }
        }

        // Finished Expand (Bottom & Sticky both carry header controls)
        listOf(binding.fixedBottomHeaderContainer, binding.stickyFinishedHeaderContainer).forEach { container ->
            container.findViewById<View>(R.id.layoutFinishedTitle)?.setOnClickListener { }
            // Only the arrow toggles the finished section; the title layout gets an empty
            // listener.
            container.findViewById<View>(R.id.ivArrowFinished)?.setOnClickListener {
                viewModel.isFinishedExpanded.value = !(viewModel.isFinishedExpanded.value ?: true)
            }

            container.findViewById<View>(R.id.tvFilter)?.setOnClickListener { anchor ->
                showFilterPopup(anchor)
            }
            container.findViewById<View>(R.id.layoutHistory)?.setOnClickListener {
                openHistoryConditions()
            }
            // Both copies get the same history label as the in-list finished header.
            container.findViewById<TextView>(R.id.tv_history)?.text =
                R.string.biz_ts_history_conditions.toResStr()
        }
    }

    /**
     * Walks the parent chain to the nearest Refreshable ancestor and lets it refresh the counts.
     */
    private fun refreshCondOrderCount() {
        // 尝试让父容器刷新对应账户的个数
        val parentFragment = generateSequence(parentFragment) { it.parentFragment }
            .filterIsInstance<Refreshable>()
            .firstOrNull()

        // 否则通过 OrderCountViewModel 刷新账户个数
        if (parentFragment != null) {
            parentFragment.onRefreshed()
        } else {
            // FUTURES and CRYPTO codes map to their types; any other value, including an empty
            // one, maps to SECURITY.
            val type = when (getBusinessType()) {
                AccountType.FUTURES.code -> AccountType.FUTURES
                AccountType.CRYPTO.code -> AccountType.CRYPTO
                else -> AccountType.SECURITY
            }
            orderCountViewModel.refreshCondOrderCountSummary(type, getAccountNo())
        }
    }

    /**
     * Copies the arguments and adds a finished flag and the current status code, so the original
     * bundle is left untouched.
     */
    private fun openAllFinishedPage() {
        // 获取当前状态筛选
        val currentStatus = getCurrentStatusCode()

        // 传递参数给独立列表页
        CondOrderListIndependentFragment.launch(
            activity,
            Bundle(getArgumentsBundle()).apply {
                putBoolean("extra_is_finished", true)
                putString("extra_status_code", currentStatus)
            }
        )
    }

    /**
     * Nothing opens when the fragment is detached or no completed statuses are loaded yet.
     */
    private fun showFilterPopup(anchor: View) {
        val context = context ?: return

        // 已完成状态列表
        val completedStatusCountList = viewModel.completedStatusCountList
        if (completedStatusCountList.isEmpty()) return

        // 构建筛选列表（只有全部 + 已完成状态的配置）
        val labels = mutableListOf<String>()
        val values = mutableListOf<String>()

        // 1. 全部
        val allLabel = R.string.txt_all.toResStr()
        // Entry 0 is always "ALL", labelled with finishedStatisticsCount.
        labels.add(formatStatusLabel(allLabel, viewModel.finishedStatisticsCount))
        values.add("ALL")

        // 2. 已完成状态（动态加载）
        completedStatusCountList.forEachIndexed { index, item ->
            val value = viewModel.resolveCompletedStatusCode(item, index)
            // Statuses that resolve to an empty code are skipped in both lists, which keeps labels
            // and values aligned by index.
            if (value.isNotEmpty()) {
                // A blank or missing name falls back to the status code as the label.
                val displayName = item.statusName?.takeIf { it.isNotBlank() } ?: value
                // A missing count is shown as 0 here, while refreshFilterLabel shows "-" for a
                // missing count.
                labels.add(formatStatusLabel(displayName, item.countNum ?: 0))
                values.add(value)
            }
        }

        // Preselects the active filter, or "ALL" at index 0 when it is not in the list.
        val index = values.indexOf(viewModel.currentFilterCategory).takeIf { it >= 0 } ?: 0

        CommonFilterPopupWindow(context, labels, index) { i, _ ->
            val selectedValue = if (i in values.indices) values[i] else "ALL"
            // The chosen code goes to the view model, and the label is refreshed at once.
            viewModel.filterFinishedOrders(selectedValue)
            refreshFilterLabel()
        }.showSmart(anchor)
    }

    /**
     * "ALL" uses finishedStatisticsCount; any other code looks up filterCounts, where a missing
     * key gives null and the label shows "-".
     */
    private fun refreshFilterLabel() {
        val current = viewModel.currentFilterCategory
        val baseText = viewModel.getFilterDisplayName(current)
        val count = when (current) {
            "ALL" -> viewModel.finishedStatisticsCount
            else -> viewModel.filterCounts[current]
        }
        updateFilterLabel(formatStatusLabel(baseText, count))
    }

    /**
     * Opens history conditions for this fragment's business type.
     */
    private fun openHistoryConditions() {
        val businessType = getBusinessType()
        // 使用统一的业务类型跳转方式
        HistoryConditionsUI.startAccountActivity(activity, businessType)
    }

    /**
     * Opens the standalone list with the arguments bundle unchanged.
     */
    private fun openIndependentFinishedPage() {
        CondOrderListIndependentFragment.launch(activity, getArgumentsBundle())
    }

    private fun getAccountNo(): String {
        return arguments?.getString(ARG_ACCOUNT_NO) ?: ""
    }

    private fun getArgumentsBundle(): Bundle? {
        return arguments
    }

    /**
     * Blank filter codes are reported as "ALL".
     */
    private fun getCurrentStatusCode(): String {
        val code = viewModel.currentFilterCategory
        return if (code.isBlank()) "ALL" else code
    }

    private fun getBusinessType(): String {
        return arguments?.getString(ACCOUNT_BUSINESS_TYPE_KEY) ?: ""
    }

    /**
     * Rows in either list reload the whole page, both sections and the count.
     */
    private fun refreshFromFinishedFooter() {
        onRefresh()
    }

    private fun refreshFromUnfinishedFooter() {
        onRefresh()
    }

    // Apply appearance to rows as they attach
    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        // Only attaching rows are styled; detaching needs no undo.
        override fun onChildViewAttachedToWindow(view: View) = applyRowAppearance(view)
        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    // 回调时重新应用背景/颜色到 stickyHeaderContainer 等静态区域
    private val visibilityCallback = EventBus2.Listener {
        // Posted to the view queue, and applied only if the view still exists when the task runs.
        view?.post {
            if (view != null) applySurfaceStyles()
        }
    }

    /**
     * Surfaces are styled first, then header children, the floating header backgrounds, and
     * finally the rows that are already attached.
     */
    private fun applySurfaceStyles() {
        listOf(
            binding.root,
            binding.loadingStatusView,
            binding.stickyHeaderContainer
        ).forEach { ViewGroup ->
            CondOrderAccountAppearance.applySurface(ViewGroup)
        }
        // 2. 头部子项
        listOf(
            binding.stickyHeaderContainer,
            binding.stickyFinishedHeaderContainer,
            binding.fixedBottomHeaderContainer
        ).forEach { container ->
            for (i in 0 until container.childCount) applyRowAppearance(container.getChildAt(i))
        }
        // 3. 吸顶Header容器背景层
        listOf(
            binding.stickyFinishedHeaderContainer,
            binding.fixedBottomHeaderContainer
        ).forEach { ViewGroup ->
            CondOrderAccountAppearance.applySurface(ViewGroup)
        }
        // 4. 列表
        for (i in 0 until binding.recyclerView.childCount) applyRowAppearance(binding.recyclerView.getChildAt(i))
    }

    /**
     * Rows that contain hsv_item are order rows and are styled only when the unfinished adapter
     * uses the V2 layout. Other ViewGroups get a surface, and the finished header also gets the
     * filter background. A plain View without hsv_item is left unchanged.
     */
    private fun applyRowAppearance(row: View) {
        if (row.findViewById<View>(com.dordevo.trade.R.id.hsv_item) != null) {
            // 条件单列表项
            if (unfinishedOrderAdapter.useV2Layout) {
                CondOrderAccountAppearance.apply(row)
            }
        } else if (row is ViewGroup) {
            when {
                row.findViewById<View>(R.id.tvFinishedTitle) != null -> { // 已完成 Header
                    CondOrderAccountAppearance.applySurface(row)
                    row.findViewById<View>(R.id.tvFilter)?.background =
                        com.dordevo.trade.R.drawable.trade_cond_account_filter.toResDrawable(row.context)
                }

                else -> CondOrderAccountAppearance.applySurface(row)
            }
        }
    }

    /**
     * Argument keys shared by newInstance and the getters above.
     */
    companion object {
        private const val ARG_EXCHANGE_TYPE = "exchange_type"
        private const val ARG_ACCOUNT_NO = "arg_account_no"
        /**
         * Public, so other code can read or set the business type under the same key.
         */
        const val ACCOUNT_BUSINESS_TYPE_KEY = "business_type"

        /**
         * 创建实例
         */
        fun newInstance(
            exchangeType: String,
            accountNo: String,
            businessType: String
        ): CondOrderListEmbeddedFragment {
            // All three values go into arguments so they are still available when the system
            // recreates the fragment.
            return CondOrderListEmbeddedFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_EXCHANGE_TYPE, exchangeType)
                    putString(ARG_ACCOUNT_NO, accountNo)
                    putString(ACCOUNT_BUSINESS_TYPE_KEY, businessType)
                }
            }
        }
    }
}
