package com.hs.quotes.detail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.stock.watchlist.new_.helper.RecommendStockHelper
import com.dordevo.stock.watchlist.util.GroupUtil
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.detail.config.tabKeyToDisplayName
import com.hs.quotes.detail.main.StockDetailActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout2
import start.StartApp

/**
 * A guest's hands on a stock's page, from the app's start as the start runner makes it: the quotes tab, a tap on a stock
 * the broker suggests, the page's tabs, touches and what the page shows.
 */
class StockPageHost(private val server: BrokerServer) {
    val host = StartApp.Host()

    fun views(root: View): List<View> = if (root.visibility != View.VISIBLE) emptyList()
        else (if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()) + root

    /** The views of every window, on screen or scrolled away. */
    fun all(): List<View> = host.windows().flatMap { views(it) }

    /** The views that show on screen. */
    fun shown(): List<View> = all().filter { it.getGlobalVisibleRect(Rect()) }

    fun byId(name: String): List<View> = all().filter { it.id != View.NO_ID && it.id > 0 && runCatching { it.resources.getResourceEntryName(it.id) == name }.getOrDefault(false) }

    fun texts(): List<String> = host.visibleTexts()

    fun waitFor(seconds: Double, done: () -> Boolean): Boolean {
        var t = 0.0
        while (t < seconds && !done()) { frames(0.2); t += 0.2 }
        return done()
    }

    /** The app's start, with every service of the shared layer at this stand-in. */
    fun start() {
        // As in a new process: a guest with no quote permission (an earlier test's login and its permissions stay with the JVM).
        HSUserManager.currentUser = null
        var bit = 2
        while (bit > 0) {
            PermissionManager.instance.updatePermissionWithoutNotify(PermissionType.getPermissionType(bit), false)
            bit = bit shl 1
        }
        // As in a new process: an earlier test's empty answer switches the suggestions off, and its list stays for the JVM's life.
        GroupUtil.setRecommendSuppressed(false)
        (RecommendStockHelper::class.java.getDeclaredField("recommendStocks").apply { isAccessible = true }.get(RecommendStockHelper) as MutableList<*>).clear()
        host.launchApp()
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server.httpUrl() }) }
    }

    /** From the app's start, the quotes tab's suggested stock with this name, tapped; the page as it settles on its quote. */
    fun openSuggested(name: String): StockDetailActivity? {
        start()
        waitFor(30.0) { host.top() is MainActivity }
        return openSuggestedFromQuotes(name)
    }

    /** The quotes tab's suggested stock with this name, tapped; the page as it settles on its quote. */
    fun openSuggestedFromQuotes(name: String): StockDetailActivity? {
        host.selectTab("quotes")
        waitFor(10.0) { name in texts() }
        host.click(name)
        waitFor(10.0) { host.top() is StockDetailActivity }
        host.run(3.0)
        return host.top() as? StockDetailActivity
    }

    /**
     * Runs the app for this long with the screen drawn each tenth of a second, as a device draws its frames: a pager's
     * or scroller's move to a page goes on as it draws.
     */
    fun frames(seconds: Double) {
        repeat(Math.max(1, Math.round(seconds * 10).toInt())) {
            host.run(0.1)
            for (w in host.windows()) if (w.width > 0 && w.height > 0) w.draw(Canvas(Bitmap.createBitmap(w.width, w.height, Bitmap.Config.ARGB_8888)))
        }
    }

    /** A tap on the page's tab (TabHandler's key), its title in the tab strip under the quote. */
    fun tab(key: String) {
        val title = key.tabKeyToDisplayName()
        val strip = all().first { it is SmartTabLayout2 }
        var v: View = views(strip).first { it is TextView && it.text.toString() == title }
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        frames(3.0)
    }

    /** A tap on the last view whose text is this, or its clickable parent. */
    fun click(text: String) {
        var v: View = all().last { it is TextView && it.text.toString() == text }
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        host.run(2.0)
    }

    private fun touch(action: Int, x: Float, y: Float, down: Long) {
        val root = host.windows().last()
        val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        root.dispatchTouchEvent(e)
        e.recycle()
    }

    /** A finger's tap at the view's centre, through the window as the system delivers it. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, x, y, down)
        host.run(0.05)
        touch(MotionEvent.ACTION_UP, x, y, down)
        host.run(1.0)
    }

    /** A finger's drag up by dy pixels from the screen's middle: the page scrolls on. */
    fun swipeUp(dy: Int) {
        val root = host.windows().last()
        val x = root.width / 2f
        val y0 = root.height * 3 / 4f
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, x, y0, down)
        for (i in 1..10) {
            host.run(0.02)
            touch(MotionEvent.ACTION_MOVE, x, y0 - dy * i / 10f, down)
        }
        // The finger rests before it lifts, so the page stops where it was dragged to (no fling).
        host.run(0.3)
        touch(MotionEvent.ACTION_MOVE, x, y0 - dy, down)
        touch(MotionEvent.ACTION_UP, x, y0 - dy, down)
        host.run(1.0)
    }

    fun close() {
        host.top()?.finish()
        host.run(0.2)
    }
}
