/*
 * Listens for extended banner clicks and logs one fixed analytics event per click. It ignores
 * which banner image was clicked, including a null one.
 */
package com.draledor.stock.weibo.usercenter.my

import com.dordevo.platformcomm.platform.banner.TopBannerAdapter
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.tool.EventTracker2

/**
 * 自定义 banner 点击tracker
 */
class BannerClickTracker : TopBannerAdapter.ExtendsClickListener {
    override fun onExtendsClick(bean: CommonBannerBean.Image?) {
        EventTracker2.logEventArgs(
            "Enterprise_Featured_Hits",
            "企业精选点击数"
        )
    }
}
