/*
 * Opens margin-related stock screens for a market code. startMarginFragment sends code 0 through a
 * whitelist check to openMarginPage, opens the US margin tab fragment for code 1, and for any
 * other code starts MaketBlockItemListActivity with 沪深 values. openMarginPage chooses between the
 * Hong Kong margin tab fragment and that same list activity with Hong Kong values, depending on
 * the flag it receives.
 */
package com.dordevo.quotes.global

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.quotes.R
import com.dordevo.router.provider.IMarginProvider
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.homequotes.marketfragment.margin.HKMarginAbleStocksTabFragment
import com.draledor.stock.ui.market.homequotes.marketfragment.margin.USMarginAbleStocksTabFragment
import com.draledor.stock.ui.market.quotesmarketListmvp.marketblockitemlist.MaketBlockItemListActivity
import share2.ShareChecker
import app.api2.WhiteListManager
import app.launch.ModuleProviderDefaults
import moduleroute.ModuleRouteParam

@Route(path = "/quotes/margin")
class MarginProvider: IMarginProvider {

    /**
     * When r is true, this opens the tab fragment with stock_type and tab_index in its bundle.
     * When r is false, it starts the list activity, and type and tabIndex go unused.
     */
    private fun openMarginPage(type: Int, tabIndex: Int, context: Context, r: Boolean) {
        if (r) {
            val bundle =
                PageContentBundles.toBundle("quotes", "市场", "港股", "融资融券")
            bundle.putInt("stock_type", type)
            bundle.putInt("tab_index", tabIndex)
            CommonActivity.ActivityBuilder()
                .setTargetClass(HKMarginAbleStocksTabFragment::class.java)
                .setBundle(bundle)
                .setTitleBar(true)
                .start3(context)
        } else {
            val bundle = PageContentBundles.toBundle("quotes", "市场", "港股", "融资股票")
            val stockBaseInfo = StockBaseInfo()
            val intent = Intent(
                context,
                MaketBlockItemListActivity::class.java
            )
            stockBaseInfo.stockName =
                ResourceUtils.getStringById(R.string.market_block_mortgage)
            // The list screen gets a dataType on the StockBaseInfo extra and a QUOTESLIST_TYPE
            // extra: 10000 and 14 here, against 30000 and 20 in the fallback branch of
            // startMarginFragment.
            stockBaseInfo.dataType = 10000
            intent.putExtra("QUOTESLIST_TYPE", 14)
            intent.putExtra("stock_base_info", stockBaseInfo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * No ShareChecker is provided, so every fragment gets null.
     */
    override fun getWebToNative(fragment: Fragment?): ShareChecker? = null

    override fun init(context: Context) {

    }

    override fun attach(param: ModuleRouteParam?) {
        // Binding is handed entirely to ModuleProviderDefaults.
        ModuleProviderDefaults.bindDefault(this, param)
    }

    override fun startMarginFragment(context: Context, marketType: Int, tabIndex: Int) {
        if (marketType == 0) {
            // The page opens only once checkBiz42 invokes this callback, and the Boolean it passes
            // decides which page openMarginPage shows.
            WhiteListManager.checkBiz42 {
                openMarginPage(marketType, tabIndex, context, it)
            }
        } else if (marketType == 1) {
            val bundle =
                PageContentBundles.toBundle("quotes", "市场", "美股", "融资融券")
            bundle.putInt("stock_type", marketType)
            bundle.putInt("tab_index", tabIndex)
            CommonActivity.ActivityBuilder()
                .setTargetClass(USMarginAbleStocksTabFragment::class.java)
                .setBundle(bundle)
                .setTitleBar(true)
                .start3(context)
        } else {
            val bundle =
                PageContentBundles.toBundle("quotes", "市场", "沪深", "融资股票")
            val stockBaseInfo = StockBaseInfo()
            val intent = Intent(
                context,
                MaketBlockItemListActivity::class.java
            )
            stockBaseInfo.stockName =
                ResourceUtils.getStringById(R.string.market_block_mortgage)
            stockBaseInfo.dataType = 30000
            intent.putExtra("QUOTESLIST_TYPE", 20)
            intent.putExtra("stock_base_info", stockBaseInfo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


}
