/*
 * Shows a filter dialog for the single-stock profit list, built on FilterDialogFragment. Its
 * content page is a RecyclerView whose StockProfitFilterAdapter works on the categories taken from
 * the arguments; reset and cancel discard pending choices through resetSelections, while confirm
 * applies them through confirmSelections before the base class finishes confirming. Reset and
 * confirm clicks are also logged with a label derived from the exchange type. Callers use start,
 * which puts categories and exchange type in the arguments and shows the dialog.
 */
package com.dordevo.analysis.singlestockprofit.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.analysis.singlestockprofit.bean.CategoryBean
import com.dordevo.analysis.singlestockprofit.ui.adapter.StockProfitFilterAdapter
import com.dordevo.trade.R
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.dialog.FilterDialogFragment
import com.draledor.stock.ui.dialog.filter.FilterPage

class StockProfitFilterFragment : FilterDialogFragment() {

    /**
     * Both values are read from the arguments on every access rather than cached.
     */
    private val exchangeType: String? get() = arguments?.getString("exchangeType")
    private val categories: ArrayList<CategoryBean>? get() = arguments?.getParcelableArrayList("categories")

    private fun getTypeFromExchange(): String {
        // "K" maps to the Hong Kong account label, "P" to the US one, and any other value, null
        // included, to the A-share label.
        return when (exchangeType) {
            "K" -> "hk:港股交易账户"
            "P" -> "us:美股交易账户"
            else -> "cn:A股通交易账户"
        }
    }

    override fun createFilterContent(): FilterPage {
        return object : FilterPage() {
            /**
             * Set in initContentView; resetChecked, cancelChecked and submitChecked rely on that
             * having run first.
             */
            lateinit var adapter: StockProfitFilterAdapter

            override fun getLayoutResId(): Int {
                return R.layout.stock_profit_filter_recycler_layout
            }

            override fun initContentView(contentContainer: View) {
                val recyclerView = contentContainer.findViewById<RecyclerView>(R.id.recycler_view)
                recyclerView.layoutManager = LinearLayoutManager(this@StockProfitFilterFragment.context)
                recyclerView.isNestedScrollingEnabled = false
                // With no item animator, selection changes redraw rows without change animations.
                recyclerView.itemAnimator = null

                adapter = StockProfitFilterAdapter(this@StockProfitFilterFragment.context, categories)
                recyclerView.adapter = adapter
            }

            override fun resetChecked() {
                adapter.resetSelections()
            }

            /**
             * Cancel discards pending choices the same way as reset.
             */
            override fun cancelChecked() {
                adapter.resetSelections()
            }

            override fun submitChecked() {
               adapter.confirmSelections()
            }
        }
    }

    override fun getTitle(): String {
        return getString(R.string.screen_out)
    }

    override fun onReset() {
        getFilterContent().resetChecked()

        EventTracker2.logEventArgs(
            "AccountAnalysis_IndividualStocksortingClicks",
            "个股列表筛选流程点击数",
            *arrayOf(arrayOf("name", "reset：筛选半页框的重置按钮", "type", getTypeFromExchange()))
        )
    }

    override fun onConfirm() {
        getFilterContent().submitChecked()

        EventTracker2.logEventArgs(
            "AccountAnalysis_IndividualStocksortingClicks",
            "个股列表筛选流程点击数",
            *arrayOf(arrayOf("name", "confirm：筛选半页框的确认按钮", "type", getTypeFromExchange()))
        )

        // The base confirm runs last, after selections are applied and the click is logged.
        super.onConfirm()
    }

    override fun onClose2() {
        // Closing the dialog acts like cancel, dropping unconfirmed choices.
        getFilterContent().cancelChecked()
    }

    companion object {

        fun start(
            fragmentManager: FragmentManager,
            categoryBeans: ArrayList<CategoryBean>,
            exchangeType: String,
            onFilterListener: FilterDialogFragment.FilterDialogListener
        ) {
            // The listener and data are set before show, so they are in place when the filter
            // content is built. The data travel in the arguments, so a recreated dialog has them too.
            val dialog = StockProfitFilterFragment().apply {
                setFilterDialogListener(onFilterListener)
                arguments = Bundle().apply {
                    putParcelableArrayList("categories", categoryBeans)
                    putString("exchangeType", exchangeType)
                }
            }
            // Shown under the tag "filter" in the given fragment manager.
            dialog.show(fragmentManager, "filter")
        }
    }
}
