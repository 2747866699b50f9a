/*
 * Shows PositionChangePopupWindow below a bare FrameLayout, picks the t_2 radio and the third
 * level, confirms, and checks the TopConcentrationKey passed to the listener and that the popup
 * closed. Showing the same popup again must bring back those picks, with the first level no longer
 * selected. @After removes three preference keys so the saved choice doesn't carry into other
 * runs.
 */
package com.dordevo.positionchange

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import com.dordevo.common.utils.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The position-change filter popup: the chosen remind type and level go to the listener, and the next show puts them back. */
@RunWith(RobolectricTestRunner::class)
class PositionChangePopupWindowTest {

    @After
    fun clearSavedChoice() {
        // Each key is removed from the default PreferenceStore; a leftover choice would make the
        // first-show check of level 0 fail next time.
        listOf("qt_broker_select_query_type", "qt_broker_select_remind_type", "qt_broker_select_level_type")
            .forEach { PreferenceStore.getDefault().removeSync(it, true) }
    }

    @Test
    fun confirmHandsTheChoiceOnAndTheNextShowRestoresIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = FrameLayout(activity)
        activity.setContentView(anchor)
        val popup = PositionChangePopupWindow(activity)
        var chosen: TopConcentrationKey? = null
        popup.setFilterListener { chosen = it }

        popup.showAsDropDown(anchor)
        val content = popup.contentView
        val levels = content.findViewById<ViewGroup>(R.id.container)
        // On a first show with nothing saved, the first level child starts selected.
        assertTrue(levels.getChildAt(0).isSelected)
        content.findViewById<RadioButton>(R.id.t_2).performClick()
        levels.getChildAt(2).performClick()
        content.findViewById<android.view.View>(R.id.confirm).performClick()
        // Idling lets any work the confirm click posted to the main thread run before the listener
        // value and the dismissal are checked.
        shadowOf(Looper.getMainLooper()).idle()

        // Expected key for the t_2 radio and third level: rankingType 1, stockCode "T1", and
        // stockName holding the JSON array "[\"L2\"]".
        assertEquals(1, chosen!!.rankingType)
        assertEquals("T1", chosen!!.stockCode)
        assertEquals("[\"L2\"]", chosen!!.stockName)
        assertFalse(popup.isShowing)

        popup.showAsDropDown(anchor)
        assertTrue(content.findViewById<RadioButton>(R.id.t_2).isChecked)
        assertTrue(levels.getChildAt(2).isSelected)
        assertFalse(levels.getChildAt(0).isSelected)
    }
}
