/*
 * Sends fixed analytics events for the settings screens through
 * SensorsTracker.trackEventWithPairs, each method pairing an event key with a readable label. The
 * methods are stateless and can be called in any order. Only generalFontSettingClick attaches an
 * extra property. Only trackAccountCancelClick is marked JvmStatic, so from Java the other methods
 * are reached through the object instance.
 */
package com.dordevo.settings.sensor

import com.draledor.stock.tool.SensorsTracker
import kotlin.jvm.JvmStatic

object SettingSensorManager {
    /**
     * 注销账号点击事件
     */
    @JvmStatic
    fun trackAccountCancelClick(){
        SensorsTracker.trackEventWithPairs("Account_Cancellation","注销账号点击")
    }
    /**
     * 字体设置页面曝光
     */
    fun trackFontSettingExposure(){
        SensorsTracker.trackEventWithPairs("General_fontsetting_exposure","字体设置页面曝光")
    }
    /**
     * 字体设置点击
     */
    fun generalFontSettingClick(size: String){
        // The caller's size string is sent unchanged as the value of the size_ID property.
        SensorsTracker.trackEventWithPairs("General_fontsetting_click","字体设置点击", arrayOf("size_ID",size))
    }
    /**
     * APP通知实盘推送开关关闭
     */
    fun trackOffAppSwitch(){
        SensorsTracker.trackEventWithPairs("off_APP_Switch","APP通知实盘推送开关关闭")
    }
    /**
     * 微信通知实盘推送开关关闭
     */
    fun trackOffWechatSwitch(){
        SensorsTracker.trackEventWithPairs("off_Wechat_Switch","微信通知实盘推送开关关闭")
    }
    /**
     * 微信通知实盘推送开关开启
     */
    fun trackOpenWechatSwitch(){
        SensorsTracker.trackEventWithPairs("open_Wechat_Switch","微信通知实盘推送开关开启")
    }
    /**
     * APP通知实盘推送开关开启
     */
    fun trackOpenAppSwitch(){
        SensorsTracker.trackEventWithPairs("open_APP_Switch","APP通知实盘推送开关开启")
    }
}
