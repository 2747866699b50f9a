package com.dordevo.trade.account

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.account.accountoverview.ui.AccountOverviewNewFragment
import com.dordevo.trade.account.accountoverview.vm.AccountOverviewNewVM
import com.draledor.stock.bean.UserBean
import com.draledor.common.tools.ColorUtils2
import com.draledor.stock.ui.login.LoginAction
import com.draledor.stock.ui.login.LoginController
import com.draledor.stock.ui.login.SmsLogin
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.UserBeanAdapter2
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.tradelogin.handler.TransLoginDSLStep
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import kotlinx.coroutines.runBlocking
import androidx.viewpager.widget.ViewPager
import org.junit.After
import router.ProviderHub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.rules.TemporaryFolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * The trade account pages as a user with open accounts meets them (data folder `broker/accounts`, with this month's statements
 * added): a returning user starts the app, logs in to trade with the password, then opens the account pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class TradeAccountPagesTest {
    companion object {
        private const val RO = "\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}"

        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null

        /** The stand-in starts before the Application (as in the start runner), which points the app's domains at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            Paths.get(TradeAccountPagesTest::class.java.getResource("/broker/accounts")!!.toURI()).toFile().copyRecursively(data.root)
            // this month's statement and two of its days (the statements page lists the months up to this one)
            val month = SimpleDateFormat("yyyyMM", Locale.US).format(Calendar.getInstance().time)
            File(data.root, "POST/statement/list.json").apply { parentFile!!.mkdirs() }.writeText("{$RO,\"data\":{\"statements\":[" +
                "{\"statementDate\":\"$month\"},{\"statementDate\":\"${month}03\"},{\"statementDate\":\"${month}04\"}]}}")
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
            // The shared layer's domains are set once per process (at the first app start in this JVM): point them here too.
            HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @After
    fun logOut() {
        HSUserManager.currentUser = null
        TransLoginDataManager.clearLogin()
        // the trade tab's last page is kept in the process's preference store: the next start is a new install's
        listOf("transPageTag", "pageCurrencyIndex", "pageFunctionIndex").forEach { PreferenceStore.getDefault().remove2(it) }
    }

    /**
     * A returning user (the member the stand-in's SMS login answers, kept from an earlier login) starts the app and logs in to
     * trade with the password on the transaction tab.
     */
    private fun loggedIn(): StartApp.Host {
        val host = StartApp.Host()
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        HSUserManager.currentUser = UserBeanAdapter2.toUserBean(
            TradeAccountPagesTest::class.java.getResource("/broker/accounts/POST/passport/sms/login.json")!!.readText())
        host.selectTab("transaction")
        for (i in 0 until 100) { if (viewOrNull(host, R.id.cm_edit_input) != null) break; host.run(0.1) }
        for (i in 1..6) type(host, R.id.cm_edit_input, "123456".substring(0, i))
        host.run(2.0)
        return host
    }

    private fun viewOrNull(host: StartApp.Host, id: Int): View? =
        host.windows().reversed().firstNotNullOfOrNull { w -> w.findViewById<View>(id)?.takeIf { it.isShown } }

    private fun view(host: StartApp.Host, id: Int): View = viewOrNull(host, id)!!

    private fun type(host: StartApp.Host, id: Int, text: String) {
        (view(host, id) as android.widget.TextView).apply { requestFocus(); setText(text) }
        host.run(0.3)
    }

    private fun waitFor(host: StartApp.Host, vararg texts: String): List<String> {
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
        return host.visibleTexts()
    }

    private fun tree(f: Fragment, depth: Int = 0): String =
        "  ".repeat(depth) + f.javaClass.simpleName + " " + f.tag + " visible=" + f.isVisible + "\n" +
            f.childFragmentManager.fragments.joinToString("") { tree(it, depth + 1) }

    /** The fund account page's holdings/records pager on screen, swiped to a page. */
    private fun swipeFundPages(host: StartApp.Host, page: Int) {
        host.windows()[0].let { root ->
            val pagers = ArrayList<ViewPager>()
            fun collect(v: View) {
                if (v is ViewPager && v.isShown && v.getGlobalVisibleRect(android.graphics.Rect())) pagers.add(v)
                if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
            }
            collect(root)
            // the innermost pager on screen: the account's holdings and records
            pagers.last().currentItem = page
        }
        host.run(1.0)
    }

    @Test
    fun fundHoldingDetailShowsItsButtonsAndComingBackKeepsTheAccount() {
        val host = loggedIn()
        host.click("Ts fund account")
        waitFor(host, "USD funds")
        // USD funds' records, then the HKD funds' holding
        host.click("USD funds")
        waitFor(host, "Ts fund total asserts USD")
        swipeFundPages(host, 1)
        host.click("HKD funds")
        waitFor(host, "Ts fund total asserts HKD", "Harbour Income Fund")
        assertTrue(host.click("Harbour Income Fund"))
        val detail = waitFor(host, "Ts fund redeem", "Ts fund purchase")
        // the redeem and subscribe buttons show on the detail page, below its scrolling content
        assertTrue(detail.toString(), detail.containsAll(listOf("Harbour Income Fund", "Ts fund redeem", "Ts fund purchase")))
        host.top()!!.onBackPressed()
        val back = waitFor(host, "Ts fund total asserts HKD")
        assertNull(host.failure)
        assertTrue(back.toString(), host.top() is MainActivity && "Ts fund total asserts HKD" in back && "Harbour Income Fund" in back)
    }

    @Test
    fun usdFundsStayChosenAfterAnotherTab() {
        val host = loggedIn()
        host.click("Ts fund account")
        waitFor(host, "USD funds")
        host.click("USD funds")
        waitFor(host, "Ts fund total asserts USD")
        host.run(2.0)
        host.selectTab("market")
        host.run(2.0)
        host.selectTab("transaction")
        host.run(3.0)
        val texts = host.visibleTexts()
        // the USD tab still chosen, on its holdings (the records page has the history link)
        assertTrue(texts.toString(), textView(host, "USD funds").isSelected && !textView(host, "HKD funds").isSelected)
        assertTrue(texts.toString(), "Harbour Income Fund" in texts && "Look history" !in texts)
    }

    /** The holdings' order on screen: the row names in list order. */
    private fun rowsOrder(host: StartApp.Host, vararg names: String): List<String> =
        host.visibleTexts().filter { it in names }

    @Test
    fun positionsSortByTheirHeaderCells() {
        val host = loggedIn()
        waitFor(host, "Tencent", "HSBC")
        assertEquals(listOf("Tencent", "HSBC"), rowsOrder(host, "Tencent", "HSBC"))
        // the market value cell sorts: high to low, then low to high
        assertTrue(host.visibleTexts().toString(), host.click("trade_app_1_41"))
        host.run(1.0)
        assertEquals(listOf("HSBC", "Tencent"), rowsOrder(host, "Tencent", "HSBC"))
        host.click("trade_app_1_41")
        host.run(1.0)
        assertEquals(listOf("Tencent", "HSBC"), rowsOrder(host, "Tencent", "HSBC"))
    }

    @Test
    fun cnAccountTabLoadsTheAccount() {
        val host = loggedIn()
        waitFor(host, "Tencent")
        host.click("CN")
        host.run(3.0)
        // the CN page the tabs' pager turned to (its scroll is drawn on a device; here the page is read where it lies)
        val pager = pagers(host).first { it.currentItem == 2 }
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == 2 * pager.width }
        val texts = texts(page)
        assertTrue(texts.toString(), texts.containsAll(listOf("156,000.00", "Tencent", "HSBC")))
    }

    @Test
    fun futuresAccountShowsItsPositions() {
        val host = loggedIn()
        host.open(MainActivity::class.java.name, mapOf("transPageTag" to "TAG_FUTURES"))
        host.selectTab("transaction")
        val texts = waitFor(host, "HSIZ6")
        assertNull(host.failure)
        assertTrue(texts.toString(), texts.containsAll(listOf("Ts name code", "Ts count position set", "HSIZ6", "25,000")))
    }

    @Test
    fun bondAccountShowsTheAccountAndTheDetailOffersBuying() {
        val host = loggedIn()
        host.open(MainActivity::class.java.name, mapOf("transPageTag" to "TAG_BOND"))
        host.selectTab("transaction")
        var texts = waitFor(host, "HKD bonds", "Ts tab holding(--)")
        // the account page (holdings and orders), not the opening page
        assertTrue(texts.toString(), "Ts tab holding(--)" in texts && "Ts tab order inquiry(-/-)" in texts)
        // the holdings list shows the held bond (its answer is a page: list and total)
        texts = waitFor(host, "Lantau Power 4.25% 2031")
        assertNull(host.failure)
        assertTrue(texts.toString(), "Lantau Power 4.25% 2031" in texts)
        host.open("com.dordevo.trade.bond.detail.BondDetailActivity", mapOf("bond_code" to "B7001", "bond_name" to "Lantau Power 4.25% 2031"))
        texts = waitFor(host, "买入")
        assertTrue(texts.toString(), "买入" in texts)
        // each yield is coloured by its own value: the ask yield rises, the bid yield falls
        val detail = host.windows()[0]
        val ask = detail.findViewById<android.widget.TextView>(R.id.qt_tv_bond_singledetail_buy_price_rate)
        val bid = detail.findViewById<android.widget.TextView>(R.id.qt_tv_bond_singledetail_sell_price_rate)
        for (i in 0 until 50) { if (ask.text.isNotEmpty()) break; host.run(0.1) }
        assertEquals("4.52%", ask.text.toString())
        assertEquals(ColorUtils2.getTextColor(host.app, "4.52"), ask.currentTextColor)
        assertEquals("-0.35%", bid.text.toString())
        assertEquals(ColorUtils2.getTextColor(host.app, "-0.35"), bid.currentTextColor)
        // its buy opens the buy page at the ask price
        host.click("买入")
        texts = waitFor(host, "98.75", "Min. buy 200,000")
        assertNull(host.failure)
        assertTrue(texts.toString(), texts.containsAll(listOf("Lantau Power 4.25% 2031", "98.75", "Min. buy 200,000")))
    }

    /** The bond account page (holdings and orders) on the transaction tab. */
    private fun bondAccount(): StartApp.Host {
        val host = loggedIn()
        host.open(MainActivity::class.java.name, mapOf("transPageTag" to "TAG_BOND"))
        host.selectTab("transaction")
        waitFor(host, "Lantau Power 4.25% 2031")
        return host
    }

    @Test
    fun bondHoldingRowShowsItsButtonsAndSellOpensTheSellPage() {
        val host = bondAccount()
        assertTrue(host.visibleTexts().toString(), "Sell" !in host.visibleTexts())
        // the row tapped shows its buttons
        host.click("Lantau Power 4.25% 2031")
        var texts = waitFor(host, "Sell")
        assertTrue(texts.toString(), texts.containsAll(listOf("Quote", "Buy", "Sell")))
        host.click("Sell")
        // the sell page: the bond's bid price and yield (/bond/market/querySimpleInfo), the most it can sell (/bond/order/queryMaxSell)
        texts = waitFor(host, "101.20", "200,000")
        assertNull(host.failure)
        assertTrue(texts.toString(), host.top() !is MainActivity &&
            texts.containsAll(listOf("Lantau Power 4.25% 2031", "101.20", "-0.35%", "200,000", "Min. sell 200,000")))
    }

    @Test
    fun bondOrdersTabListsTodaysOrder() {
        val host = bondAccount()
        assertTrue(host.click("Ts tab order inquiry(-/-)"))
        val texts = waitFor(host, "Pending")
        assertNull(host.failure)
        assertTrue(texts.toString(), texts.containsAll(listOf("Lantau Power 4.25% 2031", "101.20", "200000", "Pending")))
    }

    @Test
    fun historyPositionOpensWithItsTotals() {
        val host = loggedIn()
        host.open("com.dordevo.trade.positions.historypositionsdetail.ui.HistoryPositionDetailActivity",
            mapOf("stock_name" to "HSBC", "stock_code" to "00005", "stock_type" to "10000", "exchange_type" to "K", "historyProfitId" to "H88"))
        val texts = waitFor(host, "4213.50")
        assertNull(host.failure)
        // the holding's position with its dates, P/L, trades and days
        assertTrue(texts.toString(), texts.containsAll(listOf("20260301 - 20260915", "4213.50", "6", "198")))
    }

    @Test
    fun overviewShowsEachAccountWithItsTitle() {
        val host = loggedIn()
        ProviderHub.dispatchRedirect(host.top(), "77", "{}")
        val texts = waitFor(host, "94,000.00", "25,800.50")
        assertTrue(texts.toString(), texts.containsAll(listOf("Stocks", "HK Stocks", "94,000.00", "US Stocks", "1,000.00", "Funds", "25,800.50")))
    }

    @Test
    fun overviewBackFromAnotherPageShowsTheSectionsAsTheFirstTime() {
        val host = loggedIn()
        ProviderHub.dispatchRedirect(host.top(), "77", "{}")
        waitFor(host, "94,000.00")
        val activity = host.top() as FragmentActivity
        val overview = activity.supportFragmentManager.fragments.first { it is AccountOverviewNewFragment }
        // the sections' order as the app config gives it (AC_OVERVIEW_PAGE_CFG's modules)
        (ViewModelProvider(activity)[AccountOverviewNewVM::class.java].orderListLD as MutableLiveData).value = listOf("STOCK", "FUND", "BOND")
        host.run(0.3)
        val first = sections(overview)
        // another page over the overview and back: the overview keeps its instance and gets a new view
        activity.supportFragmentManager.beginTransaction().replace(overview.id, Fragment()).addToBackStack(null).commit()
        host.run(0.3)
        activity.supportFragmentManager.popBackStack()
        host.run(1.0)
        assertEquals(first, sections(overview))
    }

    private fun sections(f: Fragment): List<Int> =
        f.requireView().findViewById<ViewGroup>(R.id.container).let { c -> (0 until c.childCount).map { c.getChildAt(it).id } }

    @Test
    fun statementsListTheMonthsAcrossTheScreenWithThisMonthsDaysOnce() {
        val host = loggedIn()
        ProviderHub.dispatchRedirect(host.top(), "96", "{\"tab\":1}")
        waitFor(host, "Monthly statement", "28")
        host.click("I got ti")
        host.run(1.0)
        val texts = host.visibleTexts()
        // the month's calendar shows its days once
        assertEquals(texts.toString(), 1, texts.count { it == "28" })
        val list = host.windows()[0].findViewById<View>(R.id.monthly_recycler)
        assertEquals(host.windows()[0].width, list.width)
    }

    private fun pagers(host: StartApp.Host): List<ViewPager> {
        val out = ArrayList<ViewPager>()
        fun collect(v: View) {
            if (v is ViewPager && v.isShown) out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        host.windows().forEach { collect(it) }
        return out
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun textView(host: StartApp.Host, text: String): android.widget.TextView {
        fun find(v: View): android.widget.TextView? = when {
            v is android.widget.TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return host.windows().firstNotNullOf { find(it) }
    }
}
