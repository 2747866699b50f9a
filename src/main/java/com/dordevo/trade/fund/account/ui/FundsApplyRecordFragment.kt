/*
 * Shows a fund apply-record list in a RecyclerView, using one of two adapters picked by a
 * gray-scale check that runs once per fragment. Data comes from the parent fragment's
 * FundAccountVM: applyRecordBeansLD fills the chosen adapter, and the load-status LiveData drives
 * the loading view. Tapping a row opens that order by its orderNo and reports the click. The view,
 * listeners and record observer are set up only when onCreateView first inflates the binding. The
 * event-bus listener is added on each onCreateView and removed in onDestroyView, and its onChanged
 * callback redraws the current adapter.
 */
package com.dordevo.trade.fund.account.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.common.widget.scroll.TogetherScrollView
import com.dordevo.trade.fund.account.bean.RealOrderListBean
import com.dordevo.trade.fund.account.ui.adapter.FundApplyRecordAdapter
import com.dordevo.trade.fund.account.ui.adapter.FundApplyRecordGrayAdapter
import com.dordevo.trade.fund.account.vm.FundAccountVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.viewmodel.InitLoadVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.trade.fund.TradeNavigator
import events.EventBus2
import trade.binding.FundApplyRecordBinding

class FundsApplyRecordFragment:HsPullLoadFragment<FundAccountVM>(), EventBus2.Listener {
    private lateinit var mBinding: FundApplyRecordBinding
    private val applyRecordAdapter = FundApplyRecordAdapter()
    private val applyRecordGrayAdapter = FundApplyRecordGrayAdapter()

    private val scrollHelper9 = ScrollDriver()
    /**
     * Lazy, so the gray check runs on first access only; every later call to currentAdapter and
     * updateLayoutPadding sees the same answer, keeping the attached adapter and the layout style
     * in step.
     */
    private val grayEnabled by lazy {
        queryGrayScale()
    }

    companion object {
        fun newInstance() = FundsApplyRecordFragment()
    }

    override fun initViewModel(): FundAccountVM {
        // Scoped to the parent fragment, so this fragment shares the view model instance with its
        // parent; requireParentFragment throws if the fragment is not hosted inside another
        // fragment.
        return ViewModelProvider(requireParentFragment()).get(FundAccountVM::class.java)
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first visible notification does not load here; each later return to visible reloads
        // the records with argument 2.
        if (!isFirst) {
            viewModel.loadApplyRecords(2)
        }
    }

    override fun observeViewModel(){
        viewModel.getApplyRecordLoadStatusLD().observe(viewLifecycleOwner) {
            // The non-null assertion throws if a null status is ever posted.
            onLoadStatusChanged(it!!)
        }
    }

    /**
     * Both adapters get the same handler, though only the one returned by currentAdapter is
     * attached to the list.
     */
    private fun initListeners() {
        //绑定点击事件
        applyRecordAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as RealOrderListBean.RealOrderBean
            TradeNavigator.openFundOrder(activity, item.orderNo)
            ConditionOrderTracker.instance.reportApplicationRecordsClick(
                viewModel.fundType.toString(),
                item.productId,
                item.status
            )
        }
        applyRecordGrayAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as RealOrderListBean.RealOrderBean
            TradeNavigator.openFundOrder(activity, item.orderNo)
            ConditionOrderTracker.instance.reportApplicationRecordsClick(
                viewModel.fundType.toString(),
                item.productId,
                item.status
            )
        }
    }

    private fun observeApplyRecords() {
        // Observed with the fragment itself as owner, not the view owner; since this runs only
        // inside the binding guard, one observer survives view recreation and keeps feeding the
        // adapter.
        viewModel.applyRecordBeansLD.observe(this) {
            currentAdapter().setNewData(it)
        }
    }

    override fun onAttach(context: Context) {
        // Route injection runs before the base onAttach.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return mBinding.loadingStatusView
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Pull-to-refresh and load-more are both off; the layout is handed to the base class
        // without paging gestures.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setEnableLoadMore(false)
        return mBinding.refreshLayout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        EventBus2.getInstance().addListener(this)
        // The binding is kept across view recreation, so later calls return the same root view and
        // skip setup.
        if(!::mBinding.isInitialized){
            mBinding = FundApplyRecordBinding.inflate(inflater, container, false)
            initView()
            initListeners()
            observeApplyRecords()
        }
        return mBinding.root
    }


    override fun onChanged() {
        // Redraws whichever adapter the gray check selected.
        currentAdapter().notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getInstance().removeListener(this)
    }

    private fun initView() {
        mBinding.recyclerView.adapter = currentAdapter()
        updateLayoutPadding()
        if(isGrayEnabled()) {
            syncScrollViews()
        }
    }

    private fun onLoadStatusChanged(status: InitLoadVM.LoadStatus){
        showStatus(status)
    }

    private fun currentAdapter(): BaseQuickAdapter<RealOrderListBean.RealOrderBean, BaseViewHolder> {
        return if (isGrayEnabled()) applyRecordGrayAdapter else applyRecordAdapter
    }

    // Keeps the header row and the item rows scrolling horizontally together
    private fun syncScrollViews() {
        // The header scroller may be absent from the layout, so it is registered only when found;
        // item rows are bound through their R.id.hsv_item child.
        val hSV = mBinding.root.findViewById<TogetherScrollView>(R.id.hsv_header)
        if (hSV != null) {
            scrollHelper9.registerScrollView(hSV)
        }
        scrollHelper9.bindChildScrollViews(mBinding.recyclerView, R.id.hsv_item)
    }

    private fun isGrayEnabled(): Boolean {
        return grayEnabled
    }

    private fun queryGrayScale(): Boolean {
        return GrayScaleManager.instance.checkGrayScale("107")
    }

    private fun updateLayoutPadding() {
        val fundTopHead = mBinding.root.findViewById<View>(R.id.fundTopHead)
        val paddingX = resources.getDimensionPixelSize(R.dimen.content_padding)

        // Gray mode shows the top header and drops all padding; otherwise the header is hidden and
        // both container and list get content_padding on left and right with a rounded white
        // background.
        if (isGrayEnabled()) {
            fundTopHead.visibility = View.VISIBLE
            mBinding.contentContainer.setPadding(0, 0, 0, 0)
            mBinding.recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
            mBinding.recyclerView.setPadding(0, 0, 0, 0)
            return
        }

        fundTopHead.visibility = View.GONE
        mBinding.contentContainer.setPadding(paddingX, 0, paddingX, 0)
        mBinding.recyclerView.setBackgroundResource(R.drawable.ts_bg_white_r8)
        mBinding.recyclerView.setPadding(paddingX, 0, paddingX, 0)
    }
}
