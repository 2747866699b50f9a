/*
 * Builds the 7x24 flash-news share view inside a running Robolectric activity and reads back its
 * date line. The test passes a month-day time string and expects the view to show it with the
 * current year, read from Joda DateTime, in front.
 */
package com.dordevo.platformcomm.platform

import android.app.Activity
import android.widget.TextView
import com.dordevo.platformcomm.R
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The 7x24 flash-news share picture shows the item's date and time under the current year. */
@RunWith(RobolectricTestRunner::class)
class OneWeekNewsShareCreatorTest {
    @Test
    fun sharedFlashNewsShowsItsDateAndTime() {
        // setup() takes the activity through create, start and resume, so the creator gets a
        // context that can inflate its layout.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val creator = OneWeekNewsShareCreator(activity).apply {
            setContent("Brent rises after the output cut")
            setDate("03-05 09:30")
        }
        val dateText = creator.createView().findViewById<TextView>(R.id.whole_share_dateTime).text.toString()
        // The expected text is built at assert time from DateTime().year, so the check holds in
        // any year: "03-05 09:30" must read "<year>-03-05 09:30".
        assertEquals("${DateTime().year}-03-05 09:30", dateText)
    }
}
