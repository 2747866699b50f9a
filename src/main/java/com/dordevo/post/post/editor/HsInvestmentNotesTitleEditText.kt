/*
 * Investment-notes title editor that can save its state as a prefixed JSON draft.
 */
package com.dordevo.post.post.editor

import com.dordevo.post.utils.SpannedHtmlConverter
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import common.json.GsonUtils
import java.util.HashMap

open class HsInvestmentNotesTitleEditText @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HsInvestmentNotesEditText(context, attrs, defStyleAttr) {

    /**
     * Unlike the content draft, hint is always empty and minLines is left out. The content holds
     * the HTML, or empty for blank text, after the "InvestmentNotesTitle=" prefix.
     */
    fun getCurrentDraftContent(): String {
        val contentData = HashMap<String, String>()
        contentData["hint"] = ""
        contentData["content"] = getHtml(false)
        return "InvestmentNotesTitle=" + GsonUtils.toJson(contentData)
    }

    override fun getHtml(isSend: Boolean): String {
        if (TextUtils.isEmpty(text?.trim())) {
            return ""
        }
        return SpannedHtmlConverter.toHtml(editableText, 0)
    }

}
