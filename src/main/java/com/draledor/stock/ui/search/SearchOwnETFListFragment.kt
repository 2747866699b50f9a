/*
 * Shows an ETF holdings list from BelongETFResponse in the search flow. It reuses
 * OwnETFListFragment with its own layout and hides the inherited tab row and held-stock row.
 * initViews binds the holding-count and update-date views that bindHolding later fills, so it must
 * run first. The nested scroll layout, when present, falls back to the list's RecyclerView.
 */
package com.draledor.stock.ui.search

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.controls.scrollable.NestedScrollableLayout
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.OwnETFListFragment

import base.presenter.Presenter

class SearchOwnETFListFragment : OwnETFListFragment<Presenter<IView>>() {
    private lateinit var tvHolding: TextView
    private lateinit var tvUpdateDate: TextView

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_search_own_etf_list
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // Both rows belong to the inherited refreshView and stay hidden for this screen.
        refreshView.findViewById<View>(R.id.ll_tab_container).visibility = View.GONE
        refreshView.findViewById<View>(R.id.ll_hold_stock).visibility = View.GONE
        tvHolding = parent!!.findViewById<TextView>(R.id.tv_holding)!!
        tvUpdateDate = parent.findViewById<TextView>(R.id.tv_update_date)!!

        val scrollableLayout = parent.findViewById<NestedScrollableLayout?>(R.id.scrollable_layout)
        scrollableLayout?.helper?.setFallbackView(recyclerView)
    }

    /**
     * Left empty, so nothing happens here when the empty state is shown. bindHolding hides
     * the content instead.
     */
    override fun hideListTitle() {

    }

    override fun bindHolding(data: BelongETFResponse?) {
        // Null data leaves the texts and the visibility of refreshView unchanged.
        if (data != null) {
            tvUpdateDate.text = data.holdingsDate
            // data.num is turned into text and inserted into the qt_stock_holding_etf string
            // resource.
            tvHolding.text =
                String.format(ResourceUtils.getFormattedString(R.string.qt_stock_holding_etf, data.num.toString()))

            // An empty list hides the whole refreshView; a later non-empty response shows it
            // again.
            if (isDataEmpty()) {
                refreshView.visibility = View.GONE
                return
            } else {
                refreshView.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val builder = SpaceItemDecoration.Builder2()
        // Adds 15dp of spacing between list items.
        builder.setSpace(dpToPxInt(15))
        return builder.build()
    }

    override fun getLoadMode(): Int = 3
}
