/*
 * Investment-notes content editor that can save its state as a prefixed JSON draft.
 */
package com.dordevo.post.post.editor

import com.dordevo.post.utils.SpannedHtmlConverter
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import common.json.GsonUtils
import java.util.HashMap

open class HsInvestmentNotesContentEditText @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HsInvestmentNotesEditText(context, attrs, defStyleAttr) {

    /**
     * The JSON holds the given hint, the HTML content (empty for blank text) and minLines as a
     * string, after the "InvestmentNotesContent=" prefix.
     */
    fun getCurrentDraftContent(hint: String): String {
        val contentData = HashMap<String, String>()
        contentData["hint"] = hint
        contentData["content"] = getHtml(false)
        contentData["minLines"] = minLines.toString()
        return "InvestmentNotesContent=" + GsonUtils.toJson(contentData)
    }

    override fun getHtml(isSend: Boolean): String {
        if (TextUtils.isEmpty(text?.trim())) {
            return ""
        }
        return SpannedHtmlConverter.toHtml(editableText, 0)
    }
}
