/*
 * An EditText for post content that reports edits, restyles newly typed text through a list of
 * style tools, and turns keyboard single-character deletes into Delete key events. The watcher
 * records each change's inserted range, notifies the text-change listener, then asks every tool to
 * style that range. Selection changes also go to the tools. A monitoring flag gates all of this,
 * and tools stay empty until setupWithToolContainer.
 */
package com.dordevo.post.post.editor

import com.dordevo.post.utils.SpannedHtmlConverter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.dordevo.post.post.editor.span.HsEmojiSpan
import com.dordevo.post.post.editor.toolitem.HsToolContainer
import com.dordevo.post.widget.StrategyEdittext
import post.richtext.BoldStyleBase

/**
 * Rich EditText
 */
open class HsEditText @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    StrategyEdittext(context, attrs, defStyleAttr) {
    private var textChangeListener: TextChangeListener? = null
    protected var tools: List<BoldStyleBase> = ArrayList()
    private var monitoring = true
    /**
     * onTextChanged stores the inserted range [start, start + count). Two characters typed at
     * offset 5 give 5..7, and a pure deletion gives an empty range at start.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        private var rangeStart = 0
        private var rangeEnd = 0
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
            if (monitoring) {
            } else {
            }
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            if (monitoring) {
                rangeStart = start
                rangeEnd = start + count
                textChangeListener?.onTextChanged2()
            }
        }

        override fun afterTextChanged(s: Editable) {
            if (monitoring) {
                for (tool in tools) {
                    tool.applyStyle(rangeStart, rangeEnd)
                }
            }
        }
    }

    /**
     * initView calls this while the constructor runs, and subclasses may override it.
     */
    protected open fun configInputType() {
        inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }

    /**
     * Text that is only whitespace returns empty without converting.
     */
    open fun getHtml(isSend: Boolean): String {
        if (TextUtils.isEmpty(text?.trim())) {
            return ""
        }
        return SpannedHtmlConverter.toHtml(editableText, 0)
    }

    /**
     * Trims first, then turns each U+0008 into a space. "hi" followed by U+0008 becomes "hi " with
     * the space kept, because trim does not remove U+0008.
     */
    open fun getRealText(): String {
        return if (TextUtils.isEmpty(text)) {
            ""
        } else text.toString().trim().replace("\\u0008".toRegex(), " ")
    }

    @SuppressLint("NewApi")
    protected open fun initView() {
        isFocusable = true
        isFocusableInTouchMode = true
        setBackgroundColor(Color.TRANSPARENT)
        configInputType()
        addTextChangedListener(textWatcher)
    }

    /**
     * Ignored if the result would pass 9999 characters: 9994 plus a 5-character name is allowed,
     * 9995 is not.
     */
    override fun insertIcon(name: String) {
        if (text.toString().length + name.length > 9999) {
            return
        }
        val sb = HsEmojiSpan(context, name)
        val spanText = SpannableString(name)
        spanText.setSpan(sb, 0, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // selectionStart is -1 with no cursor, which puts the icon at the start.
        val index = this.selectionStart.coerceAtLeast(0)
        val editable = SpannableStringBuilder(text)
        editable.insert(index, spanText)
        // Replacing all the text makes the watcher report the range 0 to the new length, so while
        // monitoring every tool restyles the whole text.
        text = editable
        setSelection(index + spanText.length)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        return DeleteInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (monitoring) {
            for (tool in tools) {
                tool.updateSelection(selStart, selEnd)
            }
        }
    }

    private class DeleteInputConnection(
        target: InputConnection?, mutable: Boolean
    ) :
        InputConnectionWrapper(target, mutable) {
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // A one-character backward delete is resent as Delete down and up, so the key listener
            // sees KEYCODE_DEL. The result is true only if both sends succeed, and up is not sent
            // if down fails.
            return if (beforeLength == 1 && afterLength == 0) {
                sendKeyEvent(
                    KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                ) && sendKeyEvent(
                    KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                )
            } else super.deleteSurroundingText(beforeLength, afterLength)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            return super.sendKeyEvent(event)
        }
    }

    interface TextChangeListener {
        fun onTextChanged2()
    }

    fun setOnTextChangeListener(listener: TextChangeListener) {
        textChangeListener = listener
    }

    fun startMonitor() {
        monitoring = true
    }

    fun stopMonitor() {
        monitoring = false
    }

    fun setupWithToolContainer(toolContainer: HsToolContainer) {
        tools = toolContainer.getTools()
        for (tool in tools) {
            tool.editText = this
        }
    }

    /**
     * Kotlin runs initializers in order, so textWatcher exists before initView registers it.
     */
    init {
        initView()
    }
}
