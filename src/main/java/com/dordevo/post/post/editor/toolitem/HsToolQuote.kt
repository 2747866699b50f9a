/*
 * Turns the cursor's line into a quote block and back. applyQuote puts a zero-width space at the
 * line start. It then stretches the quote span of the line above over this line or creates a new
 * HsQuoteSpan, and greys all text except @-mention and stock spans. removeQuote cuts the current
 * line out of its quote span, keeps the quoted parts before and after it, and strips the
 * zero-width space. applyStyle follows typing inside quotes. refreshState keeps the bound view's
 * selected flag in step with styleState and sets viewModel.styleType to 2 while quoting and 0
 * otherwise.
 */
package com.dordevo.post.post.editor.toolitem

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.feed.utils.EditTextUtils
import com.dordevo.post.R
import com.dordevo.post.post.editor.span.HsAtSpan
import com.dordevo.post.post.editor.span.HsQuoteSpan
import com.dordevo.post.post.editor.span.HsStockSpan
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.EventTracker2
import post.richtext.BoldStyleBase

@Instrumented
class HsToolQuote : BoldStyleBase() {

    /**
     *  记录是否有换行符被删除
     */
    private var newlineDeleted: Boolean = false

    /**
     * Offsets of one @-mention or stock span. applyTextColor collects them and sorts them with
     * PositionComparator so it can paint the gaps between them in order.
     */
    data class Position(val start: Int, val end: Int) : IBean

    /**
     * 将光标所在行的加粗样式删掉
     */
    private fun clearBoldInSelection() {
        val edit = editText ?: return
        val editable = edit.editableText
        val lineIndex = EditTextUtils.getCursorLine(edit)
        val lineStart = EditTextUtils.getLineStart(edit, lineIndex)
        val lineEnd = EditTextUtils.getLineEnd(edit, lineIndex)

        // An empty line has no text to unbold, so it is skipped.
        if (lineStart < lineEnd) {
            removeBoldStyle(editable, lineStart, lineEnd)
        }
    }

    /**
     * Deletes the zero-width space at start only if it is there. Any other character is left
     * alone, and a start at or past the end does nothing.
     */
    private fun removeZeroWidthAt(editable: Editable, start: Int) {
        if (editable.length <= start) {
            return
        }

        val char = editable[start].toString()
        if (char == "\u200b") {
            editable.delete(start, start + 1)
        }
    }

    override fun refreshState() {
        // Returns early unless the state really changed, so clearing bold and writing styleType
        // happen once per change.
        if (view?.isSelected == styleState) {
            return
        }

        view?.isSelected = styleState

        if (styleState) {
            clearBoldInSelection()
            viewModel?.styleType?.value = 2
        } else {
            viewModel?.styleType?.value = 0
        }
    }

    override fun updateSelection(selStart: Int, selEnd: Int) {
        val edit = editText ?: return
        val editable = edit.editableText ?: return

        var cursorInQuote = false
        // A collapsed cursor counts as inside a quote when the character before it is quoted, so
        // the end of a quote line still shows quote mode.
        if (selStart > 0 && selStart == selEnd) {
            val l = editable.getSpans(selStart - 1, selStart, HsQuoteSpan::class.java)
            cursorInQuote = l?.lastOrNull() != null
        }

        //光标选中范围在Span内
        val span = editable.getSpans(selStart, selEnd, HsQuoteSpan::class.java)
        // A range selection also counts as inside when the first overlapping quote span covers it
        // fully. The result is handed to applyStyleState.
        if (span != null && span.isNotEmpty() && editable.getSpanStart(span[0]) <= selStart && editable.getSpanEnd(span[0]) >= selEnd
        ) {
            cursorInQuote = true
        }
        applyStyleState(cursorInQuote)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindView(view: View?) {
        this.view = view
        // The state is flipped before the branch, so the branch acts on the new value: turning on
        // applies the quote and logs the click, turning off removes it.
        view?.setOnClickListener {
            applyStyleState(!styleState)
            if (styleState) {
                applyQuote()
                trackQuoteClick()
            } else {
                removeQuote()
            }
        }
    }

    private fun trackQuoteClick() {
        EventTracker2.logEventArgs(
            "Copywriting_FeaturesHits",
            "发帖功能点击数",
            arrayOf("para", "引用")
        )
    }

    override fun applyStyle(start: Int, end: Int) {
        val edit = editText ?: return
        val editable = edit.editableText ?: return

        //只处理有引用span的部分
        val spans = editable.getSpans(start, end, HsQuoteSpan::class.java) ?: return
        if (spans.isEmpty()) return

        val currentLine = EditTextUtils.getCursorLine(edit)
        val lineStart = EditTextUtils.getLineStart(edit, currentLine)
        val lineEnd = EditTextUtils.getLineEnd(edit, currentLine)

        if (end > start) {
            //监听输入,在span的范围内输入换行时，在当前行行首插入零宽字符
            val lastChar = editable[end - 1]
            // Typing a newline inside a quote puts a zero-width space at the start of the line
            // getCursorLine reports. This gives that line the same marker applyQuote adds.
            if (lastChar == '\n') {
                editable.insert(lineStart, "\u200b")
                return
            }
        } else if (end <= start) {
            //监听删除，span范围内如果没有内容了或当前行为空，自动取消引用模式
            val span = spans[0]
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)

            // An emptied quote span or an empty current line switches quote mode off and removes
            // the quote from this line.
            if (spanStart == spanEnd || lineStart == lineEnd) {
                applyStyleState(false)
                removeQuote()
            }

            //监听删除，删除前一个换行符
            if (end >= 2 && editable[end - 1] == '\n') {
                newlineDeleted = true
                editable.delete(end - 1, end)
            }

        }
    }

    /**
     * Removes bold only inside start..end. Each bold StyleSpan is dropped and re-added on the
     * parts outside the range. Example: bold 2..10 with range 4..8 becomes bold 2..4 and 8..10. A
     * bold span lying wholly inside the range vanishes.
     */
    fun removeBoldStyle(s: Editable, start: Int, end: Int) {
        val styles = s.getSpans(start, end, StyleSpan::class.java) ?: return
        if (styles.isEmpty()) return

        for (style in styles) {
            if (style.style == Typeface.BOLD) {
                val spanStart = s.getSpanStart(style)
                val spanEnd = s.getSpanEnd(style)
                s.removeSpan(style)

                if (start > spanStart) {
                    s.setSpan(
                        StyleSpan(Typeface.BOLD),
                        spanStart,
                        start,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                if (end < spanEnd) {
                    s.setSpan(StyleSpan(Typeface.BOLD), end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

    }


    fun removeQuote() {
        val edit = editText ?: return
        val editable = edit.editableText ?: return

        val currentLine = EditTextUtils.getCursorLine(edit)
        val lineStart = EditTextUtils.getLineStart(edit, currentLine)
        val lineEnd = EditTextUtils.getLineEnd(edit, currentLine)
        // On the first line, only quote spans within that line are looked up, and the first one is
        // removed whole along with its colours.
        if (lineStart == 0) {
            //当光标在首行时，spans只取自己所在的行
            val spans = editable.getSpans(lineStart, lineEnd, HsQuoteSpan::class.java)

            if (!spans.isNullOrEmpty()) {
                val span = spans[0]
                removeColorSpans(editable, spans[0])
                editable.removeSpan(span)
            }

            removeZeroWidthAndRefresh(editable, lineStart, edit)
            return
        }

        //取全部与相邻行有交集的spans
        val spans = editable.getSpans(lineStart - 1, lineEnd, HsQuoteSpan::class.java)
        //移除当前行所在的引用，前面的部分重新设置引用
        if (!spans.isNullOrEmpty()) {
            val span = spans[0]

            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            removeColorSpans(editable, spans[0])
            editable.removeSpan(span)
            if (lineEnd < spanEnd) {
                //引用延续到之后的行时，保留之后行的引用和颜色
                setQuoteSpan(editable, HsQuoteSpan(), lineEnd, spanEnd)
                applyTextColor(editable, lineEnd, spanEnd)
            }
            if (lineStart > spanStart) {
                //引用起始于之前的行时，保留之前行的引用和颜色
                setQuoteSpan(editable, spans[0], spanStart, lineStart - 1)
                applyTextColor(editable, spanStart, lineStart - 1)
            }
            removeZeroWidthAndRefresh(editable, lineStart, edit)
            return
        }

        // Even with no quote found, the zero-width space is stripped and the quote state
        // refreshed.
        removeZeroWidthAndRefresh(editable, lineStart, edit)
    }

    private fun removeColorSpans(editable: Editable, span: HsQuoteSpan) {
        // Removes every ForegroundColorSpan overlapping the quote's range, including ones that
        // extend beyond it.
        val spans = editable.getSpans(
            editable.getSpanStart(span),
            editable.getSpanEnd(span),
            ForegroundColorSpan::class.java
        )
        if (!spans.isNullOrEmpty()) {
            for (s in spans) {
                editable.removeSpan(s)
            }
        }
    }

    private fun removeZeroWidthAndRefresh(editable: Editable, lineStart: Int, edit: EditText) {
        removeZeroWidthAt(editable, lineStart)
        // Re-running updateSelection lets the quote state follow the cursor after the text
        // changed.
        updateSelection(edit.selectionStart, edit.selectionEnd)
    }

    fun applyQuote() {
        val edit = editText ?: return
        val editable = edit.text ?: return

        val currentLine = EditTextUtils.getCursorLine(edit)
        //在行首插入零宽字符
        editable.insert(EditTextUtils.getLineStart(edit, currentLine), "\u200b")

        // The line bounds are read after the insert, so they include the new zero-width space.
        var lineStart = EditTextUtils.getLineStart(edit, currentLine)
        //行尾为换行符时不计入
        var lineEnd = EditTextUtils.getLineEnd(edit, currentLine)
        if (lineEnd >= 1 && editable[lineEnd - 1] == '\n') {
            lineEnd -= 1
        }

        //获取当前行内的quote的spans
        val spans = editable.getSpans(lineStart + 1, lineEnd, HsQuoteSpan::class.java)
        if (!spans.isNullOrEmpty()) {
            //行内有引用,不需要再加入
            updateSelection(edit.selectionStart, edit.selectionEnd)
            return
        }

        //上一行已有引用时，把该引用延伸到当前行
        if (lineStart > 2) {
            val start = lineStart - 2
            val end = lineStart
            val spans = editable.getSpans(start, end, HsQuoteSpan::class.java)
            if (!spans.isNullOrEmpty()) {
                val spanStart = editable.getSpanStart(spans[0])
                setQuoteSpan(editable, spans[0], spanStart, lineEnd)
                applyTextColor(editable, spanStart, lineEnd)
                updateSelection(edit.selectionStart, edit.selectionEnd)
                return
            }
        }
        if (lineStart <= lineEnd) {
            setQuoteSpan(editable, HsQuoteSpan(), lineStart, lineEnd)
            applyTextColor(editable, lineStart, lineEnd)
            updateSelection(edit.selectionStart, edit.selectionEnd)
            return
        }
    }

    /**
     * Greys start..end except the @-mention and stock ranges. Example: range 0..20 with spans at
     * 3..7 and 12..15 greys 0..3, 7..12 and, after the last span, 15..20. With no such spans, the
     * whole range is greyed.
     */
    private fun applyTextColor(editable: Editable, start: Int, end: Int) {
        //为at和股票以外的文字设置次要文字颜色

        val positionList: MutableList<Position> = mutableListOf()
        val atList = editable.getSpans(start, end, HsAtSpan::class.java)
        val stockList = editable.getSpans(start, end, HsStockSpan::class.java)
        if (!atList.isNullOrEmpty() || !stockList.isNullOrEmpty()) {
            for (at in atList) {
                val spanStart = editable.getSpanStart(at)
                val spanEnd = editable.getSpanEnd(at)
                positionList.add(Position(spanStart, spanEnd))
            }
            for (stock in stockList) {
                val spanStart = editable.getSpanStart(stock)
                val spanEnd = editable.getSpanEnd(stock)
                positionList.add(Position(spanStart, spanEnd))
            }
            positionList.sortWith(PositionComparator())
            var lastEnd = start
            for (i in 0 until positionList.size) {
                val original = positionList[i]
                val fgColor = ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_second))
                // A gap is painted only when the previous end does not pass the next start, so
                // overlapping spans never produce a reversed range.
                if (lastEnd <= original.start) {
                    editable.setSpan(fgColor, lastEnd, original.start, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }

                if (i == positionList.size - 1 && original.end <= end) {
                    //最后一个at或股票之后的部分
                    editable.setSpan(
                        ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_second)),
                        original.end,
                        end,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                lastEnd = original.end
            }
        } else {
            editable.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_second)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    //设置引用的可视样式
    private fun setQuoteSpan(editable: Editable, span: HsQuoteSpan, start: Int, end: Int) {
        // INCLUSIVE_INCLUSIVE lets text typed at either edge of the quote join it.
        editable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }

}
