/*
 * Drives one VoteHomeView through two setData calls. First comes a closed vote (isSupportJoin
 * false, joinCount 4) whose options have 3 and 1 joins, and the test checks the percent layout and
 * its texts. Then setStatus supplies a statisticsId and an open one-option vote is set. Its send
 * button must show, and a click on the card must start FeedDetailsActivity with that id as
 * "status_id". The same card is reused, so the second setData runs over the state the first one
 * left.
 */
package com.dordevo.platformview.vote

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformview.R
import com.draledor.stock.weibo.common.details.FeedDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home vote card shows an ended two-option vote's shares, and a one-option card opens its post by id. */
@RunWith(RobolectricTestRunner::class)
class VoteHomeViewTest {
    /**
     * Each option's id equals its content, so the ids stay distinct only while the contents do.
     */
    private fun option(content: String, count: Int) = Status.VoteUrlObjects.VoteOptions().apply {
        this.content = content
        id = content
        joinCount = count
    }

    @Test
    fun endedVoteShowsSharesAndSendModeOpensThePost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = VoteHomeView(activity, null)
        card.setData(Status.VoteUrlObjects().apply {
            content = "Up or down?"
            joinCount = 4
            isSupportJoin = false
            voteOptions = mutableListOf(option("Up", 3), option("Down", 1))
        })
        fun text(id: Int) = card.findViewById<TextView>(id).text.toString()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.vote_percent_layout).visibility)
        // Worked shares: 3 of 4 joins gives "75.00 %" and 1 of 4 gives "25.00 %". Both have two
        // decimals and a space before the sign; the right title is the second option.
        assertEquals("75.00 %", text(R.id.left_percent))
        assertEquals("25.00 %", text(R.id.right_percent))
        assertEquals("Down", text(R.id.right_percent_title))

        // The status is set before the second setData, and the intent started later carries its
        // statisticsId "s42".
        card.setStatus(Status().apply { statisticsId = "s42" })
        card.setData(Status.VoteUrlObjects().apply {
            content = "Pick one"
            isSupportJoin = true
            voteOptions = mutableListOf(option("Only", 0))
        })
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.vote_send_btn).visibility)
        card.performClick()
        // Robolectric records started activities instead of launching them; nextStartedActivity
        // hands back the one the click produced.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FeedDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("s42", started.getStringExtra("status_id"))
    }
}
