/*
 * Shows one of two child order lists, unfinished or finished, switched by a two-tab radio group,
 * with a status filter that applies only to the finished side. On view creation it reads the
 * starting tab, exchange and status from the arguments and starts an order status count query.
 * Whether the query succeeds or fails, loadInitialList then shows the first list. The counts fill
 * the tab labels and the filter label, and supply comma-joined status code strings that are handed
 * to the child fragments; subclass fallbacks cover missing counts. Subclasses supply the list
 * fragment and the exchange type.
 */
package com.dordevo.trade.order.order.baseindependent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.trade.order.api.OrderApiV2
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import com.hs.kmp.trade.order.bean.StatusCountBean
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.widget.CommonFilterPopupWindow
import com.draledor.base.view.IView
import com.draledor.expand.toResStr
import com.draledor.fragment.LazyFragment
import app.fund.binding.TodayOrderBaseFragmentBinding
import base.presenter.Presenter
import kotlinx.coroutines.launch

@Instrumented
abstract class OrderListIndependentBaseFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Assigned in onCreateView, so any view access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TodayOrderBaseFragmentBinding

    /**
     * Tab last shown by loadList; it stays null until the first load, so the first call is never
     * skipped as a repeat.
     */
    private var lastIsFinished: Boolean? = null
    /**
     * Starting tab kept for loadInitialList, which runs only after the asynchronous count query
     * returns.
     */
    private var initialFinished = false
    /**
     * Guard so loadInitialList shows the first list once even if it is called again.
     */
    private var hasLoadedCounts = false
    /**
     * Latest counts, read again whenever the filter popup opens; null until a query succeeds.
     */
    private var orderStatusCount: OrderStatusCountBean? = null
    /**
     * Lazy, so lifecycleScope is read only on first use, not at construction.
     */
    protected val orderApi: OrderApiV2 by lazy { createOrderApi(this) }

    // 已选状态码（ALL 表示全部）与名称（用于展示）
    private var selectedStatusCode: String = "ALL"
    private var selectedStatusName: String = R.string.fund_filter_all.toResStr()
    /**
     * Comma-joined status codes passed to child fragments; empty until counts or subclass
     * fallbacks fill them.
     */
    protected var dynamicUnfinishedStatusCodes: String = ""
    protected var dynamicFinishedStatusCodes: String = ""

    companion object {
        private fun createOrderApi(fragment: OrderListIndependentBaseFragment): OrderApiV2 {
            return OrderApiV2(fragment.lifecycleScope)
        }

        /**
         * Examples: ("Filled", 3) gives "Filled(3)", ("Filled", null) gives "Filled(-)", and a
         * negative count gives the bare name. Zero gives "Filled(0)" here, unlike the tab labels,
         * which drop a zero count.
         */
        private fun formatStatusLabel(name: String, count: Int?): String {
            return when {
                count == null -> "$name(-)"
                count >= 0 -> "$name($count)"
                else -> name
            }
        }

        private fun onStatusFilterSelected(
            fragment: OrderListIndependentBaseFragment,
            statusCodes: List<String>,
            statusNames: List<String>,
            statusTotalCount: Int?,
            statusList: List<StatusCountBean>,
            position: Int,
            text: String
        ) {
            // The position indexes the parallel lists built in showStatusFilterPopup, where index
            // 0 is always "ALL". The raw name is stored so the label does not get a second count
            // suffix.
            fragment.selectedStatusCode = statusCodes[position]
            fragment.selectedStatusName = statusNames[position]
            // "ALL" shows the summed total; otherwise the matching entry's count, which is null if
            // none matches and then displays as "(-)".
            val displayCount = if (fragment.selectedStatusCode == "ALL") {
                statusTotalCount
            } else {
                statusList.firstOrNull { it.statusCode == fragment.selectedStatusCode }?.countNum
            }
            fragment.binding.filterNameText.text = formatStatusLabel(fragment.selectedStatusName, displayCount)
            // Forced because the finished tab is already showing; without force, loadList would
            // return early and never pass the new status code on.
            fragment.loadList(true, true)
        }

        @JvmStatic
        private fun hideListIfHidden(show: Boolean, fragment: OrderListIndependentBaseFragment) {
            // Only a fade-out ends in GONE; a fade-in was made visible before it started.
            if (!show) {
                fragment.binding.filterAllLayout.visibility = View.GONE
            }
        }

        @JvmStatic
        private fun onFilterClicked(fragment: OrderListIndependentBaseFragment, view: View) {
            fragment.showStatusFilterPopup(view)
        }

        @JvmStatic
        private fun onTabChecked(fragment: OrderListIndependentBaseFragment, group: RadioGroup, checkedId: Int) {
            // Unfinished fades the filter out and finished fades it in; any other id is ignored.
            when (checkedId) {
                R.id.rbUnfinished -> {
                    fragment.animateListVisibility(false)
                    fragment.showUnfinishedList()
                }
                R.id.rbFinished -> {
                    fragment.animateListVisibility(true)
                    fragment.showFinishedList()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TodayOrderBaseFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 从 Bundle 获取初始 tab
        val isFinished = arguments?.getBoolean("extra_is_finished", false) ?: false
        val requestedExchange = arguments?.getString("extra_exchange_type")
        // A blank requested exchange matches any subclass; otherwise it must equal getExchangeType
        // ignoring case.
        val isExchangeMatched = requestedExchange.isNullOrBlank() ||
            requestedExchange.equals(getExchangeType(), ignoreCase = true)
        // A passed status code is honoured only when opening the finished tab on a matching
        // exchange, e.g. requested "X" against a subclass returning "Y" gives "ALL".
        selectedStatusCode = if (isFinished && isExchangeMatched) {
            arguments?.getString("extra_status_code")?.takeIf { it.isNotBlank() } ?: "ALL"
        } else {
            "ALL"
        }
        initialFinished = isFinished
        initTabs(isFinished)

        // Before counts arrive the raw code stands in as the label with "(-)"; updateCounts later
        // swaps in the status name and count.
        val initialLabelName = if (selectedStatusCode == "ALL") R.string.txt_all.toResStr() else selectedStatusCode
        binding.filterNameText.text = formatStatusLabel(initialLabelName, null)
        loadData()
    }

    open fun showUnfinishedList() {
        loadList(false)
    }

    open fun showFinishedList() {
        loadList(true)
    }

    private fun initTabs(isFinished: Boolean) {
        if (isFinished) {
            // The tab is checked before the listener is attached, so this first check does not
            // trigger onTabChecked; the list itself is shown later by loadInitialList.
            binding.finishedRadio.isChecked = true
            animateListVisibility(true)
        } else {
            binding.unfinishedRadio.isChecked = true
            animateListVisibility(false)
        }

        binding.tabGroup.setOnCheckedChangeListener { group, checkedId ->
            onTabChecked(this, group, checkedId)
        }

        binding.filterAllLayout.setOnClickListener { onFilterClicked(this, it) }
    }

    /**
     * 控制筛选布局的显示/隐藏
     */
    private fun animateListVisibility(show: Boolean) {
        // Fade-in makes the view visible first; fade-out leaves hiding to the end action.
        val targetAlpha = if (show) 1f else 0f
        if (show) {
            binding.filterAllLayout.visibility = View.VISIBLE
        }
        binding.filterAllLayout
            .animate()
            .alpha(targetAlpha)
            .setDuration(200)
            .withEndAction { hideListIfHidden(show, this) }
            .start()
    }

    /**
     * 根据 isFinished 切换加载不同列表 Fragment
     */
    private fun loadList(isFinished: Boolean, force: Boolean = false) {
        // Returns early when the same tab is already showing, unless forced.
        if (!force && lastIsFinished == isFinished) {
            return
        }
        lastIsFinished = isFinished
        // Finished with "ALL" uses every completed code, e.g. "A,B"; a chosen status uses just
        // that code; unfinished always uses all pending codes.
        val targetStatusCode = if (isFinished) {
            if (selectedStatusCode == "ALL") dynamicFinishedStatusCodes else selectedStatusCode
        } else {
            dynamicUnfinishedStatusCodes
        }
        val targetTag = if (isFinished) "finished" else "unfinished"
        val transaction = childFragmentManager.beginTransaction()
        // A child found by its tag is reused. If it implements StatusCodeUpdatable it receives the
        // new codes; otherwise it keeps the codes it was created with.
        var targetFragment = childFragmentManager.findFragmentByTag(targetTag)
        if (targetFragment == null) {
            targetFragment = createListFragment(targetStatusCode)
            transaction.add(R.id.frame_layout, targetFragment, targetTag)
        } else if (targetFragment is StatusCodeUpdatable) {
            targetFragment.updateStatusCode(targetStatusCode)
        }

        // Every other visible child is hidden, so only the target stays on screen.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment != targetFragment && !fragment.isHidden) {
                transaction.hide(fragment)
            }
        }
        transaction.show(targetFragment)
        // commitAllowingStateLoss lets this commit proceed even after the state is saved, which is
        // possible because the count query callback may finish late.
        transaction.commitAllowingStateLoss()
    }

    protected open fun loadData() {
        fetchInitialCounts()
    }

    private fun showStatusFilterPopup(anchorView: View) {
        val statusStatistics = orderStatusCount?.completedStatistics
        // Finished codes are refreshed from the latest counts each time the popup opens, falling
        // back to the subclass value when none are present.
        dynamicFinishedStatusCodes = statusStatistics?.statusOptions?.joinToString(",") ?: getFallbackFinishedStatusCodes()
        val statusList = statusStatistics?.statusCountList.orEmpty()
        // The total is null when there are no statistics or no count list, which shows "All(-)";
        // null counts inside the list are summed as zero.
        val statusTotalCount = statusStatistics?.statusCountList?.sumOf { it.countNum ?: 0 }
        // Three parallel lists: labels with counts for display, raw names for the filter label,
        // and codes; index i names the same status in all three.
        val statusNames = mutableListOf(formatStatusLabel(R.string.txt_all.toResStr(), statusTotalCount))
        val rawNames = mutableListOf(R.string.txt_all.toResStr())
        val statusCodes = mutableListOf("ALL")
        statusList.forEach { item ->
            val name = item.statusName.orEmpty()
            statusNames.add(formatStatusLabel(name, item.countNum))
            rawNames.add(item.statusName.orEmpty())
            statusCodes.add(item.statusCode.orEmpty())
        }
        // A selected code that is not listed, such as one from the arguments, falls back to index
        // 0, the "ALL" entry.
        val selectedIndex = statusCodes.indexOf(selectedStatusCode).coerceAtLeast(0)
        val popup = CommonFilterPopupWindow(
            requireContext(),
            statusNames,
            selectedIndex
        ) { position, text ->
            onStatusFilterSelected(
                this,
                statusCodes,
                rawNames,
                statusTotalCount,
                statusList,
                position,
                text
            )
        }
        popup.showSmart(anchorView)
    }

    protected fun loadInitialList() {
        if (hasLoadedCounts) return
        hasLoadedCounts = true
        loadList(initialFinished, force = false)
    }

    protected open fun getFallbackUnfinishedStatusCodes(): String = ""

    protected open fun getFallbackFinishedStatusCodes(): String = ""

    /**
     * Fills only blank code strings from the subclass fallbacks and leaves values taken from the
     * counts untouched.
     */
    protected fun ensureStatusCodes() {
        if (dynamicUnfinishedStatusCodes.isBlank()) {
            dynamicUnfinishedStatusCodes = getFallbackUnfinishedStatusCodes()
        }
        if (dynamicFinishedStatusCodes.isBlank()) {
            dynamicFinishedStatusCodes = getFallbackFinishedStatusCodes()
        }
    }

    // 查询订单状态统计，完成后加载初始列表
    protected fun fetchInitialCounts() {
        // A missing business type is sent as an empty string.
        val businessType = arguments?.getString("extra_business_type").orEmpty()
        lifecycleScope.launch {
            val exchangeType = getExchangeType()
            val parsedStatuses = TradeQueryBizTypes.getTypesByExchange(getExchangeType())
            // On failure the counts and labels stay as they were.
            when (val result = orderApi.queryOrderStatusCountSingle(businessType, exchangeType, parsedStatuses)) {
                is Result.Success -> updateCounts(result.value)
                is Result.Failure -> {
                    // 统计失败时继续加载列表
                    val error = result.error
                }
            }
            // Runs after the query in both outcomes, so the first child is created with codes from
            // the counts when the query succeeded, and otherwise with whatever the fields hold.
            loadInitialList()
        }
    }

    protected fun updateCounts(orderStatusCount: OrderStatusCountBean?) {
        this.orderStatusCount = orderStatusCount
        // Only blocks that are present update anything; a missing block leaves its tab label and
        // codes unchanged.
        orderStatusCount?.pendingStatistics?.let { statistics ->
            dynamicUnfinishedStatusCodes = statistics.statusOptions?.joinToString(",") ?: getFallbackUnfinishedStatusCodes()
            val unfinishedCount = statistics.statusCountList?.sumOf { it.countNum ?: 0 }
            when {
                // Null sum shows "(-)", a positive sum is appended, e.g. 5 gives "(5)", and zero
                // shows the bare label.
                unfinishedCount == null -> binding.unfinishedRadio.text = R.string.txt_incomplete.toResStr() + "(-)"
                unfinishedCount > 0 -> binding.unfinishedRadio.text = R.string.txt_incomplete.toResStr() + "($unfinishedCount)"
                unfinishedCount == 0 -> binding.unfinishedRadio.text = R.string.txt_incomplete.toResStr()
            }
        }
        orderStatusCount?.completedStatistics?.let { statistics ->
            dynamicFinishedStatusCodes = statistics.statusOptions?.joinToString(",") ?: getFallbackFinishedStatusCodes()
            val finishedCount = statistics.statusCountList?.sumOf { it.countNum ?: 0 }
            when {
                finishedCount == null -> binding.finishedRadio.text = R.string.txt_completed.toResStr() + "(-)"
                finishedCount > 0 -> binding.finishedRadio.text = R.string.txt_completed.toResStr() + "($finishedCount)"
                finishedCount == 0 -> binding.finishedRadio.text = R.string.txt_completed.toResStr()
            }
            // Re-resolves the current selection. With "ALL" or an unlisted code, the name falls
            // back to the all string and the count falls back to the finished total.
            val selectedStatus = statistics.statusCountList?.firstOrNull { it.statusCode == selectedStatusCode }
            val statusName = selectedStatus?.statusName?.takeIf { it.isNotBlank() }
                ?: R.string.txt_all.toResStr()
            val statusCount = if (selectedStatusCode == "ALL") {
                finishedCount
            } else {
                selectedStatus?.countNum ?: finishedCount
            }
            selectedStatusName = statusName
            binding.filterNameText.text = formatStatusLabel(selectedStatusName, statusCount)
        }
    }

    /**
     * Receives either a comma-joined code list or a single chosen status code.
     */
    abstract fun createListFragment(statusCode: String): Fragment

    abstract fun getExchangeType(): String

}
