package com.dordevo.post

import com.dordevo.post.post.editor.entity.AtItem
import com.dordevo.post.post.editor.span.HsAtSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A user mention in the post editor is sent as a mention link whose values are HTML-encoded. */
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
}
