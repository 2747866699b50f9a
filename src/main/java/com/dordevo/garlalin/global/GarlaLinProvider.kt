/*
 * Exposes the capital-flow screens to other modules through the IGarlaLinProvider contract,
 * registered with ARouter under its @Route path. Both start methods forward to the fragments' own
 * start helpers.
 */
package com.dordevo.garlalin.global

import moduleroute.ModuleRouteParam
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.launch.ModuleProviderDefaults
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.garlalin.CapitalExchangeTabFragment
import com.dordevo.garlalin.CapitalInflowDetailFragment
import com.dordevo.router.provider.IGarlaLinProvider
import share2.ShareChecker

@Route(path = "/capital_flow/provider")
class GarlaLinProvider : IGarlaLinProvider {
    override fun init(context: Context?) {}



    override fun attach(routeParam: ModuleRouteParam?) {
        ModuleProviderDefaults.bindDefault(this, routeParam)
    }

    override fun startCapitalExchangeTab(context: Context?, bundle: Bundle) {
        // A null context makes the call a silent no-op instead of a crash, and the list start
        // below behaves the same way.
        context?.let { CapitalExchangeTabFragment.start(it, bundle) }

    }

    override fun startGarlaLinList(context: Context?, dataType: Int) {
        context?.let { CapitalInflowDetailFragment.start(it, dataType) }
    }

    override fun getWebToNative(fragment: Fragment?): ShareChecker? {
        return null
    }
}
