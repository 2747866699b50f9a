/*
 * Serves a trading-day list holding today with status 1, plus an empty hold-trade flag. It then
 * opens the investment-notes calendar from an AppCompat-themed activity and waits until the dialog
 * fills its year label. The year and month labels are checked against today, and the confirm label
 * must accept clicks. Finally the dialog is dismissed and the activity destroyed.
 */
package com.draledor.stock.ui.information.utils

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.dordevo.community.R
import com.dordevo.config.AppConfigInitializer
import com.draledor.stock.ui.information.dialog.InvestmentNotesCalendarDialog
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The investment-notes calendar selects today when the server lists it as a trading day, and lets it be confirmed. */
@RunWith(RobolectricTestRunner::class)
class InvestmentNotesCalendarTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /**
     * Wraps data in the app's success envelope, so each call supplies only the data part; the
     * string is inserted as is, so it must already be valid JSON.
     */
    private fun answer(path: String, data: String) = File(this.data.root, path).apply { parentFile!!.mkdirs() }.writeText(
        "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":$data}"
    )

    @Test
    fun todayAsATradingDayIsSelectedAndConfirmable() {
        // Midnight of the local day, formatted yyyy-MM-dd for the reply and yyyy and MM for the
        // checks.
        val today = DateTime().withTimeAtStartOfDay()
        answer("POST/hqBasic/listTradeDayData.json", "{\"tradeDayDataVoList\":[{\"date\":\"${today.toString("yyyy-MM-dd")}\",\"status\":\"1\"}]}")
        // The data here is a JSON string whose content is [], not an array.
        answer("POST/forum-v2/app/getHoldTradeFlag.json", "\"[]\"")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // Set before setup creates the activity's views, since AppCompat widgets need an AppCompat
        // theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()

        InvestmentNotesUtils.showCalendarDialog(activity, "test", activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // Looked up by the tag the dialog is shown under; the cast fails the test if another
        // fragment holds that tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("InvestmentNotesCalendarDialog") as InvestmentNotesCalendarDialog
        var year = ""
        // Up to 200 passes of 50 ms, about 10 seconds, until the dialog has written a year.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            year = dialog.requireView().findViewById<TextView>(R.id.tv_calendar_year).text.toString()
            if (year.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(today.toString("yyyy"), year)
        assertEquals(today.toString("MM"), dialog.requireView().findViewById<TextView>(R.id.tv_calendar_month).text.toString())
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.tv_conform).isClickable)
        // Dismissed and idled before destroy, so the dialog fragment is removed while its activity
        // is still alive.
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        controller.destroy()
    }
}
