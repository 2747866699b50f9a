/*
 * Shows a vertical chart page for one stock, created through the Factory, which packs the stock's
 * code, name and data type into a StockBaseInfo argument. When the charts are set up, the view
 * model is initialized with the stock code, name and data type, its basic quote is observed, and
 * then it is loaded. Each quote update sets the risk-free rate on the shared KlineDataLoader and
 * pushes the last price to chartVM, and live last-price callbacks feed chartVM as well. Requests
 * to block parent touch interception are passed to a parent that is a PageDelegate.
 */
package com.dordevo.quotes.ui.detail.k

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.vm.TransKVM
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBean
import quote.PageDelegate
import quote.QuoteCallback
import stock.analysis.KlineDataLoader

class TransKFragment : CommonVerticalFragment(), QuoteCallback {

    private val viewModel: TransKVM by viewModels()

    companion object Factory {
        @JvmStatic
        fun newInstance(bean: StockBean?): TransKFragment? {
            // A null bean yields no fragment at all, so callers must handle a null result.
            bean ?: return null
            val fragment = TransKFragment()
            val bundle = Bundle().apply {
                val info = StockBaseInfo().apply {
                    this.dataType = bean.dataType
                    // The bean's windCode becomes the stockCode of the argument.
                    this.stockCode = bean.windCode
                    this.stockName = bean.stockName
                }
                putParcelable("stock_base_info", info)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun addToBackStack() = false

    override fun setupCharts() {
        super.setupCharts()
        viewModel.init(stockCode, stockName, dataType)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and are not
        // delivered to a dead view.
        viewModel.basicBean.observe(viewLifecycleOwner) { onBasicQuoteChanged(it) }
        viewModel.loadBasic()
    }

    override fun getLayoutRes() = R.layout.qt_fragment_chart_vertical_new

    override fun onRefresh2() {

    }

    override fun onClear() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gestureLayout?.setMoveIntercept(true)
    }

    override fun onLastPriceChanged(lastPrice: String?) {
        // Null prices, and prices that arrive while not live, are dropped, so chartVM keeps its
        // previous price.
        if(lastPrice != null && isLive()){
            chartVM.setLastPrice(lastPrice)
        }
    }

    private fun notifyParent() {
        // Nothing happens without a parent fragment, or if the parent is not a PageDelegate.
        val parent = parentFragment ?: return
        (parent as? PageDelegate)?.interceptPanel()
    }

    override fun disallowParentIntercept() {
        notifyParent()
    }

    override fun shouldShowTradeList(): Boolean {
        return false
    }

    private fun onBasicQuoteChanged(bean: StockBasicQuoteBean?) {
        // The rate is set even for a null bean, while the price changes only when both the bean
        // and its lastPrice are non-null.
        KlineDataLoader.getInstance().setRiskFreeRate(bean)
        bean?.lastPrice?.let { chartVM.setLastPrice(it) }
    }
}
