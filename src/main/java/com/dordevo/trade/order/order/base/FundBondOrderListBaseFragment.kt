/*
 * Builds a two-section order list in which unfinished orders sit above finished ones in one
 * RecyclerView, with header, item, placeholder and footer adapters joined in fixed order by a
 * ConcatAdapter. Subclasses supply the binding, view model, adapters and expanded-state accessors,
 * and this class wires them together in onViewCreated. LiveData observers on the view model
 * rebuild each section's rows, then refresh titles, arrows, filter labels and footers on the
 * sticky and bottom-fixed header containers. Every data or scroll change ends in
 * OrderHeaderCoordinator.updateHeaders, which reads getFinishedHeaderPosition to decide where the
 * finished section starts. A ScrollDriver keeps the TogetherScrollView in each row and in the
 * external headers scrolling together.
 */
package com.dordevo.trade.order.order.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.trade.order.bean.StatusCountBean
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.common.widget.scroll.TogetherScrollView
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.adapter.CommonFootAdapter
import com.dordevo.trade.order.order.adapter.EmptyPlaceholderAdapter
import com.dordevo.trade.order.order.widget.CommonFilterPopupWindow
import com.dordevo.trade.order.order.widget.OrderHeaderCoordinator
import com.draledor.controls.LoadingStatusView
import com.draledor.stock.ext.dpToPxInt

/**
 * 基金/债券订单列表 Fragment，抽象出「未完成 / 已完成」两段订单列表的通用行为：
 * - 用 ConcatAdapter 拼接「未完成区 + 已完成区」
 * - 联动两段列表的空态、展开/收起、筛选与底部「查看全部」
 * - 接入 OrderHeaderCoordinator 管理吸顶与底部固定头部，并用 ScrollDriver 联动各 TogetherScrollView
 * - 展开/收起时切换箭头朝向，更新标题与筛选文案
 *
 * 子类提供具体的 ViewModel、布局绑定与各适配器。
 */
@Instrumented
abstract class FundBondOrderListBaseFragment<T, VB : ViewBinding, VM : IOrderListViewModel<T>> : BaseOrderFragment() {

    /**
     * Assigned in onCreateView, so nothing may read it before the view is created.
     */
    protected lateinit var binding: VB
    /**
     * Assigned in setupCoordinator, which onViewCreated calls after setupRecyclerView. The scroll
     * listener and the posted runnables registered there only read it later, once it is set.
     */
    protected lateinit var coordinator: OrderHeaderCoordinator
    protected lateinit var unfinishedHeaderAdapter: RecyclerView.Adapter<*>
    protected lateinit var unfinishedItemsAdapter: BaseQuickAdapter<T, *>
    protected lateinit var unfinishedFootAdapter: CommonFootAdapter
    protected lateinit var finishedHeaderAdapter: RecyclerView.Adapter<*>
    protected lateinit var finishedItemsAdapter: BaseQuickAdapter<T, *>
    protected lateinit var finishedFootAdapter: CommonFootAdapter
    /**
     * One driver shared by the rows and the three external header containers, so they scroll
     * horizontally as one.
     */
    protected val togetherDriver = ScrollDriver()

    /**
     * Created when the object is constructed, so the text comes from getUnfinishedEmptyText at
     * that point. updateUnfinishedItems later pushes the empty text in again as the single
     * placeholder row.
     */
    protected val unfinishedPlaceholderAdapter: EmptyPlaceholderAdapter = EmptyPlaceholderAdapter(getUnfinishedEmptyText())
    protected val finishedPlaceholderAdapter: EmptyPlaceholderAdapter = EmptyPlaceholderAdapter(getFinishedEmptyText())

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected abstract fun getBindingRoot(binding: VB): View

    protected abstract val viewModel: VM

    protected abstract val stickyUnfinishedContainer: View

    protected abstract val stickyFinishedContainer: View

    protected abstract val fixedBottomContainer: View

    protected abstract val recyclerView: RecyclerView

    protected abstract val loadingStatusView: View

    protected abstract fun createUnfinishedHeaderAdapter(): RecyclerView.Adapter<*>

    protected abstract fun createUnfinishedItemsAdapter(): BaseQuickAdapter<T, *>

    protected abstract fun createUnfinishedFootAdapter(): CommonFootAdapter

    protected abstract fun createFinishedHeaderAdapter(): RecyclerView.Adapter<*>

    protected abstract fun createFinishedItemsAdapter(): BaseQuickAdapter<T, *>

    protected abstract fun createFinishedFootAdapter(): CommonFootAdapter

    protected abstract fun isUnfinishedExpanded(): Boolean

    protected abstract fun isFinishedExpanded(): Boolean

    protected abstract fun setUnfinishedExpanded(expanded: Boolean)

    protected abstract fun setFinishedExpanded(expanded: Boolean)

    protected abstract fun onUnfinishedItemClick(item: T, position: Int)

    protected abstract fun onFinishedItemClick(item: T, position: Int)

    protected open fun onFinishedExpandedChanged(expanded: Boolean) {}

    protected open fun onUnfinishedExpandedChanged(expanded: Boolean) {}

    protected open fun onFinishedHasDataChanged(hasData: Boolean) {}

    protected open fun onFilterLabelUpdated(labelText: String) {}

    protected open fun onUnfinishedCountChanged(count: Int) {}

    protected open fun onFinishedCountChanged(count: Int) {}

    protected open fun getUnfinishedEmptyText(): String {
        return toLocal(MR.strings.trade_app_11_27)
    }

    protected open fun getFinishedEmptyText(): String {
        return toLocal(MR.strings.trade_app_11_28)
    }

    /**
     * Works because setupRecyclerView joins the unfinished header, items, foot and placeholder in
     * that order before the finished header. For example, 3 items, 1 foot row and no placeholder
     * give 3 + 1 + 1 + 0 = 5, so the finished header is adapter position 5.
     */
    protected open fun getFinishedHeaderPosition(): Int {
        // 未完成区的头部占 1 项
        return unfinishedItemsAdapter.itemCount + 1 + unfinishedFootAdapter.itemCount + unfinishedPlaceholderAdapter.itemCount
    }

    protected open fun getScrollTargetId(): Int {
        return R.id.togetherScrollView
    }

    protected open fun getScrollContainerId(): Int {
        return R.id.togetherScrollView
    }

    protected open fun onHistoryClick() {}

    override fun getPresenter3(): Presenter<*>? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return getBindingRoot(binding)
    }

    /**
     * The order matters here. The six adapters must exist before setupRecyclerView joins them, and
     * the containers must be wired before observers start filling rows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unfinishedHeaderAdapter = createUnfinishedHeaderAdapter()
        unfinishedItemsAdapter = createUnfinishedItemsAdapter()
        unfinishedFootAdapter = createUnfinishedFootAdapter()
        finishedHeaderAdapter = createFinishedHeaderAdapter()
        finishedItemsAdapter = createFinishedItemsAdapter()
        finishedFootAdapter = createFinishedFootAdapter()
        setupRecyclerView()
        bindHeaderClicks()
        setupTogetherScroll()
        setupCoordinator()
        observeViewModel()
        // Runs one more header update 100 ms later, so the sticky state is computed again after
        // the first layout has had time to run.
        recyclerView.postDelayed({
            coordinator.updateHeaders()
        }, 100)
    }

    protected open fun setupRecyclerView() {
        // The unfinished section puts its foot before its placeholder, while the finished section
        // puts its placeholder before its foot. getFinishedHeaderPosition depends on this
        // unfinished order.
        val concatAdapter = ConcatAdapter(
            unfinishedHeaderAdapter,
            unfinishedItemsAdapter,
            unfinishedFootAdapter,
            unfinishedPlaceholderAdapter,
            finishedHeaderAdapter,
            finishedItemsAdapter,
            finishedPlaceholderAdapter,
            finishedFootAdapter
        )
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = concatAdapter
        // Given a lambda instead of a number, so the finished-header position is worked out again
        // from the current item counts each time the decoration needs it.
        recyclerView.addItemDecoration(
            OrderListDividerDecoration(
                dividerInsetPx = dpToPxInt(15),
                dividerColor = R.color.hs_divider,
                dividerHeightPx = recyclerView.resources.getDimensionPixelSize(R.dimen.trade_order_divider_height).toFloat(),
                getFinishedHeaderPosition = { getFinishedHeaderPosition() }
            )
        )
        // The position is local to this adapter, not to the ConcatAdapter. If getItem returns
        // null, no click is forwarded.
        unfinishedItemsAdapter.setOnItemClickListener { _, _, position ->
            val item = unfinishedItemsAdapter.getItem(position)
            item?.let { onUnfinishedItemClick(it, position) }
        }
        finishedItemsAdapter.setOnItemClickListener { _, _, position ->
            val item = finishedItemsAdapter.getItem(position)
            item?.let { onFinishedItemClick(it, position) }
        }
        // Any change, insertion or removal anywhere in the joined list moves the finished header.
        // The update is posted so it runs after the RecyclerView has handled the change.
        concatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                recyclerView.post { coordinator.updateHeaders() }
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                recyclerView.post { coordinator.updateHeaders() }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                recyclerView.post { coordinator.updateHeaders() }
            }
        })
        // Runs on every scroll step so the sticky and bottom headers follow the finished header as
        // it moves on screen.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                coordinator.updateHeaders()
            }
        })
        (loadingStatusView as? LoadingStatusView)?.success()
    }

    protected open fun setupTogetherScroll() {
        // Links the scroll views inside list rows, found by container id and target id, to the
        // shared driver. By default both ids are the same view id.
        togetherDriver.bindChildScrollViews(recyclerView, getScrollContainerId(), getScrollTargetId())
        // Each external header may hold its own TogetherScrollView. Containers that lack one are
        // skipped.
        listOf(stickyUnfinishedContainer, stickyFinishedContainer, fixedBottomContainer).forEach { container ->
            container.findViewById<TogetherScrollView>(getScrollTargetId())?.let { togetherDriver.registerScrollView(it) }
        }
    }

    protected open fun setupCoordinator() {
        coordinator = OrderHeaderCoordinator(recyclerView, stickyUnfinishedContainer, stickyFinishedContainer, fixedBottomContainer, { getFinishedHeaderPosition() })
    }

    /**
     * Only flips the state through the subclass setter. The views change later, when the
     * isUnfinishedExpanded or isFinishedExpanded observers fire.
     */
    protected open fun bindHeaderClicks() {
        stickyUnfinishedContainer.findViewById<View>(R.id.layoutUnfinishedTitle)?.setOnClickListener {
            setUnfinishedExpanded(!isUnfinishedExpanded())
        }
        // The finished header exists twice, once pinned to the bottom and once sticky at the top,
        // so both copies get the same arrow, filter and history handlers.
        listOf(fixedBottomContainer, stickyFinishedContainer).forEach { container ->
            container.findViewById<View>(R.id.ivArrowFinished)?.setOnClickListener {
                setFinishedExpanded(!isFinishedExpanded())
            }
            container.findViewById<AppCompatTextView>(R.id.tvFilter)?.onMultiClickWithDefaults { onFilterClick(it) }
            container.findViewById<View>(R.id.layoutHistory)?.onMultiClickWithDefaults { onHistoryClick() }
        }
    }

    protected open fun observeViewModel() {
        // The displayed list decides which rows and footer appear. The title count comes from the
        // full unfinishedListLD, so for example 120 unfinished orders shown as 20 rows still give
        // a title ending in (99+).
        viewModel.displayUnfinishedListLD.observe(viewLifecycleOwner) { displayUnfinished ->
            val expanded = isUnfinishedExpanded()
            val totalUnfinished = viewModel.unfinishedListLD.value?.size ?: 0
            updateUnfinishedItems(displayUnfinished, expanded)
            onUnfinishedCountChanged(totalUnfinished)
            syncExternalHeader(
                container = stickyUnfinishedContainer,
                titleId = R.id.tvUnfinishedTitle,
                title = buildIncompleteTitle(totalUnfinished),
                count = totalUnfinished,
                expanded = expanded,
                hasData = !displayUnfinished.isNullOrEmpty()
            )
            updateUnfinishedFoot(expanded, !displayUnfinished.isNullOrEmpty(), totalUnfinished)
            recyclerView.post { coordinator.updateHeaders() }
        }
        // Keeps the title count and footer correct when only the full list changes. Row data still
        // comes from the display list's current value.
        viewModel.unfinishedListLD.observe(viewLifecycleOwner) { unfinished ->
            val size = unfinished?.size ?: 0
            val expanded = isUnfinishedExpanded()
            val hasUnfinished = !viewModel.displayUnfinishedListLD.value.isNullOrEmpty()
            onUnfinishedCountChanged(size)
            syncExternalHeader(
                container = stickyUnfinishedContainer,
                titleId = R.id.tvUnfinishedTitle,
                title = buildIncompleteTitle(size),
                count = size,
                expanded = expanded,
                hasData = hasUnfinished
            )
            updateUnfinishedFoot(expanded, hasUnfinished, size)
            recyclerView.post { coordinator.updateHeaders() }
        }
        viewModel.displayFinishedListLD.observe(viewLifecycleOwner) { displayFinished ->
            val expanded = isFinishedExpanded()
            val hasFinished = !displayFinished.isNullOrEmpty()
            updateFinishedItems(displayFinished, expanded)
            updateFilterLabels()
            // The finished count always comes from the first filter entry, whatever filter is
            // selected. The footer instead uses viewModel.getFinishedCount().
            val finishedCount = viewModel.filterCounts.firstOrNull()?.countNum ?: 0
            onFinishedCountChanged(finishedCount)
            onFinishedHasDataChanged(hasFinished)
            // The bottom-fixed copy passes isBottomFixed, so only its title is set and its
            // includeHeader visibility stays unchanged.
            syncExternalHeader(fixedBottomContainer, R.id.tvFinishedTitle, getString(R.string.txt_completed), finishedCount, expanded, isBottomFixed = true, hasData = hasFinished)
            syncExternalHeader(stickyFinishedContainer, R.id.tvFinishedTitle, getString(R.string.txt_completed), finishedCount, expanded, hasData = hasFinished)
            updateFinishedFoot(expanded, hasFinished, viewModel.getFinishedCount())
            recyclerView.post { coordinator.updateHeaders() }
        }
        // Expanding or collapsing rebuilds the rows from the latest display list, because
        // collapsed sections keep no rows in their adapters.
        viewModel.isUnfinishedExpanded.observe(viewLifecycleOwner) { expanded ->
            onUnfinishedExpandedChanged(expanded)
            val displayUnfinished = viewModel.displayUnfinishedListLD.value
            val hasUnfinishedDisplay = displayUnfinished.isNullOrEmpty().not()
            val totalUnfinished = viewModel.unfinishedListLD.value?.size ?: 0
            updateUnfinishedItems(displayUnfinished, expanded)
            updateUnfinishedArrow(expanded)
            syncExternalHeader(
                container = stickyUnfinishedContainer,
                titleId = R.id.tvUnfinishedTitle,
                title = buildIncompleteTitle(totalUnfinished),
                count = totalUnfinished,
                expanded = expanded,
                hasData = hasUnfinishedDisplay
            )
            updateUnfinishedFoot(expanded, hasUnfinishedDisplay, totalUnfinished)
            recyclerView.post { coordinator.updateHeaders() }
        }
        viewModel.isFinishedExpanded.observe(viewLifecycleOwner) { expanded ->
            onFinishedExpandedChanged(expanded)
            val displayFinished = viewModel.displayFinishedListLD.value
            val hasDisplayFinished = displayFinished?.isNotEmpty() ?: false
            val finishedCount = viewModel.filterCounts.firstOrNull()?.countNum ?: 0
            updateFinishedItems(displayFinished, expanded)
            updateFinishedArrows(expanded)
            // The positional true here is isBottomFixed.
            syncExternalHeader(fixedBottomContainer, R.id.tvFinishedTitle, getString(R.string.txt_completed), finishedCount, expanded, true, hasDisplayFinished)
            syncExternalHeader(stickyFinishedContainer, R.id.tvFinishedTitle, getString(R.string.txt_completed), finishedCount, expanded, hasData = hasDisplayFinished)
            updateFinishedFoot(expanded, hasDisplayFinished, viewModel.getFinishedCount())
            recyclerView.post { coordinator.updateHeaders() }
        }
    }

    /**
     * The count is used only as the default for hasData, which is true when count > 0. The header
     * block is shown only when the section is expanded and has rows to show.
     */
    protected open fun syncExternalHeader(container: View, titleId: Int, title: String, count: Int, expanded: Boolean, isBottomFixed: Boolean = false, hasData: Boolean = count > 0) {
        container.findViewById<TextView>(titleId)?.text = title
        if (!isBottomFixed) {
            container.findViewById<View>(R.id.includeHeader)?.visibility = if (expanded && hasData) View.VISIBLE else View.GONE
        }
    }

    /**
     * 99 gives "99" and 100 gives "99+". Zero and negative values are returned unchanged as
     * digits.
     */
    protected open fun formatCountWithCap(count: Int): String {
        return if (count > 99) "99+" else count.toString()
    }

    /**
     * Builds popup labels such as "name(12)" from the view model's filter counts. Entries with a
     * null statusCode are matched as "ALL".
     */
    protected open fun onFilterClick(anchor: View) {
        val filterCounts = viewModel.filterCounts
        val items = filterCounts.map { filter ->
            val count = filter.countNum ?: 0
            val countText = formatCountWithCap(count)
            "${filter.statusName}($countText)"
        }
        val statusCodes = filterCounts.map { filter -> filter.statusCode ?: "ALL" }
        val currentStatus = viewModel.currentFilterStatus
        // If indexOf returns -1 because the current status is not in the list, the first entry is
        // selected instead.
        val selectedPosition = statusCodes.indexOf(currentStatus).coerceAtLeast(0)
        CommonFilterPopupWindow(
            context = requireContext(),
            items = items,
            selectedIndex = selectedPosition,
            onItemClick = { position, _ ->
                val statusCode = if (position in statusCodes.indices) statusCodes[position] else "ALL"
                viewModel.filterFinishedOrders(statusCode)
                updateFilterLabels()
            }
        ).showSmart(anchor)
    }

    protected open fun updateFinishedArrows(expanded: Boolean) {
        listOf(fixedBottomContainer, stickyFinishedContainer).forEach { container ->
            container.findViewById<View>(R.id.ivArrowFinished)?.rotation = if (expanded) 0f else 180f
        }
    }

    protected open fun updateUnfinishedArrow(expanded: Boolean) {
        stickyUnfinishedContainer.findViewById<View>(R.id.ivArrowUnfinished)?.rotation = if (expanded) 0f else 180f
    }

    protected open fun updateFilterLabels() {
        val filterCounts = viewModel.filterCounts
        val currentStatusCode = viewModel.currentFilterStatus
        // Falls back to the first filter when no entry matches the current status. With an empty
        // filter list, no label is changed and onFilterLabelUpdated is not called.
        val targetFilter = filterCounts.find { filter -> filter.statusCode == currentStatusCode } ?: filterCounts.firstOrNull()
        targetFilter?.let { filter ->
            val countText = formatCountWithCap(filter.countNum ?: 0)
            val labelText = "${filter.statusName}($countText)"
            listOf(fixedBottomContainer, stickyFinishedContainer).forEach { container ->
                container.findViewById<TextView>(R.id.tvFilter)?.text = labelText
            }
            onFilterLabelUpdated(labelText)
        }
    }

    /**
     * The count is capped by formatCountWithCap, so 150 gives the incomplete text followed by
     * (99+).
     */
    protected open fun buildIncompleteTitle(count: Int): String {
        return "${getString(R.string.txt_incomplete)}(${formatCountWithCap(count)})"
    }

    protected open fun updateUnfinishedItems(list: List<T>?, isExpanded: Boolean) {
        // A collapsed section empties its items, placeholder and foot, so it takes up no rows
        // below its header.
        if (!isExpanded) {
            unfinishedItemsAdapter.setNewData(null)
            unfinishedPlaceholderAdapter.setNewData(null)
            unfinishedFootAdapter.setNewData(null)
            return
        }
        if (!list.isNullOrEmpty()) {
            // A copy is handed over so the adapter never holds the view model's list itself. The
            // foot is left for updateUnfinishedFoot to decide.
            unfinishedItemsAdapter.setNewData(list.toMutableList())
            unfinishedPlaceholderAdapter.setNewData(null)
        } else {
            unfinishedItemsAdapter.setNewData(null)
            // An expanded but empty section shows exactly one placeholder row with the empty text
            // and no foot.
            unfinishedPlaceholderAdapter.setNewData(arrayListOf(getUnfinishedEmptyText()))
            unfinishedFootAdapter.setNewData(null)
        }
    }

    /**
     * Mirrors updateUnfinishedItems for the finished section's adapters.
     */
    protected open fun updateFinishedItems(list: List<T>?, isExpanded: Boolean) {
        if (!isExpanded) {
            finishedItemsAdapter.setNewData(null)
            finishedPlaceholderAdapter.setNewData(null)
            finishedFootAdapter.setNewData(null)
            return
        }
        if (!list.isNullOrEmpty()) {
            finishedItemsAdapter.setNewData(list.toMutableList())
            finishedPlaceholderAdapter.setNewData(null)
        } else {
            finishedItemsAdapter.setNewData(null)
            finishedPlaceholderAdapter.setNewData(arrayListOf(getFinishedEmptyText()))
            finishedFootAdapter.setNewData(null)
        }
    }

    protected open fun updateFinishedFoot(expanded: Boolean, hasData: Boolean, filteredCount: Int) {
        updateFootAdapter(finishedFootAdapter, expanded, hasData, filteredCount, true)
    }

    protected open fun updateUnfinishedFoot(expanded: Boolean, hasData: Boolean, totalCount: Int) {
        updateFootAdapter(unfinishedFootAdapter, expanded, hasData, totalCount, false)
    }

    /**
     * Collapsed or empty sections get no footer. Otherwise the total decides which footer, if any,
     * appears.
     */
    private fun updateFootAdapter(adapter: CommonFootAdapter, expanded: Boolean, hasData: Boolean, totalCount: Int, showNoMoreWhenTotalLessThan100: Boolean) {
        if (!expanded || !hasData) {
            adapter.setNewData(null)
            return
        }
        when {
            // At 100 or more, both sections show a clickable "check all" footer in the highlight
            // color.
            totalCount >= 100 -> {
                adapter.setClickEnabled(true)
                adapter.setNewData(listOf(getString(R.string.txt_check_all)))
                adapter.setTextColorOverride(R.color.order_look_more)
            }
            // Only the finished section reaches this branch. For example, 40 finished orders give
            // a footer that cannot be clicked, with text from resolveFinishedFooterText using the
            // exchange type and a localized default.
            showNoMoreWhenTotalLessThan100 -> {
                adapter.setClickEnabled(false)
                adapter.setNewData(listOf(resolveFinishedFooterText(viewModel.exchangeType, toLocal(MR.strings.trade_app_11_23))))
                adapter.setTextColorOverride(R.color.hs_text_second)
            }
            else -> {
                adapter.setNewData(null)
            }
        }
    }
}
