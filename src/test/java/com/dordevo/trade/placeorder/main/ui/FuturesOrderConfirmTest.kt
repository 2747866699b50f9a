package com.dordevo.trade.placeorder.main.ui

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.trade.R
import com.draledor.stock.tool.FutureDataTypeUtil
import com.hs.kmp.baselib.cache.getHsCache
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.MemberInfo
import com.hs.kmp.biz.remoteConfig.RemoteConfigResponse
import com.hs.kmp.biz.trade.tradelogin.handler.TransLoginDSLStep
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.StartApp
import java.io.File
import java.nio.file.Paths

/**
 * A futures order's confirmation (data folder `broker/placeorder`): the app start downloads the futures data types from
 * where the app config names (`GET /futures/datatypes` on the stand-in), the order page for an HK futures contract takes a
 * price and a quantity, and "buy" shows the futures confirmation: each value beside its label, the night-session switch
 * with its title and option words, the "don't ask again" box in its row with its text (its tip shown only once ticked),
 * Cancel and Buy side by side in the dialog's bottom row, right under the order, Buy closing it. Apart: the futures data
 * types and the config stay with the process. A returning user: the config an earlier start was given is stored, so the
 * data types load at start however late this start's config answer comes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn, so the quantity row lays out as on a device
class FuturesOrderConfirmTest {
    companion object {
        private const val RO = "\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}"

        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null
        private var config = ""

        /** The stand-in starts before the Application (as in the start runner); the config names its own address. */
        @BeforeClass @JvmStatic
        fun startServer() {
            Paths.get(FuturesOrderConfirmTest::class.java.getResource("/broker/placeorder")!!.toURI()).toFile().copyRecursively(data.root)
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
            config = "{\"config\":{\"switches\":{},\"commons\":{\"datatypeDefinitionUrlV2\":\"${server!!.httpUrl()}/futures/datatypes\"}," +
                "\"h5Urls\":{}},\"patch\":{\"update\":false}}"
            File(data.root, "POST/config/app-common/all/v1.json").apply { parentFile!!.mkdirs() }.writeText("{$RO,\"data\":$config}")
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun theConfirmationReadsWithItsLabelsNightSwitchAndButtonsInTheirRow() {
        val host = StartApp.Host()
        // stored as MainConfigManager.applyConfig stores the config answer of an earlier start
        getHsCache().putString("cache_config_file", JsonUtils.json.decodeFromString(RemoteConfigResponse.serializer(), config).toJson()!!)
        host.launchApp()
        waitFor(host, "main screen") { host.top() is MainActivity }
        waitFor(host, "futures data types") { FutureDataTypeUtil.isFutureDataType(40000) }
        HSUserManager.currentUser = HSUserBean(sid = "sid1", autoLoginToken = "tok1",
            memberInfo = MemberInfo(memberId = "m1001", stockAccount = "88001", status = "6", hkFundAccStatus = "12"))
        try {
            // trade login (the order page closes without it): the password login against the stand-in's /stock/login
            runBlocking { TransLoginDSLStep(LoginUIStyle.OVERLAYOUT, null, null).requestForLogin(UserInputData.forPassword("123456")) }
            host.launch(Intent(host.app, TransBuyActivity::class.java)
                .putExtra("data_type", 40000).putExtra("stock_code", "HSIZ6").putExtra("stock_name", "HSI Dec"))
            host.run(5.0)
            val page = host.top()!!
            page.findViewById<EditText>(R.id.priceET).setText("25000")
            // the quantity as a user gives it: a tap on the field (shown, with a size), then "2" on the keyboard the tap opens
            val count = page.findViewById<EditText>(R.id.et_count)
            tap(host, page.window.decorView, count)
            assertTrue("the quantity field is hidden or took no focus", count.isShown && count.hasFocus())
            val keys = ShadowDialog.getLatestDialog().findViewById<android.inputmethodservice.KeyboardView>(R.id.keyboard)
            val two = keys.keyboard.keys.first { it.label == "2" }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, two.x + two.width / 2f, two.y + two.height / 2f, 0))
            }
            host.run(2.0)
            tap(host, page.window.decorView, page.findViewById(R.id.btn_buyIn))
            waitFor(host, "futures confirmation") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.nightTradeCheckBtn) != null } == true }
            val confirm = ShadowDialog.getLatestDialog()
            val box = confirm.findViewById<CheckBox>(R.id.ck_no_remind)
            val label = text(confirm.window!!.decorView, "Don't ask me to confirm orders again")
            assertTrue("no-remind box without its text", label != null && label.top < box.bottom && label.bottom > box.top && label.left >= box.right)
            val tip = confirm.findViewById<View>(R.id.tv_no_remind_tip)
            assertFalse("the no-remind tip before the box is ticked", tip.isShown)
            tap(host, confirm.window!!.decorView, box)
            assertTrue(box.isChecked && tip.isShown)
            val dialog = confirm.window!!.decorView
            for (name in listOf("Stock name", "Code", "Price", "Qty", "Order type", "Validity", "Initial margin")) {
                val row = text(dialog, name)
                assertTrue("no label $name", row != null)
                // the value beside its label, in the same row
                val value = (row!!.parent as ViewGroup).getChildAt(1) as TextView
                assertTrue("$name has no value beside it", value.text.isNotBlank() && value.left >= row.right && value.top < row.bottom && value.bottom > row.top)
                assertTrue("$name: ${value.text}", name != "Qty" || value.text.toString() == "2")
            }
            // the night-session switch: its title, and under it both option words in full
            val night = confirm.findViewById<View>(R.id.nightTradeCheckBtn)
            val title = text(night, "Night session")
            assertTrue("the night switch has no title", title != null)
            for (option in listOf("Allow", "Don't allow")) {
                val word = text(night, option)
                val shown = android.graphics.Rect()
                assertTrue("the night switch has no option $option", word != null && word.getGlobalVisibleRect(shown) && shown.width() == word.width && shown.height() == word.height)
            }
            // Cancel and Buy side by side in the dialog's bottom row
            val row = confirm.findViewById<ViewGroup>(R.id.bottomLayout)
            val cancel = confirm.findViewById<TextView>(R.id.diaBtnLeft)
            val buy = confirm.findViewById<TextView>(R.id.diaBtnRight)
            assertTrue("the buttons stand outside their row", cancel.parent === row && buy.parent === row)
            assertTrue("the buttons are not side by side", cancel.isShown && buy.isShown && cancel.top == buy.top && cancel.right <= buy.left)
            val content = confirm.findViewById<View>(R.id.nightScrollView)
            assertTrue("a gap between the order and its buttons", at(row)[1] == at(content)[1] + content.height)
            assertTrue("${cancel.text} | ${buy.text}", cancel.text.toString() == "Cancel" && buy.text.toString() == "Buy")
            tap(host, dialog, buy)
            assertFalse("buy left the confirmation open", confirm.isShowing)
        } finally {
            HSUserManager.currentUser = null
            TransLoginDataManager.clearLogin()
        }
    }

    private fun tap(host: StartApp.Host, root: View, view: View) {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        assertTrue("$view has no size", view.width > 0 && view.height > 0)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        host.run(0.5)
    }

    /** Runs the looper until the condition holds; fails after a minute without it. */
    private fun waitFor(host: StartApp.Host, what: String, condition: () -> Boolean) {
        for (i in 0 until 600) { if (condition()) return; host.run(0.1) }
        assertTrue("no $what", condition())
    }

    private fun at(view: View) = IntArray(2).also { view.getLocationInWindow(it) }

    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view.isShown && text.contentEquals(view.text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
        else -> null
    }
}
