package com.dordevo.post

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import com.dordevo.post.post.editor.HsEditText
import com.dordevo.post.post.editor.span.HsQuoteSpan
import com.dordevo.post.widget.PostButtonView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The post editor's text field as it is sent, and the editor's tool buttons with their "new" point. */
@RunWith(RobolectricTestRunner::class)
class PostEditorTextTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun editorTextIsSentAsPostHtml() {
        val edit = HsEditText(context)
        val text = SpannableStringBuilder("Up <&>\n\nquoted")
        text.setSpan(StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(HsQuoteSpan(), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        edit.setText(text)

        assertEquals("<p><b>Up</b> &lt;&amp;&gt;<br><blockquote><p>quoted</p></blockquote></p>", edit.getHtml(true))
        edit.setText("  \n ")
        assertEquals("", edit.getHtml(true))
    }

    @Test
    fun aLinkInTheEditorTextIsClosedInThePostHtml() {
        val edit = HsEditText(context)
        val text = SpannableStringBuilder("see site now")
        text.setSpan(URLSpan("https://example.com"), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        edit.setText(text)

        assertEquals("<p>see <a href=\"https://example.com\">site</a> now</p>", edit.getHtml(true))
    }

    @Test
    fun aTaggedButtonShowsItsPointUntilItIsFirstClicked() {
        val tag = "post_button_" + System.nanoTime()
        fun button() = PostButtonView(
            context,
            Robolectric.buildAttributeSet().addAttribute(R.attr.viewTag, tag).build()
        )
        val first = button()
        var clicks = 0
        first.setOnButtonClickListener(object : PostButtonView.ButtonClickListener {
            override fun onButtonClick() {
                clicks++
            }
        })
        assertEquals(View.VISIBLE, first.ivRedPoint.visibility)

        first.performClick()
        assertEquals(1, clicks)
        assertEquals(View.GONE, first.ivRedPoint.visibility)
        assertEquals(View.GONE, button().ivRedPoint.visibility)
    }
}
