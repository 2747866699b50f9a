/*
 * Shows a pageable list of history deal records and opens the order detail screen when one is
 * tapped. A custom factory builds TradeRecordListVM around the PositionRecordDetailVM shared with
 * the parent fragment, so both work from the same position. Each list emitted by the ViewModel
 * either extends or replaces the adapter data.
 */
package com.dordevo.trade.positions.historypositionsdetail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.trade.order.historydeal.bean.HistoryDealBean
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.positions.historypositionsdetail.ui.adapter.TradeRecordAdapter
import com.dordevo.trade.positions.historypositionsdetail.vm.PositionRecordDetailVM
import com.dordevo.trade.positions.historypositionsdetail.vm.TradeRecordListVM
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import analytics3.AccountAnalysisTracker
import trade.binding.PositionsTradeRecordListBinding

class TradeRecordListFragment : HsLoadDataFragment() {
    private lateinit var mBinding: PositionsTradeRecordListBinding

    // Shared with the parent fragment, or scoped to this fragment when there is no parent.
    private val positionViewModel: PositionRecordDetailVM by createViewModelLazy(
        PositionRecordDetailVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    /**
     * Reading this also resolves positionViewModel through the factory, so the fragment must
     * already be attached.
     */
    override val viewModel: TradeRecordListVM by viewModels(
        factoryProducer = { createViewModelFactory() }
    )

    private val adapter = TradeRecordAdapter()

    /**
     * These hooks read the lateinit binding, so calling them before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout = mBinding.refreshLayout
    override fun onAttachLoadStatusView(): LoadingStatusView = mBinding.loadingStatus
    override fun onAttachBaseQuickAdapterForAddFooter(): BaseQuickAdapter<*, *> = adapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PositionsTradeRecordListBinding.inflate(inflater, container, false)
        initViews()
        observeHistoryDealBeans()
        return mBinding.root
    }

    private fun observeHistoryDealBeans() {
        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed, and a
        // recreated view does not stack observers.
        viewModel.historyDealBeansLD.observe(viewLifecycleOwner) { list ->
            updateTradeRecords(list)
        }
    }


    private fun updateTradeRecords(list: List<HistoryDealBean>) {
        // A load-more page, such as rows 21 to 40, is appended after the existing rows. Any other
        // emission, such as a first load or a refresh, replaces the whole list.
        if (viewModel.isLoadingMore()) {
            adapter.addData(list)
        } else {
            adapter.setNewData(list)
        }
    }


    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            /**
             * modelClass is ignored, and the cast holds because this factory is only given to
             * viewModels for TradeRecordListVM.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(
                modelClass: Class<T>
            ): T {
                return TradeRecordListVM(
                    positionViewModel
                ) as T
            }
        }
    }

    private fun onTradeRecordClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The adapter is filled only with HistoryDealBean lists above, so the cast matches its
        // contents.
        @Suppress("UNCHECKED_CAST")
        val item = adapter.data[position] as HistoryDealBean
        openOrderDetail(item)
    }

    private fun openOrderDetail(item: HistoryDealBean) {
        // The exchange type comes from the shared position ViewModel, while every other field
        // comes from the tapped deal.
        OrderDetailLauncher.Builder(activity)
            .withTradeViewId(item.sequenceNo)
            .withTradeDate(item.date)
            .withStockCode(item.stockCode)
            .withHsDataFlag(item.hsDataFlag)
            .withExchangeType(positionViewModel.exchangeType)
            .withSceneType("history")
            .withEntryMode(OrderDetailLauncher.EntryMode.RESOLVE_COMBINED_ORDER)
            .launch()
        AccountAnalysisTracker.trackTradeRecordsView(item.stockCode)
    }

    private fun initViews() {
        adapter.setOnItemClickListener { a, v, i -> onTradeRecordClick(a, v, i) }
        mBinding.recyclerView.adapter = adapter
    }
}
