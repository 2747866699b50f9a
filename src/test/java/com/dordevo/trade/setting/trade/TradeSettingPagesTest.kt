/*
 * Checks the trade settings screens on a 360x720 dp layout. Each fragment is hosted in
 * CommonActivity through its ActivityBuilder intent. Rows are found by their exact shown text, and
 * a tap is judged by the target_name extra of the next started activity. The second test also
 * starts that intent to open the submission page. Being on screen means having a non-empty global
 * visible rect, not only the isShown flag.
 */
package com.dordevo.trade.setting.trade

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dordevo.trade.R
import com.dordevo.trade.tradelogin.setpwd.ui.ChangetransPwdUI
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

/**
 * The trade settings pages: their rows show their labels on screen and take a tap; the order submission page's
 * switches stand in rows with their labels; the change trade password page has its title and its fields' hints.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class TradeSettingPagesTest {

    /**
     * Builds and resumes a CommonActivity that hosts the given fragment class, then idles the main
     * looper 500 ms of virtual time so posted loading work runs before any check.
     */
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
        // Robolectric records started intents instead of launching them. nextStartedActivity
        // returns the one the click fired, or null if there was none.
        val started = shadowOf(page).nextStartedActivity
        assertNotNull(started)
        assertEquals(PositionSettingFragment::class.java.name, started.getStringExtra("target_name"))
    }

    @Test
    fun theOrderSubmissionSwitchesReadTheirLabels() {
        val settings = open(TradeSettingFragment::class.java)
        find(settings.window.decorView, "Order submission")!!.performClick()
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(SubmitSettingFragment::class.java.name, started.getStringExtra("target_name"))
        // The recorded intent is started by hand, since Robolectric never launches it.
        val page = Robolectric.buildActivity(CommonActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val root = page.window.decorView
        // first throws NoSuchElementException if CommonActivity did not add a
        // SubmitSettingFragment.
        val binding = (page.supportFragmentManager.fragments.first { it is SubmitSettingFragment } as SubmitSettingFragment).binding
        for ((label, box) in listOf("Confirm before placing an order" to binding.ckSubmitOrderConfirm,
            "Confirm before cancelling an order" to binding.ckCancelOrderConfirm, "Confirm before modifying an order" to binding.ckReplaceOrderConfirm,
            "Market order reminder" to binding.ckMarketRemind, "Duplicate order reminder" to binding.ckDuplicateOrderRemind)) {
            val text = find(root, label)
            assertTrue("$label not on screen", onScreen(text))
            // the switch stands at the end of its label's row
            val at = IntArray(2)
            val boxAt = IntArray(2)
            text!!.getLocationOnScreen(at)
            box.getLocationOnScreen(boxAt)
            // A switch is in its row when its vertical centre lies within the label's
            // top-to-bottom span and its left edge is right of the label's. For example, a label
            // at y 200 that is 40 tall accepts centres from 200 to 240.
            val middle = boxAt[1] + box.height / 2
            assertTrue("$label's switch is not in its row", onScreen(box) && middle in at[1]..(at[1] + text.height) && boxAt[0] > at[0])
        }
    }

    @Test
    fun theChangeTradePasswordPageShowsItsTitleAndHints() {
        // This page is an activity of its own, so it is built directly with no intent.
        val page = Robolectric.buildActivity(ChangetransPwdUI::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val root = page.window.decorView
        assertTrue(onScreen(find(root, "Change trade password")))
        val fields = listOf(R.id.oldpwd, R.id.newpwd, R.id.renewpwd).map { page.findViewById<EditText>(it) }
        // The hints are compared in the order of the three ids above.
        assertEquals(listOf("Enter the current trade password", "Enter a new 6-digit trade password", "Enter the password again"),
            fields.map { it.hint.toString() })
        assertTrue(fields.all { onScreen(it) } && onScreen(page.findViewById(R.id.commitbtn)))
    }

    /**
     * getGlobalVisibleRect returns false when no part of the view is visible, for example when it
     * is clipped away or has no size; null counts as off screen.
     */
    private fun onScreen(view: View?) = view != null && view.getGlobalVisibleRect(Rect())

    /**
     * Depth-first search, in child order, for the first shown TextView whose text equals the
     * string exactly. isShown checks ancestors, so hidden branches never match.
     */
    private fun find(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }
}
