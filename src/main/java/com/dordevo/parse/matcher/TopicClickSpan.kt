/*
 * Handles taps on a `#topic#` span. If TopicMatcher mapped the topic to a stock, the tap opens a
 * stock jump using the display name. Otherwise it opens the topic page for the bare topic title
 * through the topic provider. The stock branch drops repeat taps within 500 ms and the topic
 * branch within 2000 ms.
 */
package com.dordevo.parse.matcher

import android.app.Activity
import android.view.View
import com.dordevo.parse.WeiBoContentTextUtil
import com.dordevo.parse.span.TopicSpan
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.provider.ITopicProvider
import com.draledor.common.tools.UiUtil
import router.ProviderHub

/**
 * 话题点击
 */
class TopicClickSpan(
        private val activity: Activity?,
        private val isStock: Boolean,
        private val displayText: String,
        private val topicText: String) : TopicSpan(activity) {

    override fun onClick(widget: View) {
        if (isStock) {
            if (UiUtil.isFastClick(500)) {
                return
            }
            WeiBoContentTextUtil.openStockJump(activity, displayText, "")
        } else {
            if (UiUtil.isFastClick(2000)) {
                return
            }
            val topicBean = TopicBean()
            // Strips the surrounding # marks, so "#Earnings#" becomes "Earnings". The matcher's
            // pattern guarantees at least three characters here.
            val text = topicText.substring(1, topicText.length - 1)
            topicBean.title=text
            ProviderHub.getTopicProvider().openTopicWithParams(activity,ITopicProvider.TopicParamsBean().apply {
                data=topicBean
            })
        }

    }
}
