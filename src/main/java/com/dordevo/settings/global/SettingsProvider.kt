/*
 * Routes requests for settings screens to the concrete screens, and is registered with ARouter at
 * /settings/provider. Each override passes the caller's nullable context to one of three launch
 * paths: a static launcher, the CommonActivity builder, or a direct startActivity with an explicit
 * Intent. The class keeps no state, so the methods can be called in any order.
 */
package com.dordevo.settings.global

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.router.provider.ISettingsProvider
import com.dordevo.settings.AccountSecurityUI
import com.dordevo.settings.MeSettingFragment
import com.dordevo.settings.NoticeRemindFragment
import com.dordevo.settings.NotificationSettingFragment
import com.dordevo.settings.schedule.CorporateScheduleSetting
import com.draledor.activity.CommonActivity

/**
 * description: 公开打开设置界面的五个入口
 */
@Route(path = "/settings/provider")
class SettingsProvider : ISettingsProvider {

    /**
     * Left empty, so none of the open methods depends on setup done here.
     */
    override fun init(context: Context?) {
    }

    /**
     * 打开通用设置页面
     */
    override fun openGeneralSettings(context: Context?) {
        MeSettingFragment.launch(context)
    }
    /**
     * 打开通知设置页面
     */
    override fun openNotificationSettings(context: Context?) {
        NotificationSettingFragment.start(context)
    }

    override fun openPrivacySettings(context: Context?) {
        // Wraps the fragment class in a CommonActivity that shows a title bar, and start3 launches
        // it with the given context.
        CommonActivity.ActivityBuilder().setTitleBar(true).setTargetClass(
                NoticeRemindFragment::class.java).start3(context)
    }

    override fun openAccountSettings(context: Context?) {
        // If the context is null, run skips its block and nothing is started.
        context?.run { startActivity(Intent(this, AccountSecurityUI::class.java)) }
    }

    override fun openAboutSettings(context: Context?) {
        context?.run {
            startActivity(Intent(this,AccountSecurityUI::class.java))
        }
    }

    /**
     * settingType is passed through unchanged, so its accepted values are whatever
     * CorporateScheduleSetting handles.
     */
    override fun startScheduleSetting(context: Context?, settingType: String) {
        CorporateScheduleSetting.start(context,settingType)
    }
}
