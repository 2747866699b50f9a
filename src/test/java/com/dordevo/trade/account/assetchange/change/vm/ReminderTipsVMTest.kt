package com.dordevo.trade.account.assetchange.change.vm

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.draledor.stock.tool.DividendRecordManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderTipsVMTest {

    /** A single new dividend notice on the HK account page is shown in the bubble and still lights the dividend red dot. */
    @Test
    fun singleNewDividendNoticeSetsDividendUnread() {
        // An earlier test in this JVM may have posted to this app-wide LiveData and ended before the main looper ran
        // the post (Robolectric drops it); its pending value would swallow this test's post, so it is dropped here too.
        LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }.set(
            DividendRecordManager.getDividendUnreadLD(),
            LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null))
        val vm = ReminderTipsVM(RuntimeEnvironment.getApplication()).apply { exchangeType = "K" }
        val notice = StockExtNotice("div-66", "1", "00700", StockExtNotice.DIV_NOTICE,
            """{"securityCode":"00700","securityName":"Tencent","settleDate":"20261230","tradeExpiredDate":"20261231"}""",
            "20261221100000")
        var shown: List<StockExtNotice>? = null
        vm.getAssetChangeNoticeLD(MutableLiveData(listOf(notice))).observeForever { shown = it }
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shown != null) break
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, shown?.size)
        assertEquals(true, DividendRecordManager.getDividendUnreadLD().value)
    }
}
