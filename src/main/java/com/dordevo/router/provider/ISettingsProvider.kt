package com.dordevo.router.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Settings 模块跨业务通路
 */
interface ISettingsProvider: IProvider {

    /**
     * 打开设置页面入口
     *
     * @param context 上下文
     */
    fun openGeneralSettings(context: Context?)

    /**
     * 打开账户设置页面
     *
     * @param context 上下文
     */
    fun openAccountSettings(context: Context?)

    /**
     * 打开隐私设置页面
     *
     * @param context 上下文
     */
    fun openPrivacySettings(context: Context?)

    /**
     * 打开消息通知页面
     *
     * @param context 上下文
     */
    fun openNotificationSettings(context: Context?)

    /**
     * 打开关于页面
     *
     * @param context 上下文
     */
    fun openAboutSettings(context: Context?)

    /**
     * 打开定时设置页面
     *
     * @param context     the context
     * @param settingType the setting type
     */
    fun startScheduleSetting(context: Context?, settingType: String)
}
