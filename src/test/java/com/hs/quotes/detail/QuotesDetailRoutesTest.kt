package com.hs.quotes.detail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.router.provider.quotes.IQuotesDetailProvider
import com.hs.quotes.detail.config.TabHandler
import com.hs.quotes.detail.config.tabKeyToDisplayName
import com.hs.quotes.detail.main.StockDetailActivity
import com.hs.quotes.detail.main.StockDetailFragment
import com.hs.quotes.detail.provider.QuotesDetailProvider
import com.hs.quotes.detail.tab.option.GexTradingAssistantFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stock detail tables (root quotesdetail: group quotes_detail) reach ARouter; the detail route opens a stock's page. */
@RunWith(RobolectricTestRunner::class)
class QuotesDetailRoutesTest {

    @Test
    fun detailPathsResolveAndTheStockPageOpensFromItsRoute() {
        mapOf(
            "/quotes_detail/stockDetail" to StockDetailActivity::class.java,
            "/quotes_detail/gexTradingAssistant" to GexTradingAssistantFragment::class.java,
            "/quotes_detail/provider" to QuotesDetailProvider::class.java,
        ).forEach { (path, cls) ->
            val postcard = ARouter.getInstance().build(path)
            LogisticsCenter.completion(postcard)
            assertEquals(path, cls, postcard.destination)
        }
        assertTrue(ARouter.getInstance().navigation(IQuotesDetailProvider::class.java) is QuotesDetailProvider)

        // The route's redirect form (code, dataType, name) goes through the pretreatment service to the detail provider.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/quotes_detail/stockDetail")
            .withString("code", "AAPL").withString("dataType", "20000").withString("name", "Apple Inc").navigation(host)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(StockDetailActivity::class.java.name, started.component!!.className)

        val controller = Robolectric.buildActivity(StockDetailActivity::class.java, started).setup()
        val page = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.supportFragmentManager.findFragmentByTag("0") is StockDetailFragment)
        assertTrue(hasText(page.window.decorView, "Apple Inc"))
        // The redirect opens the page on the option channel: its tab is the selected one in the channel bar.
        // (Looked up beside the edit button: the banner above has a tab bar of the same id.)
        val tabs = (page.findViewById<View>(R.id.btn_edit).parent as View).findViewById<SmartTabLayout2>(R.id.smartTabLayout)
        assertEquals(TabHandler.OPTION.tabKeyToDisplayName(), (tabs.getTabAt(tabs.selectedPosition) as TextView).text)
        // Destroyed so the page leaves the event bus.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
