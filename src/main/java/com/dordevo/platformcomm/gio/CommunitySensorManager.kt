/*
 * Turns community, live-broadcast, post and editor interactions into analytics events. Each public
 * method builds a property map from its arguments, replaces null values with fallbacks, and passes
 * an event name, a Chinese description and the map to SensorsTracker. Many methods go through the
 * private trackEvent, which first writes a Logger.info line tagged CommunitySensorTrack and then
 * forwards the event. The others call SensorsTracker directly and leave no log line. The object
 * keeps no mutable state, so calls need no particular order; the only links between methods are
 * that reportTotalVideoDuration calls reportAverageVideoDuration and that reportPostsAmountSuccess
 * reads getUserTypeName.
 */
package com.dordevo.platformcomm.gio

import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.weibo.api.bean.ForumUser
import app.log.Logger

/**
 * Declared as a Kotlin object, so there is exactly one instance and every method can be called
 * without constructing anything. No method writes to shared fields, so the same method can be
 * called repeatedly from any screen.
 */
object CommunitySensorManager {

    /** Callers reach this object as `CommunitySensorManager.instance`. */
    val instance: CommunitySensorManager get() = this

    @JvmStatic
    fun reportSelectedSpecialExposure(contentId: String?, contentTitle: String?) {
        // Goes through trackEvent, so a log line is written before sending. A null id or title is
        // sent as an empty string, so both keys are always present in the event.
        trackEvent(
            eventName = "Selectedspecial_news_exposure",
            des = "精选专题内容缩略外显曝光",
            map = mapOf(
                "content_id" to (contentId ?: ""),
                "content_title" to (contentTitle ?: "")
            )
        )
    }

    @JvmStatic
    fun reportInteractiveButtonClick(button_name: String?) {
        // Calls SensorsTracker directly, so unlike the trackEvent methods no Logger line is
        // written. The single button_name key always appears and is empty when the argument is
        // null.
        SensorsTracker.trackEventWithProps(
            "community_interactive",
            "社区互动消息点击量",
            mapOf(
                "button_name" to (button_name ?: "")
            )
        )
    }

    @JvmStatic
    fun reportNewsExplicitExposure(contentId: String?, contentTitle: String?,
                                   source_para : String?
                                    ) {
        // Same two keys as the other exposure methods, plus source_para. All three keys are always
        // sent, with null arguments turned into empty strings.
        trackEvent(
            eventName = "News_explicit_exposure",
            des = "新闻资讯缩略外显曝光",
            map = mapOf(
                "content_id" to (contentId ?: ""),
                "content_title" to (contentTitle ?: ""),
                "source_para" to (source_para?:"" )
            )
        )
    }

    @JvmStatic
    fun reportSpecialNewsExposure(contentId: String?, contentTitle: String?) {
        trackEvent(
            eventName = "Special_news_exposure",
            des = "专题内容缩略外显曝光",
            map = mapOf(
                "content_id" to (contentId ?: ""),
                "content_title" to (contentTitle ?: "")
            )
        )
    }

    @JvmStatic
    fun reportLiveBroadcastClicks(liveState: Int?, liveBroadcastClick: String?, liveBroadcastId: String?, adsPosition: String?) {
        // The map's values are typed Any, so a non-null liveState is sent as an Int while a null
        // one becomes an empty string; the same key can carry two value types.
        // reportLiveBroadcastClick below sends the same event name without the
        // live_broadcast_clicks_type key.
        trackEvent(
            eventName = "live_broadcast_clicks",
            des = "直播点击详情次数",
            map = mapOf(
                "live_broadcast_clicks_type" to (liveState?:""),
                "live_broadcast_click" to (liveBroadcastClick ?: ""),
                "live_broadcast_ID" to (liveBroadcastId ?: ""),
                "ads_positon" to (adsPosition ?: "")
            )
        )
    }

    @JvmStatic
    fun reportLiveReserveClick(liveId: Long?, liveName: String?) {
        // liveId stays a Long when present and becomes an empty string when null, so the reserve
        // ID property can arrive as a number or as text.
        SensorsTracker.trackEventWithProps(
            event = "live_broadcast_reserve",
            desc = "点击预约直播",
            props = mapOf(
                "live_broadcast_reserve_ID" to (liveId ?: ""),
                "live_broadcast_reserve_name" to (liveName ?: "")
            )
        )
    }

    @JvmStatic
    fun reportStockQuizClick(guess: String?) {
        // The guess text is sent unchanged under quiz_direction; only null is replaced, by an
        // empty string.
        SensorsTracker.trackEventWithProps(
            event = "community_quiz",
            desc = "个股讨论区_猜涨跌按钮点击",
            props = mapOf(
                "quiz_direction" to (guess ?: "")
            )
        )
    }

    @JvmStatic
    fun reportTopicClick(stcok_ID: String?, topic_name: String?) {
        // The sent key is the string literal stcok_ID, not the parameter name, so renaming the
        // parameter leaves the event unchanged, while editing the literal changes the key the
        // event carries.
        SensorsTracker.trackEventWithProps(
            event = "topic_click_count",
            desc = "个股讨论话题点击",
            props = mapOf(
                "stcok_ID" to (stcok_ID ?: ""),
                "topic_name" to (topic_name ?: "")
            )
        )
    }

    /** A tap on an operating row of a stock's discussion area. */
    @JvmStatic
    fun trackOperatingClick(stockName: String?, stockCode: String?) {
        // Uses positional arguments for trackEvent, so the order is event name, description, map.
        // It sends the same stock_name and stock_code keys as reportStockDiscussClick but under a
        // different event name.
        trackEvent(
            "community_operating_click", "个股讨论区_运营位点击",
            mapOf("stock_name" to (stockName ?: ""), "stock_code" to (stockCode ?: ""))
        )
    }

    // 打印日志后上报事件
    private fun trackEvent(eventName: String?, des: String?, map: Map<String, Any>?) {
        // The message joins the three inputs. For example, event report, description 举报 and map
        // {report_type=其他} log as 【report】-> 举报 -> {report_type=其他}. A null map logs as null, even
        // though an empty map is sent.
        Logger.info("CommunitySensorTrack", "【$eventName】-> $des -> $map")
        // Null inputs fall back here: a null event name or description is sent as an empty string
        // and a null map as an empty map. Every caller therefore reaches SensorsTracker even when
        // its arguments were null.
        SensorsTracker.trackEventWithProps(
            event = eventName ?: "",
            desc = des ?: "",
            props = map ?: mapOf()
        )
    }


    fun reportShareCommentPraise(contentId: String?, contentTitle: String?) {
        // Uses the pairs variant of the tracker. Each property is a two-element array of key and
        // value, and the arrays are passed as separate trailing arguments after the named event
        // and desc. No log line is written.
        SensorsTracker.trackEventWithPairs(
            event = "Headlines_Share_Comment_Praise", desc = "转发、评论、点赞",
            arrayOf("content_id", contentId ?: ""), arrayOf("content_title", contentTitle ?: "")
        )
    }

    /**
     * 热门话题运营位点击量
     * topic_text_
     *topic_position 运营位入口位置
     */
    fun reportHotTopicOperationPositionClick(topicText: String?,topicPosition: String?) {
        // The first key is the literal topic_text_ with its trailing underscore, exactly as listed
        // in the doc comment above.
        trackEvent(
            eventName = "hottopic_operation_position_clicks", des = "热门话题运营位点击次数",
            map = mapOf(
                "topic_text_" to (topicText ?: ""),
                "topic_position" to (topicPosition?:"")
            )
        )
    }

    /**
     * 热点话题入口点击量
     * topic_code
     * topic_name
     * topic_stockID
     */
    fun reportHotTopicClick(topic_ID: String?, topic_name: String?, topic_stockID: String?) {
        // The topic_ID parameter is sent under the key topic_code, so the property name in the
        // event differs from the argument name.
        trackEvent(
            eventName = "hottopic_bit_click", des = "社区热门话题点击次数",
            map = mapOf(
                "topic_code" to (topic_ID ?: ""),
                "topic_name" to (topic_name ?: ""),
                "topic_stockID" to (topic_stockID ?: "")
            )
        )
    }

    /**
     *点赞量
     * like_source_page 点赞来源页面
     * post_type 类型
     * communitycontent_type 内容类型
     */
    fun reportLikesAmount(likeSourcePage: String?, postType: String?, contentType: String?) {
        // All three keys are always present; any null argument becomes an empty string.
        trackEvent(
            eventName = "Likes_amount", des = "点赞次数",
            map = mapOf(
                "like_source_page" to (likeSourcePage ?: ""),
                "post_type" to (postType ?: ""),
                "communitycontent_type" to (contentType ?: "")
            )
        )
    }

    /**
     * 直播间关联股票界面点击股票
     * live_ID
     * live_name
     * stock_ID
     * stock_name
     */
    fun reportLiveStockClick(live_ID: String?, live_name: String?, stock_ID: String?, stock_name: String?) {
        // A direct tracker call with four string keys, so no log line is written.
        // reportLiveStockOptionalClick sends the same four keys under the event
        // live_stock_optional.
        SensorsTracker.trackEventWithProps(
            event = "live_stock_click", desc = "直播间关联股票界面点击股票",
            props = mapOf(
                "live_ID" to (live_ID ?: ""),
                "live_name" to (live_name ?: ""),
                "stock_ID" to (stock_ID ?: ""),
                "stock_name" to (stock_name ?: "")
            )
        )

    }

    /**
     *直播运营位点击
     * live_broadcast_ads_positon
     * live_broadcast_ID
     * enter_detail_status_judgment
     */
    fun reportLiveAdsClick(liveBroadcastAdsPosition: String?,
                           liveBroadcastId: String?,
                           enterDetailStatusJudgment: String?
    ) {
        // The ads position key is spelled positon here, the same as in the other live methods, so
        // events from these methods share one property name.
        trackEvent(
            eventName = "live_broadcast_ads_click", des = "直播运营位点击",
            map = mapOf(
                "live_broadcast_ads_positon" to (liveBroadcastAdsPosition ?: ""),
                "live_broadcast_ID" to (liveBroadcastId ?: ""),
                "enter_detail_status_judgment" to (enterDetailStatusJudgment ?: "")
            )
        )
    }

    /**
     *直播点击详情次数
     * live_broadcast_click
     * live_broadcast_ID
     * ads_positon
     */
    fun reportLiveBroadcastClick(
        liveBroadcastClick: String?,
        liveBroadcastId: String?,
        adsPosition: String?
    ) {
        // Sends the same event name, live_broadcast_clicks, as reportLiveBroadcastClicks. It
        // differs only in lacking the live_broadcast_clicks_type key, so both methods feed one
        // event.
        trackEvent(
            eventName = "live_broadcast_clicks", des = "直播点击详情次数",
            map = mapOf(
                "live_broadcast_click" to (liveBroadcastClick ?: ""),
                "live_broadcast_ID" to (liveBroadcastId ?: ""),
                "ads_positon" to (adsPosition ?: "")
            )
        )
    }

    /**
     *直播评论次数
     * live_broadcast
     */
    fun reportLiveComments(liveBroadcast: String?) {
        // Carries a single live_broadcast key. reportLiveLikes, reportLiveQuestions and
        // reportLiveReposts below follow the same one-key shape with different event names.
        trackEvent(
            eventName = "live_broadcast_comments", des = "直播评论次数",
            map = mapOf(
                "live_broadcast" to (liveBroadcast ?: "")
            )
        )
    }

    /**
     * 直播曝光次数
     *live_broadcast
     * ads_positon
     */
    fun reportLiveExposure(liveBroadcast: String?, adsPosition: String?) {
        // Exposure adds ads_positon to the single live_broadcast key. Both keys are always
        // present, as empty strings when the arguments are null.
        trackEvent(
            eventName = "live_broadcast_exposures", des = "直播曝光次数",
            map = mapOf(
                "live_broadcast" to (liveBroadcast ?: ""),
                "ads_positon" to (adsPosition ?: "")
            )
        )

    }

    /**
     *直播点赞次数
     * live_broadcast
     */
    fun reportLiveLikes(liveBroadcast: String?) {
        trackEvent(
            eventName = "live_broadcast_likes", des = "直播点赞次数",
            map = mapOf(
                "live_broadcast" to (liveBroadcast ?: "")
            )
        )
    }

    /**
     *直播提问次数
     * live_broadcast
     */
    fun reportLiveQuestions(liveBroadcast: String?) {
        trackEvent(
            eventName = "live_broadcast_questions", des = "直播提问次数",
            map = mapOf(
                "live_broadcast" to (liveBroadcast ?: "")
            )
        )
    }

    /**
     *转发次数
     * live_broadcast
     */
    fun reportLiveReposts(liveBroadcast: String?) {
        trackEvent(
            eventName = "live_broadcast_reposts", des = "直播转发次数",
            map = mapOf(
                "live_broadcast" to (liveBroadcast ?: "")
            )
        )
    }

    /**
     *点击关联个股次数
     * live_broadcast_ID
     * stock_code
     * stock_name
     */
    fun reportLiveStockOperationClick(
        liveBroadcastId: String?, stockCode: String?, stockName: String?
    ) {
        // The three keys identify the live room and the stock whose operation slot was tapped. A
        // null argument becomes an empty string.
        trackEvent(
            eventName = "live_broadcast_stock_operation_position_clicks",
            des = "直播间点击关联个股次数",
            map = mapOf(
                "live_broadcast_ID" to (liveBroadcastId ?: ""),
                "stock_code" to (stockCode ?: ""),
                "stock_name" to (stockName ?: "")
            )
        )

    }

    /**
     * 直播关注嘉宾次数
     * live_broadcast_ID
     */
    fun reportLiveSubscription(live_broadcast_ID: String?) {
        // The event name literal is sent exactly as written, so any change to its spelling
        // produces a different event.
        trackEvent(
            eventName = "live_broadcast_subcribtion", des = "直播关注嘉宾次数",
            map = mapOf(
                "live_broadcast_ID" to (live_broadcast_ID ?: "")
            )
        )
    }

    /**
     * 进入直播页面的访问数
     * live_ID
     * live_name
     * in_out_channel
     * Live_streaming_status
     */
    fun reportLiveRoomVisit(live_ID: String?, live_name: String?, in_out_channel: String?, liveStreamingStatus: String?) {
        // The live_ID and live_name arguments go out under the keys Video_ID and Video_title, the
        // same keys used by reportMaxOnlineViewers and the video-duration methods. Those events
        // can therefore be joined on one ID field.
        trackEvent(
            eventName = "Video_page_visit", des = "进入直播页面的访问数",
            map = mapOf(
                "Video_ID" to (live_ID ?: ""),
                "Video_title" to (live_name ?: ""),
                "in_out_channel" to (in_out_channel ?: ""),
                "Live_streaming_status" to (liveStreamingStatus ?: "")
            )
        )

    }

    /**
     * 直播详情页点击
     *live_ID
     */
    fun reportLiveDetailsClick(live_ID: String?) {
        // A direct tracker call, so no log line is written. reportLiveDetailsExposure sends the
        // same live_ID key under an exposure event.
        SensorsTracker.trackEventWithProps(
            event = "live_details_click", desc = "直播详情页点击",
            props = mapOf(
                "live_ID" to (live_ID ?: "")
            )
        )
    }

    /**
     * 直播间发布评论和提问
     * live_ID
     * live_name
     */
    fun reportLiveCommentAndQuestion(live_ID: String?, live_name: String?) {
        // Comments and questions are both counted under the single live_comment event. They are
        // told apart only by which method the caller picks, not by any property.
        SensorsTracker.trackEventWithProps(
            event = "live_comment", desc = "直播间发布评论和提问",
            props = mapOf(
                "live_ID" to (live_ID ?: ""),
                "live_name" to (live_name ?: "")
            )
        )
    }

    /**
     * 在直播间关注主讲人
     * live_ID
     * live_name
     */
    fun reportLiveAttention(live_ID: String?, live_name: String?) {
        SensorsTracker.trackEventWithProps(
            event = "live_attention", desc = "在直播间关注主讲人",
            props = mapOf(
                "live_ID" to (live_ID ?: ""),
                "live_name" to (live_name ?: "")
            )
        )
    }

    /**
     * 直播栏目直播节目点击
     * live_ID
     * live_name
     * program_name
     */
    fun reportLiveProgramClick(live_ID: String?, live_name: String?, program_name: String?) {
        // Carries the same three keys as reportLiveProgramExposure; only the event name separates
        // a click from an exposure.
        SensorsTracker.trackEventWithProps(
            event = "live_program_click", desc = "直播栏目直播节目点击",
            props = mapOf(
                "live_ID" to (live_ID ?: ""),
                "live_name" to (live_name ?: ""),
                "program_name" to (program_name ?: "")
            )
        )
    }

    /**
     * 直播栏目曝光
     * live_ID
     * live_name
     * program_name
     */
    fun reportLiveProgramExposure(live_ID: String?, live_name: String?, program_name: String?) {
        SensorsTracker.trackEventWithProps(
            event = "live_program_exposure", desc = "直播栏目曝光",
            props = mapOf(
                "live_ID" to (live_ID ?: ""),
                "live_name" to (live_name ?: ""),
                "program_name" to (program_name ?: "")
            )
        )
    }

    /**
     * 直播点赞按钮点击
     * live_ID
     * live_name
     */
    fun reportLiveLikeClick(live_ID: String?, live_name: String?) {
        SensorsTracker.trackEventWithProps(
            event = "live_like", desc = "点赞按钮点击",
            props = mapOf(
                "live_ID" to (live_ID ?: ""),
                "live_name" to (live_name ?: "")
            )
        )
    }

    /**
     * 直播详情页直播曝光:
     * live_ID
     */
    fun reportLiveDetailsExposure(live_ID: String?) {
        SensorsTracker.trackEventWithProps(
            event = "live_details_exposure", desc = "直播详情页直播曝光",
            props = mapOf(
                "live_ID" to (live_ID ?: "")
            )
        )
    }

    /**
     * 直播最高在线人数
     * String live_ID,
     * live_name,
     * videoOnline,//直播最高在线
     * liveStatus//直播当前状态
     */
    fun reportMaxOnlineViewers(live_ID: String?,live_name: String?,videoOnline:String?,liveStatus: Int?) {
        // The status text is derived from liveStatus: 2 gives 直播中, 4 gives 直播后, and any other
        // value, including null, also gives 直播中. A null videoOnline is sent as the string 0 rather
        // than an empty string.
        trackEvent(
            eventName = "Maximum_number_of_videos_online",
            des = "直播最高在线人数",
            map = mapOf(
                "Video_ID" to (live_ID ?: ""),
                "Video_title" to (live_name ?: ""),
                "Video_online" to (videoOnline ?: "0"),
                "Live_streaming_status" to (if (liveStatus == 2) "直播中" else if (liveStatus == 4) "直播后" else "直播中")
            )
        )
    }

    /**
     * 点击直播分享
     * live_ID
     * live_name
     * share_Channel
     */
    fun reportLiveShare(live_ID: String?, live_name: String?, share_Channel: String?) {
        // share_Channel keeps its capital C in the key, so the property name matches the parameter
        // exactly.
        SensorsTracker.trackEventWithProps(
            event = "live_share", desc = "点击直播分享",
            props = mapOf(
                "live_ID" to (live_ID ?: ""),
                "live_name" to (live_name ?: ""),
                "share_Channel" to (share_Channel ?: "")
            )
        )
    }

    /**
     * 直播界面房间曝光:
     * live_ID
     * live_name
     * live_state
     * click_source
     */
    fun reportLiveViewExposure(live_ID: String?, live_name: String?, live_state: String?, click_source: String?) {
        // All four keys are always present; a null live_state or click_source is sent as an empty
        // string.
        SensorsTracker.trackEventWithProps(
            event = "live_view", desc = "直播界面房间曝光",
            props = mapOf(
                "live_ID" to (live_ID ?: ""),
                "live_name" to (live_name ?: ""),
                "live_state" to (live_state ?: ""),
                "click_source" to (click_source ?: "")
            )
        )
    }

    /**直播栏目tab点击:program_name*/
    fun reportProgramTabClick(program_name: String?) {
        // A single-key event sent directly, without a log line.
        SensorsTracker.trackEventWithProps(
            event = "program_tab_click", desc = "直播栏目tab点击",
            props = mapOf(
                "program_name" to (program_name ?: ""))
        )
    }

    /**
     * 上报埋点gio:banner点击
     * bannerposition_name : 资源位名称
     * bannerposition_id: 资源位id
     * bannermission_ID: 资源id
     * bannermission_name: 资源名称
     */
    fun reportAppBannerClick(bannerposition_name: String?,
                             bannerposition_id: Int?,
                             bannermission_ID: String?,
                             bannermission_name: String?
    ) {

        // A mutable map is filled key by key before sending. bannerposition_id stays an Int when
        // given and becomes an empty string when null.
        val map = mutableMapOf<String, Any>()
        map["bannerposition_name"] = bannerposition_name ?: ""
        map["bannerposition_id"] = bannerposition_id ?: ""
        map["bannermission_ID"] = bannermission_ID ?: ""
        map["bannermission_name"] = bannermission_name ?: ""
        // Sent directly, so no log line is written for banner clicks. reportAppBannerView sends
        // the same four keys.
        SensorsTracker.trackEventWithProps(
            event = "Appbanner_click",
            desc = "资源位点击",
            props = map
        )
    }

    /**
     * 直播置顶位曝光:
     * live_ID
     */
    fun reportLiveTopExposure(live_ID: String?) {
        SensorsTracker.trackEventWithProps(
            event = "live_top_exposure", desc = "直播置顶位曝光",
            props = mapOf(
                "live_ID" to (live_ID ?: "")
            )
        )
    }

    /**
     *资讯-要闻页banner直播曝光: live_ID
     */
    fun reportNewsBannerLiveExposure(live_ID: String?) {
        // A one-entry mutable map serves the same role as mapOf elsewhere. The value is the live
        // ID, or an empty string when null.
        val map = mutableMapOf<String, Any>()
        map["live_ID"] = live_ID ?: ""
        SensorsTracker.trackEventWithProps(
            event = "news_banner_live_exposure", desc = "资讯-要闻页banner直播曝光",
            props = map
        )
    }

    /**
     * 直播置顶位点击:
     * live_ID
     */
    fun reportLiveTopClick(live_ID: String?) {
        // Mirrors reportLiveTopExposure with a click event name and the same live_ID key.
        SensorsTracker.trackEventWithProps(
            event = "live_top_click", desc = "直播置顶位点击",
            props = mapOf(
                "live_ID" to (live_ID ?: "")
            )
        )
    }

    /**
     * 上报埋点gio:banner曝光
     * bannerposition_name : 资源位名称
     * bannerposition_id: 资源位id
     * bannermission_ID: 资源id
     * bannermission_name: 资源名称
     */
    fun reportAppBannerView(bannerposition_name: String?,
                            bannerposition_id: Int?,
                            bannermission_ID: String?,
                            bannermission_name: String?
    ) {
        // Builds the same four banner keys as reportAppBannerClick, with identical fallbacks, but
        // sends them under Appbanner_views.
        val map = mutableMapOf<String, Any>()
        map["bannerposition_name"] = bannerposition_name ?: ""
        map["bannerposition_id"] = bannerposition_id ?: ""
        map["bannermission_ID"] = bannermission_ID ?: ""
        map["bannermission_name"] = bannermission_name ?: ""
        SensorsTracker.trackEventWithProps(
            event = "Appbanner_views",
            desc = "资源位点击",
            map
        )
    }

    /**
     * 直播间关联股票界面点击股票操作位
     *live_ID: 直播ID
     * live_name: 直播名称
     * stock_ID：股票代码
     * stock_name：股票名称
     */
    fun reportLiveStockOptionalClick(
        live_ID: String?,
        live_name: String?,
        stock_ID: String?,
        stock_name: String?
    ) {

        // Uses the same four keys as reportLiveStockClick; only the event name live_stock_optional
        // differs.
        SensorsTracker.trackEventWithProps(
            event = "live_stock_optional", desc = "直播间关联股票界面点击股票",
            props = mapOf(
                "live_ID" to (live_ID ?: ""),
                "live_name" to (live_name ?: ""),
                "stock_ID" to (stock_ID ?: ""),
                "stock_name" to (stock_name ?: "")
            )
        )

    }

    /**
     * 社区博主的关注人数
     */
    fun communityBloggerFollow(communityBloggerFollowType: String) {
        // The parameter is non-null, so no fallback is needed. Kotlin callers must pass a string,
        // and the value is sent as given through trackEvent.
        val map = mutableMapOf<String, Any>()
        map["communitybloggerfollow_type"] = communityBloggerFollowType
        trackEvent(
            eventName = "community_bloggerfollow",
            des = "社区博主的关注人数",
            map
        )

    }

    /**
     * 社区话题的关注人数
     */
    fun communityTopicsFollow(communityTopicsFollowType: String) {
        // Same shape as communityBloggerFollow: one required string under a single key, logged and
        // then sent.
        val map = mutableMapOf<String, Any>()
        map["communitytopicsfollow_type"] = communityTopicsFollowType
        trackEvent(
            eventName = "community_topicsfollow",
            des = "社区话题的关注人数",
            map
        )
    }

    /**
     * 播放视频平均时长
     * String live_ID
     * String live_name
     * String liveStatus
     */
    fun reportAverageVideoDuration(live_ID: String?, live_name: String?,liveStreamingStatus:String?) {
        // Takes the streaming status as ready-made text rather than a code.
        // reportTotalVideoDuration passes its mapped 直播中 or 直播后 here, so both duration events
        // carry the same status.
        val map = mutableMapOf<String, Any>()
        map["Video_ID"] = live_ID ?: ""
        map["Video_title"] = live_name ?: ""
        map["Live_streaming_status"] = liveStreamingStatus ?: ""
        trackEvent(
            eventName = "Average_video_duration",
            des = "播放视频平均时长",
            map
        )
    }

    /**
     * 浏览模块
     */
    fun reportModuleView(accessModuleType: String?,eventDuration: String?) {
        val map = mutableMapOf<String, Any>()
        map["Access_Module_Type"] = accessModuleType ?: ""
        // The backslash keeps Kotlin from treating $event_duration as a string template, so the
        // key is sent literally as $event_duration. Without it, the code would try to read a
        // variable named event_duration.
        map["\$event_duration"] = eventDuration ?: ""
        trackEvent(
            eventName = "module_views",
            des = "浏览模块",
            map
        )
    }

    /**
     * 评论区菜单栏
     */
    fun reportCommentMenuClick(clickType: String?) {
        // One click_type key. A null argument becomes an empty string.
        val map = mutableMapOf<String, Any>()
        map["click_type"] = clickType ?: ""
        trackEvent(
            eventName = "comment_menu",
            des = "评论区菜单栏",
            map
        )
    }


    /**
     * 浏览个人主页次数
     */
    fun reportPersonalHomepageView(personalHomepageType : String?) {
        // One Personal_homepage_type key, sent through trackEvent.
        val map = mutableMapOf<String, Any>()
        map["Personal_homepage_type"] = personalHomepageType ?: ""
        trackEvent(
            eventName = "personal_homepage_views",
            des = "浏览个人主页次数",
            map
        )
    }


    /**
     * 编辑器编写次数
     */
    fun editorsAmount(postClickName:String?,postTitleType:String="",postType:String="") {
        // post_click_name is always present, but the two optional keys are added only when
        // non-empty. For example, editorsAmount("发布") sends a map holding only post_click_name.
        val map = mutableMapOf<String, Any>()
        map["post_click_name"] = postClickName ?: ""
        if(postTitleType.isNotEmpty()){
            map["post_title_type"] = postTitleType
        }
        if(postType.isNotEmpty()){
            map["post_type"] = postType
        }
        trackEvent(
            eventName = "editors_amount",
            des = "编辑器编写次数",
            map
        )
    }


    /**
     *  编辑器行情图标
     */
    fun editorsNoteChart(clickName:String="",postType:String="",post:String = "编辑器行情图标页面") {
        val map = mutableMapOf<String, Any>()
        // post is always set and defaults to 编辑器行情图标页面. The other two keys are left out when
        // empty, so a call with no arguments sends a single-entry map.
        map["post"] = post
        if(clickName.isNotEmpty()){
            map["post_notes_chart_click_name"] = clickName
        }
        if(postType.isNotEmpty()){
            map["post_type"] = postType
        }
        trackEvent(
            eventName = "community_editor_chart",
            des = "编辑器行情图标页面",
            map
        )
    }

    /**
     * 编辑器权限设置
     */
    fun editorsPermission(clickName:String,postType:String) {
        // Both keys are conditional. If both arguments are empty, trackEvent still runs with an
        // empty map and the event is sent with no properties.
        val map = mutableMapOf<String, Any>()
        if(clickName.isNotEmpty()){
            map["post_permission_dialog_click_name"] = clickName
        }
        if(postType.isNotEmpty()){
            map["post_type"] = postType
        }
        trackEvent(
            eventName = "editors_permission",
            des = "编辑器权限设置点击",
            map
        )
    }

    /**
     * 评论结果事件
     * String commentSuccessJudgment 评论是否成功
     * String failReason 评论失败原因
     * String commentForwardJudgment 是否同时转发
     */
    fun reportCommentResult(commentSuccessJudgment:String?,failReason:String?,commentForwardJudgment:String?) {
        // The success key is the literal comment_successjugdment as written. All three keys are
        // always present, with nulls sent as empty strings.
        val map = mutableMapOf<String, Any>()
        map["comment_successjugdment"] = commentSuccessJudgment ?: ""
        map["fail_reason"] = failReason ?: ""
        map["comment_forward_judgment"] = commentForwardJudgment ?: ""
        trackEvent(
            eventName = "comment_result_event",
            des = "评论结果事件",
            map
        )
    }

    /**
     *  点击评论按钮事件
     * String commentSourcePage  评论来源页面
     * String postType  类型
     * String contentType  内容类型
     */
    fun reportCommentClick(commentSourcePage:String?,postType:String?,contentType:String?) {
        // Carries three keys describing where the comment button was tapped. A null argument
        // becomes an empty string.
        val map = mutableMapOf<String, Any>()
        map["comment_source_page"] = commentSourcePage ?: ""
        map["post_type"] = postType ?: ""
        map["content_type"] = contentType ?: ""
        trackEvent(
            eventName = "comments_amount",
            des = "点击评论按钮事件",
            map
        )
    }


    /**
     * 发帖---发帖发送成功
     * String communityPostType  发帖类型
     */
    fun reportPostsAmountSuccess(communityPostType: String?) {
        val map = mutableMapOf<String, Any>()
        // The user type label is read from the session at call time through getUserTypeName, so
        // the same post can be labelled differently if the session's user changes.
        map["communityuser_type"] = getUserTypeName()
        map["community_posttype"] = communityPostType ?: ""
        trackEvent(
            eventName = "posts_amountsuc",
            des = "发帖次数",
            map
        )
    }

    /**
     * Maps the session forum user's userType code to a label: 1 官号, 2 大v, 3 媒体号, 4 企业号. Any other
     * code, or a missing user or type, yields 普通用户, so the result is never null.
     */
    fun getUserTypeName(): String = when (AppSession.forumUser?.userType) {
        1 -> "官号"
        2 -> "大v"
        3 -> "媒体号"
        4 -> "企业号"
        else -> "普通用户"
    }

    /**
     * 折叠卡片的点击记录
     * cardName :  卡片名称
     */
    fun reportFoldChannelCardClick(cardName:String?) {
        // A direct tracker call, so fold-card clicks leave no log line. The card name, or an empty
        // string, goes under one key.
        val map = mutableMapOf<String, Any>()
        map["community_fold_channel_clicks_type"] = cardName ?: ""
        SensorsTracker.trackEventWithProps(
            event = "community_fold_channel_clicks",
            desc = "社区折叠栏各卡片点击次数",
            map
        )
    }

    /**
     * 市场头条资讯缩略外显曝光
     * String contentId,
     * String contentTitle
     */
    fun reportMarketHeadlineExposure(contentId: String?, contentTitle: String?) {
        // Same content_id and content_title keys as the other exposure methods, but under the
        // event Market_headline_exposure.
        val map = mutableMapOf<String, Any>()
        map["content_id"] = contentId ?: ""
        map["content_title"] = contentTitle ?: ""
        trackEvent(
            eventName = "Market_headline_exposure",
            des = "市场头条资讯缩略外显曝光",
            map
        )
    }

    /*
     * 社区直播观看时长上报
     * liveState 观看时长
     */
    fun reportLiveViewingTime(liveState: Long?){
        val map = mutableMapOf<String, Any>()
        // The parameter named liveState holds the viewing time. It is sent as a Long when present
        // and as an empty string when null.
        map["live_viewing_time"] = liveState ?: ""
        trackEvent(
            eventName = "community_live_viewing_time",
            des = "直播观看时长",
            map
        )
    }

    //话题详情页直播点击
    fun reportTopicDetailsLiveClick(live_ID: String?) {
        // One live_ID key, logged and sent. reportTopicDetailsLiveExposure sends the same key for
        // the exposure event.
        val map = mutableMapOf<String, Any>()
        map["live_ID"] = live_ID ?: ""
        trackEvent(
            eventName = "topic_details_live_click",
            des = "话题详情页直播点击",
            map
        )
    }


    /**
     *推荐栏运营位曝光
     */
    fun reportRecommendBannerExposure() {
        val map = mutableMapOf<String, Any>()
        // Takes no arguments and always sends the constant value 推荐 under recommend_banner_views.
        map["recommend_banner_views"] = "推荐"
        trackEvent(
            eventName = "recommend_banner_exposure",
            des = "推荐栏运营位点击次数",
            map
        )
    }


    /*
        ai总结上报
        source 浏览场景
     */
    fun longArticleAiClickGIO(status: Status?,source:String) {
        // Nothing is sent unless a Status with a non-null statisticsId is given, so the guard
        // returns early for items without one.
        if (status == null || status.statisticsId == null) return
        // The event is sent only when hasAiSummary equals 1. The !! cannot throw here because a
        // null value already returned on the left side of the ||.
        if (status.hasAiSummary == null || status.hasAiSummary!! != 1) return
        // The title, statistics ID and source page are sent directly to SensorsTracker, so this
        // event leaves no log line.
        val map = HashMap<String, Any>()
        map["long_text_title"] = status.title //长文标题
        map["long_text_id"] = status.statisticsId //长文ID
        map["button_location_page"] = source //按钮所在页面
        //记录AI总结开始点击上报
        SensorsTracker.trackEventWithProps(
            "community_ai_summary_start_click", "AI总结开始按钮点击",
            map
        )
    }

    /*
       话题详情页的直播曝光
     */
    fun reportTopicDetailsLiveExposure(live_ID: String?) {
        val map = mutableMapOf<String, Any>()
        map["live_ID"] = live_ID ?: ""
        trackEvent(
            eventName = "topic_details_live_exposure",
            des = "话题详情页直播曝光",
            map
        )
    }

    /*
      举报
    */
    fun reportComplaint(reportType: String?) {
        val map = mutableMapOf<String, Any>()
        // A null or empty reportType is sent as 其他. Otherwise the text passes through, so "" and
        // null give 其他 and 广告 stays 广告.
        map["report_type"] =
            if(reportType == null) "其他"
            else{
                if (reportType.isEmpty()) "其他" else reportType
            }
        trackEvent(
            eventName = "report",
            des = "举报",
            map
        )
    }


    /**
     *用户退出直播间房间
     * live_ID 直播ID
     * live_name : 直播名称
     * effective_time : 有效停留时长
     * ineffective_time : 无效停留时长
     */
    fun reportLeaveLiveRoom(
        live_ID: String?,
        live_name: String?,
        effective_time: Long?,
        ineffective_time: Long?
    ) {
        // The two durations fall back to 0L rather than an empty string, so these keys always
        // carry a Long.
        val map = mutableMapOf<String, Any>()
        map["live_ID"] = live_ID ?: ""
        map["live_name"] = live_name ?: ""
        map["effective_time"] = effective_time ?: 0L
        map["ineffective_time"] = ineffective_time ?: 0L
        trackEvent(
            eventName = "leave_live_home",
            des = "用户退出直播间房间",
            map
        )
    }


    /**
     * 二级评论次数
     * String commentJudgment //评论结果判断
     * String commentType //评论类型
     */
    fun reportSecondaryCommentsAmount(commentJudgment:String?,commentType:String?) {
        // Two keys, judgment and type, with nulls sent as empty strings.
        val map = mutableMapOf<String, Any>()
        map["comment_judgment"] = commentJudgment ?: ""
        map["comment_type"] = commentType ?: ""
        trackEvent(
            eventName = "secondary_comments_amount",
            des = "二级评论次数",
            map
        )
    }




    /**
     * 分享次数
     */
    fun reportShareAmount(shareSourcePage:String?,postType:String?,
                          contentType:String?,sharingChannel:String?) {
        // The keys use mixed capitalisation, Share_Source_Page and community_post_Type, and are
        // sent exactly as written.
        val map = mutableMapOf<String, Any>()
        map["Share_Source_Page"] = shareSourcePage ?: ""
        map["community_post_Type"] = postType ?: ""
        map["community_content_Type"] = contentType ?: ""
        map["sharing_channel"] = sharingChannel ?: ""
        trackEvent(
            eventName = "Sharesamount",
            des = "分享次数",
            map
        )
    }


    /**
     * 个人主页
     */
    fun personalUserPage(postType:String="",postUserType:String="",
                         postClickName:String ="",
                         postStartTime:String="",
                         postEndTime:String="",
                         postVisitorId:String="",
                         postUserId:String=""
                         ) {
        // Every key is optional and is added only when its argument is non-empty. A call with all
        // defaults sends community_personal_userpage with an empty map.
        val map = mutableMapOf<String, Any>()
        if(postType.isNotEmpty()){
            map["post_type"] = postType
        }
        if(postUserType.isNotEmpty()){
            map["post_user_type"] = postUserType
        }
        if(postClickName.isNotEmpty()){
            map["post_click_name"] = postClickName
        }
        if(postStartTime.isNotEmpty()){
            map["post_start_time"] = postStartTime
        }
        if(postEndTime.isNotEmpty()){
            map["post_end_time"] = postEndTime
        }
        if(postVisitorId.isNotEmpty()){
            map["post_visitor_id"] = postVisitorId
        }
        if(postUserId.isNotEmpty()){
            map["post_user_id"] = postUserId
        }

        trackEvent(
            eventName = "community_personal_userpage",
            des = "社区个人主页浏览量",
            map
        )
    }


    /**
     * 发帖次数
     * postType 帖子类型
     * String postSourcePage 来源页面
     */
    fun postsAmount(postType:String,postSourcePage:String) {
        // Both parameters are non-null strings and are put in the map unchanged, with no fallback
        // or filtering.
        val map = mutableMapOf<String, Any>()
        map["post_type"] = postType
        map["post_sourcepage"] = postSourcePage
        trackEvent(
            eventName = "posts_amount",
            des = "发帖次数",
            map
        )
    }


    /**
     * 社区股票点击数
     * String communityStockClickType
     * String communityStockClickFromType 数据来源
     */
    fun reportCommunityStockClick(communityStockClickType:String?,communityStockClickFromType:String?) {
        // Records the click type and its data source. A null argument becomes an empty string.
        val map = mutableMapOf<String, Any>()
        map["communitystockclick_type"] = communityStockClickType ?: ""
        map["communitystockclick_from_type"] = communityStockClickFromType ?: ""
        trackEvent(
            eventName = "community_stockclick",
            des = "社区股票点击数",
            map
        )
    }


    /**
     * 短贴-浏览次数
     * String postId 贴子Id
     * viewingSource : 浏览来源，含"热门"的统一记为"热门"
     */
    fun reportShortPostView(postId:String?,viewingSource:String?) {
        val map = mutableMapOf<String, Any>()
        map["post_ID"] = postId ?: ""
        // Any source that contains 热门 is collapsed to 热门, so 热门话题 becomes 热门, while 关注 stays as it
        // is. A null source is sent as an empty string.
        map["viewing_source"] = viewingSource?.let { if(it.contains("热门")) "热门" else it }?:""
        trackEvent(
            eventName = "short_posts_views",
            des = "浏览短贴次数",
            map
        )
    }


    /**
     * 社区tab页点击量
     * String userType
     */
    fun reportCommunityTabClick(userType:String?) {
        // The user type is supplied by the caller here, unlike reportPostsAmountSuccess, which
        // derives it from getUserTypeName. The event is sent directly.
        val map = mutableMapOf<String, Any>()
        map["communityuser_type"] = userType ?: ""
        SensorsTracker.trackEventWithProps(
            event = "community_tabclick",
            desc = "社区tab页点击",
            map
        )
    }


    /**
     * 签到点击次数
     * String signInSourcePage
     */
    fun reportSignInClick(signInSourcePage:String?) {
        // The sign-in source page goes under one key, with null sent as an empty string.
        val map = mutableMapOf<String, Any>()
        map["sign_in_source_page"] = signInSourcePage ?: ""
        trackEvent(
            eventName = "sign_in_source_clicks",
            des = "点击签到次数",
            map
        )
    }


    /*
    * 社区帖子阅读点击
    * source 阅读来源
    */
    fun reClickGIO(status:Status?,source:String) {
        // Returns without sending when the status or its statisticsId is null, so every sent event
        // carries a post ID.
        if (status == null || status.statisticsId == null) return
        val map =  HashMap<String,Any>()
        map["comunnity_post_ID"] = status.statisticsId
        map["post_name"] = status.title
        // A missing author gives an empty string for post_author_ID, while the post type comes
        // from the Status itself through statusType().
        map["post_author_ID"] = status.user?.id ?: ""
        map["post_type"] = status.statusType()
        map["read_source"] = source
        SensorsTracker.trackEventWithProps(
            "post_click_count", "社区帖子阅读点击",
            map
        )
    }


    /**
     * 社区视频点击量
     */
    fun reportCommunityVideoClick(communityVideoClickType:String?) {
        // One click-type key, logged and then sent.
        val map = mutableMapOf<String, Any>()
        map["communityvideoclick_type"] = communityVideoClickType ?: ""
        trackEvent(
            eventName = "community_videoclick",
            des = "社区视频点击数",
            map
        )
    }

    /**旧埋点*/
    @Deprecated("旧埋点")
    fun oldTrackingPoint() {
    }

    /**旧埋点*/
    @Deprecated("旧埋点")
    fun sqInteractiveButtonClick(
        buttonName: String,
        contentId: String,
        content: String
    ) {

    }

    /**旧埋点*/
    @Deprecated("旧埋点")
    fun sqFieldPageView(firstModule: String, secondModule: String?) {
        val map = mutableMapOf<String, String>()
        map["first_module"] = firstModule

        secondModule?.let {
            map["second_module"] = it
        }

    }
    /**旧埋点*/
    @Deprecated("旧埋点")
    fun sqSendButtonClick(postType: String, postEntrance: String) {

    }
    /**旧埋点*/
    @Deprecated("旧埋点")
    fun sqFirmOfferSubscriptions(subscribeId: String) {
    }

    /**
     * 发帖 - 编辑器功能点击
     * type:发帖类型
     * upperEntrance:文章编辑的类型
     * module_var：模块类型
     * positionName_var：选择的功能
     */
    fun reportEditorFunctionClick(type: String?, upperEntrance: String?, module: String?, positionName: String?) {
        // Keys mix styles, such as upperEntrance and module_var, and are sent exactly as written.
        // All four are always present.
        val map = mutableMapOf<String, Any>()
        map["type"] = type ?: ""
        map["upperEntrance"] = upperEntrance ?: ""
        map["module_var"] = module ?: ""
        map["positionName_var"] = positionName ?: ""

        trackEvent(
            eventName = "editorFunctionClick",
            des = "发帖编辑器功能点击",
            map
        )
    }


    /**
     *个股讨论运营位点击
     */
    fun reportStockDiscussClick(stockName: String?, stockCode: String?) {
        // Sends the same keys as trackOperatingClick but under stock_discuss_clicks, so the two
        // events are counted separately.
        val map = mutableMapOf<String, Any>()
        map["stock_name"] = stockName ?: ""
        map["stock_code"] = stockCode ?: ""
        trackEvent(
            eventName = "stock_discuss_clicks",
            des = "个股讨论运营位点击次数",
            map
        )
    }

    /**
     * 编辑器功能选择
     * editor_function_selection:editor_function_selection
     */
    fun reportEditorFunctionSelection(editorFunctionSelection: String?) {
        // The event name literal editors_fuction_bottom is what is sent, whatever the method is
        // called.
        val map = mutableMapOf<String, Any>()
        map["editor_function_selection"] = editorFunctionSelection ?: ""
        trackEvent(
            eventName = "editors_fuction_bottom",
            des = "编辑器功能选择",
            map
        )
    }


    /**
     *浏览话题次数
     *  String browseSourcePage topicId eventDuration
     */
    fun reportTopicView(browseSourcePage:String?,topicId:String?,eventDuration:String?) {
        val map = mutableMapOf<String, Any>()
        // Null and empty are handled differently: null becomes an empty string, while an empty
        // string becomes 其他. reportComplaint sends 其他 for both cases.
        map["browse_source_page"] =
            if(browseSourcePage == null) ""
            else{
                if(browseSourcePage.isEmpty()) "其他" else browseSourcePage
            }
        map["topic_ID"] = topicId ?: ""
        // The escaped key is sent literally as $event_duration, matching reportModuleView.
        map["\$event_duration"] = eventDuration ?: ""
        trackEvent(
            eventName = "topics_views",
            des = "浏览话题次数",
            map
        )
    }


    /**
     * 视频的总时长
     * String live_ID
     * String live_name
     * int liveStatus
     */
    fun reportTotalVideoDuration(live_ID: String?, live_name: String?,liveStatus:Int?) {
        // Converts the numeric status to text once, using the same rule as reportMaxOnlineViewers:
        // 2 gives 直播中, 4 gives 直播后, and anything else, including null, gives 直播中.
        val liveStreamingStatus = (
                if (liveStatus == 2) "直播中"
                else if (liveStatus == 4) "直播后"
                else "直播中"
                )

        val map = mutableMapOf<String, Any>()
        map["Video_ID"] = live_ID ?: ""
        map["Video_title"] = live_name ?: ""
        map["Live_streaming_status"] = liveStreamingStatus
        // Total_video_duration is sent first, then the call below sends Average_video_duration
        // with the same ID, title and status text, so one call produces two logged events.
        trackEvent(
            eventName = "Total_video_duration",
            des = "视频的总时长",
            map
        )

        //总时长和平均时长一起上报
        reportAverageVideoDuration(live_ID,live_name,liveStreamingStatus)
    }


    /**
     * 帖子曝光
     * exposureSourcePage 来源页面
     * Status item  帖子
     * String postSortNumber  帖子排序
     */
    fun reportPostExposure(exposureSourcePage: String?, item: Status?, postSortNumber: String?) {
        // Returns when the item or its statisticsId is null, so every item?. call below runs on a
        // non-null item.
        if (item?.statisticsId == null) return
        val map = mutableMapOf<String, Any>()
        // The first event, exposure_posts, carries the page, post type and sort position but no
        // post ID.
        map["exposure_source_page"] = exposureSourcePage ?: ""
        map["post_type"] = item?.statusType() ?: ""
        map["post_sort_number"] = postSortNumber ?: ""
        trackEvent(
            eventName = "exposure_posts",
            des = "帖子曝光量",
            map
        )

        //帖子曝光（2022Q4）
       val map0 = mutableMapOf<String, Any>()
        // The second event, posts_exposure, identifies the post by statisticsId, title, type and
        // topic title. Missing values become empty strings.
        map0["comunnity_post_ID"] = item?.statisticsId ?: ""
        map0["post_name"] = item?.title ?: ""
        map0["post_type"] = item?.statusType() ?: ""
        map0["topic_name"] = item?.topicTitle ?: ""
        trackEvent(
            eventName = "posts_exposure",
            des = "帖子曝光（2022Q4）",
            map0
        )

        //个股讨论的视频曝光
        if (item != null ){
            // A third event is sent only when the post has a videoLiveUrlObject. The video's type
            // is converted to text and passed with hasRecordInfo to NewsSensorManager.liveStatus
            // to produce the status value.
            item?.videoLiveUrlObject?.let {
                println( "==--=-=-=-=-=-=-= Video_discussion_exposure")
                trackEvent(
                    eventName = "Video_discussion_exposure",
                    des = "视频个股讨论的曝光数",
                    map = mapOf(
                        "Video_ID" to it.id,
                        "Video_title" to (it.liveName?: ""),
                        "Live_streaming_status" to NewsSensorManager.liveStatus(it.type.toString(), it.hasRecordInfo))
                )
            }
        }
    }

    /**关注页社区关注按钮点击:*/
    fun reportFollowButtonClick(id: String?) {
        // Sends only the author ID, or an empty string, directly to the tracker without a log
        // line.
        val map = HashMap<String, Any>()
        map["post_author_ID"] = id?:""
        SensorsTracker.trackEventWithProps(
            "follow_button", "关注页社区关注按钮", map
        )
    }

    /**关注次数*/
    fun reportFollowsAmount(userType:String? ,unfollow :String?,followSource:String?){
        // The unfollow value is passed through as given, so follows and unfollows share one event
        // and are told apart only by that key.
        val map = mutableMapOf<String, Any>()
        map["user_type"] = userType ?: ""
        map["unfollow"] = unfollow ?: ""
        map["follow_source"] = followSource ?: ""
        trackEvent(
            eventName = "follows_amount",
            des = "关注次数",
            map
        )
    }

}
