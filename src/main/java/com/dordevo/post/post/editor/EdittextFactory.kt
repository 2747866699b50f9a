/*
 * Builds the post editor's input fields from layouts and connects their key, focus and text events
 * to the caller's listener. createTitleEditor yields a bold title that cannot take a newline and
 * is capped at 100 characters. The createContentEditor variants inflate one of three content
 * layouts by type and route Delete, focus and quote-block Enter to a ContentEdittextListener. The
 * factory keeps no state: each editor's callbacks close over that editor and the listener passed
 * at creation.
 */
package com.dordevo.post.post.editor

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.content.Context
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.feed.utils.EditTextUtils
import com.dordevo.post.R
import com.dordevo.post.post.editor.span.HsQuoteSpan
import com.draledor.common.tools.ResourceUtils

@Instrumented
object EdittextFactory {

    /**
     * Every content editor's key listener calls this for both the down and the up event of a
     * press, and only key-down acts. Returning false leaves the key to default handling, so Delete
     * still deletes after onBackspace has been called.
     */
    private fun handleKeyEvent(
        listener: ContentEdittextListener,
        contentEdittext: HsEditText,
        v: View,
        keyCode: Int,
        keyEvent: KeyEvent
    ): Boolean {

        // 按下删除键时触发
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_DEL) {
            // v is the editor this listener was set on, so the cast holds.
            listener.onBackspace(v as HsEditText)
        }
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
            val editable = contentEdittext.editableText
            // Line bounds come from EditTextUtils, and getSpans finds quote spans that overlap the
            // cursor's line.
            val line = EditTextUtils.getCursorLine(contentEdittext)
            val start = EditTextUtils.getLineStart(contentEdittext, line)
            val end = EditTextUtils.getLineEnd(contentEdittext, line)
            val quoteSpans =
                editable.getSpans(start, end, HsQuoteSpan::class.java)
            if (quoteSpans.isNotEmpty()) { // 在引用块内
                // This exit also comes before start - 1 is used below.
                if (line == 0) { // 第一行不做处理
                    return false
                }
                // A quote span over [start - 1, start] means the line above is quoted too.
                val previousQuoteSpans =
                    editable.getSpans(start - 1, start, HsQuoteSpan::class.java)
                val hasPreviousQuote = previousQuoteSpans.isNotEmpty()
                val length = end - start
                // A line one character long, or two characters ending in a newline, that continues
                // a quote from the line above makes Enter call onQuoteBackspace and be consumed,
                // so no newline is inserted. For example, start 10 and end 11 give length 1.
                if (length == 1 && hasPreviousQuote) {
                    listener.onQuoteBackspace()
                    return true
                } else if (length == 2 && hasPreviousQuote && (editable[end - 1] == '\n')) {
                    listener.onQuoteBackspace()
                    return true

                }
            }

        }
        // All other keys, and quote lines with more content, return false.
        return false
    }

    private fun handleFocusChange(listener: ContentEdittextListener, v: View, hasFocus: Boolean) {
        if (hasFocus) { // 获取焦点
            listener.onFocusGained(v as HsEditText)
        }
    }

    private fun handleTitleFocusChange(listener: TitleEditListener?, v: View, hasFocus: Boolean) {
        if (hasFocus) { // 获取焦点
            listener?.onFocusGained()
        }
    }

    /**
     * listener may be null, and each callback is then skipped.
     */
    fun createTitleEditor(context: Context, listener: TitleEditListener?): TitleEditText {
        val titleEditText = XMLParseInstrumentation.inflate(
            context,
            R.layout.sc_rich_text_editor_title_view,
            null
        ) as TitleEditText

        titleEditText.setBold(true)

        titleEditText.setTextSizeLevel(2)
        titleEditText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Both the down and up events of one press arrive here; only key-down acts.
                // Consuming Enter keeps the title to a single line.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event?.action == KeyEvent.ACTION_DOWN) {
                        titleEditText.clearFocus()
                        listener?.onEnterPressed()
                    }
                    return true
                }
                return false
            }
        })
        titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every change, including the truncating setText below.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.onTextChanged3()
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Text over 100 characters is cut to its first 100 and the cursor moves to the
                // end. That setText re-enters this watcher with length 100, which takes the
                // over-40 branch. For example, pasting up to 120 characters leaves 100 in the
                // out-of-range color, while 40 or fewer use the normal post color.
                if (s.length > 100) {
                    titleEditText.setText(s.subSequence(0, 100))
                    titleEditText.setSelection(100)
                } else if (s.length > 40) {
                    titleEditText.setTextColor(
                        ResourceUtils.getColorWithContext(
                            context,
                            R.color.limittext_text_outofrange
                        )
                    )
                } else {
                    titleEditText.setTextColor(
                        ResourceUtils.getColorWithContext(
                            context,
                            R.color.post_text
                        )
                    )
                }
            }
        })
        titleEditText.setOnFocusChangeListener { v, hasFocus ->
            handleTitleFocusChange(
                listener,
                v,
                hasFocus
            )
        }
        return titleEditText

    }

    /**
     * Type 0 selects the plain content layout.
     */
    fun createContentEditor(
        context: Context,
        tagIndex: Int,
        listener: ContentEdittextListener
    ): HsEditText {
        return createContentEditor(0, context, tagIndex, listener)
    }

    fun createInvestmentNotesContentEditor(
        hint: String,
        context: Context,
        tagIndex: Int,
        listener: ContentEdittextListener
    ): HsInvestmentNotesContentEditText {
        // The cast holds only if the type 2 layout inflates an HsInvestmentNotesContentEditText;
        // otherwise it throws ClassCastException.
        val editor = createContentEditor(2, context, tagIndex, listener)
                as HsInvestmentNotesContentEditText
        editor.hint = hint
        return editor
    }

    fun createInvestmentNotesTitleEditor(
        context: Context,
        tagIndex: Int,
        listener: ContentEdittextListener
    ): HsInvestmentNotesTitleEditText {
        return createContentEditor(1, context, tagIndex, listener)
                as HsInvestmentNotesTitleEditText
    }

    fun createContentEditor(
        type: Int,
        context: Context,
        tagIndex: Int,
        listener: ContentEdittextListener
    ): HsEditText {

        val contentEdittext: HsEditText
        // Types 1 and 2 pick the investment-notes layouts, and any other value picks the plain
        // content layout.
        contentEdittext = when (type) {
            1 -> XMLParseInstrumentation.inflate(
                context,
                R.layout.sc_rich_text_editor_investment_notes_title_view,
                null
            ) as HsEditText
            2 -> XMLParseInstrumentation.inflate(
                context,
                R.layout.sc_rich_text_editor_investment_notes_content_view,
                null
            ) as HsEditText
            else -> XMLParseInstrumentation.inflate(
                context,
                R.layout.sc_rich_text_editor_content_view,
                null
            ) as HsEditText
        }

        // The view's tag holds tagIndex as an Int.
        contentEdittext.tag = tagIndex
        contentEdittext.setOnKeyListener { v, keyCode, event ->
            handleKeyEvent(
                listener,
                contentEdittext,
                v,
                keyCode,
                event
            )
        }
        contentEdittext.setOnFocusChangeListener { v, hasFocus ->
            handleFocusChange(
                listener,
                v,
                hasFocus
            )
        }
        // The editor keeps a single such listener, so this replaces any earlier one, and it fires
        // only while the editor is monitoring.
        contentEdittext.setOnTextChangeListener(object : HsEditText.TextChangeListener {
            override fun onTextChanged2() {
                listener.onTextChanged()
            }
        })
        return contentEdittext
    }
}
