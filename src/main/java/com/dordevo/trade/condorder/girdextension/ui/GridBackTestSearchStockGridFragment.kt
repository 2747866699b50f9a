/*
 * Shows the grid stock pool in a list. Tapping a row hands the stock to the parent picker, and the
 * add icon adds or removes the stock from the watchlist through the view model. Three LiveData
 * streams from the view model drive the UI: a new list replaces the adapter data, an option status
 * shows an add or delete toast and redraws the rows, and a dialog event opens a quote fragment for
 * one stock. The binding is inflated once and reused when the view is recreated.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import trade.binding.BackTestSearchStockGridBinding
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.GridStockPoolListBean
import com.dordevo.trade.condorder.girdextension.ui.adapter.GridBackTestSearchStockGridAdapter
import com.dordevo.trade.condorder.girdextension.vm.GridBackTestSearchStockGirdVM
import com.dordevo.trade.condorder.widget.ListDividerDecoration
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import router.ProviderHub

class GridBackTestSearchStockGridFragment : HsInitLoadFragment<GridBackTestSearchStockGirdVM>() {

    companion object {
        fun newInstance(): GridBackTestSearchStockGridFragment {
            return GridBackTestSearchStockGridFragment()
        }
    }

    private lateinit var binding: BackTestSearchStockGridBinding

    /**
     * Created with the fragment rather than the view, so the rows survive view recreation together
     * with the cached binding.
     */
    private val adapter = GridBackTestSearchStockGridAdapter()

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding.loadingStatusView
    }

    private fun initListeners() {
        // Only taps on the iv_add_option view are handled; other child views do nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as GridStockPoolListBean.GridStockPoolBean
            if (view.id == R.ViewIds.iv_add_option) {
                // tag 1 marks a stock that is already in the watchlist
                if (view.tag == 1) {
                    viewModel.deleteOptionStock(bean)
                } else {
                    viewModel.addOptionStock(bean)
                }
            }
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as GridStockPoolListBean.GridStockPoolBean
            val parentFragment = parentFragment
            // Acts only when nested, and the cast expects the picker fragment as parent; dataType
            // is a String here and is turned into an Int before being passed on.
            if (parentFragment != null) {
                (parentFragment as GridBackTestSearchStockFragment).switchStock(
                    bean.stockCode,
                    bean.stockName,
                    TextFormatUtils.parseIntOrZero(bean.dataType)
                )
            }
        }
    }

    private fun observeOwnViewModel() {
        // A null or empty list is ignored, so the rows already shown stay instead of being
        // cleared.
        viewModel.stockListLiveData.observe(viewLifecycleOwner) { newList ->
            if (!CollectionUtils2.isEmptyCollection<GridStockPoolListBean.GridStockPoolBean>(
                    newList
                )
            ) {
                adapter.setNewData(newList)
            }
        }
        // A status of 1 means the add succeeded; null or any other value shows the delete message.
        // Both branches redraw every row so the icons pick up the new state.
        viewModel.optionLiveData.observe(viewLifecycleOwner) { status ->
            if (status == null || status != 1) {
                ToastUtil.showShortText(getString(R.string.deleteSuccess))
                adapter.notifyDataSetChanged()
            } else {
                ToastUtil.showShortText(getString(R.string.addSuccess))
                adapter.notifyDataSetChanged()
            }
        }

        viewModel.optionDialogLiveData.observe(viewLifecycleOwner) { bean ->
            showOptionDialog(bean)
        }
    }

    override fun initViewModel(): GridBackTestSearchStockGirdVM {
        return ViewModelProvider(this).get(GridBackTestSearchStockGirdVM::class.java)
    }


    private fun initView() {
        val divider = ListDividerDecoration(0)
        divider.setUseChildBackground(false)
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs setup only on first inflation, so a recreated view does not get a second divider or
        // a duplicate set of listeners.
        if (!::binding.isInitialized) {
            binding = BackTestSearchStockGridBinding.inflate(inflater, container, false)
            initView()
            initListeners()
        }

        // Registered on every onCreateView against viewLifecycleOwner, so observers from the
        // previous view are dropped when that view is destroyed.
        observeOwnViewModel()
        return binding.root
    }

    /**
     * Opens the quote provider's stock fragment in this fragment's child manager; the bean is
     * asserted non-null.
     */
    private fun showOptionDialog(infor: GridStockPoolListBean.GridStockPoolBean?) {
        ProviderHub.getQuotesProvider().showStockFragment(
            childFragmentManager,
            infor!!.stockCode,
            TextFormatUtils.parseIntOrZero(infor.dataType),
            infor.stockName
        )
    }
}
