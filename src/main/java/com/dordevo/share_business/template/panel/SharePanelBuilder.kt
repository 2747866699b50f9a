/*
 * Collects what SharePanelView.bind reads: the click, menu and close listeners, the advertisement
 * data, a click-statistics bean, the mission-point settings and the channel and menu lists. Each
 * setter stores its argument and returns the same builder so that calls can be chained. The list
 * getters hand out the very lists that the with-blocks edit. The trackAppShareClick extension
 * reports a click using the stored statistics bean.
 */
package com.dordevo.share_business.template.panel

import analytics.events.AppShareTracker
import com.dordevo.share_business.api.entity.ShareADEntity
import com.dordevo.share_business.common.SharePanelConfig
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.bean.SharePanelItem
import listener.ChannelClickListener
import listener.CloseListener
import listener.MenuClickListener

/**
 * 分享builder
 * 用于面板内分享渠道图标，以及对应action的回调处理。
 * 主动设置渠道图标，或补充减少分享渠道
 */
class SharePanelBuilder {
    /**
     * 外部设置监听，转发渠道点击
     */
    private var channelClickListener: ChannelClickListener? = null

    fun getChannelClickListener(): ChannelClickListener? = channelClickListener

    /**
     * 外部设置监听，拓展菜单点击操作
     */
    private var menuClickListener: MenuClickListener? = null

    fun getMenuClickListener(): MenuClickListener? = menuClickListener

    /**
     * 外部设置监听，用于点击关闭按钮回调
     */
    private var closeListener: CloseListener? = null

    fun getCloseListener(): CloseListener? = closeListener

    /**
     * 主动透传的广告数据
     */
    private var _advertise: ShareADEntity? = null
    /**
     * 转发广告信息
     */
    fun getAdvertise(): ShareADEntity? = _advertise

    /**
     * app 分享统计策略 bean
     */
    private var appShareClickStatistics: AppShareClickStatisticsBean? = null
    fun getAppShareClickStatistics(): AppShareClickStatisticsBean? = appShareClickStatistics

    /**
     * 分享渠道
     * 支持动态修改分享渠道
     */
    private val channelList = SharePanelConfig.getDefaultChannels()
    /**
     * Returns the live list, not a copy, so the default icons and text that SharePanelView fills
     * in are written into these same items.
     */
    internal fun getChannelList(): ArrayList<SharePanelItem> = channelList

    /**
     * 分享菜单
     * 支持动态修改菜单列表
     */
    private val menuList = SharePanelConfig.getDefaultMenus()
    internal fun getMenuList(): ArrayList<SharePanelItem> = menuList

    /**
     * 是否配置有任务积分分享
     */
    private var withMissionPoint: Boolean? = false

    /**
     * 当前有配置分享的任务id
     */
    private var missionPointId: String? = ""

    /**
     * 设置转发广告信息
     */
    fun setAdvertise(advertise: ShareADEntity?): SharePanelBuilder {
        _advertise = advertise
        return this
    }

    fun setOnChannelClickListener(onChannelClickListener: ChannelClickListener?): SharePanelBuilder {
        channelClickListener = onChannelClickListener
        return this
    }

    fun setOnCloseListener(onCloseClickListener: CloseListener?): SharePanelBuilder {
        closeListener = onCloseClickListener
        return this
    }

    fun setOnMenuClickListener(onMenuClickListener: MenuClickListener?): SharePanelBuilder {
        menuClickListener = onMenuClickListener
        return this
    }

    /**
     * 绑定 app 分享统计策略。
     */
    internal fun withAppShareClickStatisticsContent(bean: AppShareClickStatisticsBean?): SharePanelBuilder {
        appShareClickStatistics = bean
        return this
    }

    /**
     * Runs block on the channel list in place, so callers can add, remove or reorder channels. The
     * list starts from SharePanelConfig's default channels.
     */
    fun withChannels(block: ArrayList<SharePanelItem>.() -> Unit): SharePanelBuilder {
        channelList.apply(block)
        return this
    }

    /**
     * Works like withChannels, but edits the menu list in place.
     */
    fun withMenus(block: ArrayList<SharePanelItem>.() -> Unit): SharePanelBuilder {
        menuList.apply(block)
        return this
    }

    /**
     * Only true makes SharePanelMissionHelper load the default point. False, which is the starting
     * value, or null moves it on to the missionPointId check.
     */
    fun getWithMissionPoint(): Boolean? = withMissionPoint

    fun getMissionPointId(): String? = missionPointId

    /**
     * Both values are stored as given, with no check. SharePanelMissionHelper compares the id with
     * a fixed value when withMissionPoint is not true.
     */
    fun withMission(withMissionPoint: Boolean?, missionPointId: String?): SharePanelBuilder {
        this.withMissionPoint = withMissionPoint
        this.missionPointId = missionPointId
        return this
    }
}

/**
 * 执行 AppShare 点击埋点。
 * 如果当前 builder 或 appShareClickStatistics 为 null，则不上报。
 */
fun SharePanelBuilder?.trackAppShareClick(
    channel: String,
    appShareType: String
) {
    // A null builder or a missing statistics bean ends the call here, so nothing is reported. The
    // caller supplies the channel and type, and the bean supplies the content, screen and position
    // fields.
    val param = this?.getAppShareClickStatistics() ?: return
    AppShareTracker.trackAppShareClick(
        appShareContent = param.appShareContent,
        screenName = param.screenName,
        screenTitle = param.screenTitle,
        elementPosition = param.elementPosition,
        appShareChannel = channel,
        appShareType = appShareType
    )
}
