/*
 * Keeps a label string as a prefix of an EditText's content. setLabel stores the label text and a
 * span object, then runs the text watcher, which puts the label in front with that span attached.
 * After every later edit the watcher re-inserts the label if no span of that class remains.
 * getRealText strips everything up to the span's end, plus the outer whitespace. labelShown has to
 * be switched off before the label text is removed, or the watcher would put it back.
 */
package com.dordevo.post.utils

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import app.log.Logger

class LabelRichEditTextHelper(val edit: EditText) {

    /**
     * Gate for the watcher: while false, edits never re-insert the label.
     */
    private var labelShown = false
    private var labelText: String? = ""
    /**
     * Attached over the label's characters; its class is how insertLabel tells whether a label is
     * already present.
     */
    private var labelSpan: Any? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            if (!labelShown) return

            runIfNotEmpty(labelText) { label ->
                insertLabel(label)
            }
        }
    }

    init {
        edit.addTextChangedListener(textWatcher)
    }

    /** 标签文本，未设置时返回空串 */
    fun getLabelText(): String = labelText.orEmpty()

    private fun insertLabel(label: String) {
        Logger.info("ccm", "文本 --> ${edit.text}")
        val editSpans = edit.text.getSpans<Any?>(0, edit.length(), labelSpan?.javaClass)
        // A span of the label span's class anywhere in the text counts as present. This also ends
        // re-entry: setText below fires afterTextChanged again, and that pass returns here because
        // the new span now exists.
        if (editSpans.isNotEmpty()) return

        Logger.info("ccm","插入标签 --> $label")
        // The span covers only the first label.length characters, e.g. [0,3) for label "#a " in
        // front of "hello".
        val builder = SpannableStringBuilder(label).apply {
            append(edit.text)
            setSpan(labelSpan, 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        edit.setText(builder)
        // Moves the cursor to the end of the text, after the label.
        edit.setSelection(edit.text.length)
    }

    private fun removeLabel(editable: Editable) {
        runIfNotEmpty(labelText) { label ->
            removeFirstOccurrence(editable, label)
        }
    }

    /**
     * Removes by text match, not by span: the first occurrence of the label string is cut out, and
     * nothing changes when it does not occur.
     */
    private fun removeFirstOccurrence(editable: Editable, label: String) {
        val index = editable.indexOf(label)
        if (index != -1) {
            editable.replace(index, index + label.length, "")
        }
    }

    private fun stripTextBeforeSpan(editable: Editable, text: String): String {
        // The span end and the upper bound are read from the field itself, so text must be the
        // field's current content. Example: a span over "#a " (end 3) in "#a hello" gives "hello";
        // with no span the text comes back whole.
        val spanEnd = edit.text.getSpanEnd(labelSpan)

        return if (spanEnd == -1) {
            text
        } else {
            Logger.info("ccm","过滤前：end位置:$spanEnd  文本:[$editable]")
            text.substring(spanEnd, edit.length()).apply {
                Logger.info("ccm","过滤后  文本:[$editable]")
            }
        }
    }

    private inline fun runIfNotEmpty(text: String?, block: (String) -> Unit) {
        if (!text.isNullOrEmpty()) block(text)
    }

    /**
     * 获取真实文本（去除标签和多余空格）
     */
    fun getRealText(str: Editable): String {
        var s = str.toString()

        runIfNotEmpty(labelText) { label ->
            s = stripTextBeforeSpan(str, s)
        }

        // Trims every char with code <= 32 from both ends. For "  ab ", startIndex moves 0→2, 'a'
        // sets isStart, endIndex moves 4→3, and 'b' breaks, giving "ab"; all-blank input yields
        // "".
        var startIndex = 0
        var endIndex = s.length - 1
        var isStart = false

        while (startIndex <= endIndex) {
            val index = if (isStart) endIndex else startIndex
            if (s[index].code <= 32) {
                if (isStart) endIndex-- else startIndex++
            } else if (!isStart) {
                isStart = true
            } else {
                break
            }
        }

        s = s.subSequence(startIndex, endIndex + 1).toString()
        // Backspace characters at the edges were trimmed above; any left inside become spaces.
        s = s.replace("\b".toRegex(), " ")
        return s
    }

    /**
     * 调整标签后的光标位置，确保用户无法将光标移动到标签前
     */
    private fun adjustCursorAfterLabel(label: String) {
        edit.text?.let { s ->
            val index = s.indexOf(label)
            val position = index + label.length

            Logger.info(
                LabelRichEditTextHelper::class.simpleName,
                "selectionStart: ${edit.selectionStart}  labelIndex: $position"
            )

            if (edit.selectionStart <= position && position <= edit.length()) {
                Logger.info(LabelRichEditTextHelper::class.simpleName, "光标选在了标签前，需校正")
                edit.setSelection(position)
            }
        }
    }

    /**
     * 是否可以删除（文本不只是标签时可以）
     */
    fun canDeleteLabel(): Boolean {
        // Returns false only when the whole content equals the label exactly.
        val isEqual = edit.text.toString() == labelText
        Logger.info("ccm", (if (!isEqual) "可以" else "不可以") + "删除，文本" + edit.text)
        return !isEqual
    }

    /**
     * 移动光标到标签后
     */
    fun moveCursorToLabel() {
        runIfNotEmpty(labelText) { label ->
            adjustCursorAfterLabel(label)
        }
    }

    /**
     * 设置标签
     */
    fun setLabel(isShowLabel: Boolean, labelText: String?, labelSpan: Any?) {
        // A label that is already shown is taken off before a new one is set.
        if (isShowLabel && this.labelShown) {
            // Cleared first so the edit made by removeLabel does not make the watcher restore the
            // old label; removal still matches the old labelText, which is replaced only below.
            this.labelShown = false
            edit.text?.let { removeLabel(it) }
        }
        // When hiding, the flag is already false before removeLabel runs, and labelText and
        // labelSpan keep their values.
        this.labelShown = isShowLabel

        if (!isShowLabel) {
            edit.text?.let { removeLabel(it) }
        } else {
            this.labelText = labelText
            this.labelSpan = labelSpan
            // Calls the watcher directly so the label appears now rather than on the next edit.
            textWatcher.afterTextChanged(edit.text)
        }
    }
}
