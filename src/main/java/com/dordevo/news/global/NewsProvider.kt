/*
 * Implements INewsProvider, registered under "/news/provider" by the route annotation, so other
 * modules can reach news features. It opens the recommendation screen and supplies a calendar
 * reminder plugin as the web-to-native checker for a fragment. Route parameters are bound through
 * ModuleProviderDefaults, and share requests go to the shared WholeWeekSharePoster instance.
 */
package com.dordevo.news.global

import moduleroute.ModuleRouteParam
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.launch.ModuleProviderDefaults
import calendar.bridge.CalendarReminderPlugin
import com.alibaba.android.arouter.facade.annotation.Route
import com.draledor.common.tools.AppUtil
import com.dordevo.news_other_channel.channel.RecommendInfoUI
import com.dordevo.newsletter.wholeweek.WholeWeekSharePoster
import com.dordevo.platformcomm.broadcast.LiveBroadcastData
import com.dordevo.router.provider.INewsProvider
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType
import share2.ShareChecker

@Route(path = "/news/provider")
class NewsProvider : INewsProvider {
    override fun openNewsPage(activity: Activity?) {
        AppUtil.startActivity(activity, RecommendInfoUI::class.java)
    }

    override fun init(context: Context?) {
    }

    override fun attach(param: ModuleRouteParam) {
        ModuleProviderDefaults.bindDefault(this, param)
    }

    override fun getWebToNative(fragment: Fragment?): ShareChecker? {
        // A new plugin is built on every call, and the fragment is passed through as given.
        return CalendarReminderPlugin(fragment)
    }

    /**
     * Picks the poster method by the runtime type of shareData: live broadcast data goes to
     * shareLive and a flash share bean to shareFlash. Any other type is ignored, and this method
     * passes on none of the callbacks.
     */
    override fun wholeWeekNewsShare(
        shareData: Any,
        channelClickCallBack: ((shareChannel: ShareChannel) -> Unit)?,
        menuClickCallBack: ((menuClickCallBack: ShareMenuType) -> Unit)?,
        closeClickCallBack: (() -> Unit)?
    ) {
        if (shareData is LiveBroadcastData)
            WholeWeekSharePoster.instance.shareLive(
                shareData,
                channelClickCallBack,
                menuClickCallBack,
                closeClickCallBack
            )
        else if (shareData is WebPageInfo.MenuBean.ShareBean.ExtsBean.FlashBean)
            WholeWeekSharePoster.instance.shareFlash(
                shareData,
                channelClickCallBack,
                menuClickCallBack,
                closeClickCallBack
            )
    }

}
