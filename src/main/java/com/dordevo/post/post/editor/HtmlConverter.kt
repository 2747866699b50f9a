package com.dordevo.post.post.editor

import android.content.Context
import android.text.Html
import android.text.Spanned

/**
 * Turns saved post HTML back into text for the editor's boxes, the reverse of
 * SpannedHtmlConverter.toHtml.
 */
object HtmlConverter {
    @JvmStatic
    fun fromHtml(
        source: String?,
        flags: Int,
        imageGetter: Html.ImageGetter?,
        tagHandler: Html.TagHandler?,
        context: Context?
    ): Spanned = Html.fromHtml(source ?: "", flags, imageGetter, tagHandler)
}
