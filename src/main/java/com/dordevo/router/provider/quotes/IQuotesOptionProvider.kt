/*
 * Declares an ARouter provider for option quote screens that starts option pages and hands out
 * their Fragment classes and tab titles.
 */
package com.dordevo.router.provider.quotes

import android.content.Context

import androidx.fragment.app.Fragment

import app.quote3.QuotesOptionBridge

import com.alibaba.android.arouter.facade.template.IProvider

interface IQuotesOptionProvider : IProvider {
    fun startOptionMainPager(context: Context?)

    fun startOptionPagerFrom(context: Context?, from: Int)

    /**
     * This is the only method with a body: it passes this provider, the context and the entrance
     * type to QuotesOptionBridge.closeOption.
     */
    fun startOptionChangePager(context: Context?, entranceType: Int) {
        QuotesOptionBridge.closeOption(this, context, entranceType)
    }

    fun getMarketOptionMainFragment(): Class<out Fragment>
    fun getOptionHoldFragment(): Class<out Fragment>
    fun getOptionAllHoldFragment(): Class<out Fragment>
    fun getOptionVolFragment(): Class<out Fragment>
    fun getOptionAllVolFragment(): Class<out Fragment>

    fun getTabTitles(): Array<String>
}
