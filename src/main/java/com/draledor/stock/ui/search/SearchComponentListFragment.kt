/*
 * Shows an ETF's component list in the search flow. It reuses EtfComponentListFragment with its
 * own layout and hides the inherited component header row. It adds a holdings-description block
 * and an update date above the list. initViews binds the lateinit views that showHoldingDesc later
 * writes to, so it must run first.
 */
package com.draledor.stock.ui.search

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.controls.scrollable.NestedScrollableLayout
import com.draledor.stock.bean.quotation.EtfComponentBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.fragment.EtfComponentListFragment

import base.presenter.Presenter

class SearchComponentListFragment : EtfComponentListFragment<Presenter<IView>>() {
    private lateinit var llDesContainer: View
    private lateinit var tvAssetsDes: TextView
    private lateinit var tvUpdateDate: TextView

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_search_component_list
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // The ll_component_container row lives inside the parent's headerView and stays hidden for
        // the life of this fragment.
        headerView.findViewById<View>(R.id.ll_component_container).visibility = View.GONE
        tvAssetsDes = parent!!.findViewById<TextView>(R.id.tv_assets_des)!!
        tvUpdateDate = parent.findViewById<TextView>(R.id.update_date)!!
        llDesContainer = parent.findViewById<View>(R.id.ll_des_container)!!

        // scrollable_layout may be absent from the layout, so both the lookup and the helper call
        // are null-safe. When it exists, it is given the RecyclerView as its fallback view.
        val scrollableLayout = parent.findViewById<NestedScrollableLayout?>(R.id.scrollable_layout)
        scrollableLayout?.helper?.setFallbackView(recyclerView)
    }

    override fun showHoldingDesc(
        desText: String?,
        bean: EtfComponentBean?
    ) {
        tvAssetsDes.text = desText
        isDataEmpty()
        // With a null bean, only the description text changes; the date and the visibility of the
        // block and header stay as they were.
        if (bean != null) {
            tvUpdateDate.text = bean.holdingsDate
            // An empty list hides both the description block and the header. Otherwise both are
            // shown again, so a later non-empty load restores them.
            if (isDataEmpty()) {
                llDesContainer.visibility = View.GONE
                headerView.visibility = View.GONE
                return
            } else {
                llDesContainer.visibility = View.VISIBLE
                headerView.visibility = View.VISIBLE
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
