/*
 * Sends analytics events for headlines, banners, topics and content clicks. Each method turns its
 * nullable arguments into a property map or key–value pairs and passes them, with an event key and
 * a Chinese display name, to SensorsTracker or, for content clicks, EventTracker2. Every null
 * becomes an empty string, so each property key is always sent. The object holds no state, so
 * calls can come in any order.
 */
package com.dordevo.headlines

import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.SensorsTracker

object HeadlinesTracker {

    /** Callers reach this object as `HeadlinesTracker.instance`. */
    val instance: HeadlinesTracker get() = this

    /**
     * 资源位点击
     */
    fun trackAppBannerClick(bannerposition_name: String?, bannerposition_id: Int?, bannermission_ID: Int?, bannermission_name: String?) {
        val properties = mutableMapOf<String, Any>()
        properties["bannerposition_name"] = bannerposition_name ?: ""
        // Null Int arguments become "" while non-null ones stay Int, so one key can carry either
        // type; the Any value type allows this. For example, bannerposition_id 3 is sent as 3, and
        // null is sent as "".
        properties["bannerposition_id"] = bannerposition_id ?: ""
        properties["bannermission_ID"] = bannermission_ID ?: ""
        properties["bannermission_name"] = bannermission_name ?: ""
        SensorsTracker.trackEventWithProps("Appbanner_click", "资源位点击", properties)
    }

    /**
     * 资讯要闻banner曝光
     */
    fun trackNewsBannerExposure(pageAddress: String?, screenTitle: String?) {
        val properties = mutableMapOf<String, Any>()
        properties["Page_Address"] = pageAddress ?: ""
        properties["screen_title"] = screenTitle ?: ""
        SensorsTracker.trackEventWithProps("News_banner", "资讯要闻banner曝光", properties)
    }

    /**
     * 要闻页banner点击直播
     */
    fun trackLiveBannerClick(live_ID: String?) {
        val properties = mutableMapOf<String, Any>()
        properties["live_ID"] = live_ID ?: ""
        SensorsTracker.trackEventWithProps("news_banner_live_click", "资讯-要闻页banner直播点击", properties)
    }

    /**
     * 资源位曝光
     */
    fun trackAppBannerView(bannerposition_name: String?, bannerposition_id: Int?, bannermission_ID: Int?, bannermission_name: String?) {
        // The properties match trackAppBannerClick key for key; only the event key and display
        // name differ.
        val properties = mutableMapOf<String, Any>()
        properties["bannerposition_name"] = bannerposition_name ?: ""
        properties["bannerposition_id"] = bannerposition_id ?: ""
        properties["bannermission_ID"] = bannermission_ID ?: ""
        properties["bannermission_name"] = bannermission_name ?: ""
        SensorsTracker.trackEventWithProps("Appbanner_views", "资源位曝光", properties)
    }

    /**
     * 精选专题内容缩略外显点击
     */
    fun trackSelectedSpecialClick(content_id: String?, content_title: String?) {
        // A plain HashMap keeps no insertion order, unlike the LinkedHashMap that mutableMapOf
        // builds above; the event receives the same keys either way.
        val properties: MutableMap<String, Any> = HashMap()
        properties["content_id"] = content_id ?: ""
        properties["content_title"] = content_title ?: ""
        SensorsTracker.trackEventWithProps("Selectedspecial_news_click", "精选专题内容缩略外显点击", properties)
    }

    /**
     * 专题内容缩略外显点击
     */
    fun trackSpecialNewsClick(content_id: String?, content_title: String?) {
        val properties: MutableMap<String, Any> = HashMap()
        properties["content_id"] = content_id ?: ""
        properties["content_title"] = content_title ?: ""
        SensorsTracker.trackEventWithProps("Special_news_click", "专题内容缩略外显点击", properties)
    }


    /**
     * 市场头条埋点
     */
    fun trackMarketHeadlineClick(contentId: String?, contentTitle: String?) {
        // One headline click fires two separate events with identical content_id and content_title
        // pairs, so it is counted under both event keys.
        SensorsTracker.trackEventWithPairs("Market_headlines", "市场头条文章点击数", arrayOf("content_id", contentId ?: ""), arrayOf("content_title", contentTitle ?: ""))
        SensorsTracker.trackEventWithPairs("Market_headline_click", "市场头条资讯缩略外显点击", arrayOf("content_id", contentId ?: ""), arrayOf("content_title", contentTitle ?: ""))
    }

    /**
     * 专题模块入口点击
     */
    fun trackTopicEntryClick(id: String?, title: String?) {
        // Each pair is a two-element array, key first and value second.
        SensorsTracker.trackEventWithPairs("Headlines_NewsTopics", "专题模块入口点击次数",
                arrayOf("NewsTopics_id", id ?: ""), arrayOf("NewsTopics_title", title ?: ""))
    }

    /**
     * 内容点击埋点
     */
    fun trackContentClick(id: String?, text: String?, contentType: String?, articleType: String?, topicTitle: String?,module:String?) {
        // Six pairs go to "postClick" in this order, each key ending in _var; every null argument
        // is sent as "".
        EventTracker2.logEventArgs("postClick", "内容点击",
                arrayOf("contentID_var", id ?: ""),
                arrayOf("contentName_var", text ?: ""),
                arrayOf("contentType_var", contentType ?: ""),
                arrayOf("articleType_var", articleType ?: ""),
                arrayOf("topicLabel_var", topicTitle ?: ""),
                arrayOf("surbordinatingMoule_var", module ?: "")
        )
    }

}
