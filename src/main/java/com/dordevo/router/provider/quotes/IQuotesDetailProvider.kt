/*
 * Declares an ARouter provider for stock detail screens. Its methods open detail pages from a
 * StockBaseInfo, from a data type with a code, or with a Bundle, and one shows a market-cap dialog
 * on a given FragmentManager. The rest return Fragment classes, ready fragment instances, tab
 * names and label arrays for the detail views.
 */
package com.dordevo.router.provider.quotes

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.quote3.StockComposeCallback

import com.alibaba.android.arouter.facade.template.IProvider
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo

interface IQuotesDetailProvider : IProvider {

    fun openStockDetail(context: Context?, info: StockBaseInfo?, bundle: Bundle?)

    fun openStockDetailByCode(dataType: Int?, code: String?, tabName: String?)

    fun openStockInfo(context: Context?, info: StockBaseInfo?)

    fun openStockDetailByType(dataType: Int?, gendan: String?, tabName: String?)

    fun showMarketCapDialog(
        fragmentManager: FragmentManager,
        info: StockBaseInfo?,
        totalMarketCap: String?,
        currency: String?,
        bundle: Bundle?
    )

    fun openStockDetailWithArgs(context: Context?, info: StockBaseInfo?, bundle: Bundle?)

    /**
     * Returns a class rather than an instance, so the caller creates the fragment itself.
     */
    fun getBasicFragment(dataType: Int): Class<out Fragment>

    fun getCryptoWeavesFragmentClass(): Class<out Fragment>

    /**
     * Unlike the class getters, this returns a built BaseFragment that is wired to the given
     * callback.
     */
    fun getOptionComposeStrategyFragment(
        composedCode: String?,
        style: Int,
        callback: StockComposeCallback?
    ): BaseFragment

    fun getOptionTabName(): String

    fun getWarrantTabName(): String

    fun getSpecialColor(basicBean: StockBasicQuoteBean): List<Pair<String, String>>

    fun getBasicStr(dataType: Int, typeFlag: String?): Array<String>

    fun getBasicTag(dataType: Int, typeFlag: String?): Array<String>

    fun getStallBrokerFragmentClass(): Class<out Fragment>

    fun getCapitalFragment(args: Bundle?): Fragment
}
