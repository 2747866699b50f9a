/*
 * Exposes the valuation screens to other modules through IValuationProvider, registered under an
 * ARouter path so callers can look it up by that path. Some methods return Fragment classes for
 * the caller to create, others return new Fragment instances. openValuation launches the market
 * analysis screen inside CommonActivity with the title bar turned off.
 */
package com.dordevo.valuation.provider

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.router.provider.IValuationProvider
import com.dordevo.valuation.abbr.ValAnalysisAbbrFragment
import com.dordevo.valuation.detail.AnalysisDetailFragment
import com.dordevo.valuation.detail.AnalysisDetailFragmentNew
import com.dordevo.valuation.market.MarketAnalysisFragment
import com.draledor.activity.CommonActivity
import app.launch.ValuationProviderDefaults

@Route(path = "/valuation/provider")
class ValuationProvider : IValuationProvider {

    override fun openValuation(context: Context?, bundle: Bundle?) {
        // A null context ends the call without launching anything.
        if (context == null) return
        CommonActivity.ActivityBuilder().setBundle(bundle).setTargetClass(MarketAnalysisFragment::class.java).setTitleBar(false).start(context)
    }

    override fun clsMarketAnalysisFragment(): Class<out Fragment> {
        return MarketAnalysisFragment::class.java
    }

    override fun clsValAnalysisAbbrFragment(): Class<out Fragment> {
        return ValAnalysisAbbrFragment::class.java
    }

    override fun clsValDetailFragment(): Class<out Fragment> {
        return AnalysisDetailFragment::class.java
    }

    override fun getValAnalysisAbbrFragment(): Fragment {
        return ValAnalysisAbbrFragment()
    }

    override fun getValDetailFragment(): Fragment {
        return AnalysisDetailFragment()
    }

    /**
     * Returns the class of AnalysisDetailFragmentNew, not an instance, unlike
     * getValDetailFragment.
     */
    override fun getValDetailFragmentNew(): Class<out Fragment> {
        return AnalysisDetailFragmentNew::class.java
    }

    override fun init(context: Context?) {
        // Initialisation is handed to ValuationProviderDefaults together with this provider and
        // the possibly null context.
        ValuationProviderDefaults.onInit(this, context)
    }

}
