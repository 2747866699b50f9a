/*
 * Shows a paged, grouped list of fund flow records. The adapter and query state live in
 * GarlaLinListVM, and three drop-down filters set the date range, direction and business type.
 * Each filter callback writes its choice into the view model and calls loadInitData. The base
 * fragment's load and paging hooks drive the refresh layout and the adapter footer. Monthly
 * interest figures reach the same adapter through InterestShareViewModel's LiveData. onViewCreated
 * runs initView first because it sets exchangeType and fundJourParentTypes, which the interest
 * binding and later queries read.
 */
package com.dordevo.trade.garlalin.securitylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.account.interest.vm.InterestShareViewModel
import com.dordevo.trade.account.interest.vm.InterestViewModel
import com.dordevo.trade.garlalin.securitylist.filter.FilterBusinessPopWindow
import com.dordevo.trade.garlalin.securitylist.filter.FilterGarlaLinPopWindow
import com.dordevo.trade.garlalin.securitylist.filter.FilterDatePopWindow
import com.dordevo.trade.garlalin.securitylist.vm.GarlaLinListVM
import com.dordevo.trade.garlalin.securitylist.vm.toParentTypeStr
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.widget.filter.SelectedTextListener
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ifNotNullOrBlank
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.toDate
import com.draledor.stock.ext.toFormatStr
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import trade.binding.GarlaLinListBinding
import java.util.Date
import java.util.Locale

class GarlaLinListFragment : HsLoadDataFragment() {
    companion object {
        fun newInstance(bundle: Bundle?): GarlaLinListFragment {
            return GarlaLinListFragment().apply { arguments = bundle }
        }
    }

    private lateinit var mBinding: GarlaLinListBinding

    private val garlaLinViewModel by viewModels<GarlaLinListVM>()
    private val interestViewModel by viewModels<InterestViewModel>()
    private val interestShareViewModel by viewModels<InterestShareViewModel>()

    /**
     * The pop windows are built lazily on first access, after mBinding exists. Each one reads view
     * model fields and binds binding views at the moment it is created.
     */
    private val datePopWindow by lazy { createDatePopWindow() }
    private val garlaLinPopWindow by lazy { createGarlaLinPopWindow() }
    private val businessPopWindow by lazy { createBusinessPopWindow() }

    /**
     * Hands the list view model to HsLoadDataFragment, so its load, paging and status callbacks
     * act on garlaLinViewModel.
     */
    override val viewModel: GarlaLinListVM
        get() = garlaLinViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = GarlaLinListBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        setupClickListeners()
        bindInterestViewModel()
        observeViewModel()

    }

    /**
     * Unlike the no-data and fail variants, this does not call super; it only stops the
     * pull-to-refresh animation.
     */
    override fun showInitSuccessView() {
        mBinding.refreshLayout.finishRefresh()
    }

    override fun showInitNoDataView() {
        super.showInitNoDataView()
        mBinding.refreshLayout.finishRefresh()
    }

    override fun showInitFailView(errorCode: String?, errorMsg: String?) {
        super.showInitFailView(errorCode, errorMsg)
        mBinding.refreshLayout.finishRefresh()
    }

    override fun enableLoadMoreWhenContentNotFull(): Boolean {
        return true
    }

    /**
     * A failed page puts the adapter's load-more footer into its fail state; a successful one only
     * ends the current load.
     */
    override fun showFinishLoadMore(isSuccess: Boolean) {
        if (!isSuccess) viewModel.garlaLinAdapter.loadMoreFail()
        else viewModel.garlaLinAdapter.loadMoreComplete()
    }

    /**
     * When no pages remain, loadMoreEnd(false) closes paging on the adapter instead of completing
     * a single load.
     */
    override fun showNoMoreData(hasMore: Boolean) {
        if (hasMore) viewModel.garlaLinAdapter.loadMoreComplete()
        else viewModel.garlaLinAdapter.loadMoreEnd(false)
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return mBinding.loadingStatusView
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Pull-up loading on the refresh layout is disabled; paging comes from the adapter's
        // load-more listener set in setupClickListeners.
        return mBinding.refreshLayout.apply { setEnableLoadMore(false) }
    }

    private fun bindInterestViewModel() {
        interestViewModel.apply {
            setShareInterestViewModel(interestShareViewModel)
            // The interest view model is scoped to the same exchange type and the current time
            // before updateInterestTypeOptions asks it to load.
            setStockType(viewModel.exchangeType)
            setDate(System.currentTimeMillis(), false)
        }
        // Every emitted interest is recorded in the view model, but only valid ones are written
        // into the adapter. The status view switches to success only if rows already exist, so
        // interest that arrives early does not hide an empty or loading state.
        interestShareViewModel.getMonthlyInterestLD().observe(viewLifecycleOwner) { interest ->
            viewModel.insertInterestRecord(interest)
            if(viewModel.isInterestValid(interest)) {
                viewModel.garlaLinAdapter.updateInterestItem(interest)
            }
            if (viewModel.garlaLinAdapter.data.isNotEmpty()) mBinding.loadingStatusView.success()
        }

    }

    /**
     * 初始化View
     */
    private fun initView() {
        getHsTitleBar()?.setTitleText(getString(R.string.ts_account_of_capital))
        // A missing argument falls back to exchange type "K".
        val exchangeType = arguments?.getString("argsExchangeType") ?: "K"
        val fundJourParentTypes: String? = arguments?.getString("defaultFundJourParentTypes", "")
        val businessList = viewModel.getDefaultBizType(CodeConverter.isMixedMarket(exchangeType))
        viewModel.exchangeType = exchangeType
        // An empty or missing defaultFundJourParentTypes falls back to the default business list
        // joined by toParentTypeStr. For example, "" yields businessList.toParentTypeStr().
        viewModel.fundJourParentTypes = fundJourParentTypes?.takeIf { it.isNotEmpty() } ?: businessList.toParentTypeStr()
        // This first access builds businessPopWindow, so its options and preselection match the
        // types sent in the first query.
        businessPopWindow.apply { setUpViews(businessList) }
        // Only a non-blank argument preselects types; otherwise the pop window keeps the state set
        // by setUpViews.
        fundJourParentTypes.ifNotNullOrBlank {
            businessPopWindow.apply { setSelectedTypes(it) }
        }
        mBinding.rvGarlaLin.apply {
            // 添加分割线
            addItemDecoration(RecyclerItemDivider(dpToPxInt(60), 0, false, true))
            // 去掉列表项动画
            itemAnimator?.apply {
                // Zero durations make group expand/collapse and appended pages redraw without
                // animation.
                addDuration = 0
                removeDuration = 0
                moveDuration = 0
                changeDuration = 0
            }
            adapter = viewModel.garlaLinAdapter
        }
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        // 日期选择
        mBinding.layoutChoiceDate.onMultiClick {
            // The text listener is attached again before each show, always targeting the same text
            // view.
            datePopWindow.setPopListener(SelectedTextListener(mBinding.tvDate))
            datePopWindow.showAsDropDown(it, 0, 0)
        }

        // 方向选择
        mBinding.layoutChoiceDirection.onMultiClick {
            garlaLinPopWindow.setPopListener(SelectedTextListener(mBinding.tvCapitalDirection))
            garlaLinPopWindow.showAsDropDown(it, 0, 0)
        }

        // 类型选择
        mBinding.layoutChoiceType.onMultiClick {
            businessPopWindow.setPopListener(SelectedTextListener(mBinding.tvType))
            businessPopWindow.showAsDropDown(it, 0, 0)
        }

        // 加载更多
        viewModel.garlaLinAdapter.setOnLoadMoreListener {
            onLoadMore()
        }

        // 分组展开/收起
        viewModel.garlaLinAdapter.setOnGroupClickListener { item, pos ->
            viewModel.saveExpansionStatus(item, !item.isExpanded())
            viewModel.garlaLinAdapter.expandGroup(pos, true)
        }

        // 流水列表点击
        viewModel.garlaLinAdapter.setOnChildClickListener { item, _, _ ->
            item.gotoDetailsPage(context, viewModel.exchangeType)
        }
    }

    /**
     * 设置数据源的观察
     */
    private fun observeViewModel() {
        // Interest loading follows each first-page load, and only when the selected end date falls
        // in the current month.
        viewModel.firstPageLoadDataFinishLD.observe(viewLifecycleOwner) { isLoadFinish ->
            if (isLoadFinish) mBinding.loadingStatusView.success()
            if (viewModel.isEndDateThisMonth()) {
                updateInterestTypeOptions()
            }
        }

        // The earliest flow time is parsed with "yyyy-MM-dd HH:mm:ss"; a null result leaves the
        // date picker's minimum unchanged.
        viewModel.flowEarliestTimeLD.observe(viewLifecycleOwner) { time ->
            time.toDate("yyyy-MM-dd HH:mm:ss", Locale.CHINA)?.also {
                datePopWindow.setMinDate(it)
            }
        }
    }

    private fun updateInterestTypeOptions() {
        // Exchange types "P" and "K" load interest kinds 1 and 2; every other type loads kind 1
        // only.
        if (viewModel.exchangeType != "P" && viewModel.exchangeType != "K") {
            interestViewModel.loadInterests(1)
        } else {
            interestViewModel.apply {
                loadInterests(1)
                loadInterests(2)
            }
        }
    }


    private fun createDatePopWindow(): FilterDatePopWindow {
        // The initial range comes from the view model, or else runs from defMinDate to today, both
        // formatted as "yyyy-MM-dd".
        return FilterDatePopWindow(
            activity,
            parentFragmentManager,
            Date(),
            viewModel.startDate ?: GarlaLinListVM.defMinDate.toFormatStr("yyyy-MM-dd"),
            viewModel.endDate ?: Date().toFormatStr("yyyy-MM-dd"),
            toResStr(R.string.txt_all),
            "资金流水",

        ).apply {
            setAnimationStyle(0)
            setCallback {
                mBinding.tvDate.text = it?.value
                // The selection's key becomes startDate, its label becomes endDate and its value
                // becomes the shown text. A null selection clears both dates to "" before
                // reloading.
                viewModel.startDate = it?.key ?: ""
                viewModel.endDate = it?.label ?: ""
                viewModel.loadInitData()
            }
            setPopListener(SelectedTextListener(mBinding.tvDate))
        }
    }

    private fun createGarlaLinPopWindow(): FilterGarlaLinPopWindow {
        return FilterGarlaLinPopWindow(activity).apply {
            setAnimationStyle(0)
            setCallback {
                // The !! throws if the pop window ever delivers a null selection.
                viewModel.updateFilterType(it!!)
                viewModel.loadInitData()
            }
            setPopListener(SelectedTextListener(mBinding.tvCapitalDirection))
        }
    }

    private fun createBusinessPopWindow(): FilterBusinessPopWindow {
        // The constructor lambda only updates the shown type text. setCallback below replaces
        // fundJourParentTypes and reloads the first page.
        return FilterBusinessPopWindow(activity) {
            mBinding.tvType.text = it
        }.apply {
            // 选择事件
            setCallback {
                viewModel.fundJourParentTypes = it!!
                viewModel.loadInitData()
            }
            setAnimationStyle(0)
            setPopListener(SelectedTextListener(mBinding.tvType))
        }
    }
}
