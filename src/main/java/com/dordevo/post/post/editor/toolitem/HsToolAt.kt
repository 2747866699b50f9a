/*
 * Makes @-mentions behave as single units in the editor. When a lone "@" is typed, applyStyle runs
 * the strategy stored by setAtStrategy. insertAt writes the name at the cursor, wraps "@name" in
 * an HsAtSpan and adds a space after it. A deletion that leaves the cursor right after an HsAtSpan
 * or MentionSpan removes that span's whole text. updateSelection moves a cursor that lands just
 * after such a span past the span and its trailing space. Nothing happens until BoldStyleBase's
 * editText is set.
 */
package com.dordevo.post.post.editor.toolitem

import android.text.Editable
import android.text.Spanned
import android.text.style.CharacterStyle
import com.dordevo.parse.span.MentionSpan
import com.dordevo.post.post.editor.entity.AtItem
import com.dordevo.post.post.editor.span.HsAtSpan
import com.draledor.common.tools.SettingsStore
import post.richtext.BoldStyleBase
import strategy.ToolStrategy

class HsToolAt : BoldStyleBase() {

    private var atStrategy: ToolStrategy? = null

    companion object

    /**
     * 插入空格
     */
    private fun insertSpace(editableText: Editable, index: Int) {
        editableText.insert(index, " ")
    }

    private fun findSpanBefore(editable: Editable, selStart: Int): CharacterStyle? {
        // Checks only the single character before selStart. An HsAtSpan is returned before a
        // MentionSpan, and lastOrNull takes the last match of each kind.
        val hsAtSpan = editable.getSpans(selStart - 1, selStart, HsAtSpan::class.java)?.lastOrNull()
        if (hsAtSpan != null) {
            return hsAtSpan
        }
        val mentionSpan = editable.getSpans(selStart - 1, selStart, MentionSpan::class.java)?.lastOrNull()
        if (mentionSpan != null) {
            return mentionSpan
        }
        return null
    }

    override fun refreshState() {
    }

    override fun updateSelection(selStart: Int, selEnd: Int) {
        val edit = editText ?: return
        val editable = edit.editableText ?: return
        val span = findSpanBefore(editable, selStart) ?: return
        val spanEnd = editable.getSpanEnd(span)
        edit.setSelection(
            if (spanEnd < editable.length) spanEnd + 1 else spanEnd
        )
    }

    override fun applyStyle(start: Int, end: Int) {
        val edit = editText ?: return
        val editable = edit.editableText
        // Guards the substring below against an end offset beyond the current text.
        if (end > editable.length) {
            return
        }

        if (end > start) {
            //监听输入，输入@时通知策略
            val inputString = editable.toString().substring(start, end)

            // Only an inserted text that is exactly "@" fires the strategy, so pasting "@abc" does
            // not.
            if (inputString == "@") {
                notifyAtStrategy()
            }

        } else if (end <= start) {
            //监听删除，把整个at字符串删除
            val span = findSpanBefore(editable, start) ?: return

            // Deletion case: when the character before start belongs to a mention, everything
            // still covered by that span is deleted, so one backspace clears the rest of "@name".
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            edit.editableText.delete(spanStart, spanEnd)
        }
    }

    private fun notifyAtStrategy() {
        atStrategy?.execute()
    }

    fun insertAt(atItem: AtItem) {
        val edit = editText ?: return
        val editable = edit.editableText ?: return
        val start = edit.selectionEnd

        // c is the character just before the cursor, or empty when the cursor is at 0.
        val c = if (start == 0) {
            ""
        } else {
            editable.toString().substring(start - 1, start)
        }

        // The id is read from the stored string preference whose key is the mention name.
        atItem.id = resolveAtId(atItem.name)
        val span = HsAtSpan(atItem)

        // A typed "@" is reused. With "@" at 3, cursor at 4 and name "bob", the name goes in at 4,
        // the span covers 3..7 and the space goes at 7.
        if (c == "@") {
            editable.insert(start, atItem.name)
            // With EXCLUSIVE_EXCLUSIVE, text typed at either edge stays outside the mention span.
            editable.setSpan(span, start - 1, start + atItem.name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            insertSpace(editable, start + atItem.name.length)

        } else {
            // With no "@" before the cursor, "@name" is inserted. With the cursor at 4 and name
            // "bob", the span covers 4..8 and the space goes at 8.
            editable.insert(start, "@" + atItem.name)
            editable.setSpan(span, start, start + atItem.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            insertSpace(editable, start + atItem.name.length + 1)
        }
        edit.requestFocus()
    }

    fun resolveAtId(name: String?): String? {
        // The context is taken from editText, which may be null if no editor is attached.
        return SettingsStore.getStringPref(editText?.context, name)
    }

    fun setAtStrategy(atStrategy: ToolStrategy) {
        this.atStrategy = atStrategy
    }

}
