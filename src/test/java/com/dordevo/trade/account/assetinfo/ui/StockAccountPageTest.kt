package com.dordevo.trade.account.assetinfo.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.MemberInfo
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/**
 * The HK stock account page of a user with an open account shows the stand-in's cash and assets in its header
 * and its holding in the positions list (`/stock/queryHoldingsAndMarketValue`, data folder `broker/trade`).
 */
@RunWith(RobolectricTestRunner::class)
class StockAccountPageTest {
    companion object {
        private var server: BrokerServer? = null
        private val SERVICES = listOf("Main", "Quotation", "GlobalQuotation", "Gateway", "Trade", "Finance", "Fintools", "UBA", "ExtPlatform", "ExtNews")

        /** Before the Application is made, so the shared layer's trade domain is the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(StockAccountPageTest::class.java.getResource("/broker/trade")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @After
    fun logOut() {
        HSUserManager.currentUser = null
    }

    @Test
    fun cashAssetsAndPositionsShow() {
        // The shared layer takes its domains at the JVM's first app start (and other tests replace them): all to this stand-in.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to SERVICES.associateWith { "" }) }
        HSUserManager.currentUser = HSUserBean(sid = "sid1", autoLoginToken = "tok1",
            memberInfo = MemberInfo(memberId = "m1001", stockAccount = "88001", status = "6", hkFundAccStatus = "12"))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, StockAccountFragment.newInstance("K")).commitNow()

        val root = activity.window.decorView
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (texts(root).contains("Tencent")) break
            Thread.sleep(50)
        }
        val shown = texts(root)
        activity.finish()
        shadowOf(Looper.getMainLooper()).idle()

        // header: cash, market value, total assets and holding profit as the page formats them
        assertTrue(shown.toString(), shown.containsAll(listOf("50,000.00", "66,000.00", "+6,000.00")))
        // positions row: name, market value, quantity, last and cost price
        assertTrue(shown.toString(), shown.containsAll(listOf("Tencent", "00700", "200", "330.000", "300.000")))
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
