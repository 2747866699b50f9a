package com.dordevo.post

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.post.comment.PostCommentActivity
import com.dordevo.post.comment.PostCommentFragment
import com.dordevo.post.widget.RichEditText2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Commenting on a post: the comment editor opens over the page and sends only once there is something to send. */
@RunWith(RobolectricTestRunner::class)
class PostCommentEditorTest {

    @Test
    fun aPostsCommentEditorSendsOnlyWithText() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val args = Bundle().apply { putSerializable("status", Status().apply { id = "42" }) }
        PostCommentFragment.start(host, args, null)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PostCommentActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(PostCommentActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val view = (page.getTargetFragment() as PostCommentFragment).requireView()
        val send = view.findViewById<TextView>(R.id.sendButton)

        assertFalse(send.isEnabled)
        view.findViewById<RichEditText2>(R.id.richEditText).setText("Nice call")
        assertTrue(send.isEnabled)
    }
}
