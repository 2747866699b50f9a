/*
 * Exposes the star agency module to other modules through an ARouter provider registered at
 * /star_agency/provider. Callers can get the ad fragment or ad view for an investor, or open
 * either the agency list or one investor's holding detail. init keeps no state, and no other
 * method depends on it having run.
 */
package com.dordevo.stock.staragency.global

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.router.provider.IStarAgencyProvider
import com.dordevo.stock.staragency.fragment.AgencyAdFragment
import com.dordevo.stock.staragency.fragment.AgencyHoldDetailFragment
import com.dordevo.stock.staragency.fragment.StarAgencyListFragment
import com.dordevo.stock.staragency.widget.StarAgencyAdView

@Route(path = "/star_agency/provider")
class StarAgencyProvider : IStarAgencyProvider {
    override fun getAgencyAdFragment(investorId: String?, investorName: String?): Fragment {
        return AgencyAdFragment.newInstance(investorId, investorName)
    }

    override fun getAgencyAdView(context: Context, investorId: String?, investorName: String?): View {
        // The view is built with a null attribute set and receives the investor data only after
        // construction, through setInvestorInfo.
        val view = StarAgencyAdView(context, null)
        view.setInvestorInfo(investorId, investorName)
        return view
    }

    override fun init(context: Context?) {
    }

    override fun startStarAgencyList(
        context: Context,
        investorId: String?,
        investorName: String?,
        marketType: Int,
        holdType: Int,
        bundle: Bundle?
    ) {
        // TextUtils.isEmpty is true for both null and "", so either one opens the general list
        // with only the bundle; only the detail page receives the name, marketType and holdType.
        if (TextUtils.isEmpty(investorId)) {
            StarAgencyListFragment.start(context, bundle)
        } else {
            AgencyHoldDetailFragment.start(context, investorId, investorName, marketType, holdType, bundle)
        }

    }

}
