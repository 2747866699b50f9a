/*
 * Shows a pull-to-load list of monthly statements that expand to show their daily statements,
 * driven by its own StatementListPartVM and the activity-scoped MyStatementVM. initViewModel seeds
 * the date range, minimum date and exchange type from the arguments. onViewCreated then builds the
 * recycler and adapter, an optional footer and the observers, in that order. Monthly results
 * refill or extend statementBeans, and daily results are attached to their matching month as
 * children. A filter change from the activity view model reloads the range and recomputes
 * load-more, which together with the legacy flag decides whether the footer shows.
 */
package com.dordevo.trade.statement.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.trade.statement.bean.StatementBean
import com.dordevo.trade.statement.ui.adapter.StatementAdapter
import com.dordevo.trade.statement.vm.MyStatementVM
import com.dordevo.trade.statement.vm.StatementListPartVM
import com.draledor.common.tools.DateUtil2
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.parseDate
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.trade.statement.DailyStatementHolder
import expandable.ExpandableAdapter.ExpandListener
import model.ExpandableItem
import trade.binding.LegacyStatementFooterBinding
import trade.binding.MonthlyStatementBinding

@Instrumented
class StatementListPartFragment : HsPullLoadFragment<StatementListPartVM>() {
    /**
     * Set in onCreateView, and the lazy adapter reads binding.monthlyRecycler, so neither may be
     * touched before the view exists.
     */
    private lateinit var binding: MonthlyStatementBinding
    /**
     * The list handed to StatementAdapter; it is mutated here and the adapter is then notified,
     * and its indexes double as the adapter's parent positions.
     */
    private val statementBeans = mutableListOf<StatementBean?>()
    private var footerView: View? = null
    private val myStatementVM: MyStatementVM by activityViewModels()
    /**
     * Resolves to false when there are no arguments or the key is absent.
     */
    private val legacyEntryEnabled: Boolean by lazy { readLegacyEntryArg() }
    /**
     * Tracks the refresh layout's load-more state so updateFooterVisibility can read it.
     */
    private var loadMoreEnabled = true
    /**
     * Lazy, so it is first built inside initRecyclerView, once binding and viewModel are
     * available.
     */
    private val adapter by lazy { createAdapter() }

    /**
     * Turns a yyyyMM value into yyyy-MM, for example 202403 into 2024-03, and gives an empty
     * string when reformatting returns null.
     */
    val startTime: String
        get() = DateUtil2.reformatDate(viewModel.fromDate, "yyyyMM", "yyyy-MM").orEmpty()

    val endTime: String
        get() = DateUtil2.reformatDate(viewModel.toDate, "yyyyMM", "yyyy-MM").orEmpty()

    private fun initRecyclerView() {
        binding.monthlyRecycler.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(activity)
            adapter = this@StatementListPartFragment.adapter
        }
        adapter.setExpandListener(object : ExpandListener {
            override fun onParentCollapsed(parentPosition: Int) {

            }

            // parentPosition is used directly as an index into statementBeans, so each expansion
            // fetches that month's daily rows again, while collapsing does nothing.
            override fun onParentExpanded(parentPosition: Int) {
                requestDailyStatements(statementBeans[parentPosition]?.statementDate)
            }
        })
    }

    private fun createAdapter(): StatementAdapter {
        return StatementAdapter(
            statementBeans,
            binding.monthlyRecycler,
            viewModel.exchangeType
        )
    }

    /**
     * Looks up each loaded month among the adapter items and re-requests daily rows only for those
     * still expanded, so a month that stays open across a reload gets its children again.
     */
    private fun expandMonthlyDaily(monthlyStatementBeans: List<StatementBean?>?) {
        (monthlyStatementBeans)?.forEach {
            if (it == null) return@forEach
            val item = ExpandableItem<StatementBean, DailyStatementHolder>(it)
            val index = adapter.getItems().indexOf(item)
            if (index > -1) {
                val expandItem = adapter.getItems()[index] as ExpandableItem<StatementBean, DailyStatementHolder>
                if (expandItem.isExpanded()) {
                    requestDailyStatements(expandItem.getParent()?.statementDate)
                }
            }
        }
    }

    private fun requestDailyStatements(yearMonth: String?) {
        viewModel.loadMonthStatements(yearMonth)
    }

    private fun setLoadMoreEnabled(enable: Boolean) {
        loadMoreEnabled = enable
        binding.refreshLayout.setEnableLoadMore(enable)
    }

    private fun readLegacyEntryArg(): Boolean {
        return arguments?.getBoolean("args_show_legacy_entry") == true
    }

    /**
     * An unparsable or null start leaves load-more on; otherwise load-more depends on whether the
     * view model reports the end date as within a year before.
     */
    private fun applyDateRange(startDateStr: String?, endDateStr: String?) {
        val startDate = startDateStr?.parseDate("yyyyMM")
        if (startDate == null) {
            setLoadMoreEnabled(true)
            return
        }
        setLoadMoreEnabled(viewModel.is1YearBeforeInFilterDateRange(endDateStr))
    }

    private fun updateFooterVisibility() {
        // Needs all three conditions; for example, with the legacy flag on and load-more off, an
        // empty list still hides the footer.
        footerView?.isVisible = legacyEntryEnabled && !loadMoreEnabled && statementBeans.isNotEmpty()
    }

    private fun observeOwnViewModel() {
        viewModel.monthlyStatementListLD.observeSingle(viewLifecycleOwner) {
            onMonthlyStatementsLoaded(it)
        }

        viewModel.dailyStatementListLD.observeSingle(viewLifecycleOwner) {
            onDailyStatementsLoaded(it)
        }

        myStatementVM.onFilterDateLD.observe(viewLifecycleOwner) { onFilterDateChanged(it) }

        viewModel.enabledLoadMoreLD.observeSingle(viewLifecycleOwner) { onLoadMoreEnabledChanged(it) }
    }

    /**
     * The load-more state is set for the new range before the reload starts.
     */
    private fun onFilterDateChanged(date: Pair<String, String>) {
        val (fromDate, toDate) = date
        this.applyDateRange(fromDate, toDate)
        updateDate(fromDate,toDate)
    }

    private fun onLoadMoreEnabledChanged(enabled: Boolean) {
        loadMoreEnabled = enabled
        setLoadMoreEnabled(enabled)
        updateFooterVisibility()
    }

    private fun onMonthlyStatementsLoaded(monthlyStatementBeans: List<StatementBean?>) {
        // A refresh clears the list so the results replace it, while a load-more appends to it.
        if (viewModel.isLoadingMore.not()) statementBeans.clear()
        if (monthlyStatementBeans.isNotEmpty()) {
            statementBeans.addAll(monthlyStatementBeans)
        }
        adapter.notifyParentDataSetChanged(true)
        updateFooterVisibility()
        // Only a refresh auto-expands the first month, which also triggers its daily request
        // through the expand listener.
        if (!viewModel.isLoadingMore && statementBeans.size > 0) {
            adapter.expandParent(0)
        }
        // Posted so the lookup runs after the recycler has processed the data change and the
        // expansion.
        binding.monthlyRecycler.post {
            expandMonthlyDaily(monthlyStatementBeans)
        }
    }

    private fun onDailyStatementsLoaded(dailyStatementBeans: List<StatementBean>) {
        if (dailyStatementBeans.isEmpty()) return
        // The first daily bean's year-month picks the parent month, and if no month matches, the
        // daily results are dropped.
        val monthlyItem = statementBeans.firstOrNull { it != null && it.getYearMonth() == dailyStatementBeans.first().getYearMonth() }
        if (monthlyItem != null) {
            viewModel.setDailyStatement(monthlyItem, dailyStatementBeans)
            statementBeans.indexOf(monthlyItem).run {
                if (this > -1) {
                    // Inserts the parent's whole child list at child position 0 after
                    // setDailyStatement has filled it.
                    adapter.notifyChildRangeInserted(this, 0, monthlyItem.childList.size)
                } else {
                    adapter.notifyParentDataSetChanged(true)
                }
            }
        }
    }

    // Footer that leads to the legacy statement entry, shown once nothing more can be loaded
    private fun initFooter() {
        // The footer is built at most once, and only when the legacy entry is enabled.
        if (!legacyEntryEnabled || footerView != null) return

        val footerBinding = LegacyStatementFooterBinding.inflate(layoutInflater)
        footerBinding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // Navigates through the parent's openTradeList, does nothing when the parent is not a
        // MyStatementFragment, and wraps the click in the tracking enter, track and end calls.
        footerBinding.linkView.setOnClickListener {
            MethodInfo.onClickEventEnter(it, StatementListPartFragment::class.java)
            (parentFragment as? MyStatementFragment)?.openTradeList()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }
        // Kept hidden until updateFooterVisibility decides otherwise.
        footerBinding.root.isVisible = false
        footerView = footerBinding.root
        adapter.onViewClick(footerView)
    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        super.showFailed(errorCode, errorMsg)
        // With no items, load-more is turned off so an empty failed list does not keep loading,
        // and the footer is then recomputed.
        if (adapter.getItems().isNullOrEmpty()) {
            setLoadMoreEnabled(false)
        }
        updateFooterVisibility()
    }

    override fun isLoadMoreWhenContentNotFull(): Boolean {
        return true
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding.loadingStatus
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Recomputes load-more from the view model's current range whenever the refresh layout is
        // requested, so it relies on binding already being inflated.
        applyDateRange(
            viewModel.fromDate,
            viewModel.toDate
        )
        return binding.refreshLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MonthlyStatementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters: the recycler setup creates the adapter, the footer needs that
        // adapter, and the observers come last so results never arrive before the adapter is
        // ready.
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initFooter()
        observeOwnViewModel()
    }

    override fun initViewModel(): StatementListPartVM {
        // With no arguments, every value passed to the view model here is null.
        return createVM(StatementListPartVM::class.java).apply {
            setMinDate(arguments?.getString("args_min_start_date"))
            setDateRange(
                fromDate = arguments?.getString("args_start_date"),
                toDate = arguments?.getString("args_end_date"),
            )
            exchangeType = arguments?.getString("stock_type")
        }
    }

    /**
     * Reloads only; the load-more state is recomputed by the caller in onFilterDateChanged, not
     * here.
     */
    fun updateDate(start: String, end: String) {
        viewModel.reloadWithDateRange(start, end)
    }
}
