/*
 * Turns news, video, course and community interactions into analytics events. Each method packs
 * its arguments into a property map or key/value pairs and passes them to SensorsTracker with an
 * event name and a Chinese description. Nothing is kept between calls; every call builds a fresh
 * map. Most methods turn each null argument into "" so that every key is always sent, but the
 * notes-calendar and draft-box methods leave blank optional keys out. The three video-channel
 * methods share liveStatus to turn a numeric status string into a label. The News_Pageview timer
 * is started by endNewsPageView and closed by newsCategoryPageView.
 */
package com.dordevo.platformcomm.gio

import app.log.Logger
import com.draledor.stock.tool.SensorsTracker

object NewsSensorManager {

    /**
     * 资源位点击
     */
    @JvmStatic
    fun diamondResourceClick(resourcePositionName: String?) {
        // A null name is sent as "" so the resource_position_name key is always present in the
        // event.
        val map = HashMap<String, Any>()
        map["resource_position_name"] = resourcePositionName ?: ""
        SensorsTracker.trackEventWithProps(
            "class_diamond_resource_click",
            "统计该资源位的点击人数/次数",
            map
        )
    }

    /**
     * 日历选择器弹窗内容点击
     */
    fun notesCalendarWindowClick(
        postType: String? = "笔记-日历选择器",
        postClickName: String?,
        postCurType: String? = "",
        postCurTime: String? = ""
    ) {
        // post_type and post_click_name are always sent. The account type and time keys are added
        // only when they are non-empty, so the default "" leaves them out of the event. An
        // explicit null postType is sent as "", not as the default label.
        val map = HashMap<String, Any>().apply {
            this["post_type"] = postType ?: ""
            this["post_click_name"] = postClickName ?: ""
            if (!postCurType.isNullOrEmpty()) {
                this["post_cur_account_type"] = postCurType ?: ""
            }
            if (!postCurTime.isNullOrEmpty()) {
                this["post_cur_time"] = postCurTime ?: ""
            }
        }
        SensorsTracker.trackEventWithProps(
            "community_notes_calendar_window",
            "笔记-日历选择器",
            map
        )
    }
    /**
     * 草稿箱按钮点击
     */
    fun draftboxClick(
        postType: String? = "草稿箱",
        postClickName: String? = "",
    ) {
        // post_click_name is added only when it is non-null and non-empty, so a call that uses the
        // default sends just post_type.
        val map = HashMap<String, Any>().apply {
            this["post_type"] = postType ?: ""
            if (postClickName != null && postClickName.isNotEmpty()) {
                this["post_click_name"] = postClickName ?: ""
            }
        }
        SensorsTracker.trackEventWithProps("community_draftbox", "草稿箱", map)
    }


    /** 继续观看视频点击  */
    @JvmStatic
    fun continueToWatchClick(
        articleId: String?,
        articleTitle: String?
    ) {
        val map = HashMap<String, Any>()
        map["article_id"] = articleId ?: ""
        map["article_title"] = articleTitle ?: ""
        SensorsTracker.trackEventWithProps(
            "continue_to_watch_click",
            "统计选择继续观看视频的人数/次数",
            map
        )
    }

    /**
     *头条页面聚焦话题入口点击
     * */
    @JvmStatic
    fun headlinesTopicDetailClick(
        content_id: String?,
        content_title: String?,
        NewsTopics_id: String?,
        NewsTopics_title: String?,
    ) {
        val map = HashMap<String, Any>()

        // Keys are sent exactly as written, including the mixed-case NewsTopics_ names. Renaming a
        // key changes the property the event carries.
        map["content_id"] = content_id ?: ""
        map["content_title"] = content_title ?: ""
        map["NewsTopics_id"] = NewsTopics_id ?: ""
        map["NewsTopics_title"] = NewsTopics_title ?: ""

        SensorsTracker.trackEventWithProps(
            "Headlines_NewsTopics_Details",
            "投资必读模块入口文章的点击次数",
            map
        )
    }

    /**
     * 首页Tab顶部栏目的点击
     */
    @JvmStatic
    fun homePageTabClick(tabPositionName: String?) {
        val map = HashMap<String, Any>()
        map["tab_position_name"] = tabPositionName ?: ""
        SensorsTracker.trackEventWithProps(
            "home_page_tab_click",
            "统计该栏目的点击人数/次数",
            map
        )
    }

    /**
     *资讯_点击热点内容模块
     * */
    @JvmStatic
    fun hotTopicClick(title: String?) {
        val map = HashMap<String, Any>()

        map["title"] = title ?: ""

        SensorsTracker.trackEventWithProps(
            "News_HotTopic_Click",
            "热点内容模块点击数",
            map
        )
    }


    /**
     *资讯_浏览资讯详情	
     * */
    @JvmStatic
    fun newsDetailView(
        first_module: String?,
        second_module: String?,
        content_id: String?,
        content_title: String?,
    ) {
        val map = HashMap<String, Any>()

        map["first_module"] = first_module ?: ""
        map["second_module"] = second_module ?: ""
        map["content_id"] = content_id ?: ""
        map["content_title"] = content_title ?: ""

        SensorsTracker.trackEventWithProps(
            "News_Detail",
            "资讯_浏览资讯详情",
            map
        )
    }


    /**
     *新闻资讯缩略外显点击
     * */
    @JvmStatic
    fun newsExplicitClick(
        click_position: String?, //点击部位
        source_para: String?,
        content_id: String?,
        content_title: String?,
        stock_id: String?,
        stock_name: String?
    ) {
        val map = HashMap<String, Any>()

        // The click_position argument is stored under the key Click_Element, not under its own
        // name.
        map["Click_Element"] = click_position ?: ""
        map["source_para"] = source_para ?: ""
        map["content_id"] = content_id ?: ""
        map["content_title"] = content_title ?: ""
        map["stock_id"] = stock_id ?: ""
        map["stock_name"] = stock_name ?: ""

        SensorsTracker.trackEventWithProps(
            "News_explicit_click",
            "新闻资讯缩略外显点击",
            map
        )
    }


    @JvmStatic
    fun newsPageView(tab: String) {
        // The tab is passed as a single para pair through trackEventWithPairs rather than as a
        // map. It is non-null, so no "" fallback is needed.
        SensorsTracker.trackEventWithPairs(
            "Feed_News",
            "资讯主入口及一级频道访问数据的总次数",
            arrayOf("para", tab)
        )

    }

    /**
     *资讯曝光次数统计
     * */
    @JvmStatic
    fun newsDetailExposure(
        contentID: String?,
        contentTitle: String?,
        source_para: String?,
        content_type1: String?,
    ) {
        // Logs only the title at debug level, before the event is sent.
        Logger.debug("xyz", "contentTitle=$contentTitle")
        val map = HashMap<String, Any>()

        map["content_id"] = contentID ?: ""
        map["content_title"] = contentTitle ?: ""
        map["source_para"] = source_para ?: ""
        map["content_type1"] = content_type1 ?: ""

        SensorsTracker.trackEventWithProps(
            "News_Detail_Exposure",
            "资讯曝光次数统计",
            map
        )
    }

    /**
     *资讯_交互数据
     * */
    @JvmStatic
    fun newsInteraction(
        first_module: String?,
        second_module: String?,
        content_id: String?,
        content_title: String?,
        action_type: String?,
        share_channel: String?,
    ) {
        val map = HashMap<String, Any>()

        map["first_module"] = first_module ?: ""
        map["second_module"] = second_module ?: ""
        map["content_id"] = content_id ?: ""
        map["content_title"] = content_title ?: ""
        map["action_type"] = action_type ?: ""
        map["share_channel"] = share_channel ?: ""

        SensorsTracker.trackEventWithProps(
            "News_Interaction",
            "资讯_交互数据",
            map
        )
    }

    /**
     *资讯_分类浏览
     * */
    @JvmStatic
    fun newsCategoryPageView(first_module: String?) {
        val map = HashMap<String, Any>()

        map["first_module"] = first_module ?: ""

        // Closes the News_Pageview timer that endNewsPageView starts, and attaches first_module.
        // Both methods must use the same event name for the pair to match.
        SensorsTracker.trackTimerEnd2(
            "News_Pageview",
            "资讯_分类浏览",
            map
        )
    }


    /**
     *资讯_分类浏览计时
     * */
    @JvmStatic
    fun endNewsPageView() {
        // Starts the News_Pageview timer, despite this method's name; newsCategoryPageView is the
        // one that ends it.
        SensorsTracker.trackTimerStart2("News_Pageview");
    }

    /**
     *资讯_点击个股详情
     * */
    @JvmStatic
    fun newsStockDetailClick(
        first_module: String?,
        second_module: String?,
        content_id: String?,
        content_title: String?,
        stock_name: String?,
        stock_code: String?,
    ) {
        val map = HashMap<String, Any>()

        map["first_module"] = first_module ?: ""
        map["second_module"] = second_module ?: ""
        map["content_id"] = content_id ?: ""
        map["content_title"] = content_title ?: ""
        map["stock_name"] = stock_name ?: ""
        map["stock_code"] = stock_code ?: ""

        SensorsTracker.trackEventWithProps(
            "News_Stockdetail",
            "资讯_点击个股详情",
            map
        )
    }

    /**
     *频道列表的关联个股点击数
     * */
    @JvmStatic
    fun relatedStockClick(
        contentID: String?,
        contentTitle: String?,
        content_type1: String?,
    ) {
        val map = HashMap<String, Any>()

        map["content_id"] = contentID ?: ""
        map["content_title"] = contentTitle ?: ""
        map["content_type1"] = content_type1 ?: ""

        SensorsTracker.trackEventWithProps(
            "Related_Stock_Click",
            "频道列表的关联个股点击数",
            map
        )
    }


    /**
     *视频的频道曝光数
     * */
    @JvmStatic
    fun videoChannelExposure(
        video_id: String?,
        video_title: String?,
        Live_streaming_status: String?,
        Channel_type: String?,
        isLive: Boolean?,
    ) {
        // The debug line leaves out isLive, so it shows the raw status string rather than the
        // label that is sent.
        Logger.debug(
            "==--==--==-=-=-=-=-=",
            "videoChannelExposures Video_ID = $video_id || Video_title = $video_title" +
                    (
                        "|| Live_streaming_status = $Live_streaming_status " +
                        "|| Channel_type = $Channel_type "
                    )

        )
        // LinkedHashMap keeps the keys in insertion order: Video_ID, Video_title,
        // Live_streaming_status, Channel_type.
        val map = LinkedHashMap<String, Any>()

        map["Video_ID"] = video_id ?: ""
        map["Video_title"] = video_title ?: ""
        // A null status becomes "", which fails to parse and is sent as 直播结束.
        map["Live_streaming_status"] = liveStatus(Live_streaming_status ?: "", isLive)
        map["Channel_type"] = Channel_type ?: ""

        SensorsTracker.trackEventWithProps(
            "Video_channel_exposures",
            "视频的频道曝光数",
            map
        )
    }

    /**
     * Parses status as an integer. Any parse failure, such as "", "abc" or " 2" with a space,
     * becomes -1. 1 gives 直播前 and 2 or 3 give 直播中. 4 gives 直播后 only when isRecordLive is true, so
     * ("4", true) gives 直播后 while ("4", null) gives 直播结束. Every other value, including -1, also
     * gives 直播结束.
     */
    fun liveStatus(status: String, isRecordLive: Boolean?): String {
        return when (val state = try {
            status.toInt()
        } catch (e: Exception) {
            -1
        }) {
            1 -> "直播前"
            2, 3 -> "直播中"
            else -> if (state == 4 && isRecordLive == true) {
                "直播后"
            } else {
                "直播结束"
            }
        }
    }

    /**
     *视频的频道点击数
     * */
    @JvmStatic
    fun videoChannelClick(
        video_id: String?,
        video_title: String?,
        Live_streaming_status: String?,
        Channel_type: String?,
        isLive: Boolean?
    ) {
        Logger.debug(
            "==--==--==-=-=-=-=-=",

            "videoChannelClick Video_ID = $video_id || Video_title = $video_title" +
                    (
                        "|| Live_streaming_status = $Live_streaming_status " +
                        "|| Channel_type = $Channel_type"
                    )

        )
        // The payload has the same shape and status mapping as videoChannelExposure; only the
        // event name and description differ.
        val map = LinkedHashMap<String, Any>()

        map["Video_ID"] = video_id ?: ""
        map["Video_title"] = video_title ?: ""
        map["Live_streaming_status"] = liveStatus(Live_streaming_status ?: "", isLive)
        map["Channel_type"] = Channel_type ?: ""

        SensorsTracker.trackEventWithProps(
            "Video_channel_click",
            "视频的频道曝点击数",
            map
        )
    }

    /**
     *视频个股讨论的点击数
     * */
    @JvmStatic
    fun videoDiscussionClick(
        video_id: String?,
        video_title: String?,
        Live_streaming_status: String?,
        Stock_ID: String?,
        Stock_name: String?,
        isLive: Boolean?
    ) {
        Logger.debug(
            "==--==--==-=-=-=-=-=",

            "videoDiscussionClick Video_ID = $video_id || Video_title = $video_title" +
                    (
                        "|| Live_streaming_status = $Live_streaming_status " +
                        "|| Stock_ID = $Stock_ID || Stock_name = $Stock_name"
                    )

        )
        // The payload replaces Channel_type with the stock's id and name. The status is mapped
        // through liveStatus the same way as in the other video events.
        val map = LinkedHashMap<String, Any>()

        map["Video_ID"] = video_id ?: ""
        map["Video_title"] = video_title ?: ""
        map["Live_streaming_status"] = liveStatus(Live_streaming_status ?: "", isLive)
        map["Stock_ID"] = Stock_ID ?: ""
        map["Stock_name"] = Stock_name ?: ""

        SensorsTracker.trackEventWithProps(
            "Video_discussion_click",
            "视频个股讨论的点击数",
            map
        )
    }

    /** 记录某个课程的播放时长  */
    @JvmStatic
    fun videoClassPlaybackTime(
        articleId: String?,
        articleTitle: String?,
        averageTime: String?
    ) {
        val map = HashMap<String, Any>()
        map["article_id"] = articleId ?: ""
        map["article_title"] = articleTitle ?: ""
        // averageTime is sent as the string given, with no unit or number conversion here.
        map["average_time"] = averageTime ?: ""
        SensorsTracker.trackEventWithProps(
            "video_class_article_playback_time",
            "统计视频课程的播放时长",
            map
        )
    }

    /**
     *	社区-关注页流量位点击
     * */
    fun communityFollowClick(
        module: String,
        positionName: String,
        positionPara: String
    ) {
        // Each property is a two-element array of key then value. These parameters are non-null
        // and are passed unchanged, unlike communityHotClick, which turns nulls into "".
        SensorsTracker.trackEventWithPairs("communityFollowClick", "社区-关注页流量位点击",
            arrayOf("module_var", module),
            arrayOf("positionName_var", positionName),
            arrayOf("positionPara_var", positionPara))
    }

    /**
     *	社区-热门页流量位点击
     * */
    fun communityHotClick(
        module: String?,
        positionName: String?,
        positionPara: String?
    ) {
        // The keys match communityFollowClick; only the event name tells the two pages apart.
        SensorsTracker.trackEventWithPairs("communityHotClick", "社区-热门页流量位点击",
            arrayOf("module_var", module ?:""),
            arrayOf("positionName_var", positionName ?: ""),
            arrayOf("positionPara_var", positionPara ?: ""))
    }
    /**
     * 直播栏目点击
     * */
    fun newsInformationLiveClick( program_name: String?) {
        // mapOf builds a single-entry read-only map; a null program name is sent as "".
        SensorsTracker.trackEventWithProps("news_information_live_click", "要闻信息流直播点击",
            mapOf("program_name" to (program_name ?:"")))
    }
    /**
     * 直播栏目曝光
     * */
    fun newsInformationLiveExposure( program_name: String?) {
        // Sends the same program_name key as newsInformationLiveClick under an exposure event
        // name.
        SensorsTracker.trackEventWithProps("news_information_live_exposure", "直播栏目曝光",
            mapOf("program_name" to (program_name ?:"")))
    }
}
