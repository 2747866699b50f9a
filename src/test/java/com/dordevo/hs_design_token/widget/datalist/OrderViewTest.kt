/*
 * Checks how clicks on an OrderView's first child step its isDescending() value. With no
 * attributes, three clicks read true, false, true. With order_clickToNone set to true, the third
 * click reads null instead.
 */
package com.dordevo.hs_design_token.widget.datalist

import android.app.Application
import android.view.ContextThemeWrapper
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderViewTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    @Test
    fun tapsCycleTheSortOrderAndClickToNoneAddsTheUnsortedStep() {
        val plain = OrderView(context, null)
        plain.setText("Chg%")
        // Clicks go to the first child, not to the OrderView itself.
        val plainText = plain.getChildAt(0)
        // Each click is followed by a read, so seen holds the state after clicks one, two and
        // three.
        val seen = (1..3).map { plainText.performClick(); plain.isDescending() }
        assertEquals(listOf(true, false, true), seen)

        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.order_clickToNone, "true").build()
        val cycling = OrderView(context, attrs)
        val cyclingText = cycling.getChildAt(0)
        assertEquals(listOf(true, false, null), (1..3).map { cyclingText.performClick(); cycling.isDescending() })
    }
}
