/*
 * Declares an ARouter provider for watchlist screens. It refreshes the drawer stocks, starts
 * setting and OCR pages from a Context, formats market caps, and returns watchlist fragments plus
 * a ShareChecker bound to a given fragment.
 */
package com.dordevo.router.provider.watchlist

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean
import com.draledor.fragment.BaseFragment

import share2.ShareChecker

interface IWatchlistProvider : IProvider {
    fun updateDrawerStocks(currentFragment: Fragment?, stockCode: String, dataType: Int, stockAlias: StockAliasBean?)
    fun startTargetManagerFragment(context: Context)
    fun startSmartShowSetting(context: Context)
    fun startOcrChooseFragment(context: Context)
    fun formatMarketCap(marketCap: Double?, currencyFlag: Int?, dataType: Int): String?
    fun getWatchlistTabFragment(): Class<out Fragment>
    fun getDrawerStockFragment(): BaseFragment
    fun getSideSlipWatchlistFragment(): BaseFragment

    fun getWebToNative(fragment: Fragment): ShareChecker
}
