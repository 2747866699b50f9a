/*
 * Opens a DTDropdownTrigger popup with two options, with auto-dismiss switched on through
 * attributes. Tapping the second option must report it, checked, to the click listener and close
 * the popup. The test finds the popup through Robolectric's shadow of the application and measures
 * and lays out its content by hand, because no window layout pass runs in the test.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTDropdownTriggerTest {

    @Test
    fun triggerShowsTheListAndATapReportsTheCheckedItemAndDismisses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.Theme_AppCompat_Light)
        // Auto-dismiss is switched on here, and the last assertion expects the popup closed after
        // the tap.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dt_dropdown_auto_dismiss, "true").build()
        val trigger = DTDropdownTrigger(activity, attrs)
        activity.setContentView(trigger, ViewGroup.LayoutParams(400, 100))
        var picked: CheckData<DropdownItem<String>>? = null
        // The listener keeps only the item argument, so the assertions can read its data and
        // checked flag.
        trigger.setOnDropdownClickListener(IDTDropdownListener<String> { _, item -> picked = item })
        trigger.showDropdown(listOf(
            CheckData(DropdownItem("All", null, null, "all", null), isChecked = true, isEnable = true),
            CheckData(DropdownItem("HK", null, null, "hk", null), isChecked = false, isEnable = true),
        ))
        // Runs posted work so the popup is showing before it is looked up.
        ShadowLooper.idleMainLooper()
        // latestPopupWindow is the most recently shown popup, which has to be this dropdown's.
        val popup = Shadows.shadowOf(activity.application).latestPopupWindow
        assertTrue(popup.isShowing)
        val content = popup.contentView
        // AT_MOST bounds let the content size itself within 1080 by 1920, so the RecyclerView
        // creates its two row views.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        content.layout(0, 0, content.measuredWidth, content.measuredHeight)
        val list = content.findViewById<RecyclerView>(R.id.dtDropdownList)
        assertEquals(2, list.childCount)
        list.getChildAt(1).performClick()
        // originalData is the fourth DropdownItem argument, "hk" for the second option.
        assertEquals("hk", picked?.data?.originalData)
        assertTrue(picked!!.isChecked)
        assertFalse(popup.isShowing)
    }
}
