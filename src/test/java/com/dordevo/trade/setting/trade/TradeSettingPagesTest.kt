package com.dordevo.trade.setting.trade

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import com.dordevo.trade.account.positionset.ui.PositionSettingFragment
import com.draledor.activity.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The trade settings page: its rows show their labels on screen and take a tap. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class TradeSettingPagesTest {

    private fun open(target: Class<*>): CommonActivity {
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val intent = CommonActivity.ActivityBuilder().setTargetClass(target).createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return activity
    }

    @Test
    fun theTradeSettingRowsShowAndPositionSettingsOpensItsPage() {
        val page = open(TradeSettingFragment::class.java)
        val root = page.window.decorView
        for (label in listOf("Position settings", "Order submission", "Risk reminder")) {
            assertTrue(label, onScreen(find(root, label)))
        }
        find(root, "Position settings")!!.performClick()
        val started = shadowOf(page).nextStartedActivity
        assertNotNull(started)
        assertEquals(PositionSettingFragment::class.java.name, started.getStringExtra("target_name"))
    }

    private fun onScreen(view: View?) = view != null && view.getGlobalVisibleRect(Rect())

    private fun find(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }
}
