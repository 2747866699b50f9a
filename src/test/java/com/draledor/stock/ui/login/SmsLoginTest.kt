/*
 * Writes an SMS-login reply whose member carries one stock fund account with an opened acHK item,
 * and points the app at a BrokerServer serving it. It then runs LoginController.login with an
 * SmsLogin and waits for the success callback to hand back the user bean. The test checks the
 * bean's account id, the global login state, the member id and the HK account-opening query.
 */
package com.draledor.stock.ui.login

import android.os.Looper
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.stock.bean.UserBean
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.SecuritiesScopeType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** An SMS-code login whose answer lists the fund account's details logs the user in, with those details kept. */
@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        // Login sets the global current user, so it is cleared for later tests.
        HSUserManager.currentUser = null
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun theAnswersAccountDetailsReachTheLoggedInUser() {
        // The session id and token sit at the top level beside ro, and the member object holds
        // tid, mobile and the fund account list.
        File(data.root, "POST/passport/sms/login.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"sid1\",\"result\":null}," +
                "\"sid\":\"sid1\",\"token\":\"tok1\",\"member\":{\"tid\":\"m1\",\"mobile\":\"13800138000\"," +
                "\"allMarketFundAccountList\":[{\"fundAccountType\":\"stock\",\"fundAccountInfo\":{\"fundAccountList\":[\"8800101\"]," +
                "\"accountDetails\":[{\"accountId\":\"8800101\",\"mainFlag\":1," +
                "\"accountOpenings\":[{\"openingItem\":\"acHK\",\"opened\":true}]}]}}]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()

        var user: UserBean? = null
        // Only onSuccess records anything. A failure or message leaves user null, so the loop
        // below runs out after about 10 seconds and user!! then throws.
        LoginController.login(SmsLogin("HKG", "13800138000", "smstok", "1", object : LoginAction.LoginCallback {
            override fun onSuccess(bean: UserBean?) { user = bean }
            override fun onMessage(msg: String?) {}
            override fun onFailure(code: String?, msg: String?, e: Exception?) {}
        }))
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (user != null) break
            Thread.sleep(50)
        }

        // Shows the nested lists survive parsing: first fund account, then its first detail's
        // accountId.
        assertEquals("8800101", user!!.member.allMarketFundAccountList[0].fundAccountInfo.accountDetails[0].accountId)
        assertTrue(HSLoginStatus.isLoggedIn())
        // m1 is the tid of the member in the reply.
        assertEquals("m1", HSUserManager.currentUser!!.getMemberID())
        // Expected to hold because account 8800101 lists the acHK item as opened.
        assertTrue(HSAccountManager.isOpenSecuritiesAccount("8800101", SecuritiesScopeType.HK))
    }
}
