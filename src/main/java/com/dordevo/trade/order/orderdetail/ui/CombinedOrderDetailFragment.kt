/*
 * Shows a combined order's details as a pull-to-refresh list. The view model receives the fragment
 * arguments when it is created. Its adapterItems LiveData drives the list: each emission is diffed
 * against the adapter's current data, and the refresh or load-more indicator is closed. Header
 * rows expand and collapse through child click listeners, and tapping a right-hand value asks the
 * view model to open stock details. Each time the fragment becomes visible after the first time,
 * it calls onLoadMore.
 */
package com.dordevo.trade.order.orderdetail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import trade.binding.FilledOrderDetailBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.trade.R
import com.dordevo.trade.bond.market.BondHeaderGapDecoration
import com.dordevo.trade.order.orderdetail.ui.adapter.OrderInfoAdapter
import com.dordevo.trade.order.orderdetail.vm.CombinedOrderDetailVM
import com.dordevo.trade.order.orderdetail.vm.OrderDetailInfoDiffCallback
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import my.ColorResolver
import orderlist.SectionItem

class CombinedOrderDetailFragment : HsPullLoadFragment<CombinedOrderDetailVM>() {
    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var viewBinding: FilledOrderDetailBinding
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val orderAdapter by lazy { OrderInfoAdapter(requireContext()) }

    override fun initViewModel(): CombinedOrderDetailVM {
        val viewModel = createVM(CombinedOrderDetailVM::class.java)
        // Hands the fragment arguments to the view model before it is returned to the base class.
        viewModel.applyBundle(arguments)
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = FilledOrderDetailBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CombinedOrderDetailFragment.context)
            orderAdapter.setOnItemChildClickListener(OrderAdapterChildClickListener())
            adapter = orderAdapter
            // Adds a 5dp gap decoration drawn in the bond list divider colour.
            addItemDecoration(BondHeaderGapDecoration(5.dpToPxInt(), arrayListOf(1092), ColorResolver.getColor(requireContext(), R.color.ts_trans_bond_list_divider), true))
        }
        (viewBinding.recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            // No change animation and zero durations make diff updates appear at once instead of
            // animating rows.
            supportsChangeAnimations = false
            addDuration = 0L
            removeDuration = 0L
            changeDuration = 0L
            moveDuration = 0L
        }
        // Load-more is turned off, so rows come only from refresh or from onLoadMore calls made in
        // code.
        viewBinding.refreshLayout.setEnableLoadMore(false)
        viewModel.adapterItems.observe(viewLifecycleOwner) { items ->
            val diffCallback = OrderDetailInfoDiffCallback(items).apply {
                // The adapter's current data becomes the old list, so the diff compares it with
                // the new emission.
                setOldList(orderAdapter.data)
            }
            if (viewBinding.refreshLayout.isRefreshing) {
                viewBinding.refreshLayout.finishRefresh()
            } else {
                // Emissions not caused by a pull refresh, such as those after notifyVisible, close
                // the load-more state instead.
                viewBinding.refreshLayout.finishLoadMore()
            }
            orderAdapter.setNewDiffData(diffCallback)
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first visibility is skipped; each later one reloads through onLoadMore.
        if (isFirst) return
        viewModel.onLoadMore()
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout? {
        return viewBinding.refreshLayout
    }

    private inner class OrderAdapterChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, clicked: View, position: Int) {
            val item = orderAdapter.getItem(position)
            // Only SectionItem rows react to child clicks; other rows are ignored.
            if (item !is SectionItem) return
            when (clicked.id) {
                R.id.order_header_arrow -> {
                    // The view's selected state decides the action: a selected arrow collapses the
                    // section, and an unselected one expands it.
                    if (clicked.isSelected) {
                        orderAdapter.collapse(position)
                    } else {
                        orderAdapter.expand(position)
                    }
                }
                R.id.entrust_no -> {
                    // The entrust number toggles the section in the same way as the header arrow.
                    if (clicked.isSelected) {
                        orderAdapter.collapse(position)
                    } else {
                        orderAdapter.expand(position)
                    }
                }
                R.id.order_info_right_value -> {
                    // The view model gets the context it needs to open stock details.
                    viewModel.toStockDetails(requireContext())
                }
            }
        }

    }
}
