/*
 * Parses a JSON array of live details from the fragment arguments and passes the list to the
 * inherited banner binding. A missing or empty argument, or a parse that yields no items, leaves
 * the banner unbound.
 */
package com.draledor.stock.weibo.topics

import com.dordevo.platformcomm.platform.bean.LiveDetails
import common.json.JsonParser

class AboutLiveBannerFragment : IndicatorBannerFragment() {

    companion object {

        val HS_ABOUT_LIVE_BANNER_CONTENT = "HS_AOUBT_LIVE_BANNER_CONTENT"
    }


    override fun loadBannerContent() {
        val bannerContent =
            arguments?.getString(HS_ABOUT_LIVE_BANNER_CONTENT) ?: ""
        if (bannerContent.isEmpty()) {
            return
        }

        val liveDetails = JsonParser.parseArray(bannerContent, LiveDetails::class.java)
        if (liveDetails.isNullOrEmpty()) {
            return
        }

        bindBannerView(liveDetails)
    }

}
