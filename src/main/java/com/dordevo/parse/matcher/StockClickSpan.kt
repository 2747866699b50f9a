package com.dordevo.parse.matcher

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import com.dordevo.parse.span.StockSpan
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.router.constant.CommunityClass
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import app.log.Logger
import callback.ResultCallback
import router.ProviderHub

/**
 * stockText is the whole match, including both $ delimiters.
 */
class StockClickSpan(
        private val activity: Activity,
        private val resultCallback: ResultCallback<StockBaseInfo>?,
        private val stockText: String,
        private val status: Status?) : StockSpan(activity) {

    override fun onClick(widget: View) {
        val liveDetailClass = ProviderHub.getCommunityProvider().getActivityClass(CommunityClass.LIVE_DETAIL)
        // Clicks are ignored on the live detail screen in landscape.
        if (activity.javaClass == liveDetailClass && activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            return
        Logger.debug("WeiboContent","WeiboContent--------stock_click------ 1")
        // When isFastClick(500) reports true, the callback, navigation and both events are all
        // skipped.
        if (UiUtil.isFastClick(500)) {
            return
        }
        // The callback gets the parsed info before navigation starts.
        resultCallback?.onResult(StockMatcher.parseStockBaseInfo(stockText))
        StockMatcher.gotoStockDetail(activity, stockText,status)
        EventTracker2.logContextEvent(activity, "wb_stock_hit", "微博社区-个股跳转数")
        EventTracker2.logContextEvent(activity, "StockJumps_fromWeibo", "帖子跳转个股跳转数");
    }
}
