/*
 * Full-screen page listing fund dividend records, opened by its route path or by start(). Records
 * arrive through FundDividendsListVM's LiveData. Each emission is appended when the view model
 * reports it is loading more, and otherwise replaces the list. The base HsLoadDataFragment
 * receives the loading view, refresh layout and adapter through the onAttach overrides. Tapping a
 * child view in a row opens that record's detail page.
 */
package com.dordevo.trade.fund.account.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import trade.binding.FundDividendsListBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.annotation.Redirect
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.condorder.widget.ListDividerDecoration
import com.dordevo.trade.fund.account.bean.FundDividendsBean
import com.dordevo.trade.fund.account.ui.adapter.FundDividendsAdapter
import com.dordevo.trade.fund.account.vm.FundDividendsListVM
import com.draledor.activity.CommonActivity
import com.draledor.controls.scroll.ScrollItemGroup
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The redirect entry maps the fundDividend type to this same route, with an empty params list and
 * a title bar.
 */
@Route(path = "/account/fundDividend")
@Redirect(
    androidType = "/account/fundDividend",
    redirectType = ["""
            fundDividend
            交易-基金分红
            androidValue
            {
                "params": [],
                "hasTitle": true
            }
        """]
)
class FundDividendsListFragment : HsLoadDataFragment() {
    private lateinit var binding: FundDividendsListBinding

    override val viewModel by viewModels<FundDividendsListVM>()

    private val adapter = FundDividendsAdapter()

    /**
     * Ties the header view binding.tsvHeader to the views with id R.id.tsvItem in the list rows;
     * it is created in initView once the recycler view has its adapter.
     */
    private var scrollHelper8: ScrollItemGroup? = null

    companion object {
        /**
         * Opens this fragment inside CommonActivity with no arguments, so the page always starts
         * from the view model's own loading.
         */
        fun start(context: Context) {
            CommonActivity.start(context, FundDividendsListFragment::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FundDividendsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must attach the adapter before observeData registers the observer, so that the
        // first emission already has a list to fill.
        initView()
        bindItemChildClick()
        observeData()
    }

    private fun bindItemChildClick() {
        // Only child-view clicks are handled, not whole-row clicks, so a tap reaches the detail
        // page only through the child views the adapter registers.
        adapter.setOnItemChildClickListener { adapter, view, pos ->
            val bean = adapter.data[pos] as FundDividendsBean
            //跳转分红详情
            FundDividendsDetailFragment.start(activity, bean)
        }
    }


    private fun observeData() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so no
        // update touches a stale binding.
        viewModel.fundDividendsBeanLD.observe(viewLifecycleOwner) {
            onDataChanged(it)
        }
    }

    /**
     * With 10 rows shown and a load-more emission of 10, the list grows to 20; a refresh emission
     * of 10 resets it to 10. A null emission while loading more adds nothing.
     */
    private fun onDataChanged(data: List<FundDividendsBean>?) {
        viewModel.isLoadingMore().apply {
            if (this) {
                adapter.addData(data.orEmpty())
            } else {
                adapter.setNewData(data)
            }
        }
    }

    private fun initView() {
        setTitle(toResStr(R.string.ts_fund_dividends))

        binding.recyclerView.adapter = adapter
        // 添加分割线
        val listDividerDecoration = ListDividerDecoration()
        listDividerDecoration.setUseChildBackground(false)
        listDividerDecoration.setDividerColor(R.color.ts_divide_line_f2f2f2.toResColor())
        // The divider below the second-to-last row is turned off.
        listDividerDecoration.setShowSecondLastDivider(false)
        binding.recyclerView.addItemDecoration(listDividerDecoration)

        scrollHelper8 = ScrollItemGroup(binding.recyclerView, binding.tsvHeader, R.id.tsvItem)
    }

    override fun onAttachLoadStatusView() = binding.loadingView

    override fun onAttachRefreshLayout(): SmartRefreshLayout? {
        return binding.refreshLayout
    }

    /**
     * The base class uses this adapter to attach the load-more footer.
     */
    override fun onAttachBaseQuickAdapterForAddFooter() = adapter
}
