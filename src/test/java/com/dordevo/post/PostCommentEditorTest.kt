/*
 * Two comment-editor tests. The first saves a draft through one PostCommentViewModel and reads it
 * back through new view models for the same post id and for another one. That shows the draft is
 * found by post, not held in one instance. The second opens PostCommentActivity with a
 * PostCommentFragment, delivers a picked image as the picker's result, sends, and checks that the
 * loading dialog's window has a token. AppConfig.isDebugMode is saved and restored around each
 * test.
 */
package com.dordevo.post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.quotes.AppConfig
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.post.comment.PostCommentActivity
import com.dordevo.post.comment.PostCommentFragment
import com.dordevo.post.comment.PostCommentViewModel
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A comment left unsent is kept as a draft of that post, and comes back when its comment editor opens again. */
@RunWith(RobolectricTestRunner::class)
class PostCommentEditorTest {
    @get:Rule
    val files = TemporaryFolder()
    /**
     * Read when the test instance is made, so restore() can put back the value that the second
     * test overrides.
     */
    private val debugMode = AppConfig.isDebugMode

    @After
    fun restore() {
        AppConfig.isDebugMode = debugMode
    }

    /**
     * Uses the post id as both id and statisticsId, with idea type 3, the same values the second
     * test puts in its bundle.
     */
    private fun editorFor(postId: String) = PostCommentViewModel().apply {
        setCurrentStatus(Status().apply { id = postId; statisticsId = postId })
        setIdeaType(3)
    }

    @Test
    fun anUnsentCommentComesBackForTheSamePostOnly() {
        editorFor("42").apply {
            setMResumeContentHash(getContentHash(""))
            saveDraft("Half a thought")
        }

        assertEquals("Half a thought", editorFor("42").getDraftSnapshot()?.richText)
        // For another post id, the ?. chain gives null whether the snapshot or its text is
        // missing.
        assertNull(editorFor("43").getDraftSnapshot()?.richText)
    }

    @Test
    fun sendingAPictureShowsTheLoadingDialogOverTheEditor() {
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val args = Bundle().apply {
            putInt("ideaType", 3)
            putSerializable("status", Status().apply { id = "42"; statisticsId = "42" })
        }
        val editor = Robolectric.buildActivity(
            PostCommentActivity::class.java,
            PostCommentActivity.Builder().setTargetClass(PostCommentFragment::class.java).setBundle(args)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The image button starts an activity for result; receiveResult answers that intent with
        // RESULT_OK and the picked list under "selectedImglist".
        editor.findViewById<View>(R.id.imageButton).performClick()
        // The picked image is a real, empty file in the temp folder, so its path exists.
        val picked = ImageInfo().apply { file = files.newFile("photo.jpg") }
        shadowOf(editor).receiveResult(
            shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("selectedImglist", arrayListOf(picked))
        )
        editor.findViewById<View>(R.id.sendButton).performClick()

        // A device refuses a window without its screen's token and the send crashes.
        assertNotNull(ShadowDialog.getLatestDialog().window!!.attributes.token)
    }
}
