package com.dordevo.settings

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import brokerserver.BrokerServer
import com.dordevo.app_core.guide.novice.NoviceActivity
import com.dordevo.app_core.main.MainActivity
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.draledor.stock.ui.usercenter.UpdatePhoneNumTopUI
import com.draledor.stock.ui.usercenter.UpdatePhoneNumUI
import com.draledor.stock.ui.usercenter.countrylist.CountryselectActivity
import com.hs.kmp.biz.login_vb.HSUserManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * The account pages' rows and buttons show and can be tapped, with the data folder `broker/me`, logged in by SMS code:
 * the Me tab's banner opens the novice guide, whose Complete saves the name typed; in Settings, Account security's rows
 * open the mobile number page (Get code sends a code, the code opens the new number page with its area row), the login
 * password page, the devices (a device's name row opens its rename page) and the accounts (Add account opens the login).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AccountPagesTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(AccountPagesTest::class.java.getResource("/broker/me")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private val host = StartApp.Host()

    /** Logged out as the app does it, so a later test in the JVM starts as a guest. */
    @After
    fun logOut() {
        HSUserManager.logout()
        LoginStateUtil.postLogout()
        host.run(1.0)
        host.top()?.finish()
        host.run(0.1)
    }

    private fun waitFor(seconds: Double, done: () -> Boolean): Boolean {
        var t = 0.0
        while (!done()) { if (t >= seconds) return false; host.run(0.2); t += 0.2 }
        return true
    }

    private fun byId(name: String): View? {
        val id = host.app.resources.getIdentifier(name, "id", host.app.packageName)
        return host.windows().reversed().firstNotNullOfOrNull { w -> w.findViewById<View>(id)?.takeIf { it.getGlobalVisibleRect(Rect()) } }
    }

    /** Taps the view on screen with this text (see StartApp.Host.click), then waits for the activity it opens. */
    private fun tapTo(text: String, opens: Class<out Activity>) {
        assertTrue("$text in ${host.visibleTexts()}", waitFor(10.0) { host.visibleTexts().contains(text) })
        host.click(text)
        assertTrue("$text opens ${opens.simpleName}, top ${host.top()}", waitFor(10.0) { opens.isInstance(host.top()) })
        host.run(1.0) // SingleClickListener drops a tap within 1 s of the last, as a user's next tap comes later
    }

    private fun back(to: Class<out Activity>) {
        host.top()!!.onBackPressed()
        assertTrue("back to ${to.simpleName}", waitFor(5.0) { to.isInstance(host.top()) })
    }

    /** The visible image view showing this drawable, or its clickable parent. */
    private fun icon(root: View, drawable: Int): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is ImageView && root.drawable != null && shadowOf(root.drawable).createdFromResId == drawable) {
            var v: View = root
            while (!v.isClickable && v.parent is View) v = v.parent as View
            return v
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) icon(root.getChildAt(i), drawable)?.let { return it }
        return null
    }

    @Test
    fun accountRowsOpenTheirPages() {
        host.launchApp()
        assertTrue(waitFor(60.0) { host.top() is MainActivity })
        host.open(LoginUI::class.java.name, emptyMap())
        byId("cb_login_protocol")!!.performClick()
        (byId("account_num") as EditText).setText("51234567")
        (byId("et_logininput_authcode") as EditText).setText("123456")
        byId("loginbtn")!!.performClick()
        assertTrue("logged in", waitFor(20.0) { host.top() is MainActivity && HSUserManager.token.isNotEmpty() })
        host.run(3.0) // the main screen is started again for the new user
        host.selectTab("me")

        // The banner's redirect opens the novice guide; Complete saves the name typed.
        tapTo("Start", NoviceActivity::class.java)
        (byId("et_username") as EditText).setText("Ada Lam")
        tapTo(host.app.getString(R.string.s26_stockui_complete_profile), MainActivity::class.java)
        assertEquals("Ada Lam", AppSession.forumUser?.screenName)

        icon(host.top()!!.window.decorView, R.drawable.usercenter_icon_setting)!!.performClick()
        tapTo(host.app.getString(R.string.me_setting_row_security), AccountSecurityUI::class.java)

        tapTo(host.app.getString(R.string.me_security_row_mobile), UpdatePhoneNumTopUI::class.java)
        host.click(host.app.getString(R.string.get_code))
        assertTrue(host.visibleTexts().toString(), waitFor(5.0) { host.visibleTexts().any { it.endsWith(host.app.getString(R.string.resendcodebysecend)) } })
        (byId("et_input_authcode") as EditText).setText("654321")
        tapTo(host.app.getString(R.string.finish), UpdatePhoneNumUI::class.java)
        tapTo(host.app.getString(R.string.china_phone_number), CountryselectActivity::class.java)
        back(UpdatePhoneNumUI::class.java)
        back(AccountSecurityUI::class.java)

        tapTo(host.app.getString(R.string.me_security_row_login_pwd), ChangeLoginPwdUI::class.java)
        back(AccountSecurityUI::class.java)

        tapTo(host.app.getString(R.string.me_security_row_devices), DeviceManagerUI::class.java)
        tapTo("Pixel 8", DeviceInformationUI::class.java)
        tapTo(host.app.getString(R.string.me_device_row_name), ChangeDeviceNameUI::class.java)
        back(DeviceInformationUI::class.java)
        back(DeviceManagerUI::class.java)
        back(AccountSecurityUI::class.java)

        tapTo(host.app.getString(R.string.me_setting_row_accounts), AccountManagerUI::class.java)
        tapTo(host.app.getString(R.string.me_add_account), LoginUI::class.java)
    }
}
