/*
 * Analytics helpers for the live page. Most methods turn their arguments into key/value string
 * pairs and pass them to EventTracker2, either as named events or as activity-scoped page
 * variables. trackModuleClick instead only writes a log line, and only when LiveRepo holds
 * details. gioTopFunc routes the user-info dialog's clicks into trackModuleClick.
 */
package com.dordevo.live.gio

import android.app.Activity
import com.dordevo.live.ILiveUserInfoDialogGIO
import com.dordevo.live.repo.LiveRepo
import com.draledor.stock.tool.EventTracker2
import app.log.Logger

object LiveGrowingioManager {

    /** Callers reach this object as `LiveGrowingioManager.instance`. */
    val instance: LiveGrowingioManager get() = this

    /**
     * Every callback passes the same module and position name and differs only in positionPara.
     * Icon clicks use the user's name as that value.
     */
    val gioTopFunc: ILiveUserInfoDialogGIO = object : ILiveUserInfoDialogGIO{
        override fun onMessageClicked() {
            LiveGrowingioManager.trackModuleClick("顶部功能区", "用户信息弹窗", "跳转用户个人主页")
        }

        override fun onCommentClicked() {
            LiveGrowingioManager.trackModuleClick("顶部功能区", "用户信息弹窗", "@用户")
        }

        override fun onFollowClicked() {
            LiveGrowingioManager.trackModuleClick("顶部功能区", "用户信息弹窗", "关注用户")
        }

        override fun gioClickIcon(userName: String) {
            LiveGrowingioManager.trackModuleClick("顶部功能区", "用户信息弹窗", "$userName")
        }
    }

    fun trackTitleEntrance(title: String?, type: Int?, upperEntrance: String?){
    }

    /**
     *module 功能区分类
     *positionName 物料名称
     *positionPara 点击区域或功能
     */
    fun trackModuleClick(module: String?, positionName: String?, positionPara: String?){
        // If either the repo instance or its details is null, nothing is logged.
        LiveRepo.getOrCreateInstance()?.details?.let { details ->
            Logger.info(LiveGrowingioManager::class.simpleName,
                "livepage_moduleclick -> title:${details.liveName}  module:$module  positionName:$positionName  positionPara:$positionPara")
        }
    }

    /**
     * 直播预约来源
     */
    fun trackSubscribeSource(title: String?, upperEntrance: String?){
        val args = arrayOf<String?>("livepage_title", title ?: "")
        val args1 = arrayOf<String?>("upperEntrance", upperEntrance ?: "")
        // Each array is one key/value pair, and a null title or entrance is sent as an empty
        // string.
        EventTracker2.logEventArgs("livebook_source", "直播预约来源", args, args1)
    }

    /**
     * trackCategoryClick 订阅来源
     * module 功能区分类
     * positionName 物料名称
     * positionPara 点击区域或功能
     */
    fun trackCategoryClick(module: String?, positionName: String?, positionPara: String?){
        val args = arrayOf<String?>("module_var", module ?: "")
        val args1 = arrayOf<String?>("positionName_var", positionName ?: "")
        val args2 = arrayOf<String?>("positionPara_var", positionPara ?: "")
        // Null module, position name or position parameter are each sent as empty strings under
        // their own keys.
        EventTracker2.logEventArgs("livesubscribe_source", "直播分类点击及订阅", args, args1, args2)
    }

    // 直播间状态文字
    fun getLiveState(state: Int?): String{
         // Only codes 0 to 4 and 9 have labels. For example, 7, null or any other value returns
         // the empty string.
         if (state == 0) return "草稿箱"
         if (state == 1) return "待开播"
         if (state == 2) return "直播中"
         if (state == 3) return "已暂停"
         if (state == 4) return "已结束"
         if (state == 9) return "已删除"
        return ""
    }

    /**
     * 直播间的类型
     */
    fun livePageType(activity: Activity, liveName: String?, type: String?){
        // A null type is passed through as null rather than an empty string, unlike the name.
        EventTracker2.logActivityEvent(activity, *arrayOf(arrayOf<String?>("livepage_title", liveName ?: ""), arrayOf<String?>("livepage_type", type)))
    }

    fun onLiveLoadSuccess(activity: Activity, title: String?, type: Int?){
        EventTracker2.logActivityEvent(activity,
                arrayOf<String?>("page_title", "直播详情页"),
                arrayOf<String?>("livepage_title", title ?: ""),
                arrayOf<String?>("livepage_type", getLiveState(type)))
    }

    /**
     * 页面变量 -自己传key value
     */
    fun onPageVariableActivity(activity: Activity, key: String?, value: String?){
        // Key and value go through unchanged, nulls included.
        EventTracker2.logActivityEvent(activity, *arrayOf(arrayOf<String?>(key, value)))
    }
}
