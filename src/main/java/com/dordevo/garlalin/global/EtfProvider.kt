/*
 * Exposes the ETF screens to other modules through the IEtfProvider contract, registered with
 * ARouter under the path in its @Route annotation. The start methods launch screens from a
 * Context. The detail methods hand back ready fragment instances to embed. The load methods hand
 * back only fragment classes, which the caller must instantiate itself. The strategy method
 * supplies an adder that places the ETF fragments into a host screen.
 */
package com.dordevo.garlalin.global

import moduleroute.ModuleRouteParam
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.launch.ModuleProviderDefaults
import app.ui.etf.EtfFragmentsAdder
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.etf.EtfDetailGridFragment
import com.dordevo.etf.EtfDetailTabFragment
import com.dordevo.etf.EtfFilterFragment
import com.dordevo.etf.EtfListFragment
import com.dordevo.etf.IndexETFFragment
import com.dordevo.etf.StockETFsListFragment
import com.dordevo.router.provider.IEtfProvider
import com.draledor.fragment.BaseFragment
import com.draledor.stock.ui.market.FragmentAdder
import com.draledor.stock.ui.market.PageContentBundles
import share2.ShareChecker

@Route(path = "/etf/provider")
class EtfProvider : IEtfProvider {
    override fun init(context: Context?) {

    }

    override fun attach(routeParam: ModuleRouteParam?) {
        // Route parameters are passed to the shared default binding instead of being stored in
        // this provider.
        ModuleProviderDefaults.bindDefault(this, routeParam)
    }

    override fun startEtfListFragment(context: Context, dataType: Int) {
        EtfListFragment.start(context, dataType)
    }

    override fun startEtfFilterFragment(
        context: Context,
        dataType: Int,
        mainTypeCode: String?,
        subTypeCode: String?,
        vararg content: String?
    ) {
        // The loose content strings are packed into a Bundle by PageContentBundles before the
        // filter screen starts, so the fragment receives them as one argument.
        EtfFilterFragment.start(context, dataType, mainTypeCode, subTypeCode, PageContentBundles.toBundle(*content))
    }

    override fun startEtfDetailTabFragment(marketType: String): BaseFragment {
        return EtfDetailTabFragment.instance(marketType)
    }

    override fun startEtfDetailGridFragment(marketType: String): BaseFragment {
        return EtfDetailGridFragment.instance(marketType)
    }


    override fun loadStockETFsListFragment(): Class<out Fragment?> {
        return StockETFsListFragment::class.java
    }
    fun createContentBundle(vararg content: String): Bundle? {
        val bundle = Bundle()
        PageContentBundles.putContent(bundle, *content)
        return bundle
    }
    override fun loadIndexETFFragment(): Class<out Fragment?> {
        return IndexETFFragment::class.java
    }

    /**
     * A new adder is built on every call, so no two callers share one instance.
     */
    override fun startEtfFragmentStrategy(): FragmentAdder {
        return EtfFragmentsAdder()
    }

    override fun getWebToNative(fragment: Fragment?): ShareChecker? {
        return null
    }
}
