package com.dordevo.calendar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import android.widget.EditText
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.draledor.stock.ui.widget.recyclerview.ICalendarRecyclerView
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import start.StartApp
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * The finance calendar of the dynamic tab with the stand-in's data folder `broker/calendar` (copied, so a test can
 * change an answer): its section tabs, a headline's jump to a week, sharing picked events.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi") // a tall screen: the list stands below the month's grid
class CalendarPageTest {
    companion object {
        private var server: BrokerServer? = null
        private lateinit var folder: File

        /** Before the Application is made, as the start command does, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            folder = Files.createTempDirectory("calendar").toFile()
            server = BrokerServer(folder.toPath(), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            folder.deleteRecursively()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private val host = StartApp.Host()

    /** The data folder as given, with a test's change (the stand-in reads each answer when asked). */
    private fun started(change: (File) -> Unit = {}): StartApp.Host {
        folder.deleteRecursively()
        File(CalendarPageTest::class.java.getResource("/broker/calendar")!!.toURI()).copyRecursively(folder)
        change(folder)
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        return host
    }

    private fun waitFor(vararg texts: String): List<String> {
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; run(0.1) }
        return host.visibleTexts()
    }

    /** Runs the app and draws a frame, as a device does each frame: a pager's page change scrolls while it is drawn. */
    private fun run(seconds: Double) {
        host.run(seconds)
        frame()
    }

    private fun <T : View> all(root: View, type: Class<T>, out: MutableList<T> = mutableListOf()): List<T> {
        if (root.visibility != View.VISIBLE || !root.getGlobalVisibleRect(Rect())) return out
        if (type.isInstance(root)) out.add(type.cast(root))
        if (root is ViewGroup) for (i in 0 until root.childCount) all(root.getChildAt(i), type, out)
        return out
    }

    private fun texts(root: View) = all(root, TextView::class.java).map { it.text.toString() }

    private fun calendarList() = all(host.top()!!.window.decorView, ICalendarRecyclerView::class.java).single()

    /** The dynamic tab's Calendar channel, opened as a user does, with its events shown. */
    private fun openCalendar() {
        host.selectTab("dynamic")
        waitFor("Calendar")
        run(1.0)
        assertTrue(host.click("Calendar"))
        waitFor("Jobless claims")
    }

    @Test
    fun aSectionTabBringsItsFirstEventToTheTop() {
        started()
        openCalendar()
        assertTrue(host.click("Events"))
        run(1.0)
        val list = calendarList()
        val first = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val top = list.layoutManager!!.findViewByPosition(first)!!
        assertTrue(texts(top).toString(), "Fed chair speaks" in texts(top))
        assertNull(host.failure)
    }

    /** A headline that opens the calendar at a day of this week, tapped while the calendar's first (day) load runs. */
    @Test
    fun aHeadlineOpensTheCalendarAtItsWeek() {
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        started { root ->
            File(root, "POST/cms/headline/getHeadline.json").writeText(
                "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"},\"data\":[{\"contentId\":\"h9\"," +
                    "\"title\":\"This week's data\",\"redirectType\":\"29\",\"redirectValue\":\"{\\\"type\\\":1,\\\"date\\\":\\\"$today\\\"}\"}]}"
            )
        }
        host.selectTab("dynamic")
        waitFor("This week's data")
        assertTrue(host.click("This week's data"))
        // The week's list (this week: from today on) carries the range switch on its first section.
        val texts = waitFor("Jobless claims", host.app.getString(R.string.after_today))
        assertTrue(texts.toString(), host.app.getString(R.string.after_today) in texts)
    }

    /** HK and US earnings reports whose calendar time the server left blank: their rows show, the list goes on. */
    @Test
    fun reportsWithoutACalendarTimeShowTheirRows() {
        fun report(id: Int, title: String, code: String, type: String) = "{\"id\":$id,\"title\":\"$title\",\"length\":\"4\"," +
            "\"calendarTime\":\"\",\"calendarTimeCn\":\"\",\"importance\":2,\"calendarType\":1," +
            "\"cmsStock\":{\"id\":$id,\"securityCode\":\"$code\",\"name\":\"$title\",\"dataType\":\"$type\"}}"
        started { root ->
            val file = File(root, "POST/cms/fincalendar/calendar-list-v2.json")
            file.writeText(file.readText().replaceFirst("\"economicDataList\"",
                "\"reportHkDataList\":[${report(30, "Tencent results", "00700", "10000")}]," +
                    "\"reportUsDataList\":[${report(31, "Apple results", "AAPL", "20000")}],\"economicDataList\""))
        }
        openCalendar()
        assertTrue(host.click("HK results"))
        val texts = waitFor("Tencent results", "Apple results")
        assertNull(host.failure)
        assertTrue(texts.toString(), "Tencent results" in texts && "Apple results" in texts)
    }

    @Test
    fun sharingAPickedEventShowsTheShareSheet() {
        started()
        openCalendar()
        host.top()!!.findViewById<View>(R.id.calendar_share_btn).performClick()
        run(0.5)
        val box = all(calendarList(), CheckBox::class.java).first()
        box.performClick()
        assertTrue(host.click(host.app.getString(R.string.share)))
        for (i in 0 until 100) { if (!loading() && shareSheet() != null) break; run(0.1) }
        assertNull(host.failure)
        assertFalse("the loading dialog is gone", loading())
        assertTrue(shareSheet() != null)
    }

    /** The loading dialog shows (its view in one of the windows). */
    private fun loading() = host.windows().any { it.findViewById<View>(com.wq.controls.R.id.dialog_view) != null }

    private fun shareSheet() = (host.top() as MainActivity).supportFragmentManager.findFragmentByTag("ShareTemplateTwoDialogFragment")

    /**
     * The me tab's calendar tile, tapped once after an SMS login (the dynamic tab and its channels not made yet), while
     * the calendar's answer fails: the calendar shows with its error row, and its main thread rests again.
     */
    @Test
    fun theMeTabsCalendarTileOpensTheCalendarAtTheFirstTap() {
        started { File(it, "POST/cms/fincalendar/calendar-list-v2.json").writeText("{\"data\":{}}") }
        // The shared layer keeps the URLs of the JVM's first start: every service of the current environment at this stand-in.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() }) }
        host.open(LoginUI::class.java.name, emptyMap())
        byId("cb_login_protocol").performClick()
        (byId("account_num") as EditText).setText("61234567")
        (byId("et_logininput_authcode") as EditText).setText("123456")
        byId("loginbtn").performClick()
        for (i in 0 until 200) { if (host.top() is MainActivity && HSUserManager.token.isNotEmpty()) break; host.run(0.1) }
        host.run(3.0) // the main screen is started again for the new user
        host.selectTab("me")
        waitFor("Financial calendar")
        assertTrue(host.click("Financial calendar"))
        val error = host.app.getString(R.string.calendar_net_error)
        // The calendar with its error row, and the main thread free again: a wait that never ends would keep it
        // working at once for ever.
        var idle = false
        for (i in 0 until 40) {
            step(0.5)
            idle = shadowOf(Looper.getMainLooper()).isIdle
            if (idle && error in host.visibleTexts()) break
        }
        val texts = host.visibleTexts()
        assertTrue(texts.toString(), error in texts)
        assertTrue("the main thread never rests", idle)
        assertNull(host.failure)
    }

    /**
     * Runs the main looper for about this long in real time, a task at a time, its clock moving on as a device's does
     * (also while the main thread keeps working), with a frame drawn every 16 ms of it: a task that posts itself at
     * once for ever (a wait that never ends) keeps the page from coming, but can't hold the test.
     */
    private fun step(seconds: Double) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        var n = 0
        var drawn = SystemClock.uptimeMillis()
        while (System.nanoTime() < end) {
            if (!looper.isIdle) {
                looper.runOneTask()
                if (++n % 50 == 0) ShadowSystemClock.advanceBy(Duration.ofMillis(1))
            } else {
                Thread.sleep(5)
                ShadowSystemClock.advanceBy(Duration.ofMillis(5))
            }
            if (SystemClock.uptimeMillis() - drawn >= 16) {
                frame()
                drawn = SystemClock.uptimeMillis()
            }
        }
        frame()
    }

    private var frameBitmap: Bitmap? = null

    /** Draws the screen once, as a device's frame does (Robolectric's legacy canvas throws on a rect drawn inside out: skipped). */
    private fun frame() {
        val root = host.top()!!.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = frameBitmap?.takeIf { it.width == root.width && it.height == root.height }
            ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frameBitmap = it }
        runCatching { root.draw(Canvas(bitmap)) }
    }

    @After
    fun logOut() {
        if (HSUserManager.token.isEmpty()) return
        HSUserManager.logout()
        LoginStateUtil.postLogout()
        step(1.0)
    }

    private fun byId(name: String): View = host.windows().reversed().asSequence()
        .mapNotNull { w -> all(w, View::class.java).firstOrNull { it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name } }
        .first()
}
