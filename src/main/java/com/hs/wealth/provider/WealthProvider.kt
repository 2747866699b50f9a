/*
 * Router-registered provider that other modules call to open wealth screens. A tab request opens
 * FundRankingFragment on the given tab, and the home opens a bond filter fragment inside
 * CommonActivity with a title bar. The fund-rank and bond-market entries simply reuse these two
 * methods.
 */
package com.hs.wealth.provider

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.wealth.FundRankingFragment
import com.hs.wealth.R
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.dordevo.router.provider.IWealthProvider
import app.launch.WealthProviderDefaults
import router.ProviderHub

@Route(path = "/wealth/provider")
class WealthProvider : IWealthProvider {
    override fun init(context: Context?) {
        WealthProviderDefaults.init(this, context)
    }


    override fun openWealthTab(context: Context?, tabIndex: Int) {
        // With no context, nothing is opened and the call returns quietly.
        if (context == null) return
        FundRankingFragment.start(context, tabIndex)
    }

    override fun openWealthHome(context: Context?) {
        val bundle = Bundle().apply {
            // The screen title comes from the ts_bond string resource, passed under "args_title".
            putString("args_title", ResourceUtils.getStringById(R.string.ts_bond))
        }
        // The fragment class is looked up through ProviderHub; unlike openWealthTab, the context
        // is passed to start3 unchecked.
        CommonActivity.ActivityBuilder()
            .setTargetClass(ProviderHub.getBondFilterFragment())
            .setBundle(bundle)
            .setTitleBar(true)
            .start3(context)
    }

    /** The "/fund/fundRank" redirect's tab is the product type the rankings page opens on. */
    override fun openFundRank(context: Context?, tab: Int) = openWealthTab(context, tab)

    /** The bond market is the bond list that the wealth home opens. */
    override fun openBondMarket(context: Context?) = openWealthHome(context)

}
