/*
 * Binds one parsed comment under a feed item with CommentFeedParse and counts clicks on the post
 * through an overridden `getGIOName`. After binding, the main looper is drained and the count
 * reset. A synthetic down, move and up sequence is then sent to the comment text, and exactly one
 * call must follow.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import app.feed.binding.FeedFootViewBinding
import app.quotes.AppConfig
import com.alibaba.fastjson.JSON
import com.dordevo.feed.R
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A comment shown under a feed item: one tap on it, its down, move and up events, reports one
 * click on the post.
 */
@RunWith(RobolectricTestRunner::class)
class CommentFeedParseTest {

    @Test
    fun oneTapOnACommentReportsOnePostClick() {
        // Set before any view work, as the bind reads the app context from AppConfig.
        AppConfig.appContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val foot = FeedFootViewBinding.inflate(LayoutInflater.from(activity), root, true)
        var clicks = 0
        // Each call to `getGIOName` is counted as one reported click, and the super result is
        // still returned.
        val status = object : Status() {
            override fun getGIOName(): String? {
                clicks++
                return super.getGIOName()
            }
        }
        // One comment with its text and the screen name of its author, parsed the same way server
        // data is.
        status.comments = JSON.parseArray("""[{"text3":"Nice","user":{"screenName":"Ann"}}]""", Comment::class.java)
        // Fills the comment and bottom-bar layouts of the inflated foot binding for position 0.
        CommentFeedParse.parse(0, status, false, foot.circleCommentRootLayout, foot.bottombarLayout)
        val comment = foot.circleCommentRootLayout.circleCommentLayout.findViewById<TextView>(R.id.replyContent)
        shadowOf(Looper.getMainLooper()).idle()
        // Tasks run by the idle above may call `getGIOName` during binding; resetting here counts
        // only the tap.
        clicks = 0

        // All three events use the same point (1, 1) and time 0, so the move covers no distance
        // and the sequence reads as one tap.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            comment.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }

        // A tap reported twice would show up here as 2.
        assertEquals(1, clicks)
    }
}
