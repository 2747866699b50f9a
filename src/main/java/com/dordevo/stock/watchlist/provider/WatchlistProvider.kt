/*
 * Implements the routed watchlist provider interface, so other modules reach watchlist screens and
 * helpers through the route path rather than through these classes. Each method does one of three
 * things: it hands back a fragment class or a new fragment instance, it opens a screen through
 * that screen's static start call, or it forwards to a helper. No method keeps state between
 * calls.
 */
package com.dordevo.stock.watchlist.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean
import com.dordevo.router.provider.watchlist.IWatchlistProvider
import com.dordevo.stock.watchlist.fragment.SideSlipWatchlistFragment
import com.dordevo.stock.watchlist.fragment.WatchlistTabFragment
import com.dordevo.stock.watchlist.group.TargetManagerFragment
import com.dordevo.stock.watchlist.new_.helper.PriceConverter
import com.dordevo.stock.watchlist.ocr.OcrMainFragment
import com.dordevo.stock.watchlist.smartshow.SmartShowFragment
import com.dordevo.stock.watchlist.stocklist.DrawerStockFragment
import com.draledor.fragment.BaseFragment

@Route(path = "/watchlist/provider")
class WatchlistProvider : IWatchlistProvider {
    /**
     * Nothing needs setting up when the router creates this provider.
     */
    override fun init(context: Context?) {}

    /**
     * Returns the class rather than an instance, so the caller decides when and how to create the
     * fragment.
     */
    override fun getWatchlistTabFragment(): Class<out Fragment> = WatchlistTabFragment::class.java

    override fun getDrawerStockFragment(): BaseFragment = DrawerStockFragment()

    override fun getSideSlipWatchlistFragment(): BaseFragment = SideSlipWatchlistFragment()

    override fun formatMarketCap(marketCap: Double?, currencyFlag: Int?, dataType: Int): String? =
        PriceConverter.convertPrice(marketCap, currencyFlag, dataType)

    override fun startTargetManagerFragment(context: Context) {
        TargetManagerFragment.start(context)
    }

    override fun startSmartShowSetting(context: Context) {
        SmartShowFragment.start(context)
    }

    /**
     * Acts only when the given fragment is a DrawerStockFragment; a null fragment or any other
     * fragment is ignored without error.
     */
    override fun updateDrawerStocks(
        currentFragment: Fragment?,
        stockCode: String,
        dataType: Int,
        stockAlias: StockAliasBean?
    ) {
        (currentFragment as? DrawerStockFragment)?.updateDrawStocks(stockCode, dataType, stockAlias)
    }

    /**
     * Each call builds a new bridge handler bound to the given fragment.
     */
    override fun getWebToNative(fragment: Fragment) = WatchlistWebToNative(fragment)

    override fun startOcrChooseFragment(context: Context) {
        OcrMainFragment.start(context)
    }
}
