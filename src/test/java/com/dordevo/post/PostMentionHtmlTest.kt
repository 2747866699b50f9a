package com.dordevo.post

import android.widget.EditText
import com.dordevo.post.post.editor.entity.AtItem
import com.dordevo.post.post.editor.span.HsAtSpan
import com.dordevo.post.post.editor.toolitem.HsToolAt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import strategy.ToolStrategy

/** User mentions in the post editor: how "@" opens the picker, how the pick is put in the text and sent. */
@RunWith(RobolectricTestRunner::class)
class PostMentionHtmlTest {

    @Test
    fun mentionLinkCarriesTheEncodedUser() {
        val item = AtItem("Tom & \"Jerry\" <b>").apply { id = "42" }

        assertEquals(
            "<a class=\"sns-cnjb mention\" data-native-type=\"42\" data-user-id=\"42\"" +
                " data-user-name=\"Tom &amp; &quot;Jerry&quot; &lt;b&gt;\"" +
                " data-mention=\"@Tom &amp; &quot;Jerry&quot; &lt;b&gt;\">@Tom &amp; &quot;Jerry&quot; &lt;b&gt;</a>",
            HsAtSpan(item).getHtml()
        )
    }

    @Test
    fun typedAtOpensThePickerAndThePickBecomesOneMention() {
        val edit = EditText(RuntimeEnvironment.getApplication())
        var pickerOpened = 0
        val tool = HsToolAt().apply {
            editText = edit
            setAtStrategy(object : ToolStrategy {
                override fun execute() {
                    pickerOpened++
                }
            })
        }

        edit.setText("Hi @")
        edit.setSelection(4)
        tool.applyStyle(3, 4)
        tool.applyStyle(0, 4) // pasted text holding "@" is no trigger
        assertEquals(1, pickerOpened)

        // The typed "@" is kept: the name goes after it, one span covers "@Ann", and a space follows.
        tool.insertAt(AtItem("Ann"))
        val text = edit.editableText
        assertEquals("Hi @Ann ", text.toString())
        val span = text.getSpans(0, text.length, HsAtSpan::class.java).single()
        assertEquals(3, text.getSpanStart(span))
        assertEquals(7, text.getSpanEnd(span))
    }
}
