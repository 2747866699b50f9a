/*
 * Hosts the agency share pages and decides which pages appear and what each tab is called.
 * parseArgs reads share_params and the hold list from the Bundle. showWatermark turns on the
 * distribution page, and imageUrl supplies the hold tab's title. getFragmentArgs hands the same
 * Bundle to every page, so each child reads the same keys in its own parseArgs. getFragmentName
 * and getTabTitles must agree on position order, with distribution first when it is shown.
 */
package com.dordevo.stock.staragency.fragment.share

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordevo.share_business.api.entity.ShareADEntity
import com.dordevo.share_business.helper.ShareAdvertiseHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.one.ShareTemplateOneFragment
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.AgencyHoldShareBean
import com.dordevo.stock.staragency.util.ShareParams
import com.draledor.common.tools.ResourceUtils

class AgencyShareFragment : ShareTemplateOneFragment() {
    /**
     * Taken from qrCodeUrl and sent as the share click statistics id.
     */
    private var clickStatId: String? = null
    private var agencyHoldList: List<AgencyHoldShareBean>? = null
    /**
     * Mirrors showWatermark from ShareParams.
     */
    private var isDistribution: Boolean = false
    private var name: String? = null

    override fun getFragmentArgs(position: Int): Bundle? {
        // Every position receives the identical argument Bundle.
        return arguments
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        // With isDistribution true, position 0 maps to DistributionShareFragment and position 1 to
        // AgencyHoldShareFragment; otherwise every position maps to AgencyHoldShareFragment.
        if (isDistribution && position == 0) {
            return DistributionShareFragment::class.java
        } else {
            return AgencyHoldShareFragment::class.java
        }
    }

    override fun getTabTitles(): ArrayList<String> {
        val testList = name ?: ""

        return if (isDistribution) {
            // A null or empty hold list leaves only the distribution tab.
            if (agencyHoldList?.isNotEmpty() == true) {
                arrayListOf(ResourceUtils.getStringById(R.string.qt_txt_hold_distr), testList)
            } else {
                arrayListOf(ResourceUtils.getStringById(R.string.qt_txt_hold_distr))
            }
        } else {
            arrayListOf(testList)
        }
    }


    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        // The id may be null when no share_params was given.
        return AppShareClickStatisticsBean(clickStatId)
    }


    override fun getShareAdvertise(): ShareADEntity? {
        // Fetches the ad registered under the star-agency share id.
        return ShareAdvertiseHelper.getShareAD(ShareAdvertiseHelper.ShareAdvertiseID.SHARE_AD_STAR_AGENCY)
    }

    companion object {
    }

    override fun parseArgs(mContext: Context?, bundle: Bundle): Boolean {
        val stockShareParams = bundle.getParcelable<ShareParams>("share_params")
        stockShareParams?.let {
            isDistribution = it.showWatermark
            name = it.imageUrl
            clickStatId = it.qrCodeUrl
        }
        agencyHoldList = bundle.getParcelableArrayList("agency_hold_list")
        return super.parseArgs(mContext, bundle)
    }
}
