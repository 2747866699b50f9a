/*
 * Banner fragment that reads a JSON array of banner images from its arguments and binds it if it
 * is non-empty. The adapter it builds always carries BannerClickTracker, so every extended click
 * is logged.
 */
package com.draledor.stock.weibo.usercenter.my

import com.dordevo.platformcomm.platform.banner.TopBannerAdapter
import com.dordevo.platformcomm.platform.banner.TopBannerFragment
import com.draledor.stock.bean.CommonBannerBean
import common.json.JsonParser

class CompanyBannerFragment : TopBannerFragment() {
    override fun bindData() {
        // Missing arguments or a missing key both become an empty string, and then nothing is
        // bound.
        val json = arguments?.getString(HS_COMPANY_BANNER_CONTENT) ?: ""
        if (json.isEmpty()) {
            return
        }
        val list = JsonParser.parseArray(json, CommonBannerBean.Image::class.java)
        // A parse result that is null or empty leaves the banner unbound.
        if (list != null && list.isNotEmpty()) {
            bindBannerView(list)
        }

    }

    override fun initBannerAdapter(
        images: List<CommonBannerBean.Image>,
        fromForGio: String,
        imageHeightDp: String,
        needClose: Boolean
    ): TopBannerAdapter {
        // The caller's fromForGio and imageHeightDp are replaced with empty strings; only
        // needClose is passed on.
        val adapter = super.initBannerAdapter(images, "", "", needClose)
        adapter.setExtendsClickListener(BannerClickTracker())
        return adapter
    }

    companion object {
        private const val BANNER_CONTENT_KEY = "HS_COMPANY_BANNER_CONTENT"
        /**
         * Callers must store the banner JSON under this argument key.
         */
        val HS_COMPANY_BANNER_CONTENT get() = BANNER_CONTENT_KEY
    }


}
