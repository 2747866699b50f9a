package com.dordevo.post

import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.post.comment.PostCommentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A comment left unsent is kept as a draft of that post, and comes back when its comment editor opens again. */
@RunWith(RobolectricTestRunner::class)
class PostCommentEditorTest {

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
        assertNull(editorFor("43").getDraftSnapshot()?.richText)
    }
}
