/*
 * Shows the stock search results for a grid back-test inside a parent
 * GridBackTestSearchStockFragment and relays user actions from the list. search() passes the query
 * text to the view model, whose stock list LiveData fills the adapter. Tapping a row hands the
 * stock to the parent's switchStock. The add and delete buttons call the view model, which reports
 * back through optionLiveData (a toast plus a list refresh) and optionDialogLiveData (opens a
 * quote page). The binding, adapter and listeners are set up once per fragment instance, while the
 * observers are registered again for each new view.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import trade.binding.GridBackTestSearchBinding
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.ui.adapter.GridBackTestSearchStockSearchAdapter
import com.dordevo.trade.condorder.girdextension.vm.GridBackTestSearchStockSearchVM
import com.dordevo.trade.condorder.widget.ListDividerDecoration
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.db.StockBean
import router.ProviderHub

class GridBackTestSearchStockSearchFragment :
    HsInitLoadFragment<GridBackTestSearchStockSearchVM>() {

    companion object {

        fun newInstance(): GridBackTestSearchStockSearchFragment {
            return GridBackTestSearchStockSearchFragment()
        }
    }

    private lateinit var mBinding: GridBackTestSearchBinding
    /**
     * Held as a field, so the loaded rows and the listeners set in bindListeners stay with the
     * fragment when its view is recreated.
     */
    private var adapter=GridBackTestSearchStockSearchAdapter()

    private fun bindListeners(){
        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            val bean: StockBean =
                baseQuickAdapter.data[position] as StockBean
            // The bare cast below smart-casts parentFragment for the switchStock call, so a row
            // tap does nothing when the fragment is not nested.
            val parentFragment=parentFragment
            if(parentFragment!=null){
                parentFragment as GridBackTestSearchStockFragment
                parentFragment.switchStock(bean.windCode,bean.stockName,bean.dataType)
            }
        }
        // Add and delete are only forwarded here; their results come back asynchronously through
        // optionLiveData.
        adapter.setOnOptionListener(object : GridBackTestSearchStockSearchAdapter.OnOptionListener{
            override fun onAdd(bean: StockBean) {
                viewModel.addOptionStock(bean)
            }

            override fun onDelete(bean: StockBean) {
                viewModel.deleteOptionStock(bean)
            }

        })
    }

    private fun observeOwnViewModel(){
        // Bound to viewLifecycleOwner, so each observer is dropped with the old view and set up
        // again by the next onCreateView.
        viewModel.stockListLiveData.observe(viewLifecycleOwner){
            adapter.setNewData(it)
        }
        viewModel.optionLiveData.observe(viewLifecycleOwner){
            // A value of 1 means an add succeeded, and any other value is treated as a delete; in
            // both cases every row is redrawn.
            if(it==1){
                ToastUtil.showShortText(getString(R.string.addSuccess))
                adapter.notifyDataSetChanged()
            }else{
                ToastUtil.showShortText(getString(R.string.deleteSuccess))
                adapter.notifyDataSetChanged()
            }
        }
        // Each emitted bean opens that stock's quote page in this fragment's child fragment
        // manager.
        viewModel.optionDialogLiveData.observe(viewLifecycleOwner){
            ProviderHub.getQuotesProvider()
                .showStockFragment(
                    childFragmentManager,
                    it.windCode,
                    it.dataType,
                    it.stockName
                )
        }
    }

    private fun initView(){
        val divider = ListDividerDecoration(0)
        divider.setUseChildBackground(false)
        mBinding.recyclerView.addItemDecoration(divider)
        mBinding.recyclerView.adapter=adapter
        // The empty state shows until the first search result arrives.
        showEmpty()
    }

    fun search(content:String?){
        viewModel.search(content)
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return mBinding.loadingStatusView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating only once keeps initView from adding a second divider decoration and keeps
        // listeners from being bound twice.
        if(!::mBinding.isInitialized){
            mBinding= GridBackTestSearchBinding.inflate(inflater,container,false)
            initView()
            bindListeners()
        }

        // Runs outside the guard because viewLifecycleOwner is new for each created view.
        observeOwnViewModel()
        return mBinding.root
    }

    override fun showEmpty() {
        mBinding.loadingStatusView.empty(ResourceUtils.getStringById(R.string.ts_no_match_stock))
    }

    override fun initViewModel(): GridBackTestSearchStockSearchVM {
        return ViewModelProvider(this).get(GridBackTestSearchStockSearchVM::class.java)
    }
}
