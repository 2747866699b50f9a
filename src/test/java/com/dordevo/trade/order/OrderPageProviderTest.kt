package com.dordevo.trade.order

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.trade.core.router.provider.IOrderPageProvider
import com.dordevo.trade.core.router.provider.OrderPageRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The trade tab's order pages: the order page provider, found through ARouter, builds the futures order list. */
@RunWith(RobolectricTestRunner::class)
class OrderPageProviderTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun futuresOrderListShowsTheServersOrders() {
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        val provider = ARouter.getInstance().build("/trade_provider/order_module_page").navigation() as IOrderPageProvider
        val page = provider.getFuturesOrderFragment(OrderPageRequest(accountNo = "F001"))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(page.requireView(), "HSI2412")) break
            Thread.sleep(50)
        }
        dump(page.requireView(), "")
        assertTrue(hasText(page.requireView(), "HSI2412"))
    }

    private fun dump(view: View, ind: String) {
        println(ind + view.javaClass.simpleName + " " + (if (view is TextView) view.text else "") + " shown=" + view.isShown)
        if (view is ViewGroup) (0 until view.childCount).forEach { dump(view.getChildAt(it), "$ind  ") }
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
