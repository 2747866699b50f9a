/*
 * Shows a pull-to-refresh list of fund rankings for one product type, with a row of period headers
 * that sort the list. The product type arrives in the arguments bundle. ARouter injection in
 * onAttach copies it into a field, and initViewModel passes it to the view model. onCreateView
 * inflates the binding and then, in order, builds the list, wires the clicks and observes the view
 * model's ranking LiveData. Each emission of that LiveData replaces the adapter data. A click on a
 * header advances that header's order, clears all the other headers and asks the view model to
 * sort by that column's field key.
 */
package com.hs.wealth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.wealth.adapter.FundRankingTypeAdapter
import com.hs.wealth.bean.ProductRankingBean
import com.hs.wealth.util.isDoubleClick
import com.hs.wealth.vm.FundRankingTypeVM
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.scroll.ScrollItemGroup
import com.draledor.controls.text.OrderIconTextView
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.tool.LoginStateUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlin.jvm.JvmField

import app.decor2.ListDividerDecoration
import app.fund.FundDetailUrl
import app.wealth.FundRankingTypeBinding

class FundRankingTypeFragment : HsPullLoadFragment<FundRankingTypeVM>() {
    @JvmField
    @Autowired(name = "productType")
    var productType = 0

    private lateinit var mBinding: FundRankingTypeBinding
    private lateinit var mAdapter: FundRankingTypeAdapter
    private lateinit var scrollHelper3: ScrollItemGroup

    companion object {
        fun newInstance(productType: Int): FundRankingTypeFragment {
            val bundle = Bundle()
            bundle.putInt("productType", productType)
            val fragment = FundRankingTypeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Cycles the sort order: none -> descending -> ascending -> none
    private fun toggleOrder(textView: OrderIconTextView): Boolean? {
        // Worked trace: null becomes true, true becomes false, false becomes null. The new value
        // is returned so the caller hands the same state to sort, where null means the column is
        // unsorted.
        val isDescending = textView.isDescending()
        val newOrderType = if (isDescending == null) true else if (isDescending) false else null
        textView.setOrderType(newOrderType)
        return newOrderType
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so productType already holds the argument value
        // for every later lifecycle step, including initViewModel.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before initView, and bindClickListeners uses the adapter that
        // initView creates, so reordering these calls would hit an uninitialised lateinit.
        mBinding = FundRankingTypeBinding.inflate(inflater, container, false)
        initView()
        bindClickListeners()
        observeRankingList()
        return mBinding.root
    }

    private fun initView() {
        // activity!! throws if the fragment is detached, which cannot happen during onCreateView.
        mAdapter = FundRankingTypeAdapter(activity!!)
        mBinding.recyclerView.adapter = mAdapter
        val dividerDecoration = ListDividerDecoration(0)
        dividerDecoration.setDrawBackground(false)
        mBinding.recyclerView.addItemDecoration(dividerDecoration)

        scrollHelper3 = ScrollItemGroup(
            mBinding.recyclerView,
            mBinding.tsvHeader,
            R.id.tsv_item
        )
        // This sets only the header state and makes no sort call, so the rows keep whatever order
        // the view model loads. A first tap on this header moves it from true to false.
        mBinding.tvThreeMonth.setOrderType(true)
    }

    private fun bindClickListeners() {
        // A tap is dropped on a double click or when LoginStateUtil.needLogin() returns true.
        // Otherwise it opens the fund detail for that row's productId.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (isDoubleClick(view!!) || LoginStateUtil.needLogin()) return@setOnItemChildClickListener
            // The cast throws if the adapter holds anything other than ProductRankingBean items.
            val item = adapter.getItem(position) as ProductRankingBean
            FundDetailUrl.openFundDetail(activity, item.productId)
        }
        // Each header listener follows the same pattern: toggle itself, reset the seven others to
        // null, then sort by its own key. A switched column always starts fresh. For example,
        // tapping one-month after three-month gives one-month true, whatever state three-month was
        // in. Adding a column means adding its reset to every listener.
        mBinding.tvOneMonth.setOnClickListener {
            val order = toggleOrder(mBinding.tvOneMonth)
            mBinding.tvThreeMonth.setOrderType(null)
            mBinding.tvHalfYear.setOrderType(null)
            mBinding.tvOneYear.setOrderType(null)
            mBinding.tvThreeYear.setOrderType(null)
            mBinding.tvFiveYear.setOrderType(null)
            mBinding.tvYearToDate.setOrderType(null)
            mBinding.tvSinceEstablished.setOrderType(null)
            viewModel.sort("oneMonthProfit", order)
        }
        mBinding.tvThreeMonth.setOnClickListener {
            val order = toggleOrder(mBinding.tvThreeMonth)
            mBinding.tvOneMonth.setOrderType(null)
            mBinding.tvHalfYear.setOrderType(null)
            mBinding.tvOneYear.setOrderType(null)
            mBinding.tvThreeYear.setOrderType(null)
            mBinding.tvFiveYear.setOrderType(null)
            mBinding.tvYearToDate.setOrderType(null)
            mBinding.tvSinceEstablished.setOrderType(null)
            viewModel.sort("threeMonthProfit", order)
        }
        mBinding.tvHalfYear.setOnClickListener {
            val order = toggleOrder(mBinding.tvHalfYear)
            mBinding.tvOneMonth.setOrderType(null)
            mBinding.tvThreeMonth.setOrderType(null)
            mBinding.tvOneYear.setOrderType(null)
            mBinding.tvThreeYear.setOrderType(null)
            mBinding.tvFiveYear.setOrderType(null)
            mBinding.tvYearToDate.setOrderType(null)
            mBinding.tvSinceEstablished.setOrderType(null)
            // The half-year header sorts by the sixMonthProfit key.
            viewModel.sort("sixMonthProfit", order)
        }
        mBinding.tvOneYear.setOnClickListener {
            val order = toggleOrder(mBinding.tvOneYear)
            mBinding.tvOneMonth.setOrderType(null)
            mBinding.tvThreeMonth.setOrderType(null)
            mBinding.tvHalfYear.setOrderType(null)
            mBinding.tvThreeYear.setOrderType(null)
            mBinding.tvFiveYear.setOrderType(null)
            mBinding.tvYearToDate.setOrderType(null)
            mBinding.tvSinceEstablished.setOrderType(null)
            viewModel.sort("oneYearProfit", order)
        }
        mBinding.tvThreeYear.setOnClickListener {
            val order = toggleOrder(mBinding.tvThreeYear)
            mBinding.tvOneMonth.setOrderType(null)
            mBinding.tvThreeMonth.setOrderType(null)
            mBinding.tvHalfYear.setOrderType(null)
            mBinding.tvOneYear.setOrderType(null)
            mBinding.tvFiveYear.setOrderType(null)
            mBinding.tvYearToDate.setOrderType(null)
            mBinding.tvSinceEstablished.setOrderType(null)
            viewModel.sort("threeYearProfit", order)
        }
        mBinding.tvFiveYear.setOnClickListener {
            val order = toggleOrder(mBinding.tvFiveYear)
            mBinding.tvOneMonth.setOrderType(null)
            mBinding.tvThreeMonth.setOrderType(null)
            mBinding.tvHalfYear.setOrderType(null)
            mBinding.tvOneYear.setOrderType(null)
            mBinding.tvThreeYear.setOrderType(null)
            mBinding.tvYearToDate.setOrderType(null)
            mBinding.tvSinceEstablished.setOrderType(null)
            viewModel.sort("fiveYearProfit", order)
        }
        mBinding.tvYearToDate.setOnClickListener {
            val order = toggleOrder(mBinding.tvYearToDate)
            mBinding.tvOneMonth.setOrderType(null)
            mBinding.tvThreeMonth.setOrderType(null)
            mBinding.tvHalfYear.setOrderType(null)
            mBinding.tvOneYear.setOrderType(null)
            mBinding.tvThreeYear.setOrderType(null)
            mBinding.tvFiveYear.setOrderType(null)
            mBinding.tvSinceEstablished.setOrderType(null)
            // Year-to-date sorts by the yearStartProfit key.
            viewModel.sort("yearStartProfit", order)
        }
        mBinding.tvSinceEstablished.setOnClickListener {
            val order = toggleOrder(mBinding.tvSinceEstablished)
            mBinding.tvOneMonth.setOrderType(null)
            mBinding.tvThreeMonth.setOrderType(null)
            mBinding.tvHalfYear.setOrderType(null)
            mBinding.tvOneYear.setOrderType(null)
            mBinding.tvThreeYear.setOrderType(null)
            mBinding.tvFiveYear.setOrderType(null)
            mBinding.tvYearToDate.setOrderType(null)
            // Since-established sorts by the setUpProfit key.
            viewModel.sort("setUpProfit", order)
        }
    }

    private fun observeRankingList() {
        // Observing with viewLifecycleOwner ends delivery when the view is destroyed, so no update
        // reaches a binding that is gone.
        viewModel.productRankingListLiveData.observe(viewLifecycleOwner) { productRankingList ->
            updateAdapterData(productRankingList)
        }
    }

    override fun initViewModel(): FundRankingTypeVM {
        // Scoping to the fragment keeps the same view model across view recreation, but
        // setRankingType is called again each time initViewModel runs.
        val fundRankingTypeVM = ViewModelProvider(this).get(
            FundRankingTypeVM::class.java
        )
        fundRankingTypeVM.setRankingType(productType)
        return fundRankingTypeVM
    }

    private fun updateAdapterData(productRankingList: List<ProductRankingBean>) {
        // setNewData swaps in the whole list, so each emission has to carry every row that should
        // be shown, including rows loaded by earlier pages.
        mAdapter.setNewData(productRankingList)
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        // This reads mBinding, so the base class can call it only after onCreateView has inflated
        // the binding.
        return mBinding.loadingStatusView
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Load-more stays on, and the footer follows the content once no more data remains.
        mBinding.refreshLayout.setEnableLoadMore(true)
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        return mBinding.refreshLayout
    }
}
