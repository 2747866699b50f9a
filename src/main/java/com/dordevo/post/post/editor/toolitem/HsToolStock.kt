/*
 * Makes stock mentions behave as single units. When a lone "$" is typed outside an HsStockSpan,
 * the strategy stored by setStockStrategy runs. insertStock replaces that "$" with the stock name
 * wrapped in an HsStockSpan and adds a trailing space. A deletion that leaves the cursor right
 * after an HsStockSpan or StockSpan removes that span's whole text. updateSelection moves a cursor
 * that lands just after such a span past it and its space. Nothing happens until BoldStyleBase's
 * editText is set.
 */
package com.dordevo.post.post.editor.toolitem

import android.text.Editable
import android.text.Spanned
import android.text.style.CharacterStyle
import com.dordevo.parse.span.StockSpan
import com.dordevo.post.post.editor.entity.StockItem
import com.dordevo.post.post.editor.span.HsStockSpan
import post.richtext.BoldStyleBase
import strategy.ToolStrategy

class HsToolStock : BoldStyleBase() {

    private var stockStrategy: ToolStrategy? = null

    companion object

    private fun insertSpace(editableText: Editable, index: Int) {
        editableText.insert(index, " ")
    }

    private fun findSpanBefore(editable: Editable, selStart: Int): CharacterStyle? {
        // Checks only the character before selStart, preferring an HsStockSpan over a StockSpan.
        val hsStockSpan = editable.getSpans(selStart - 1, selStart, HsStockSpan::class.java)?.lastOrNull()
        if (hsStockSpan != null) {
            return hsStockSpan
        }
        val stockSpan = editable.getSpans(selStart - 1, selStart, StockSpan::class.java)?.lastOrNull()
        if (stockSpan != null) {
            return stockSpan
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
        // Moves to one past the span end, past the trailing space, unless the span ends the text.
        edit.setSelection(
            if (spanEnd < editable.length) spanEnd + 1 else spanEnd
        )
    }

    override fun applyStyle(start: Int, end: Int) {
        val edit = editText ?: return
        val editable = edit.editableText
        if (end > editable.length) {
            return
        }

        if (end > start) {
            //监听输入，输入$时通知策略
            val inputString = editable.toString().substring(start, end)

            // Text typed inside an existing stock span never fires the strategy, even a "$".
            val span = editable.getSpans(start, end, HsStockSpan::class.java)
            if (!span.isNullOrEmpty()) {
                return
            }

            if (inputString == "\$") {
                stockStrategy?.execute()
            }

        } else if (end <= start) {
            //监听删除，把整个stock字符串删除
            val span = findSpanBefore(editable, start) ?: return

            // Deletion case: a backspace that lands right after a stock span removes everything
            // that span still covers.
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            edit.editableText.delete(spanStart, spanEnd)
        }
    }

    fun insertStock(stItem: StockItem) {
        val edit = editText ?: return
        val editable = edit.editableText ?: return
        var start = edit.selectionEnd

        val c = if (start == 0) {
            ""
        } else {
            editable.toString().substring(start - 1, start)
        }

        val spans = editable.getSpans(start - 1, start, HsStockSpan::class.java)
        // A bare "$" before the cursor is the trigger and is dropped, so the name takes its place.
        // Example: "$" at 5, cursor at 6, name "ABC": 5..6 is deleted, the span covers 5..8 and
        // the space goes at 8. Unlike @-mentions, no sign is kept.
        if (c == "\$" && (spans.isNullOrEmpty())) {
            // 当前光标在$符号后面 并且没有span覆盖的情况才删除$
            editable.delete(start - 1, start)
            start -= 1
        }

        val span = HsStockSpan(stItem)
        editable.insert(start, stItem.name)
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the stock span.
        editable.setSpan(span, start, start + stItem.name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        insertSpace(editable, start + stItem.name.length)
        edit.requestFocus()
    }

    fun setStockStrategy(atStrategy: ToolStrategy) {
        this.stockStrategy = atStrategy
    }

}
