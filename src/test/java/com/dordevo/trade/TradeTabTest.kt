package com.dordevo.trade

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.registry.ServiceRegistry
import com.draledor.controls.LoadingStatusView
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.dordevo.trade.account.tradecontainer.ui.TradeContainerGrayFragment
import com.dordevo.trade.common.TradeLauncher
import com.dordevo.trade.account.tradecontainer.ui.TradeContainerFragment
import com.dordevo.trade.account.tradecontainer.ui.TradeFragmentSwitcher
import com.dordevo.trade.account.accountcontainer.AccountContainerFragment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.AppSession
import com.dordevo.trade.openaccount.TransOpenForH5Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The trade tab: its module Application, found through AutoService at boot, registers the "/trade" launcher. */
@RunWith(RobolectricTestRunner::class)
class TradeTabTest {

    @Test
    fun tradeLauncherRegisteredAtBoot() {
        assertTrue(ServiceRegistry.getInstance().lookup("/trade") is TradeLauncher)
    }

    @After
    fun clearGrayCache() {
        UserCache.putString("GrayScaleFunction", "")
        GrayScaleManager.refreshGrayScaleMap()
        AppSession.appConfig = null
        // The gray page keeps the switch it last showed in a static field; later tests in this JVM start with it off.
        TradeContainerGrayFragment::class.java.getDeclaredField("sIsGray").apply { isAccessible = true }.setBoolean(null, false)
    }

    /**
     * The launcher asks the trade container provider (found through ARouter) for the tab's page; with gray switch
     * 107 on in the cached gray config, that page hosts the account container, whose checks stay in force: with no
     * fund account it ends loading on the "open an account" page.
     */
    @Test
    fun tradeTabHostsTheAccountContainer() {
        UserCache.putString("GrayScaleFunction", "{\"107\":\"1\"}")
        GrayScaleManager.refreshGrayScaleMap()
        val target = ServiceRegistry.getInstance().lookup("/trade")
        assertEquals(TradeContainerGrayFragment::class.java, target.launchClass)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = target.launchClass.getDeclaredConstructor().newInstance() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val content = fragment.childFragmentManager.findFragmentByTag("trade_container_gray")
        assertTrue(content is TradeContainerFragment)
        assertTrue(content!!.childFragmentManager.findFragmentByTag("TAG_OPEN_ACCOUNT") is TransOpenForH5Fragment)
        val status = content.requireView().findViewById<LoadingStatusView>(R.id.loadingStatusView)!!
        assertEquals(LoadingStatusView.STATUS_SUCCESS, status.status)
    }

    /** Any tag but the open-account, login and maintenance pages puts the account container into the view. */
    @Test
    fun accountTagsShowTheAccountContainer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TradeFragmentSwitcher(activity.supportFragmentManager, android.R.id.content).switchTo("TAG_ACCOUNT_CONTAINER")
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.findFragmentByTag("TAG_ACCOUNT_CONTAINER")
        assertTrue(page is AccountContainerFragment)
        assertTrue(page!!.requireView().findViewById<View>(R.id.viewPager) != null)
    }

    /**
     * Gray switch off and no fund account: the tab shows the "open an account" H5 page, whose web view (the X5
     * engine WebKitFactory finds through ServiceLoader) loads the configured account-opening URL.
     */
    @Test
    fun tradeTabShowsTheOpenAccountPageInTheWebView() {
        AppSession.appConfig = AppConfigBean().apply {
            config = AppConfigBean.Configbean().apply {
                h5Urls = AppConfigBean.Configbean.h5UrlsBean().apply { stockExchangeKH = "https://h5.example.test/open" }
            }
        }
        val target = ServiceRegistry.getInstance().lookup("/trade")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = target.launchClass.getDeclaredConstructor().newInstance() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val tab = fragment.childFragmentManager.findFragmentByTag("trade_container_gray")!!
        assertTrue(tab.childFragmentManager.findFragmentByTag("TAG_STOCK_OPEN") is TransOpenForH5Fragment)
        val webView = findWebView(tab.requireView())!!
        assertEquals("https://h5.example.test/open", shadowOf(webView).lastLoadedUrl)
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
