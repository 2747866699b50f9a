/*
 * Marks an @mention of a user in the rich editor: the span shows the mention in a fixed resource
 * colour with no underline and ignores clicks. Through ISpan.getHtml it writes itself back out as
 * an anchor that carries the user's id and name.
 */
package com.dordevo.post.post.editor.span

import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.dordevo.post.R
import com.dordevo.post.post.editor.entity.AtItem
import com.draledor.common.tools.ResourceUtils

/**
 * @用户 span
 */
class HsAtSpan(atItem: AtItem) : ClickableSpan(), ISpan {

    var atData: AtItem = atItem

    override fun getHtml(): String {
        // Every interpolated value goes through encode, so quotes, ampersands and angle brackets
        // in a name cannot break the attribute or element markup. The name appears twice with an @
        // prefix, once as the mention attribute and once as the link text.
        return String.format(
            "<a class=\"sns-cnjb mention\" data-native-type=\"42\" data-user-id=\"%s\" data-user-name=\"%s\" data-mention=\"%s\">%s</a>",
            encode(atData.id), encode(atData.name), encode("@" + atData.name), encode("@" + atData.name)
        )
    }

    private fun encode(value: Any?): String = TextUtils.htmlEncode(value.toString())

    override fun onClick(widget: View) {
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ResourceUtils.getColor(R.color.rich_edit_parser_textcolor)
        ds.isUnderlineText = false
    }
}
