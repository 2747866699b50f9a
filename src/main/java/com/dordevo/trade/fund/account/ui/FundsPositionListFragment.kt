/*
 * Shows a fund account's holdings as a sectioned list inside a parent fragment, sharing the
 * parent's FundAccountVM. The binding is inflated once and kept. On that first inflation the list,
 * click listeners and holding-section observer are set up. Load status, observed per view
 * lifecycle, picks the loading, empty, failed or success state, and each state also shows or hides
 * the switch button. Tapping a holding opens its detail screen and sends two tracking reports,
 * while the switch button opens a dialog whose confirmation changes the view model's view mode.
 */
package com.dordevo.trade.fund.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import trade.binding.FundPositionBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.fund.account.bean.FundPositionSection
import com.dordevo.trade.fund.account.bean.HoldingListBean
import com.dordevo.trade.fund.account.ui.adapter.FundPositionSectionAdapter
import com.dordevo.trade.fund.account.vm.FundAccountVM
import com.dordevo.trade.fund.account.widget.PositionViewSwitchDialog
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.tool.EventTracker2
import com.draledor.viewmodel.InitLoadVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FundsPositionListFragment : HsPullLoadFragment<FundAccountVM>() {
    companion object {
        fun newInstance() = FundsPositionListFragment()
    }


    /**
     * Kept across view recreation; onCreateView inflates only while this is uninitialized and
     * otherwise returns the same root view.
     */
    private lateinit var binding: FundPositionBinding
    private val positionAdapter = FundPositionSectionAdapter()

    /**
     * Built on the first switch tap, so the confirm callback is attached exactly once.
     */
    private val switchDialog: PositionViewSwitchDialog by lazy {
        createSwitchDialog()
    }

    private fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = positionAdapter
    }

    private fun initListeners() {
        positionAdapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }

        binding.imgBtnSwitch.onMultiClickWithDefaults {
            onSwitchClicked(it)
        }
    }

    private fun handleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The clicked entry's t carries the holding; entries whose t is null do nothing.
        val entity = positionAdapter.data[position]
        val bean: HoldingListBean.HoldingBean? = entity?.t
        bean?.let {
            FundsPositionDetailFragment.start(activity, it)
            // Key/value pairs for the analytics event; type is the enum name of fundType.
            val paramMap = arrayOf(
                arrayOf("para", "基金持仓"),
                arrayOf("type", viewModel.fundType.name),
                arrayOf("from", "持仓")
            )
            EventTracker2.logEventArgs("Trade_Fund_OperateClicks", "交易-基金-各tab内容点击量", *paramMap)

            // 事件上报
            val fundCode = viewModel.fundType.name
            val productId = it.productId
            // The local viewModel shadows the fragment property only after this line, so
            // currentMode still reads the fragment's view model; modes 1 and 2 report as 2
            // and 3, anything else as 1.
            val viewModel = when(viewModel.currentMode) {
                1 -> 2
                2 -> 3
                else -> 1
            }
            // Reads the cost type kept on the detail fragment's companion; 1 stays 1 and any other
            // value is reported as 2.
            val costType = if (FundsPositionDetailFragment.costType == 1) 1 else 2
            // Takes the percentage shown in the tapped row, e.g. "12.5%" becomes "12.5", and the
            // default placeholder text is stripped away.
            val percentAdd = view.findViewById<TextView>(R.id.tv_position_profit_per).text?.toString()
                ?.replace("%", "")?.replace(toResStr(R.string.default_value), "")
            ConditionOrderTracker.instance.reportFundAccountPositionClick(
                fundCode, productId, viewModel, costType, percentAdd)
        }
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding.loadingStatusView
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Pulling neither refreshes nor loads more, so loads come from notifyVisible and the view
        // model.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        return binding.refreshLayout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Guards the setup so listeners and the fragment-scoped observer are not registered twice
        // when the view is recreated.
        if (!this::binding.isInitialized) {
            binding = FundPositionBinding.inflate(inflater, container, false)

            // 执行初始化
            initView()
            initListeners()
            observeHoldingSections()
        }
        return binding.root
    }

    override fun observeViewModel() {
        viewModel.getPositionListLoadStatusLD().observe(viewLifecycleOwner) {
            // The non-null assertion throws if a null status is posted.
            onLoadStatusChanged(it!!)
        }
    }

    private fun onLoadStatusChanged(status: InitLoadVM.LoadStatus) {
        showStatus(status)
    }

    private fun observeHoldingSections() {
        // Uses the fragment, not viewLifecycleOwner, as owner, matching the binding that outlives
        // individual views.
        viewModel.holdingSectionListLD.observe(this) {
            onHoldingSectionsChanged(it)
        }
    }

    private fun onHoldingSectionsChanged(data: List<FundPositionSection>) {
        positionAdapter.setNewData(data)
    }

    /**
     * 点击显示切换数据弹框
     */
    private fun onSwitchClicked(it: View) {
        switchDialog.show(childFragmentManager)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including after returning from the detail screen opened by a tap.
        positionAdapter.refreshCostType()
    }

    private fun setSwitchVisible(switchViewVisible: Boolean) {
        binding.imgBtnSwitch.visibility = if(switchViewVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun showEmpty() {
        // Does not call super; it sets the no-position message directly on the status view.
        binding.loadingStatusView.empty(toResStr(R.string.ts_no_position_yet))
        setSwitchVisible(false)
    }

    override fun showLoading() {
        super.showLoading()
        setSwitchVisible(false)
    }


    override fun showSuccess() {
        super.showSuccess()
        setSwitchVisible(true)
    }


    private fun createSwitchDialog(): PositionViewSwitchDialog {
        return PositionViewSwitchDialog().apply {
            // Passes the chosen mode with true to the view model; the callback's second argument
            // is ignored.
            this.setOnConfirm { t, _ ->
                viewModel.switchViewMode(t, true)
            }
        }
    }

    override fun showFailed(errorCode: String?, errorMsg: String?) {
        super.showFailed(errorCode, errorMsg)
        setSwitchVisible(false)
    }

    override fun initViewModel(): FundAccountVM {
        // Scoped to the parent fragment so the parent and this list share one instance;
        // requireParentFragment throws when this fragment is not nested.
        return ViewModelProvider(requireParentFragment()).get(FundAccountVM::class.java)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first visibility skips this reload; later ones reload holdings with argument 2.
        if (!isFirst) {
            // 持仓列表
            viewModel.loadHoldingList(2)
        }
    }

    /**
     * With lazy loading off, no load is deferred until first visibility.
     */
    override fun isLazyLoadEnabled(): Boolean = false
}
