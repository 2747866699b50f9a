/*
 * Shows ETF list tabs for a stock, one for the US market and one for HK, each added only when
 * StockDetailViewModel.etfsList lists that market for the stock code. setArguments stores a clone
 * of the incoming bundle, and parseArgs reads the stock info from it. getTabs and onViewCreated
 * look up the same market set, so the tab bar is hidden exactly when no tabs can be built. Each
 * tab's arguments carry a marketType taken from its tag.
 */
package com.hs.quotes.detail.tab

import android.content.Context
import android.os.Bundle
import android.view.View
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.Market
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.hs.quotes.detail.R
import com.hs.quotes.detail.main.vm.StockDetailViewModel
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import router.ProviderHub

class StockETFsTabFragment : ClickTabFragment() {

    private lateinit var stockBaseInfo: StockBaseInfo


    override fun getLayoutRes(): Int {
        return R.layout.qt_detail_fragment_option_tab
    }

    override fun getFragmentArgs(position: Int, tag: String?): Bundle? {
        return getArguments()?.apply {
            // Tag "0" maps to US and any other tag to HK; the value is written into the bundle
            // returned by getArguments, not into a new one.
            this.putString("marketType", if ("0" == tag) Market.US.name else Market.HK.name )
        }
    }

    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        val tabItems: MutableList<ClickTabLayout.TabItem2> = ArrayList()
        val containsETFList = StockDetailViewModel.etfsList
        // A stock code missing from the map gives null, and the list stays empty.
        val marketSet = containsETFList[stockBaseInfo.stockCode]
        if(marketSet!=null){
            // 有美股
            if (marketSet.contains(Market.US.name)) {
                tabItems.add(ClickTabLayout.TabItem2( MR.strings.trade_app_1000_1_86.toLocal() , "0",
                    ProviderHub.getEtfProvider().loadStockETFsListFragment()))
            }
            // 有港股
            if (marketSet.contains(Market.HK.name)) {
                tabItems.add(ClickTabLayout.TabItem2(MR.strings.trade_app_1000_1_87.toLocal() , "1",
                    ProviderHub.getEtfProvider().loadStockETFsListFragment()))
            }
        }
        return tabItems
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val containsETFList = StockDetailViewModel.etfsList
        val marketSet = containsETFList[stockBaseInfo.stockCode]
        if (marketSet != null && marketSet.isNotEmpty()) {
            tabLayout.setVisible(true)
        } else {
            tabLayout.setVisible(false)
        }
    }

    override fun setArguments(args: Bundle?) {
        if (null != args) {
            // Null arguments are ignored, and so is a clone that is not a Bundle; stock_base_info
            // is then put again explicitly into the clone.
            val newArgs = args.clone() as? Bundle ?: return
            newArgs.putParcelable("stock_base_info", args.getParcelable("stock_base_info"))
            super.setArguments(newArgs)
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable<StockBaseInfo?>("stock_base_info") ?: StockBaseInfo()
        return super.parseArgs(context, args)
    }


    companion object{

    }
}
