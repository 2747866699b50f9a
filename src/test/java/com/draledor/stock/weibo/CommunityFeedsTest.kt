package com.draledor.stock.weibo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.draledor.activity.CommonActivity
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.column.SpecialColumnFragment
import com.draledor.stock.weibo.information.recommend.SocialRecommendFeedFragment
import com.draledor.stock.weibo.live.CommunityLiveContainer
import com.draledor.stock.weibo.common.details.CommentDetailsUI
import com.draledor.stock.weibo.common.details.FeedDetailsActivity
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI
import com.draledor.stock.weibo.guess.ui.GuessRecordUI
import com.draledor.stock.weibo.topics.HotTopicsListUI
import com.draledor.stock.weibo.usercenter.fans.HsFansUI
import com.dordevo.community.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * The news and community pages with the stand-in's data folder `broker/news`, each opened from the app's start: the news
 * tab's Columns channel and Featured banner, the community's live list and Recommend feed, a post's comments and a
 * comment's page, a user's page with the posts, the hot topics, the guess records and ranking, the fans page, a Flash
 * Wire item's share, the ETF circle's discussion.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class CommunityFeedsTest {
    companion object {
        private var server: BrokerServer? = null

        /** Before the Application is made, as the start command does, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(CommunityFeedsTest::class.java.getResource("/broker/news")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private fun started(): StartApp.Host {
        val host = StartApp.Host()
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        return host
    }

    private fun waitFor(host: StartApp.Host, vararg texts: String): List<String> {
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
        return host.visibleTexts()
    }

    /** A page of the news and community tabs, in the app's fragment container. */
    private fun page(host: StartApp.Host, type: Class<*>) =
        host.launch(CommonActivity.ActivityBuilder().setTargetClass(type).setTitleBar(false).createIntent(host.app))

    @Test
    fun theColumnsChannelListsTheColumns() {
        val host = started()
        page(host, SpecialColumnFragment::class.java)
        val texts = waitFor(host, "Mia Writer", "Reading the rate path")
        assertNull(host.failure)
        assertTrue(texts.toString(), "Mia Writer" in texts && "Reading the rate path" in texts)
    }

    @Test
    fun theLiveListShowsTheLives() {
        val host = started()
        page(host, CommunityLiveContainer::class.java)
        val texts = waitFor(host, "Opening bell live", "Earnings week recap")
        assertNull(host.failure)
        assertTrue(texts.toString(), "Opening bell live" in texts && "Earnings week recap" in texts)
    }

    @Test
    fun theRecommendFeedShowsThePosts() {
        val host = started()
        page(host, SocialRecommendFeedFragment::class.java)
        val live = host.app.getString(com.dordevo.feed.R.string.wb_live_name, "Opening bell live")
        val texts = waitFor(host, "Chip makers look cheap after the pullback", live)
        assertNull(host.failure)
        assertTrue(texts.toString(), "Leo Trader" in texts && "Chip makers look cheap after the pullback" in texts && live in texts)
    }

    @Test
    fun aPostShowsItsComments() {
        val host = started()
        host.open(FeedDetailsActivity::class.java.name, mapOf("status_id" to "901"))
        val texts = waitFor(host, "Agreed, memory names too", "Waiting for earnings first")
        assertTrue(texts.toString(), "Ada Quant" in texts && "Agreed, memory names too" in texts && "Waiting for earnings first" in texts)
    }

    /** A comment with a picture, opened from its reply under the post: its page shows the picture (a GIF's square card) and its replies. */
    @Test
    fun aCommentWithAPictureOpensWithItsReplies() {
        val host = started()
        host.open(FeedDetailsActivity::class.java.name, mapOf("status_id" to "901"))
        waitFor(host, "Agreed, memory names too")
        shown(host.top()!!.window.decorView).first { it.id == R.id.reply_comment_layout }.performClick()
        host.run(1.0)
        val texts = waitFor(host, "Which memory names?")
        assertNull(host.failure)
        assertTrue(texts.toString(), host.top() is CommentDetailsUI && "Agreed, memory names too" in texts && "Which memory names?" in texts)
        assertEquals(dp(host, 112), shown(host.top()!!.window.decorView).first { it.id == R.id.picContainer }.width)
    }

    @Test
    fun aUsersPageShowsTheNameAndPosts() {
        val host = started()
        MyWeiboContentUI.start(host.top(), true, ForumUser().apply { id = "u7"; screenName = "Leo Trader" })
        host.run(1.0)
        val texts = waitFor(host, "Semis and memory, long only", "Chip makers look cheap after the pullback")
        assertNull(host.failure)
        assertTrue(texts.toString(), "Leo Trader" in texts && "Chip makers look cheap after the pullback" in texts)
    }

    @Test
    fun theHotTopicsShowTheirOwnCounts() {
        val host = started()
        host.open(HotTopicsListUI::class.java.name, emptyMap())
        val discussing = host.app.getString(R.string.weibo_text_discuss_format, "86")
        val reads = host.app.getString(R.string.weibo_read_text_format, "2451")
        val texts = waitFor(host, discussing, reads)
        assertTrue(texts.toString(), discussing in texts && reads in texts)
    }

    @Test
    fun theGuessRecordsShowTheirRows() {
        val host = started()
        host.open(GuessRecordUI::class.java.name, emptyMap())
        val texts = waitFor(host, "392.40", "83.42")
        assertNull(host.failure)
        assertTrue(texts.toString(), "392.40" in texts && "83.42" in texts)
    }

    /** The guess page's Ranking tab lists the week's ranking; a swipe up the list folds the header down to the rank area. */
    @Test
    fun theGuessRankingFoldsItsHeader() {
        val host = started()
        host.open("/community/guess_ups_downs", emptyMap())
        val tab = host.app.getString(R.string.guess_rank)
        waitFor(host, tab)
        host.run(1.0)
        assertTrue(host.visibleTexts().toString(), host.click(tab))
        for (i in 0 until 100) { if ("Ivy Bull" in host.visibleTexts()) break; frame(host); host.run(0.1) }
        repeat(10) { frame(host); host.run(0.1) } // the pager's scroll to the tab ends
        val texts = host.visibleTexts()
        assertTrue(texts.toString(), "Ivy Bull" in texts && "Week 51 ranking" in texts)
        val root = host.top()!!.window.decorView
        val t = SystemClock.uptimeMillis()
        val x = root.width / 2f
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, root.height - 100f, 0))
        for (k in 1..10) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 16L, MotionEvent.ACTION_MOVE, x, root.height - 100f - k * 100f, 0))
            host.run(0.1)
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, root.height - 1100f, 0))
        host.run(1.0)
        assertNull(host.failure)
        val density = host.app.resources.displayMetrics.density
        assertEquals(Math.round(178 * density), host.top()!!.findViewById<View>(R.id.rankContainer).height)
        assertEquals(Math.round(116 * density), host.top()!!.findViewById<View>(R.id.iconContainer).height)
    }

    @Test
    fun theFansPageHasItsTitleBar() {
        val host = started()
        HsFansUI.start(host.top())
        host.run(1.0)
        val title = host.app.getString(R.string.wb_fans)
        assertTrue(host.visibleTexts().toString(), title in host.visibleTexts())
    }

    /** The dynamic tab's Flash Wire channel, as a user opens it, and an item's share icon tapped: the share sheet comes. */
    @Test
    fun aFlashWireItemSharesFromItsIcon() {
        val host = started()
        host.selectTab("dynamic")
        waitFor(host, "Flash Wire")
        host.run(1.0)
        assertTrue(host.click("Flash Wire"))
        for (i in 0 until 100) { if ("Central bank keeps the policy rate at 3.5%." in host.visibleTexts()) break; frame(host); host.run(0.1) }
        val share = shown(host.top()!!.window.decorView).firstOrNull { it.id == com.dordevo.news.R.id.iv_7_share }
        assertTrue("a share icon with room on screen", share != null)
        share!!.performClick()
        val sheet = { (host.top() as MainActivity).supportFragmentManager.findFragmentByTag("ShareTemplateTwoDialogFragment") }
        for (i in 0 until 100) { if (sheet() != null) break; host.run(0.1) }
        assertNull(host.failure)
        assertTrue(sheet() != null)
    }

    /** The dynamic tab's Featured channel, as a user opens it: the server's banner at the 80dp the channel gives it, the headlines under it. */
    @Test
    fun theFeaturedChannelShowsItsBanner() {
        val host = started()
        host.selectTab("dynamic")
        val texts = waitFor(host, "Open an account in minutes", "Central bank holds rates")
        assertNull(host.failure)
        assertTrue(texts.toString(), "Open an account in minutes" in texts && "Central bank holds rates" in texts)
        assertEquals(dp(host, 80), shown(host.top()!!.window.decorView).first { it.id == R.id.bannerCard }.height)
    }

    /** The market tab's ETF page, its Hot ETF entry and the Discuss tab of the ETF circle that the app config names: the circle's notices (four, of which three show) and posts. */
    @Test
    fun theEtfDiscussionShowsTheCirclesPosts() {
        val host = started()
        host.selectTab("market")
        waitFor(host, "ETF")
        assertTrue(host.click("ETF"))
        for (i in 0 until 100) { if ("Etf hot" in host.visibleTexts()) break; frame(host); host.run(0.1) }
        assertTrue(host.visibleTexts().toString(), host.click("Etf hot"))
        waitFor(host, "Discuss")
        assertTrue(host.click("Discuss"))
        val texts = waitFor(host, "Desk rules", "Bond ETFs pulled in steady money this week")
        assertNull(host.failure)
        assertTrue(texts.toString(), "Desk rules" in texts && "Leo Trader" in texts && "Bond ETFs pulled in steady money this week" in texts)
    }

    private fun dp(host: StartApp.Host, dp: Int) = (dp * host.app.resources.displayMetrics.density).toInt()

    /** Draws the screen once, as a device's frame does: a pager's page change scrolls while it is drawn. */
    private fun frame(host: StartApp.Host) {
        val root = host.top()!!.window.decorView
        runCatching { root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))) }
    }

    /** The views that show with room on screen. */
    private fun shown(view: View): List<View> {
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect()) || view.width == 0 || view.height == 0) return emptyList()
        return listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())
    }
}
