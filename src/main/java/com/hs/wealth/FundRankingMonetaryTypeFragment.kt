/*
 * Shows the monetary fund ranking list with pull-to-refresh and load-more, sortable by seven-day
 * income from a clickable header. The view model comes from initViewModel with ranking type 3 set.
 * onCreateView must run initView before bindListeners and observeProductList, because both use the
 * lateinit adapter. Sort requests go to the view model, and each list it emits through LiveData
 * replaces the adapter data. The base class gets the loading view and refresh layout through the
 * two onAttach hooks.
 */
package com.hs.wealth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.decor2.ListDividerDecoration
import app.fund.FundDetailUrl
import app.wealth.FundRankingMonetaryTypeBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.wealth.adapter.FundRankingMonetaryTypeAdapter
import com.hs.wealth.bean.ProductRankingBean
import com.hs.wealth.util.isDoubleClick
import com.hs.wealth.vm.FundRankingTypeVM
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.text.OrderIconTextView
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.tool.LoginStateUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Instrumented
class FundRankingMonetaryTypeFragment : HsPullLoadFragment<FundRankingTypeVM>() {

    private lateinit var binding: FundRankingMonetaryTypeBinding
    private lateinit var adapter: FundRankingMonetaryTypeAdapter

    override fun onAttach(context: Context) {
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FundRankingMonetaryTypeBinding.inflate(inflater, container, false)
        initView()
        bindListeners()
        observeProductList()
        return binding.root
    }

    private fun initView() {

        // The adapter is created here, so it must exist before bindListeners attaches its click
        // handler.
        adapter = FundRankingMonetaryTypeAdapter(activity)
        binding.recyclerView.adapter = adapter
        val decoration = ListDividerDecoration(0)
        decoration.setDrawBackground(false)
        binding.recyclerView.addItemDecoration(decoration)

        // The header's first state and the first sort request both use true, so the arrow matches
        // the loaded data.
        binding.tvSevenDayYield.setOrderType(true)
        viewModel.sort("sevenDayIncome", true)
    }

    private fun bindListeners() {
        // A click is dropped when isDoubleClick or needLogin returns true; otherwise the tapped
        // fund's detail page opens.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (isDoubleClick(view) || LoginStateUtil.needLogin()) return@setOnItemClickListener
            // The cast holds because the adapter is only fed the ProductRankingBean lists from
            // observeProductList.
            val item = adapter.getItem(position) as ProductRankingBean
            FundDetailUrl.openFundDetail(activity, item.productId)
        }

        binding.tvSevenDayYield.setOnClickListener {
            // The new state may be null, and it is passed to sort unchanged.
            val ascending = toggleOrder(binding.tvSevenDayYield)
            viewModel.sort("sevenDayIncome", ascending)
        }
    }

    private fun observeProductList() {
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed;
        // each emission replaces the whole list.
        viewModel.productRankingListLiveData.observe(viewLifecycleOwner) { productRankingBeans: List<ProductRankingBean> ->
            adapter.setNewData(productRankingBeans)
        }
    }

    // Cycles the order type: unset -> true -> false -> unset
    private fun toggleOrder(orderTextView: OrderIconTextView): Boolean? {
        // The header view itself keeps the sort state: true becomes false, false becomes null, and
        // null becomes true.
        var ascending = orderTextView.isDescending
        ascending = if (ascending == null) true else if (ascending) false else null
        orderTextView.setOrderType(ascending)
        return ascending
    }

    override fun initViewModel(): FundRankingTypeVM {
        // The view model is scoped to this fragment, and ranking type 3 is set before the base
        // class uses it.
        val viewModel = ViewModelProvider(this).get(FundRankingTypeVM::class.java)
        viewModel.setRankingType(3)
        return viewModel
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding.loadingStatusView
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Load-more is enabled, and the footer stays after the last item once no more data is
        // available.
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        return binding.refreshLayout
    }

    companion object {
        fun newInstance(): FundRankingMonetaryTypeFragment {
            return FundRankingMonetaryTypeFragment()
        }
    }
}
