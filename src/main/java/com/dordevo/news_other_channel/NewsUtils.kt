/*
 * Opens a news detail page through ProviderHub.launchWebUrl. When content ids are given, it also
 * records a voice-button click event and resets the refresh settings to those ids.
 */
package com.dordevo.news_other_channel

import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.EventTracker2
import refresh.config.RefreshSettings
import router.ProviderHub

object NewsUtils {

    /**
     * An empty list returns before logging. Otherwise the ids become the pending keys, the
     * selected and hidden keys are cleared, and auto refresh is turned off.
     */
    private fun reportVoiceClicks(contentIds: List<String>) {
        if (contentIds.isEmpty()) return

        // 先埋点
        EventTracker2.logEventArgs(
            "Live_voice",
            "语音播放按钮点击数",
            arrayOf("from", "资讯详情")
        )

        val refreshSettings: RefreshSettings = RefreshSettings
            .getInstance()
        refreshSettings.setPendingKeys(contentIds)
        refreshSettings.setSelectedKeys(mutableListOf())
        refreshSettings.setHiddenKeys(mutableListOf())
        refreshSettings.setAutoRefresh(false)
    }

    fun startNewsDetails(
        context: Context,
        contentUrl: String?,
        contentId: String?,
        contentIds: List<String>?,
        chnCode: String?
    ) {
        var newsSource = ""
        // Only T1006, T1007 and T1008 get a label. For example, T1007 yields first_module 港股 and
        // source_value 港股频道, while any other code leaves an empty label and source_value 频道.
        when (chnCode) {
            "T1006" -> newsSource = "新股"
            "T1007" -> newsSource = "港股"
            "T1008" -> newsSource = "美股"
        }
        val bundle = Bundle()
        val jsonObject = JSONObject()
        jsonObject.put("first_module", newsSource)
        jsonObject.put("source_type", "news")
        jsonObject.put("source_value", newsSource + "频道")
        bundle.putString("web_extra_source_module", jsonObject.toJSONString())
        // A null or blank contentUrl falls back to the configured cmsContent base plus contentId;
        // a null contentId is appended as the text null.
        if (contentUrl.isNullOrBlank()) {
            ProviderHub.launchWebUrl(
                context,
                AppConfigBean.getH5Url().cmsContent + contentId + "&from=exclusiveNews",
                context.getString(R.string.txt_title_important_news),
                bundle
            )

        } else {
            ProviderHub.launchWebUrl(
                context,
                contentUrl,
                context.getString(R.string.txt_title_important_news),
                bundle
            )
        }
        if (contentIds != null) {
            reportVoiceClicks(contentIds)
        }
    }
}
