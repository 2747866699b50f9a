/*
 * Gathers analytics calls for community, content, stock-page and trade screens. Each method
 * forwards to one of two trackers: EventTracker2.logEventArgs takes an event id, a readable label
 * and key/value pairs, and SensorsTracker.trackEventWithProps takes a property map. Many methods
 * replace null arguments with empty strings, but several pass nullable values through unchanged.
 * Two private helpers turn type codes into labels using different tables. Nothing is stored
 * between calls.
 */
package com.dordevo.platformcomm.gio

import app.log.Logger
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.weibo.bean.WeiboConfig
import org.greenrobot.eventbus.EventBus
import router.ProviderHub

object CommunityGrowingioManager {

    // type  0 = 帖子，1=评论，2 = 资讯
    private fun getLikeContentType(type: String): String {
        // Unlike getContentTypeName, this table knows "0", and unknown codes give an empty label;
        // for example "3" yields "" here but the flash-news label there.
        return when (type) {
            "0" -> "帖子"
            "1" -> "评论"
            "2" -> "资讯"
            else -> ""
        }
    }

    private fun getContentTypeName(type: String): String {
        // Unknown codes, including "0" and "", fall through to the community-post label, so a null
        // type in trackPostCollect is reported as a post.
        return when (type) {
            "1" -> "评论"
            "2" -> "资讯"
            "3" -> "快讯"
            else -> "社区帖子"
        }
    }

    fun trackStartPageHit(name: String?) {
        // A null name is sent as an empty value.
        EventTracker2.logEventArgs("StartPage_hits", "启动开屏页点击数", arrayOf("name", name ?: ""))
    }

    fun trackCommentFunctionClick(type: String?, upperEntrance: String?, positionName: String?) {
        // String concatenation writes "null" into the log for null arguments, while the event
        // below sends "" for them.
        Logger.info(
            CommunityGrowingioManager::class.simpleName,
            "commentFunctionClick -> " +
                    " type:" + type +
                    " upperEntrance:" + upperEntrance +
                    "  positionName_var:" + positionName
        )
        EventTracker2.logEventArgs(
            "commentFunctionClick",
            "评论编辑器功能点击",
            arrayOf("type", type ?: ""),
            arrayOf("upperEntrance", upperEntrance ?: ""),
            arrayOf("positionName_var", positionName ?: "")
        )
    }

    /**
     * Parameters are non-null here, so no fallbacks are needed.
     */
    fun communityFollowClick(module: String, positionName: String, positionPara: String) {
        Logger.info(
            CommunityGrowingioManager::class.simpleName,
            "communityFollowClick -> " +
                    " module:" + module +
                    "  positionName:" + positionName +
                    "  positionPara:" + positionPara
        )
        EventTracker2.logEventArgs(
            "communityFollowClick",
            "社区-关注页流量位点击",
            arrayOf("module_var", module),
            arrayOf("positionName_var", positionName),
            arrayOf("positionPara_var", positionPara)
        )
    }

    fun communityTabClick(tabName: String) {
        // 社区子频道tab曝光
        val props = mutableMapOf<String, Any>()
        props["channel_name"] = tabName
        // Sent through SensorsTracker with the tab name as the only property.
        SensorsTracker.trackEventWithProps("channel_exposure", "社区子频道tab曝光", props)
    }

    fun trackCommunityHotClick(module: String?, positionName: String?, positionPara: String?) {
        // Same shape as trackCommunityRecClick; only the event id and label differ.
        Logger.info(
            CommunityGrowingioManager::class.simpleName,
            "communityHotClick -> " +
                    " module:" + module +
                    "  positionName:" + positionName +
                    "  positionPara:" + positionPara
        )
        EventTracker2.logEventArgs(
            "communityHotClick",
            "社区-热门页流量位点击",
            arrayOf("module_var", module ?: ""),
            arrayOf("positionName_var", positionName ?: ""),
            arrayOf("positionPara_var", positionPara ?: "")
        )
    }

    fun trackCommunityRecClick(module: String?, positionName: String?, positionPara: String?) {
        Logger.info(
            CommunityGrowingioManager::class.simpleName,
            "communityRecClick -> " +
                    " module:" + module +
                    "  positionName:" + positionName +
                    "  positionPara:" + positionPara
        )
        EventTracker2.logEventArgs(
            "communityRecClick",
            "社区-推荐页流量位点击",
            arrayOf("module_var", module ?: ""),
            arrayOf("positionName_var", positionName ?: ""),
            arrayOf("positionPara_var", positionPara ?: "")
        )
    }

    fun trackEditorFunctionClick(
        type: String?,
        upperEntrance: String?,
        module: String?,
        positionName: String?
    ) {
        Logger.info(
            CommunityGrowingioManager::class.simpleName,
            "editorFunctionClick -> " +
                    " type:" + type +
                    " upperEntrance:" + upperEntrance +
                    "  module_var:" + module +
                    "  positionName_var:" + positionName
        )
        // The key order here sets the order of pairs passed to the tracker.
        EventTracker2.logEventArgs(
            "editorFunctionClick",
            "发帖编辑器功能点击",
            arrayOf("type", type ?: ""),
            arrayOf("upperEntrance", upperEntrance ?: ""),
            arrayOf("module_var", module ?: ""),
            arrayOf("positionName_var", positionName ?: "")
        )
    }

    //内容点击
    fun trackPostClick(
        id: String?,
        text: String?,
        contentType: String?,
        articleType: String?,
        topicTitle: String?,
        module: String?
    ) {
        // topicTitle and module go through without an empty-string fallback, unlike the first four
        // values.
        EventTracker2.logEventArgs(
            "postClick",
            "内容点击",
            arrayOf("contentID_var", id ?: ""),
            arrayOf("contentName_var", text ?: ""),
            arrayOf("contentType_var", contentType ?: ""),
            arrayOf("articleType_var", articleType ?: ""),
            arrayOf("topicLabel_var", topicTitle),
            arrayOf("surbordinatingMoule_var", module)
        )
    }

    fun trackPostCollect(status: Status?, type: String?) {
        // The same mapped type fills both contentType_var and articleType_var.
        EventTracker2.logEventArgs(
            "postCollect", "内容收藏",
            arrayOf("contentID_var", status?.statisticsId ?: ""),
            arrayOf("contentName_var", status?.getGIOName() ?: ""),
            arrayOf("contentType_var", getContentTypeName(type ?: "")),
            arrayOf("articleType_var", getContentTypeName(type ?: "")),
            arrayOf("topicLabel_var", status?.getTopicTitle() ?: "")
        )
    }

    fun trackPostShare(
        id: String?,
        name: String?,
        contentType: String?,
        articleType: String?,
        topicTitle: String?,
        shareType: ShareChannel?,
        module: String?
    ) {
        // No argument has a fallback; the share method label comes from the Weibo helper's text
        // for the chosen channel.
        EventTracker2.logEventArgs(
            "postShare",
            "内容分享",
            arrayOf("contentID_var", id),
            arrayOf("contentName_var", name),
            arrayOf("contentType_var", contentType),
            arrayOf("articleType_var", articleType),
            arrayOf("topicLabel_var", topicTitle),
            arrayOf("shareMethod_var", ProviderHub.getWeiboHelper().getShareText(shareType)),
            arrayOf("surbordinatingMoule_var", module)
        )
    }

    fun trackWriterFollow(id: String?, name: String?, topicTitle: String?, userName: String?) {
        // All four values are passed as given, nulls included.
        EventTracker2.logEventArgs(
            "writerFollow",
            "帖子作者关注",
            arrayOf("contentID_var", id),
            arrayOf("contentName_var", name),
            arrayOf("topicLabel_var", topicTitle),
            arrayOf("postWriter_var", userName)
        )
    }

    fun noneRealTradeClick(positionName: String) {
        EventTracker2.logEventArgs(
            "noneRealTradeClick",
            "不符合条件弹窗流量位点击",
            arrayOf("positionName_var", positionName)
        )
    }

    fun postComment(status: Status?, type: String) {
        // articleType_var is always empty, and type is mapped with the general content table.
        EventTracker2.logEventArgs(
            "postComment", "内容评论",
            arrayOf("contentID_var", status?.statisticsId ?: ""),
            arrayOf("contentName_var", status?.getGIOName() ?: ""),
            arrayOf("contentType_var", getContentTypeName(type)),
            arrayOf("articleType_var", ""),
            arrayOf("topicLabel_var", status?.getTopicTitle() ?: "")
        )
    }

    fun postLike(status: Status?, type: String) {
        // Uses the like table, so "2" gives the news label while "3" gives an empty label.
        EventTracker2.logEventArgs(
            "postLike",
            "内容点赞",
            arrayOf("contentID_var", status?.statisticsId ?: ""),
            arrayOf("contentName_var", status?.getGIOName() ?: ""),
            arrayOf("contentType_var", getLikeContentType(type)),
            arrayOf("articleType_var", ""),
            arrayOf("topicLabel_var", status?.getTopicTitle() ?: "")
        )
    }

    fun postSuccess(id: String?, name: String?, topicTitle: String?, module: String) {
        // The EventBus post happens first, so subscribers are notified before the creation event
        // is logged.
        EventBus.getDefault().post(WeiboConfig.topicEditorSuccessEvent)
        EventTracker2.logEventArgs(
            "postCreate", "帖子发布",
            arrayOf("contentID_var", id),
            arrayOf("contentName_var", name),
            arrayOf("topicLabel_var", topicTitle),
            arrayOf("surbordinatingMoule_var", module)
        )
    }

    fun realTradeOpenButton(positionPara: String) {
        EventTracker2.logEventArgs(
            "realTradeOpenButton", "个人主页开通按钮",
            arrayOf("positionPara_var", positionPara)
        )
    }

    /**
     * 社区tab页点击
     */
    fun socialTabClick(tabName: String) {
        // Sends the same event id, label and key as socialTopTabClick, so the two calls cannot be
        // told apart in the data.
        val props = mutableMapOf<String, Any>()
        props["comtab_click_page"] = tabName
        SensorsTracker.trackEventWithProps("community_click_tab", "社区tab页点击", props)
    }

    /**
     * 社区模块页面主动刷新次数
     */
    fun socialTabRefresh(tabName: String) {
        val props = mutableMapOf<String, Any>()
        //  Access_Module_Type字段加入点击模块名称
        props["Access_Module_Type"] = tabName
        SensorsTracker.trackEventWithProps("module_refresh_times", "社区模块页面主动刷新次数", props)
    }

    /**
     * 社区tab页点击
     */
    fun socialTopTabClick(tabName: String) {
        val props = mutableMapOf<String, Any>()
        props["comtab_click_page"] = tabName
        SensorsTracker.trackEventWithProps("community_click_tab", "社区tab页点击", props)
    }

    fun stockPageDiscussClick(stockBaseInfo: StockBaseInfo, positionName_var: String) {
        // dataType is turned into a string by the template; the module value is fixed to the
        // discussion slot.
        EventTracker2.logEventArgs(
            "stockPageModuleClick",
            "个股页流量位点击",
            arrayOf("stockID_var", stockBaseInfo.stockCode),
            arrayOf("stockName_var", stockBaseInfo.stockName),
            arrayOf("stockType_var", "${stockBaseInfo.dataType}"),
            arrayOf("module_var", "讨论位"),
            arrayOf("positionName_var", positionName_var)
        )
    }

    fun topicModuleClick(topicName: String, buttonName: String) {
        // Both values are required, and the event id starts with a capital letter, unlike the
        // other events here.
        EventTracker2.logEventArgs(
            "TopicModuleClick",
            "对应话题详情页帖子按钮点击",
            arrayOf("TopicName_var", topicName),
            arrayOf("buttonName_var", buttonName)
        )
    }


}
