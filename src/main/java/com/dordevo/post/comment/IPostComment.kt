/*
 * Lists what a comment screen must expose so PostCommentHelper can drive it: the activity, view
 * model, rich editor, emoji button and panel, image preview views and blank space. It also exposes
 * a running check, which the helper consults before it touches the keyboard, status bar or
 * activity.
 */
package com.dordevo.post.comment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.dordevo.post.widget.EmojiLayout
import com.dordevo.post.widget.RichEditText2

interface IPostComment {

    val act: Activity

    val viewModel: PostCommentViewModel

    val editText: RichEditText2

    val emojiButton: ImageView

    val flEmojiShow: View

    val ivEmojiShow: ImageView

    val emojiLayout: EmojiLayout?

    val blankSpace: View

    fun isRunning(): Boolean

}
