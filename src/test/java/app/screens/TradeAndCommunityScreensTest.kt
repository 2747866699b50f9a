/*
 * Opens trade and community screens under Robolectric against a local BrokerServer whose JSON
 * answers are written into a class-wide temporary folder before it starts. Each test builds a
 * fresh host with started() and, where needed, logs a user in with loggedIn(). It then opens its
 * screen as a fragment inside CommonActivity, as an activity by name, through a redirect or as a
 * dialog. Checks read the visible texts, the top activity, the host's failure field or views found
 * in the window. logOut runs after every test and clears both logins, so none carries into the
 * next.
 */
package app.screens

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.hs.kmp.biz.net.HSAppUrl
import com.dordevo.app_core.main.MainActivity
import com.dordevo.course.ui.HsCourseContainerFragment
import com.dordevo.trade.account.assetchange.dividend.ui.DividendListFragment
import com.dordevo.trade.statement.ui.MyStatementFragment
import com.dordevo.trade.statement.ui.StatementListPartFragment
import com.dordevo.trade.statement.vm.MyStatementVM
import androidx.lifecycle.ViewModelProvider
import trade.binding.MonthlyStatementBinding
import com.draledor.activity.CommonActivity
import com.draledor.stock.ui.information.dialog.PlatformPostDialog
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.remind.NewremindFragment
import com.draledor.stock.weibo.information.discuss.DiscussLoadMoreFooterView
import com.draledor.stock.weibo.information.discuss.DiscussWeiboFragment
import com.draledor.stock.weibo.common.details.FeedDetailsActivity
import com.dordevo.analysis.home.ui.AccountAnalysisTabFragment
import com.dordevo.trade.garlalin.securitylist.GarlaLinListActivity
import com.dordevo.trade.statement.ui.StatementPDFActivity
import com.dordevo.trade.statement.bean.FileConvertBean
import router.ProviderHub
import com.draledor.stock.ui.remind.RemindInfoUI
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.MemberInfo
import com.hs.kmp.biz.trade.tradelogin.handler.TransLoginDSLStep
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import kotlinx.coroutines.runBlocking
import org.junit.After
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.io.File

/**
 * Trade and community screens whose layouts could not inflate or be bound, each opened from the app's start: the
 * statements page with its market filter and weekday header, a month's statement opened from its header, its list emptied by a reload with no months, the new price reminder for a
 * stock and an edited reminder saved, the account analysis' chart tabs and guide, the capital record's month headers, rows and its month's interest row, the course tab with the
 * stand-in's courses, the dividend records page, the community post sheet, a post's details, a stock's discussion list (its load-more
 * footer), the PDF page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class TradeAndCommunityScreensTest {
    companion object {
        /**
         * Success envelope merged into each body by answer(), so every file parses as one object
         * with an "ro" part beside the body's fields.
         */
        private const val RO = "\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}"

        /**
         * A class rule, so the folder exists before startServer writes into it and is deleted only
         * after stopServer.
         */
        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null

        /**
         * The file path is the HTTP method directory then the endpoint; writeText replaces any
         * earlier answer at that path.
         */
        private fun answer(path: String, body: String) =
            File(data.root, path).apply { parentFile!!.mkdirs() }.writeText("{$RO,$body}")

        /** The stand-in starts before the Application (as in the start runner), which points the app's domains at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            // One quote for 00700. The new-reminder page is expected to show its name "Acme
            // Holdings".
            answer("POST/hq/querySimpleBySecurityCodes.json", "\"data\":[{\"securityCode\":\"00700\",\"stockName\":\"Acme Holdings\"," +
                "\"name\":\"Acme Holdings\",\"dataType\":10000,\"lastPrice\":\"320.4\",\"highAndLowLimited\":\"0.75\"}]")
            // The course tab's one content group; its combTitle and the content's title are the
            // two texts theCourseTabShowsTheCourses waits for.
            answer("POST/cms/college/indexDisplay.json", "\"contents\":[{\"type\":\"youlike\",\"combTitle\":\"Options basics\"," +
                "\"data\":[{\"contentId\":501,\"contentTitle\":\"What a call option is\"}]}]")
            // The post that status_id 9001 opens. The test expects the author's screenName, the
            // text and "Comments 0".
            answer("POST/forum-v2/status/showById.json", "\"data\":{\"id\":\"9001\",\"text\":\"Acme's results beat estimates again\"," +
                "\"createdAt\":1797400000000,\"user\":{\"id\":\"u1\",\"screenName\":\"Market Watcher\"}}")
            // One existing reminder on 00700 with value 330; anEditedReminderIsSaved taps that 330
            // to open it for editing.
            answer("POST/stockRemind/queryStockRemind.json", "\"data\":[{\"stockCode\":\"00700\",\"dataType\":10000," +
                "\"reminds\":[{\"remindType\":1,\"remindValue\":\"330\",\"remindId\":\"r1\",\"status\":\"1\",\"remindFreq\":1}]}]")
            // The save answer carries only the envelope and a null data field.
            answer("POST/stockRemind/saveRemind.json", "\"data\":null")
            answer("POST/stock/login.json", "\"data\":{\"isFirstLogin\":\"0\",\"hkMarginStatus\":\"0\",\"expiredTime\":\"0\"}")
            // One deposit of 1000.00 HKD and May's totals (in 1000.00, out 0, one entry). The
            // capital record test expects month 202405 shown as "2024/05", the totals as "1,000.00
            // HKD" and "0.00 HKD", and the row's amount as "+1,000.00".
            answer("POST/stock-ext/queryFundJourList.json", "\"data\":{\"fundJourList\":[{\"time\":\"2024-05-02 10:30:00\"," +
                "\"businessBalance\":\"1000.00\",\"type\":1,\"englishTypeDesc\":\"Deposit\",\"moneyType\":\"HKD\",\"id\":\"j1\"}]," +
                "\"monthStatisticList\":[{\"month\":\"202405\",\"flowIn\":\"1000.00\",\"flowOut\":\"0\",\"totalNum\":\"1\"}]}")
            // this month's margin interest so far (asked for the financing and the short side alike): the record's interest row
            answer("POST/stock/interest.json", "\"data\":[{\"penalty\":\"12.50\"}]")
            // last month's statement, within the page's date range
            answer("POST/statement/list.json", "\"data\":{\"statements\":[{\"statementDate\":\"" +
                SimpleDateFormat("yyyyMM", Locale.US).format(Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time) + "\"}]}")
            // Started only after every file is written, including the statement list. Its month is
            // computed at run time with Calendar.add(MONTH, -1), so a run in January yields
            // December of the year before. The URL map is then repointed at httpUrl() as in the
            // research tests.
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
            // The shared layer's domains are set once per process (at the first app start in this JVM): point them here too.
            HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            // Clearing both properties keeps a later test class in the same JVM from inheriting
            // them.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /**
     * A new host per call. It polls at most 300 run(0.1) steps for MainActivity and returns the
     * host even if it never appeared.
     */
    private fun started(): StartApp.Host {
        val host = StartApp.Host()
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        return host
    }

    /** The user logged in, with an HK account, and logged in to trade with the stand-in. */
    private fun loggedIn() {
        // Sets the user directly, then runs the trade login to completion with runBlocking, so the
        // screen opened next already sees both logins.
        HSUserManager.currentUser = HSUserBean(sid = "sid1", autoLoginToken = "tok1",
            memberInfo = MemberInfo(memberId = "m1001", stockAccount = "88001", status = "6", hkFundAccStatus = "12"))
        runBlocking { TransLoginDSLStep(LoginUIStyle.OVERLAYOUT, null, null).requestForLogin(UserInputData.forPassword("123456")) }
    }

    @After
    fun logOut() {
        // Runs after each test, passed or failed, so the user and trade login set by loggedIn()
        // never reach the next test.
        HSUserManager.currentUser = null
        TransLoginDataManager.clearLogin()
    }

    private fun waitFor(host: StartApp.Host, vararg texts: String): List<String> {
        // Waits until every given text is visible, at most 100 steps, and returns the visible
        // texts either way. Callers assert on that list and print it as the message.
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
        return host.visibleTexts()
    }

    /**
     * Builds CommonActivity's intent for the fragment class with its arguments and title-bar flag,
     * and has the host launch it. The tests later find the hosted fragment under the tag
     * "targetFragment".
     */
    private fun fragmentPage(host: StartApp.Host, type: Class<*>, args: Bundle?, titleBar: Boolean) =
        host.launch(CommonActivity.ActivityBuilder().setTargetClass(type).setBundle(args).setTitleBar(titleBar).createIntent(host.app))

    @Test
    fun theStatementsPageShowsItsFiltersAndCalendar() {
        val host = started()
        fragmentPage(host, MyStatementFragment::class.java, null, true)
        // Waits for the account filter and the first weekday. Sat is checked too, so both ends of
        // the weekday header must show.
        val texts = waitFor(host, "Ts hk account", "Sun")
        assertTrue(texts.toString(), "Ts hk account" in texts && "Sun" in texts && "Sat" in texts)
    }

    @Test
    fun aMonthsStatementOpensFromItsHeader() {
        val host = started()
        loggedIn()
        fragmentPage(host, MyStatementFragment::class.java, null, true)
        waitFor(host, "Monthly statement")
        assertTrue(host.visibleTexts().toString(), host.click("Monthly statement"))
        // Up to 50 steps for the header tap to open StatementPDFActivity. The assert reports the
        // top activity if it never does.
        for (i in 0 until 50) { if (host.top() is StatementPDFActivity) break; host.run(0.1) }
        assertTrue("${host.top()}", host.top() is StatementPDFActivity)
    }

    @Test
    fun aReloadWithNoMonthsEmptiesTheStatementList() {
        val host = started()
        loggedIn()
        fragmentPage(host, MyStatementFragment::class.java, null, true)
        waitFor(host, "Monthly statement")
        // ViewModelProvider(page) returns the activity-scoped MyStatementVM, creating it if the
        // page had not.
        val page = host.top() as FragmentActivity
        // a range that ends before it starts holds no month
        ViewModelProvider(page)[MyStatementVM::class.java].onFilterDate("202405", "202403")
        host.run(1.0)
        // The list fragment is a child of the fragment under "targetFragment". After the empty
        // range, its monthly recycler must hold no items.
        val list = page.supportFragmentManager.findFragmentByTag("targetFragment")!!.childFragmentManager.fragments
            .first { it is StatementListPartFragment }
        assertEquals(0, MonthlyStatementBinding.bind(list.requireView()).monthlyRecycler.adapter!!.itemCount)
    }

    @Test
    fun aDailyStatementRedirectOpensThatDaysStatement() {
        val host = started()
        loggedIn()
        // Redirect type "20" with a date and exchange type K. The opened page's FileConvertBean
        // must carry that date in its daily field.
        ProviderHub.dispatchRedirect(host.top(), "20", "{\"date\":\"20240305\",\"exchangeType\":\"K\"}")
        for (i in 0 until 50) { if (host.top() is StatementPDFActivity) break; host.run(0.1) }
        assertTrue("${host.top()}", host.top() is StatementPDFActivity)
        assertEquals("20240305", (host.top().intent.getSerializableExtra("convert_file") as FileConvertBean).daily)
    }

    @Test
    fun anEditedReminderIsSaved() {
        val host = started()
        // Opens the reminder list for 00700 by activity class name; its one reminder shows 330
        // from queryStockRemind.
        host.open(RemindInfoUI::class.java.name, mapOf("stock_code" to "00700"))
        waitFor(host, "330")
        host.click("330")
        waitFor(host, "Remind save btn")
        host.run(1.0) // taps closer than a second apart count as one (SingleClickListener)
        // The save tap must find its button. The loop after it allows up to 50 steps for
        // RemindInfoUI to be back on top.
        assertTrue(host.visibleTexts().toString(), host.click("Remind save btn"))
        // the edit page closes when the stand-in has answered saveRemind
        for (i in 0 until 50) { if (host.top() is RemindInfoUI) break; host.run(0.1) }
        assertTrue("${host.top()}", host.top() is RemindInfoUI)
    }

    @Test
    fun theAccountAnalysisSwitchesToTheProfitLossChart() {
        val host = started()
        fragmentPage(host, AccountAnalysisTabFragment::class.java, null, true)
        // Tapping P/L must bring up the cumulative chart with its HKD title.
        waitFor(host, "P/L")
        host.click("P/L")
        var texts = waitFor(host, "Cumulative P/L(HKD)")
        assertTrue(texts.toString(), "Cumulative P/L(HKD)" in texts)
        host.click("Next")
        texts = waitFor(host, "Ts account analysis guide text 2")
        // Next must advance the guide to its second text, and host.failure must stay null while
        // the guide and chart draw.
        assertTrue(texts.toString(), host.failure == null && "Ts account analysis guide text 2" in texts)
    }

    @Test
    fun theCapitalRecordListsItsRows() {
        val host = started()
        loggedIn()
        host.open(GarlaLinListActivity::class.java.name, mapOf(GarlaLinListActivity.ARGS_EXCHANGE_TYPE to "K"))
        // "25.00" is the interest row's amount: interest.json answers 12.50 for the financing
        // request and again for the short-side request, and 12.50 + 12.50 = 25.00.
        val texts = waitFor(host, "Deposit", "25.00", "2024/05")
        assertTrue(texts.toString(), "25.00" in texts)
        // May's header (its month, in and out totals) and under it its deposit row (amount, time, type)
        val may = listOf("2024/05", "Ts flow in s s 1,000.00 HKD", "Ts flow out s s 0.00 HKD", "+1,000.00", "05-02 10:30:00", "Deposit")
        // indexOfSubList requires the six texts to be adjacent and in this order, so May's header
        // must come directly before its deposit row.
        assertTrue(texts.toString(), java.util.Collections.indexOfSubList(texts, may) >= 0)
        // the interest amount shows in the interest row's box alone: a deposit row hides the box and the amount with it
        val rows = host.top()!!.findViewById<RecyclerView>(com.dordevo.trade.R.id.rvGarlaLin)
        // Only rows currently attached to the RecyclerView are checked; a row without tvMoney is
        // skipped by the continue.
        for (row in (0 until rows.childCount).map { rows.getChildAt(it) }) {
            val money = row.findViewById<View>(com.dordevo.trade.R.id.tvMoney) ?: continue
            // The amount must be shown exactly when the interest box is shown.
            assertEquals(row.findViewById<View>(com.dordevo.trade.R.id.layoutMonthTotalInterest).isShown, money.isShown)
        }
        // no header or row shows a text view with nothing in it (an empty line)
        fun blank(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is TextView -> if (v.text.isBlank()) listOf(v.resources.getResourceEntryName(v.id)) else emptyList()
            v is ViewGroup -> (0 until v.childCount).flatMap { blank(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Comparing with an empty list makes a failure name each blank view.
        assertEquals(emptyList<String>(), blank(rows))
    }

    @Test
    fun theNewReminderShowsTheStock() {
        val host = started()
        // Stock 00700 of type 10000 with add_remind true, opened without a title bar.
        fragmentPage(host, NewremindFragment::class.java, Bundle().apply {
            putString("stock_code", "00700"); putString("stock_type", "10000"); putBoolean("add_remind", true)
        }, false)
        val texts = waitFor(host, "Acme Holdings")
        assertTrue(texts.toString(), "Acme Holdings" in texts)
    }

    @Test
    fun theCourseTabShowsTheCourses() {
        val host = started()
        fragmentPage(host, HsCourseContainerFragment::class.java, null, false)
        // Both the group title and the content title must be visible.
        val texts = waitFor(host, "Options basics", "What a call option is")
        assertTrue(texts.toString(), "Options basics" in texts && "What a call option is" in texts)
    }

    @Test
    fun thePostSheetShowsItsEntries() {
        val host = started()
        // Shown as a dialog on the started activity's fragment manager under the tag "post".
        PlatformPostDialog(null).show((host.top() as FragmentActivity).supportFragmentManager, "post")
        val texts = waitFor(host, "Write on computer")
        // Both the sheet's "Post" text and its "Write on computer" entry must show.
        assertTrue(texts.toString(), "Post" in texts && "Write on computer" in texts)
    }

    @Test
    fun thePostDetailsShowThePost() {
        val host = started()
        // status_id 9001 matches the id in the showById answer.
        host.open(FeedDetailsActivity::class.java.name, mapOf("status_id" to "9001"))
        val texts = waitFor(host, "Acme's results beat estimates again")
        assertTrue(texts.toString(), "Market Watcher" in texts && "Acme's results beat estimates again" in texts && "Comments 0" in texts)
    }

    @Test
    fun aStocksDiscussionListBuildsItsFooter() {
        val host = started()
        // newInstance only supplies the arguments Bundle. CommonActivity then creates the fragment
        // from the class and those arguments.
        val args = DiscussWeiboFragment.newInstance(DiscussWeiboFragment.TIME_SORT_VALUE, "discuss", StockBaseInfo("Acme Holdings", "00700", 10000)).arguments
        fragmentPage(host, DiscussWeiboFragment::class.java, args, false)
        host.run(2.0)
        // No failure after run(2.0), plus a DiscussLoadMoreFooterView somewhere in the window,
        // shows the list built its footer.
        assertNull(host.failure)
        assertNotNull(StartApp.Host.find(host.top()!!.window.decorView, DiscussLoadMoreFooterView::class.java))
    }

    @Test
    fun theDividendRecordsPageOpens() {
        val host = started()
        fragmentPage(host, DividendListFragment::class.java, null, true)
        host.run(2.0)
        assertNull(host.failure)
        // The page must get through run(2.0) without a failure, with its loadingStatusView in the
        // layout.
        assertNotNull(host.top()!!.findViewById(com.dordevo.trade.R.id.loadingStatusView))
    }

    @Test
    fun thePdfPageShowsItsTitle() {
        val host = started()
        // The pdf route takes its title from uiName and its file URL from url, here a path on the
        // server's address.
        host.open("/app_core/pdf", mapOf("uiName" to "Annual report", "url" to server!!.httpUrl() + "/report.pdf"))
        val texts = waitFor(host, "Annual report")
        assertTrue(texts.toString(), "Annual report" in texts)
    }
}
