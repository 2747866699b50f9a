/*
 * Drives a guest's Hong Kong stock page in Robolectric against one broker server that the whole
 * class shares. The server serves the stock page resource folder in place. Each test opens the
 * page through StockPageHost, switches tabs and polls with waitFor until the expected text or view
 * appears. It then captures what it needs, closes the page and only then asserts, so a failed
 * check never leaves the page open. Chart labels are drawn rather than held in TextViews, so
 * drawnTexts collects what a view writes onto a recording Canvas, while allTexts reads every
 * TextView the host lists.
 */
package com.hs.quotes.detail

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import brokerserver.BrokerServer
import com.draledor.controls.LoadingStatusView
import com.draledor.stock.ui.market.FinanceGradeUI
import com.draledor.stock.ui.market.LandKlineUI
import com.draledor.stock.ui.market.TonghangCompareUi
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.quotes.detail.config.TabHandler
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.file.Paths
import kotlin.math.abs

/**
 * A guest's Hong Kong stock page (data folder `broker/stockpage`: Acme Holdings, 00700), from the app's start: the quote
 * tab's price, chart and capital flow, the finance score and its pages, the company tab's profile, main business,
 * dividends and shareholders, the analysis tab's brokers, the warrants tab and the bottom bar's trade button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class StockPageTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The folder is served without a copy, so no test in this class may write into it.
            server = BrokerServer(Paths.get(StockPageTest::class.java.getResource("/broker/stockpage")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Closing the server and clearing both properties keeps this class's server out of
            // later classes.
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own lazily built host.
     */
    private val page by lazy { StockPageHost(server!!) }

    /** The texts a view draws on its canvas (a chart's labels), as the screen would show them. */
    private fun drawnTexts(view: View): List<String> {
        val out = mutableListOf<String>()
        // Each of the four overridden drawText forms records only the drawn range. For example,
        // drawText("321.9x", 0, 5, ...) adds "321.9". Text drawn through any other Canvas call is
        // not captured.
        val canvas = object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { out.add(text) }
            override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) { out.add(text.subSequence(start, end).toString()) }
            override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) { out.add(text.substring(start, end)) }
            override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) { out.add(String(text, index, count)) }
        }
        // draw runs the view's whole drawing pass into the recording canvas, and nothing reaches
        // the screen.
        view.draw(canvas)
        return out
    }

    /**
     * Takes each TextView from page.all() in order; text held by other kinds of view is left out.
     */
    private fun allTexts() = page.all().filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun theCapitalFlowShowsEachTiersNetAsABar() {
        page.openSuggested("Acme Holdings")
        // Extra large nets 2.10M, the largest; large nets -500.00K: its bar is 0.5/2.1 of the extra large one's.
        page.waitFor(10.0) { "2.10M" in allTexts() && page.byId("tvMaxLargeProgress").any { it.width > 0 } }
        // single() fails the test if the layout holds anything but exactly one view with this id.
        val extra = page.byId("tvMaxLargeProgress").single().width
        val large = page.byId("tvLargeProgress").single().width
        val failure = page.host.failure
        page.close()
        assertTrue("$failure", failure == null)
        // Worked number: 0.5 / 2.1 ≈ 0.238, so an extra-large bar 210 px wide needs a large bar of
        // about 50 px. The 0.03 tolerance absorbs pixel rounding.
        assertTrue("$extra $large", extra > 0 && abs(large.toFloat() / extra - 0.5f / 2.1f) < 0.03f)
    }

    @Test
    fun theMainChartDrawsTheDayAndATapOnItOpensTheLandscapeChart() {
        page.openSuggested("Acme Holdings")
        // The swipe brings the chart on screen, because first picks the first main_view whose
        // visible rect is non-empty.
        page.swipeUp(700)
        val main = page.byId("main_view").first { it.getGlobalVisibleRect(Rect()) }
        // The day's high (321.9) labels the main chart's price axis.
        page.waitFor(10.0) { "321.9" in drawnTexts(main) }
        // The labels are captured before the tap, since the tap puts the landscape chart on top.
        val labels = drawnTexts(main)
        page.tap(main)
        page.waitFor(5.0) { page.host.top() is LandKlineUI }
        val top = page.host.top()
        page.close()
        assertTrue(labels.toString(), "321.9" in labels)
        assertTrue("$top", top is LandKlineUI)
    }

    @Test
    fun thePriceShowsInTheRiseColour() {
        page.openSuggested("Acme Holdings")
        // This reads shown() with no wait, so the price must already be visible once the page
        // opens; first throws if it is not.
        val price = page.shown().filterIsInstance<TextView>().first { it.text.toString() == "320.4" }
        val colour = price.currentTextColor
        val rise = ContextCompat.getColor(price.context, com.hs.quotes.detail.R.color.hs_red)
        page.close()
        // The two colour ints are compared whole, alpha included; the hex value is only the
        // failure message.
        assertEquals(Integer.toHexString(colour), rise, colour)
    }

    @Test
    fun theFinanceScoreOpensItsPageWithTheRadarAndTheIndustryComparison() {
        page.openSuggested("Acme Holdings")
        page.tab(TabHandler.FINANCIAL)
        // The label is read from the app's strings, so the click matches whatever text the
        // resources give.
        val good = page.host.app.getString(com.dordevo.quotes.R.string.finance_lianghao)
        page.waitFor(10.0) { good in page.texts() }
        page.click(good)
        page.waitFor(5.0) { page.host.top() is FinanceGradeUI }
        page.waitFor(5.0) { "Industry average" in page.texts() }
        // A missing or duplicated radar yields an empty list, which fails containsAll below with
        // its message instead of throwing here.
        val axes = page.byId("finance_grade_radar").singleOrNull()?.let { drawnTexts(it) }.orEmpty()
        // This click runs on the finance grade page, which must still be on top after the radar
        // was read.
        page.click(page.host.app.getString(com.dordevo.quotes.R.string.qt_val_detail_industry_compare))
        page.waitFor(5.0) { page.host.top() is TonghangCompareUi }
        val top = page.host.top()
        page.close()
        // The radar names its five scores.
        val names = listOf(com.dordevo.quotes.R.string.finance_grade_yinli, com.dordevo.quotes.R.string.finance_grade_chengzhang,
            com.dordevo.quotes.R.string.finance_grade_changzhai, com.dordevo.quotes.R.string.finance_grade_yunying,
            com.dordevo.quotes.R.string.finance_grade_xianjin).map { page.host.app.getString(it) }
        assertTrue(axes.toString(), axes.containsAll(names))
        assertTrue("$top", top is TonghangCompareUi)
    }

    @Test
    fun theCompanyProfileLabelsEachValueWithItsTitle() {
        page.openSuggested("Acme Holdings")
        page.tab(TabHandler.COMPANY)
        page.waitFor(10.0) { "Online games and payments" in allTexts() }
        val row = page.all().filterIsInstance<TextView>().first { it.text.toString() == "Online games and payments" }
        // Climbs from the value's parent until some ancestor's subtree holds a gsjj_tittle. The
        // cast throws if the climb passes the root without finding one.
        var parent = row.parent as View
        while (page.views(parent).none { it.id == com.dordevo.quotes.R.id.gsjj_tittle }) parent = parent.parent as View
        // The first title inside the nearest such ancestor is taken.
        val title = (page.views(parent).first { it.id == com.dordevo.quotes.R.id.gsjj_tittle } as TextView).text.toString()
        page.close()
        assertEquals("Main business", title)
    }

    @Test
    fun theMainBusinessShowsEachShareAsAPercent() {
        page.openSuggested("Acme Holdings")
        page.tab(TabHandler.COMPANY)
        page.waitFor(10.0) { "Games" in allTexts() }
        val texts = allTexts()
        page.close()
        // Each share must read with two decimals and a percent sign.
        assertTrue(texts.toString(), "45.00%" in texts && "55.00%" in texts)
    }

    @Test
    fun eachDividendShowsItsPlan() {
        page.openSuggested("Acme Holdings")
        page.tab(TabHandler.COMPANY)
        page.waitFor(10.0) { "Final dividend HKD 3.40 per share" in allTexts() }
        val plan = page.all().filterIsInstance<TextView>().first { it.text.toString() == "Final dividend HKD 3.40 per share" }
        // The row in the dividends' list: the list's own state view aside, a row shows no loading view.
        var row = plan as View
        // Stops when the parent has id layout, so row ends up as a direct child of that list.
        while ((row.parent as View).id != com.dordevo.quotes.R.id.layout) row = row.parent as View
        val loading = page.views(row).filterIsInstance<LoadingStatusView>()
        page.close()
        assertTrue(loading.toString(), loading.isEmpty())
    }

    @Test
    fun theShareholdersShowTheInstitutionsAndTheOtherPartsStillOpen() {
        page.openSuggested("Acme Holdings")
        page.tab(TabHandler.COMPANY)
        // Opening the shareholders section first, then the overview, checks that the overview
        // still loads after another section was shown.
        page.click(page.host.app.getString(com.dordevo.quotes.R.string.qt_shareholder_capital))
        page.waitFor(10.0) { "412" in allTexts() }
        val institutions = allTexts()
        page.click(page.host.app.getString(com.dordevo.quotes.R.string.finance_jiankuang))
        page.waitFor(10.0) { "Online games and payments" in allTexts() }
        val overview = allTexts()
        val failure = page.host.failure
        page.close()
        assertTrue("$failure", failure == null)
        assertTrue(institutions.toString(), institutions.containsAll(listOf("2025-12-31", "412", "+18", "22.58%")))
        assertTrue(overview.toString(), "Online games and payments" in overview)
    }

    @Test
    fun theAnalysisTabShowsTheBrokersWithTheirBars() {
        page.openSuggested("Acme Holdings")
        page.tab(TabHandler.ANALYSIS)
        page.waitFor(10.0) { "Acme Securities" in page.texts() }
        val texts = page.texts()
        // Each broker's bar in the buy and sell lists.
        val bars = (page.byId("recycle_left") + page.byId("recycle_right")).flatMap { page.views(it) }
            .filter { it.id == com.dordevo.quotes.R.id.view && it.getGlobalVisibleRect(Rect()) }.map { it.width }
        val failure = page.host.failure
        page.close()
        assertTrue("$failure", failure == null)
        assertTrue(texts.toString(), texts.containsAll(listOf("Acme Securities", "+25.00", "Harbour Brokers", "Pier Capital", "-12.00")))
        // Three bars are expected, matching the three brokers named above; a width above zero
        // means each bar was laid out.
        assertTrue(bars.toString(), bars.size == 3 && bars.all { it > 0 })
    }

    @Test
    fun theWarrantsTabListsTheStocksWarrants() {
        page.openSuggested("Acme Holdings")
        page.tab(TabHandler.WARRANT)
        page.waitFor(10.0) { "AC JPM@EC2606A" in page.texts() }
        val texts = page.texts()
        page.close()
        assertTrue(texts.toString(), texts.containsAll(listOf("AC JPM@EC2606A", "AC UBS@EP2609B")))
    }

    @Test
    fun theTradeButtonStandsBesideTurbosAndTakesTheTap() {
        page.openSuggested("Acme Holdings")
        val trade = page.byId("transaction").single()
        val turbos = page.byId("optionTemp").single()
        // The rects are taken before the tap, since the tap opens another screen on top.
        val tradeAt = Rect().also { trade.getGlobalVisibleRect(it) }
        val turbosAt = Rect().also { turbos.getGlobalVisibleRect(it) }
        page.tap(trade)
        // A guest's trade asks for the login first.
        page.waitFor(5.0) { page.host.top() is LoginUI }
        val top = page.host.top()
        page.close()
        // An empty rect would mean the trade button is not on screen; the two rects must not
        // overlap at all.
        assertTrue("$tradeAt $turbosAt", turbos.visibility == View.VISIBLE && !tradeAt.isEmpty && !Rect.intersects(tradeAt, turbosAt))
        assertTrue("$top", top is LoginUI)
    }
}
