/*
 * Checks what HsEditText.getHtml(true) sends for bold, escaped, quoted and linked text and for
 * blank text. It then checks that HsToolQuote, used on a middle line of quoted text, unquotes only
 * that line, and that a tagged PostButtonView shows its red point only until its first click. The
 * quote test lays the field out at 1000 px wide first, as on screen. The button test makes its tag
 * unique with nanoTime, because the cleared point carries over to a new button that has the same
 * tag.
 */
package com.dordevo.post

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import com.dordevo.post.post.editor.HsEditText
import com.dordevo.post.post.editor.span.HsQuoteSpan
import com.dordevo.post.post.editor.toolitem.HsToolQuote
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
        // Bold covers "Up" (offsets 0-2); the quote covers "quoted" (8-14), which comes after "Up
        // <&>\n\n".
        text.setSpan(StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(HsQuoteSpan(), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        edit.setText(text)

        // Worked output: "<&>" is escaped, the double newline becomes one <br>, and the quoted
        // line becomes a blockquote inside the outer paragraph.
        assertEquals("<p><b>Up</b> &lt;&amp;&gt;<br><blockquote><p>quoted</p></blockquote></p>", edit.getHtml(true))
        edit.setText("  \n ")
        // Whitespace-only text gives an empty string, not an empty paragraph.
        assertEquals("", edit.getHtml(true))
    }

    @Test
    fun aLinkInTheEditorTextIsClosedInThePostHtml() {
        val edit = HsEditText(context)
        val text = SpannableStringBuilder("see site now")
        // The link covers "site", offsets 4-8.
        text.setSpan(URLSpan("https://example.com"), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        edit.setText(text)

        assertEquals("<p>see <a href=\"https://example.com\">site</a> now</p>", edit.getHtml(true))
    }

    @Test
    fun turningTheQuoteOffOnAMiddleLineKeepsTheLinesAfterItQuoted() {
        val edit = HsEditText(context)
        // Each line starts with a zero-width space, and one inclusive quote span covers all three
        // lines.
        val text = SpannableStringBuilder("\u200bone\n\u200btwo\n\u200bthree")
        text.setSpan(HsQuoteSpan(), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        edit.setText(text)
        edit.layoutParams = ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT)
        edit.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        edit.layout(0, 0, 1000, edit.measuredHeight)
        // The cursor sits one character into "two", on the middle line.
        edit.setSelection(text.indexOf("two") + 1)
        val quoteButton = View(context)
        HsToolQuote().apply {
            editText = edit
            bindView(quoteButton)
            applyStyleState(true)
        }

        quoteButton.performClick()

        val shown = edit.editableText
        val quoted = shown.getSpans(0, shown.length, HsQuoteSpan::class.java)
            .map { shown.substring(shown.getSpanStart(it), shown.getSpanEnd(it)) }
        assertEquals(listOf("\u200bone", "\u200bthree"), quoted.sorted())
    }

    @Test
    fun aTaggedButtonShowsItsPointUntilItIsFirstClicked() {
        // A fresh tag each run, so a point cleared in an earlier run can't hide this one.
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
        // A new button built with the same tag also shows no point, so the click's effect outlives
        // the first view.
        assertEquals(View.GONE, button().ivRedPoint.visibility)
    }
}
