/*
 * Shows fund orders in two collapsible sections, unfinished and finished, on top of
 * FundBondOrderListBaseFragment. It hands the base class its views from the binding, plus a
 * header, item and foot adapter for each section. Each section's expanded flag is kept in the view
 * model, so the header adapters' toggle callbacks and the base class's getters and setters all
 * read and write the same value. Pull-to-refresh calls viewModel.loadOrders(), and an update to
 * either display list ends the refresh animation. Foot clicks open OrderListIndependentFragment
 * with filter extras, and item clicks open the order detail through TradeNavigator.
 */
package com.dordevo.trade.order.order.security.fund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.fund.binding.FragmentFundOrderBinding
import app.log.Logger
import app.trade.fund.TradeNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.trade.order.bean.FundOrderBean
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.fund.account.ui.HistoryOrderListFragment
import com.dordevo.trade.fund.account.ui.base.BaseFundListFragment
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.OrderListIndependentFragment
import com.dordevo.trade.order.order.adapter.CommonFootAdapter
import com.dordevo.trade.order.order.adapter.FundFinishedHeaderAdapter
import com.dordevo.trade.order.order.adapter.FundUnfinishedHeaderAdapter
import com.dordevo.trade.order.order.base.FundBondOrderListBaseFragment
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class FundOrderListEmbeddedFragment : FundBondOrderListBaseFragment<FundOrderBean, FragmentFundOrderBinding, FundOrderListEmbeddedVM>() {
    private val logTag = "FundOrderFragment"

    /**
     * Scoped to this fragment, so each embedded instance keeps its own lists and expanded flags
     * across configuration changes.
     */
    override val viewModel: FundOrderListEmbeddedVM by viewModels()

    override val recyclerView: RecyclerView
        get() = binding.recyclerView

    override val loadingStatusView: View
        get() = binding.loadingStatusView

    override val fixedBottomContainer: View
        get() = binding.fixedBottomContainer

    override val stickyUnfinishedContainer: View
        get() = binding.stickyTopContainer

    override val stickyFinishedContainer: View
        get() = binding.stickyFinishedContainer

    override fun getScrollContainerId(): Int = R.id.hsv_item

    override fun getScrollTargetId(): Int = R.id.hsv_header

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base setup because it reads binding and registers the base class's
        // coordinator.
        setupPullToRefresh()
    }

    private fun setupPullToRefresh() {
        // Keeps horizontal drags from starting a pull, so sideways scrolling inside rows still
        // works.
        binding.ptrFrame.disableWhenHorizontalMove(true)
        binding.ptrFrame.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean =
                // 只要 RecyclerView 没有向上滚动，允许下拉刷新
                !recyclerView.canScrollVertically(-1)

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                viewModel.loadOrders()
            }
        })
        // The coordinator is added as a UI handler, so it receives the frame's pull and refresh UI
        // callbacks.
        binding.ptrFrame.addPtrUIHandler(coordinator)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Either list can arrive first after loadOrders(). Whichever one updates first stops the
        // indicator, so the refresh never waits for both lists.
        viewModel.displayUnfinishedListLD.observe(viewLifecycleOwner) {
            binding.ptrFrame.refreshComplete()
        }

        viewModel.displayFinishedListLD.observe(viewLifecycleOwner) {
            binding.ptrFrame.refreshComplete()
        }
    }

    override fun onFinishedCountChanged(count: Int) {
        (finishedHeaderAdapter as? FundFinishedHeaderAdapter)?.setCount(count)
    }

    override fun createFinishedItemsAdapter(): BaseQuickAdapter<FundOrderBean, *> =
        FundOrderItemAdapter { openFundOrderDetail(it) }

    override fun createFinishedFootAdapter(): CommonFootAdapter =
        CommonFootAdapter(com.dordevo.common.R.string.lookMore, R.color.order_look_more) { openFinishedOrders() }

    override fun createFinishedHeaderAdapter(): RecyclerView.Adapter<*> {
        return FundFinishedHeaderAdapter(
            onToggle = { viewModel.isFinishedExpanded.value = it },
            onFilterClick = { onFilterClick(it) },
            onHistoryClick = { onHistoryClick() }
        )
    }

    /**
     * An unset value counts as expanded, so both sections start open until a toggle writes false.
     */
    override fun isFinishedExpanded(): Boolean = viewModel.isFinishedExpanded.value ?: true

    override fun setFinishedExpanded(expanded: Boolean) {
        viewModel.isFinishedExpanded.value = expanded
    }

    override fun onFinishedExpandedChanged(expanded: Boolean) {
        (finishedHeaderAdapter as? FundFinishedHeaderAdapter)?.setExpanded(expanded)
    }

    override fun onFinishedHasDataChanged(hasData: Boolean) {
        (finishedHeaderAdapter as? FundFinishedHeaderAdapter)?.setHasData(hasData)
    }

    /**
     * The count argument is ignored. For example, if the base class passes 12 but the display list
     * holds 3, the header shows 3, which matches buildIncompleteTitle.
     */
    override fun onUnfinishedCountChanged(count: Int) {
        val actualCount = viewModel.displayUnfinishedListLD.value?.size ?: 0
        (unfinishedHeaderAdapter as? FundUnfinishedHeaderAdapter)?.setCount(actualCount)
    }

    override fun createUnfinishedItemsAdapter(): BaseQuickAdapter<FundOrderBean, *> =
        FundOrderItemAdapter { openFundOrderDetail(it) }

    override fun createUnfinishedFootAdapter(): CommonFootAdapter =
        CommonFootAdapter(com.dordevo.common.R.string.lookMore, R.color.order_look_more) {
            val extras = Bundle().apply {
                putString("extra_exchange_type", viewModel.exchangeType)
                putBoolean("extra_is_finished", false)
                putString("extra_business_type", viewModel.businessType)
                // The account number comes from the fragment arguments, and an absent or null
                // value becomes an empty string.
                putString("extra_account_no", arguments?.getString("arg_account_no", "") ?: "")
            }
            OrderListIndependentFragment.start(context, extras)
        }

    /**
     * The unfinished header only reports toggles. Filter and history actions exist only on the
     * finished header.
     */
    override fun createUnfinishedHeaderAdapter(): RecyclerView.Adapter<*> {
        return FundUnfinishedHeaderAdapter(
            onToggle = { viewModel.isUnfinishedExpanded.value = it }
        )
    }

    override fun isUnfinishedExpanded(): Boolean = viewModel.isUnfinishedExpanded.value ?: true

    override fun setUnfinishedExpanded(expanded: Boolean) {
        viewModel.isUnfinishedExpanded.value = expanded
    }

    override fun onUnfinishedExpandedChanged(expanded: Boolean) {
        (unfinishedHeaderAdapter as? FundUnfinishedHeaderAdapter)?.setExpanded(expanded)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFundOrderBinding {
        return FragmentFundOrderBinding.inflate(inflater, container, false)
    }

    override fun getBindingRoot(binding: FragmentFundOrderBinding): android.view.View {
        return binding.root
    }

    /**
     * Both click paths log the position and then open the same detail screen.
     */
    override fun onFinishedItemClick(item: FundOrderBean, position: Int) {
        Logger.info(logTag, "Finished Click: pos=$position")
        openFundOrderDetail(item)
    }

    override fun onUnfinishedItemClick(item: FundOrderBean, position: Int) {
        Logger.info(logTag, "Unfinished Click: pos=$position")
        openFundOrderDetail(item)
    }

    private fun openFundOrderDetail(item: FundOrderBean) {
        // Does nothing once the fragment is detached. A null orderNo is passed on as an empty
        // string.
        activity?.let { TradeNavigator.openFundOrder(it, item.orderNo ?: "") }
    }

    override fun onHistoryClick() {
        Logger.info(logTag, "layoutHistory Click")
        // Opens the history order list inside TransCommonActivity, using the config built by
        // BaseFundListFragment.
        TransCommonActivity.start(context, HistoryOrderListFragment::class.java, BaseFundListFragment.config(""))
    }

    /**
     * The cast skips the update silently if the finished header is ever a different adapter type.
     */
    override fun onFilterLabelUpdated(labelText: String) {
        (finishedHeaderAdapter as? FundFinishedHeaderAdapter)?.setFilterLabel(labelText)
    }

    /**
     * 动态构造未完成的标题
     * @param count 未使用，数量取自 VM 当前的未完成列表
     * @return 有未完成订单时附带数量，否则仅为标题文字
     */
    override fun buildIncompleteTitle(count: Int): String {
        val currentCount = viewModel.displayUnfinishedListLD.value?.size ?: 0
        // With 5 unfinished items, the title is the txt_incomplete text followed by "(5)" after
        // formatCountWithCap. With 0 items, no parentheses are added.
        return if (currentCount > 0) {
            "${getString(com.dordevo.trade.order.R.string.txt_incomplete)}(${formatCountWithCap(currentCount)})"
        } else {
            getString(com.dordevo.trade.order.R.string.txt_incomplete)
        }
    }

    /**
     * Shared by the finished foot adapter's click callback. Unlike the unfinished foot, it also
     * passes a status code so the target list matches the current filter.
     */
    protected fun openFinishedOrders() {
        Logger.info(logTag, "finishedFoot Click: jump to today finished fund orders")
        val extras = Bundle().apply {
            putString("extra_exchange_type", viewModel.exchangeType)
            // true selects the finished list in OrderListIndependentFragment, while the unfinished
            // foot passes false.
            putBoolean("extra_is_finished", true)
            putString("extra_status_code", resolveStatusCode())
            putString("extra_business_type", viewModel.businessType)
            putString("extra_account_no", arguments?.getString("arg_account_no", "") ?: "")
        }
        OrderListIndependentFragment.start(context, extras)
    }

    private fun resolveStatusCode(): String {
        // A blank filter, whether empty or only whitespace, maps to "ALL". Any other value, such
        // as a chosen status, is passed through unchanged.
        return viewModel.currentFilterStatus.takeIf { it.isNotBlank() } ?: "ALL"
    }
}
