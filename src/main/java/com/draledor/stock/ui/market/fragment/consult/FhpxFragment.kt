/*
 * Shows a stock's dividend records as a recycler list, using the stock passed in the fragment
 * arguments. parseArgs stores that stock, and every other override reads it with !!, so arguments
 * must be parsed before the layouts are requested or data is loaded. The header and row layouts
 * are both chosen by whether the stock is in the Hong Kong market. loadData queries
 * FinancialNetUtil once; a result goes to onDataLoaded and ends the load-more state, and a failure
 * shows the error view.
 */
package com.draledor.stock.ui.market.fragment.consult

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import adapter.ItemViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.tracking2.CompanyProfileTracker
import base.presenter.Presenter
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetUtil
import com.dordevo.quotes.R
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.ReactRecyclerFragment

class FhpxFragment<P : Presenter<*>?> : ReactRecyclerFragment<FhpxBean, P>() {

    /**
     * Set only in parseArgs; if the arguments lack "stock_base_info", each override that reads it
     * throws on the !! dereference.
     */
    private var stockInfo: StockBaseInfo? = null

    override fun getHeaderLayoutId(): Int {
        // Uses the same market test as getItemLayoutRes, so the header and the rows always come
        // from the same family of layouts.
        return if (StockCodeUtils.isHkMarket(stockInfo!!.dataType)) {
            R.layout.qt_header_fhpx_hk
        } else R.layout.qt_header_fhpx
    }

    override fun notifyVisible(isVisible: Boolean) {
        super.notifyVisible(isVisible)
        // Runs on every call, whether isVisible is true or false, and sends the stock code and the
        // data type converted to a string (empty if null).
        CompanyProfileTracker.trackProfileView(
            "分红派息",
            stockInfo!!.stockCode,
            TextFormatUtils.toStringOrEmpty(stockInfo!!.dataType)
        )

    }

    override fun getItemLayoutRes(): Int {
        return if (StockCodeUtils.isHkMarket(stockInfo!!.dataType)) {
            R.layout.qt_item_fhpx_hk
        } else R.layout.qt_item_fhpx
    }

    override fun getLoadMode(): Int {
        return 3
    }

    override fun convertItem(helper: ItemViewHolder, item: FhpxBean?) {
        // A null item is skipped and the holder's views are left as they are.
        item?.let { data ->
            val nd: TextView = helper.findView(R.id.nd)
            val pxnr: TextView = helper.findView(R.id.pxnr)
            val gqdjr: TextView = helper.findView(R.id.gqdjr)
            val cjr: TextView = helper.findView(R.id.cjr)
            val pxrq: TextView = helper.findView(R.id.pxrq)
            val hgpsr: TextView = helper.findView(R.id.hgpsr)
            // These two views are nullable and written with ?., so binding still works with a row
            // layout that does not contain them.
            val hlrgqpsrq: TextView? = helper.findView(R.id.hlrgqpsrq)
            val qtpsrq: TextView? = helper.findView(R.id.qtpsrq)
            nd.text = TextFormatUtils.orDoubleDash(data.nd)
            // The pxnr view is filled from the fpfa field, not from a field of the same name.
            pxnr.text = TextFormatUtils.orDoubleDash(data.fpfa)
            gqdjr.text = TextFormatUtils.orDoubleDash(data.gqdjr)
            cjr.text = TextFormatUtils.orDoubleDash(data.cjr)
            pxrq.text = TextFormatUtils.orDoubleDash(data.pxrq)
            hgpsr.text = TextFormatUtils.orDoubleDash(data.hgpsr)
            hlrgqpsrq?.text = TextFormatUtils.orDoubleDash(data.hlrgqpsrq)
            qtpsrq?.text = TextFormatUtils.orDoubleDash(data.qtpsrq)

        }

    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return SpaceItemDecoration.Builder2()
            .setIncludeEdge(true)
            .build()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Reads the stock under the same key that NewsContainFragment uses when it passes stock
        // info to its child.
        stockInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }

    override fun loadData() {
        // Function references hand the result and the failure straight to the two private
        // callbacks below.
        FinancialNetUtil.queryDividend(
            stockInfo!!.stockCode,
            stockInfo!!.dataType.toString(),
            ::onDividendLoaded,
            ::onLoadFailed
        )
    }

    private fun onDividendLoaded(list: List<FhpxBean>?) {
        onDataLoaded(list)
        // Runs after onDataLoaded, so the list is already filled when the load-more container is
        // told loading is over.
        loadMoreContainer.loadMoreFinish(false, false)
    }

    private fun onLoadFailed(code: String?, msg: String?) {
        // code and msg are not used; every failure leads to the same error view.
        showError()
    }


}
