package com.dordevo.settings

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.draledor.activity.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub

/**
 * The settings route tables reach ARouter: the account security route opens its page, the notification route gives
 * its fragment, and the settings provider opens the general settings page, each built as a logged-out user sees it;
 * from there the privacy page shows its labelled rows, one of which opens the system permissions page.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsRoutesTest {

    @Test
    fun theSettingsRoutesOpenTheirPages() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        ARouter.getInstance().build("/settings/accountSecurity").navigation(host)
        val securityIntent = shadowOf(host).nextStartedActivity
        assertEquals(AccountSecurityUI::class.java.name, securityIntent.component?.className)
        val security = Robolectric.buildActivity(AccountSecurityUI::class.java, securityIntent).setup().get()
        // No fingerprint hardware here, so the fingerprint row stays hidden; without a login no cancellation row.
        assertEquals(View.GONE, security.findViewById<View>(R.id.fingerPrint_root).visibility)
        assertEquals(View.GONE, security.findViewById<View>(R.id.unsubscribe_accountset_layout).visibility)

        assertTrue(ARouter.getInstance().build("/settings/notificationSetting").navigation() is NotificationSettingFragment)

        ProviderHub.getSettingsProvider().openGeneralSettings(host)
        val generalIntent = shadowOf(host).nextStartedActivity
        assertEquals(MeSettingFragment::class.java.name, generalIntent.getStringExtra("target_name"))
        val general = Robolectric.buildActivity(CommonActivity::class.java, generalIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Logged out: the account rows and the logout button are hidden; the theme row names the light theme.
        assertEquals(View.GONE, general.findViewById<View>(R.id.tv_notification_setting).visibility)
        assertEquals(View.GONE, general.findViewById<View>(R.id.loginout_btn).visibility)
        assertEquals(general.getString(R.string.theme_white_infohk), general.findViewById<TextView>(R.id.tv_theme).text.toString())

        // Privacy: its rows show their labels, and a row opens its page.
        general.findViewById<View>(R.id.tv_account_privacy).performClick()
        val privacy = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(general).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val systemPre = privacy.findViewById<TextView>(R.id.tv_system_pre)
        assertTrue(systemPre.isShown && systemPre.height > 0 && privacy.findViewById<View>(R.id.tv_privacy_policy).height > 0)
        assertEquals("System permissions", systemPre.text.toString())
        assertEquals("Privacy policy", privacy.findViewById<TextView>(R.id.tv_privacy_policy).text.toString())
        systemPre.performClick()
        assertEquals(SystemPreManagerFragment::class.java.name, shadowOf(privacy).nextStartedActivity.getStringExtra("target_name"))
    }

    @Test
    fun theSettingsProviderOpensTheAccountSettingsPage() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProviderHub.getSettingsProvider().openAccountSettings(host)
        assertEquals(AccountSecurityUI::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
