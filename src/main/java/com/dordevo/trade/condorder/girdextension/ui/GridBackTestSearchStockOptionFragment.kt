/*
 * Lists the watchlist stocks stored under key "0", keeping only those whose dataType
 * StockTypeCatalog deems quotable. The list is rebuilt every time the page becomes visible, and
 * tapping a row hands the stock code, name and dataType to the parent picker's switchStock. The
 * binding is inflated once and reused across view recreation.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import trade.binding.SearchStockOptionBinding
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.trade.condorder.ImplInitLoadVM
import com.dordevo.trade.condorder.girdextension.ui.adapter.GridBackTestSearchStockOptionAdapter
import com.dordevo.trade.condorder.widget.ListDividerDecoration
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.tool.StockTypeCatalog

class GridBackTestSearchStockOptionFragment : HsInitLoadFragment<ImplInitLoadVM>() {

    companion object {
        fun newInstance(): GridBackTestSearchStockOptionFragment {
            return GridBackTestSearchStockOptionFragment()
        }
    }

    private lateinit var binding: SearchStockOptionBinding

    private val adapter = GridBackTestSearchStockOptionAdapter()

    private fun initListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as WatchlistBean
            val parentFragment = parentFragment
            // Acts only when nested, and the cast expects the picker fragment as parent.
            if (parentFragment != null) {
                (parentFragment as GridBackTestSearchStockFragment).switchStock(
                    bean.securityCode,
                    bean.name,
                    bean.dataType
                )
            }
        }
    }

    /**
     * Builds a fresh filtered list on each call: with three saved stocks of which one is not
     * quotable, two rows are shown. If none pass, the empty state is shown and the adapter keeps
     * its previous data.
     */
    private fun loadWatchlist() {
        val allList = WatchList.getStocks("0")
        val filteredList = mutableListOf<WatchlistBean>()
        allList.forEach { bean ->
            if (StockTypeCatalog.isQuotableType(bean.dataType)) {
                filteredList.add(bean)
            }
        }
        if (filteredList.isEmpty()) {
            showEmpty()
        } else {
            adapter.setNewData(filteredList)
        }
    }

    private fun initView() {
        val divider = ListDividerDecoration(0)
        divider.setUseChildBackground(false)
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Reloads on every visibility, not just the first, so watchlist changes made from the grid tab
     * appear when switching back.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        loadWatchlist()
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding.loadingStatusView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setup runs only on first inflation, so reusing the binding does not stack dividers or
        // listeners.
        if (!::binding.isInitialized) {
            binding = SearchStockOptionBinding.inflate(inflater, container, false)
            initView()
            initListeners()
        }
        return binding.root
    }

    override fun initViewModel(): ImplInitLoadVM {
        return ViewModelProvider(this).get(ImplInitLoadVM::class.java)
    }

}
