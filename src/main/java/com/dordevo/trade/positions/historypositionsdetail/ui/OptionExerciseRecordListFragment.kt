/*
 * Shows a paged list of option exercise records, with a horizontally scrolling header kept in step
 * with each row. The list view model's LiveData drives the adapter. A load-more result is
 * appended, and any other result replaces the list and decides whether the fee column is shown.
 * The detail view model, taken from the same store, supplies the data type that is checked for US
 * options. Tapping a child view of an item opens a configured web page for that record.
 */
package com.dordevo.trade.positions.historypositionsdetail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.dordevo.trade.common.router.TradeRouter
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.positions.historypositionsdetail.ui.adapter.OptionExerciseRecordAdapter
import com.dordevo.trade.positions.historypositionsdetail.vm.OptionExerciseRecordListVM
import com.dordevo.trade.positions.historypositionsdetail.vm.PositionRecordDetailVM
import com.draledor.common.tools.toResStr
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.config.getH5Url
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import trade.binding.PositionsOptionExerciseRecordBinding

class OptionExerciseRecordListFragment: HsLoadDataFragment() {
    /**
     * Assigned in onCreateView, so the onAttach overrides that read it must not be called before
     * the view exists.
     */
    private lateinit var mBinding: PositionsOptionExerciseRecordBinding
    // View models are shared with the parent fragment when there is one
    private val listViewModel by createViewModelLazy(
        OptionExerciseRecordListVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    private val detailViewModel by createViewModelLazy(
        PositionRecordDetailVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )
    override val viewModel: OptionExerciseRecordListVM
        get() = listViewModel

    override fun onAttachLoadStatusView(): LoadingStatusView = mBinding.loadingStatusView
    override fun onAttachRefreshLayout(): SmartRefreshLayout = mBinding.refreshLayout
    override fun onAttachBaseQuickAdapterForAddFooter(): BaseQuickAdapter<*, *> = adapter

    /**
     * Created with the fragment, so the footer override can return it before the view is built.
     */
    private val adapter = OptionExerciseRecordAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PositionsOptionExerciseRecordBinding.inflate(inflater, container, false)
        initViews()
        observeRecords()
        return mBinding.root
    }

    private fun observeRecords() {
        viewModel.optionExerciseRecordsLD.observe(viewLifecycleOwner) { list ->
            if (viewModel.isLoadingMore()) {
                adapter.addData(list)
                return@observe
            }
            // The fee column is shown unless the first record of this data type is not cash delivered
            val isCashDelivery = if (MarketTypeChecker.isUsOption(detailViewModel.dataType)) {
                // For a US option with an empty list this gives false and the fee column is
                // hidden. For any other data type it is always true.
                list.firstOrNull()?.isCashDelivery() == true
            } else {
                true
            }
            // The adapter and the header title are set together, so that the rows and the header
            // columns line up.
            adapter.setShowFee(isCashDelivery)
            mBinding.feeTitleText.isVisible = isCashDelivery
            adapter.setNewData(list)
        }
    }

    private fun initViews() {
        mBinding.recyclerView.adapter = adapter
        // Keeps the header and the rows scrolling horizontally together
        val scrollDriver = ScrollDriver()
        scrollDriver.registerScrollView(mBinding.headerScrollView)
        scrollDriver.bindChildScrollViews(mBinding.recyclerView, R.id.hsvItem)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = this.adapter.getItem(position)
            // When the configured link is blank the tap does nothing. Otherwise the record id is
            // added as the id query parameter.
            getH5Url("Option_Exercise_Record_Link").takeIf {
                it.isNotBlank()
            }?.let {
                TradeRouter.openWebPage(activity, "$it?id=${item?.recordId}")
            }
        }
    }

    override fun showInitNoDataView() {
        // Shown when the initial load returns no records.
        mBinding.loadingStatusView.empty(R.string.ts_no_option_exercise_record.toResStr())
    }

    private var isFirstLoad = true
    // The first initial load request is skipped
    override fun onLoadInitData() {
        // The first call only clears the flag. Every later call runs the superclass load.
        if (!isFirstLoad) {
            super.onLoadInitData()
        }
        isFirstLoad = false
    }
}
