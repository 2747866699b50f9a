package com.dordevo.topic.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dordevo.topic.R

/**
 * A topic introduction: shows at most [setMaxShowLines] lines of the text given to [setMyText]; a
 * longer text ends its last line with the "full text" label, whose tap calls the listener set with
 * [setOnAllSpanClickListener] (the callers then show the whole text).
 */
class ShowAllTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var maxShowLines = Int.MAX_VALUE
    private var onAllSpanClick: (() -> Unit)? = null

    fun setMaxShowLines(lines: Int) {
        maxShowLines = lines
    }

    fun setOnAllSpanClickListener(listener: () -> Unit) {
        onAllSpanClick = listener
    }

    fun setMyText(text: CharSequence?) {
        val full = text ?: ""
        setText(full)
        post { collapse(full) }
    }

    private fun collapse(full: CharSequence) {
        val lines = layout ?: return
        if (lines.lineCount <= maxShowLines) {
            return
        }
        val label = context.getString(R.string.tp_weibo_full_text_str)
        val end = (lines.getLineEnd(maxShowLines - 1) - label.length - 1).coerceIn(0, full.length)
        val shown = SpannableStringBuilder(full.subSequence(0, end)).append("…")
        val start = shown.length
        shown.append(label)
        shown.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onAllSpanClick?.invoke()
            }
        }, start, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
        setText(shown)
    }
}
