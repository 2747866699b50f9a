/*
 * Shows a scrollable list of stock rows for a comma-separated code string and keeps its own copy
 * of the loaded rows in `stocks`. `create` packs the arguments and `parseArgs` reads them back
 * under the same keys. Each API page goes through one of three callbacks. The first load replaces
 * `stocks` and reports the summary to an optional `SummaryListener`, a refresh replaces the
 * visible rows, and load-more appends only the new page. Tapping a row opens the quote detail
 * screen for that stock.
 */
package com.dordevo.ipo.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ipo.ApiProvider
import com.dordevo.ipo.bean.StockTotalBean
import com.dordevo.ipo.bean.StocksInfoBean
import com.dordevo.ipo.ui.widget.StocksInfoItemBuilder
import com.draledor.common.domain.Rs
import com.draledor.common.tools.StringUtils2
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import router.ProviderHub

class IPOStockListFragment:HorizontalScrollBaseFragment<StockTotalBean,StocksInfoBean>(){
    private val TAG = "IPOStockListFragment"
    /**
     * Kept as the raw string and converted to an Int only in performItemClick, where a non-numeric
     * or empty value becomes 0.
     */
    private var dataType:String? = ""
    /**
     * An empty value makes requestPage show the empty state.
     */
    private var stockCodes = ""
    private var attrType = ""
    private var fragmentName = ""
    private var tipsType = 1

    private var summaryListener: SummaryListener? = null

    /**
     * Request and refresh results replace the contents, while load-more results append.
     * createHsObservable reads its size to choose how many rows to request.
     */
    var stocks = arrayListOf<StocksInfoBean>()
    /**
     * A null orderKey from the base class becomes an empty string, so the query never gets a null
     * sort argument.
     */
    private fun getSafeOrderKey(): String {
        return orderKey ?: ""
    }
    private fun getSafeSortKey(): String {
        return getOrderType() ?: ""
    }
    /**
     * An empty code list shows the empty state, but the request still goes ahead through super.
     */
    override fun requestPage(skip: Int, size: Int, requestType: Int) {
        if(TextUtils.isEmpty(stockCodes)){
            statusView.empty()
        }
        super.requestPage(skip, size, requestType)
    }
    override fun getLoadMode(): Int {
        return 3
    }
    /**
     * Example: with 40 rows loaded and size 20, the query asks for 40 rows from skip, so the rows
     * already shown can all be fetched again.
     */
    override fun createHsObservable(skip: Int, size: Int): MainThreadObservable<Rs<StockTotalBean>>? {
        // Request at least as many rows as are already loaded
        val picePerSize: Int = if(stocks.size >= size) stocks.size else size
        return ApiProvider.getStockApi().queryStocksInfo(stockCodes, dataType, getSafeOrderKey(), skip.toString(), picePerSize.toString(), getSafeSortKey())
    }
    override fun createItemBuilder(): ScrollItemBuilder {
        return StocksInfoItemBuilder()
    }
    /**
     * A null response does nothing. A response whose stocks are null still calls
     * appendLoadMoreData, with an empty page.
     */
    override fun onLoadMoreData(t: StockTotalBean?) {
        t?.let {
            val list = it.stocks
            val page = arrayListOf<StocksInfoBean>()
            if (list != null) {
                stocks.addAll(list)
                page.addAll(list)
            }
            // Passes only the new page; a null page appends nothing.
            appendLoadMoreData(page)
        }
    }
    /**
     * If stocks is null, the previous list stays and is still passed to onDataLoaded. The summary
     * is sent only when both a listener and basic are present. highAndLow is multiplied by 100, so
     * "0.5" becomes "50.0" and an unparsable value becomes "0.0".
     */
    override fun onRequestData(t: StockTotalBean?) {
        t?.let {
            val list = it.stocks
            if (list != null){
                stocks.clear()
                stocks.addAll(list)
            }
            onDataLoaded(stocks)
            summaryListener?.let { listener ->
                t.basic?.let { basic ->
                    listener.onSummaryChanged(basic.total,(StringUtils2.parseFloatOrZero(basic.highAndLow)*100).toString())
                }
            }
        }

    }
    /**
     * Replaces the visible rows with the whole stored list and sends no summary.
     */
    override fun onRefreshData(t: StockTotalBean?) {
        t?.let {
            val list = it.stocks
            if (list != null){
                stocks.clear()
                stocks.addAll(list)
            }
            replaceVisibleData(stocks)
        }

    }

    /**
     * Callback for the summary of the loaded list.
     */
    interface SummaryListener{
        /**
         * @param total total from the summary
         * @param highLow high/low value multiplied by 100
         */
        fun onSummaryChanged(total:String?,highLow : String?)
    }

    /**
     * Pass null to stop summary callbacks.
     */
    fun setSummaryListener(summaryListener: SummaryListener?) {
        this.summaryListener = summaryListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    /**
     * Missing keys or null strings fall back to "". Note that tips_type defaults to 0 here.
     */
    override fun parseArgs(context: Context?, arguments: Bundle): Boolean {
        dataType = arguments.getString("data_type","")
        stockCodes = arguments.getString("stock_codes","")
        attrType = arguments.getString("attr_type","")
        fragmentName = arguments.getString("name","")
        tipsType = arguments.getInt("tips_type",0)
        return super.parseArgs(context, arguments)
    }
    /**
     * The stock code and name are copied from the tapped row, and the stored data type string is
     * converted to an Int.
     */
    override fun performItemClick(bean: StocksInfoBean) {
        val stockBaseInfo = StockBaseInfo()
        stockBaseInfo.stockCode = bean.stockCode
        stockBaseInfo.stockName = bean.stockName
        stockBaseInfo.dataType = StringUtils2.parseIntOrZero(dataType)
        ProviderHub.openQuotesDetail(getActivity(),stockBaseInfo)
    }
    companion object {
        /**
         * The keys must match those read in parseArgs. A null string stored here is read back as
         * "".
         */
        fun create(dataType:String?,stockCodes: String?,attrType:String?,name:String?,tipsType:Int): IPOStockListFragment {
            val ipoStockListFragment = IPOStockListFragment()
            val bundle = Bundle()
            bundle.putString("data_type",dataType)
            bundle.putString("stock_codes",stockCodes)
            bundle.putString("attr_type",attrType)
            bundle.putString("name",name)
            bundle.putInt("tips_type",tipsType)
            ipoStockListFragment.arguments = bundle
            return ipoStockListFragment
        }
    }
}
