/*
 * Shows bond orders as two collapsible sections, unfinished and finished, on top of a shared base
 * fragment that drives one RecyclerView. The fragment supplies the binding, the views the base
 * works with, and the header, item and foot adapters for each section. The view model holds the
 * expanded flags, the filter status, the exchange and business types and the displayed lists.
 * Header toggles write expanded state into the view model, and the on…Changed callbacks push
 * values into the header adapters. Pull-to-refresh and a successful revoke both call loadOrders,
 * and any list update ends the refresh animation.
 */
package com.dordevo.trade.order.order.security.bond

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.trade.order.bean.BondOrderBean
import com.dordevo.trade.bond.account.history.BondHistoryOrderListFragment
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.OrderListIndependentFragment
import com.dordevo.trade.order.order.adapter.CommonFootAdapter
import com.dordevo.trade.order.order.base.FundBondOrderListBaseFragment
import com.dordevo.trade.order.order.security.bond.adapter.BondFinishedHeaderAdapter
import com.dordevo.trade.order.order.security.bond.adapter.BondOrderAdapter
import com.dordevo.trade.order.order.security.bond.adapter.BondUnfinishedHeaderAdapter
import app.fund.binding.FragmentBondOrderListBinding
import app.trade.fund.CurrencyTypes
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class BondOrderListEmbeddedFragment :
    FundBondOrderListBaseFragment<BondOrderBean, FragmentBondOrderListBinding, BondOrderListEmbeddedVM>() {

    /**
     * viewModels() gives a view model scoped to this fragment, created lazily on first access; the
     * override below only exposes that delegate to the base class.
     */
    private val viewModelDelegate: BondOrderListEmbeddedVM by viewModels()
    override val viewModel: BondOrderListEmbeddedVM get() = viewModelDelegate

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBondOrderListBinding {
        // attachToParent is false because the fragment's view is attached to the container by the
        // fragment manager, not by the inflater.
        return FragmentBondOrderListBinding.inflate(inflater, container, false)
    }

    override fun getBindingRoot(binding: FragmentBondOrderListBinding): View {
        return binding.root
    }

    override val recyclerView: RecyclerView
        get() = binding.recyclerView

    override val fixedBottomContainer: View
        get() = binding.fixedBottomContainer

    override val loadingStatusView: View
        get() = binding.loadingStatusView

    override val stickyFinishedContainer: View
        get() = binding.stickyFinishedContainer

    /**
     * The unfinished sticky header is backed by the view named stickyTopContainer, not by a view
     * named after the unfinished section.
     */
    override val stickyUnfinishedContainer: View
        get() = binding.stickyTopContainer



    override fun createUnfinishedHeaderAdapter(): androidx.recyclerview.widget.RecyclerView.Adapter<*> =
        BondUnfinishedHeaderAdapter {
            // The toggle only stores the new state in the view model; the header's own look is
            // updated later through onUnfinishedExpandedChanged.
            viewModel.isUnfinishedExpanded.value = it
        }

    /**
     * After a successful revoke, the whole order set is reloaded, which refreshes both sections.
     */
    override fun createUnfinishedItemsAdapter() =
        BondOrderAdapter(onRevokeSuccess = {
            viewModel.loadOrders()
        })

    override fun createFinishedHeaderAdapter(): androidx.recyclerview.widget.RecyclerView.Adapter<*> =
        BondFinishedHeaderAdapter(
            onToggle = { viewModel.isFinishedExpanded.value = it },
            onFilterClick = { anchor -> onFilterClick(anchor) },
            onHistoryClick = { onHistoryClick() }
        )

    override fun createFinishedItemsAdapter() =
        BondOrderAdapter(onRevokeSuccess = {
            viewModel.loadOrders()
        })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPullToRefresh()
    }

    /**
     * With as?, the call is skipped when the finished header is not a BondFinishedHeaderAdapter;
     * the other header callbacks below use the same pattern.
     */
    override fun onFilterLabelUpdated(labelText: String) {
        (finishedHeaderAdapter as? BondFinishedHeaderAdapter)?.setFilterLabel(labelText)
    }

    override fun onHistoryClick() {
        BondHistoryOrderListFragment.start(context, CurrencyTypes.buildArgs(1,""))
    }


    /**
     * Selection state is kept by the item adapter, which needs both the position and the bean.
     */
    override fun onFinishedItemClick(item: BondOrderBean, position: Int) {
        (finishedItemsAdapter as? BondOrderAdapter)?.handleItemSelect(position, item)
    }

    override fun onUnfinishedItemClick(item: BondOrderBean, position: Int) {
        (unfinishedItemsAdapter as? BondOrderAdapter)?.handleItemSelect(position, item)
    }

    /**
     * A null value, meaning not yet set, counts as expanded, so both sections start open.
     */
    override fun isFinishedExpanded() = viewModel.isFinishedExpanded.value ?: true

    override fun setFinishedExpanded(expanded: Boolean) {
        viewModel.isFinishedExpanded.value = expanded
    }

    override fun onFinishedExpandedChanged(expanded: Boolean) {
        (finishedHeaderAdapter as? BondFinishedHeaderAdapter)?.setExpanded(expanded)
    }

    override fun onFinishedHasDataChanged(hasData: Boolean) {
        (finishedHeaderAdapter as? BondFinishedHeaderAdapter)?.setHasData(hasData)
    }

    override fun createFinishedFootAdapter() =
        CommonFootAdapter(
            com.dordevo.common.R.string.lookMore,
            R.color.order_look_more
        ) {
            // Opens the standalone list for finished orders, carrying the current filter status.
            openFinishedOrderList()
        }

    override fun createUnfinishedFootAdapter() =
        CommonFootAdapter(
            com.dordevo.common.R.string.lookMore,
            R.color.order_look_more
        ) {
            // This bundle matches openFinishedOrderList, except that extra_is_finished is false
            // and no status code is sent.
            val args = android.os.Bundle().apply {
                putString("extra_exchange_type", viewModel.exchangeType)
                putBoolean("extra_is_finished", false)
                putString("extra_business_type", viewModel.businessType)    //  传递债券类型
                // 传递账号，缺省为空串
                val effectiveAccountNo = arguments?.getString("arg_account_no", "") ?: ""
                putString("extra_account_no", effectiveAccountNo)
            }
            com.dordevo.trade.order.order.OrderListIndependentFragment.start(context, args)
        }

    override fun isUnfinishedExpanded() = viewModel.isUnfinishedExpanded.value ?: true

    override fun setUnfinishedExpanded(expanded: Boolean) {
        viewModel.isUnfinishedExpanded.value = expanded
    }

    override fun onUnfinishedExpandedChanged(expanded: Boolean) {
        (unfinishedHeaderAdapter as? BondUnfinishedHeaderAdapter)?.setExpanded(expanded)
    }

    override fun onFinishedCountChanged(count: Int) {
        (finishedHeaderAdapter as? BondFinishedHeaderAdapter)?.setCount(count)
    }

    override fun buildIncompleteTitle(count: Int): String {
        // The count shown comes from the displayed unfinished list, not from the count parameter.
        // For example, three items give the incomplete text followed by (3), run through
        // formatCountWithCap, while an empty or null list gives the bare text.
        val unfinishedCount = viewModel.displayUnfinishedListLD.value?.size ?: 0
        return if (unfinishedCount > 0) {
            "${getString(R.string.txt_incomplete)}(${formatCountWithCap(unfinishedCount)})"
        } else {
            getString(R.string.txt_incomplete)
        }
    }

    override fun onUnfinishedCountChanged(count: Int) {
        // The count parameter is likewise ignored in favour of the displayed list size.
        val displayCount = viewModel.displayUnfinishedListLD.value?.size ?: 0
        (unfinishedHeaderAdapter as? BondUnfinishedHeaderAdapter)?.setCount(displayCount)
    }

    private fun getFilterStatusCode(): String {
        val filterStatus = viewModel.currentFilterStatus
        // An empty or whitespace-only status is sent as "ALL".
        return if (filterStatus.isBlank()) "ALL" else filterStatus
    }

    protected fun openFinishedOrderList() {
        val args = android.os.Bundle().apply {
            putString("extra_exchange_type", viewModel.exchangeType)
            putBoolean("extra_is_finished", true)
            putString("extra_status_code", getFilterStatusCode())
            putString("extra_business_type", viewModel.businessType)    //  传递债券类型
            // 传递账号，缺省为空串
            val effectiveAccountNo = arguments?.getString("arg_account_no", "") ?: ""
            putString("extra_account_no", effectiveAccountNo)
        }
        OrderListIndependentFragment.start(context, args)
    }

    /**
     * 初始化下拉刷新
     */
    private fun initPullToRefresh() {
        // Keeps horizontal swipes inside the frame from starting a pull.
        binding.ptrFrame.disableWhenHorizontalMove(true)
        binding.ptrFrame.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean = !recyclerView.canScrollVertically(-1)

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // The refresh animation is not ended here; the list observers in observeViewModel
                // end it when data arrives.
                viewModel.loadOrders()
            }
        })
        // Registers the base class's coordinator so it receives the frame's pull and refresh UI
        // events.
        binding.ptrFrame.addPtrUIHandler(coordinator)
    }

    /**
     * 观察 ViewModel 数据变化
     */
    override fun observeViewModel() {
        // The base observers are registered first; the two below only add refresh completion.
        super.observeViewModel()

        viewModel.displayUnfinishedListLD.observe(viewLifecycleOwner) {
            // An update to either list ends the refresh, so the animation stops at the first list
            // that emits.
            binding.ptrFrame.refreshComplete()
        }

        viewModel.displayFinishedListLD.observe(viewLifecycleOwner) {
            binding.ptrFrame.refreshComplete()
        }
    }

}
