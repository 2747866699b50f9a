package post.richtext

import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.draledor.stock.tool.EventTracker2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/*
 * BoldToggle.kt — Bold toggle applied to EditText selection range.
 *
 * Maintains a single bold boolean state per instance. When the user
 * selects text, checks whether the range is already bold; toggles state
 * and applies/removes the bold span.
 */
@Instrumented
class BoldToggle : BoldStyleBase() {

    /** Bind the view that triggers this toggle. */
    fun bindView(boundView: View?) {
        view = boundView
        // Replaces any click listener already set on the view.
        boundView?.setOnClickListener { v ->
            onBoldClick(v)
        }
    }

    /** Apply/remove the toggle to/from the editText selection. */
    fun toggleSelection(editText: EditText?) {
        editText ?: return
        val start = editText.selectionStart
        val end = editText.selectionEnd

        // Only a non-empty selection changes the text. The state flips below even when the
        // selection is just a caret.
        if (start < end) {
            if (styleState) {
                unboldRange(start, end)
            } else {
                boldRange(start, end)
                // The click is reported only when bolding, not when removing bold.
                reportBoldClick()
            }
        }

        applyStyleState(!styleState)
    }

    /** Bold the range when the style is active, otherwise remove bold from it. */
    override fun applyStyle(start: Int, end: Int) {
        val target = editText ?: return
        // setSpan would throw for an end past the text.
        if (end > target.editableText.length) return

        if (styleState) {
            boldRange(start, end)
        } else {
            unboldRange(start, end)
        }
    }

    /** Toggle view.isSelected to mirror current style state. */
    override fun refreshState() {
        view?.isSelected = styleState
    }

    /** Disable the control when [isActivated] is true, otherwise enable it. */
    fun setActivatedState(isActivated: Boolean) {
        // true disables the control, clears the style and deselects the view.
        if (isActivated) {
            applyStyleState(false)
            view?.isSelected = false
            view?.isClickable = false
            view?.isActivated = false
        } else {
            view?.isClickable = true
            view?.isActivated = true
        }
    }

    /** Check if range [start,end] contains bold text, merging bold spans that meet at the cursor. */
    override fun updateSelection(selStart: Int, selEnd: Int) {
        val editText = editText ?: return
        val text = editText.editableText
        var isActivated = false

        // At a caret, the character before it decides the state. If a different bold span starts
        // at the caret, boldRange joins the two across the caret.
        if (selStart > 0 && selStart == selEnd) {
            for (spanBefore in text.getSpans(selStart - 1, selStart, StyleSpan::class.java)) {
                if (spanBefore.style == Typeface.BOLD &&
                    text.getSpanStart(spanBefore) != text.getSpanEnd(spanBefore)
                ) {
                    isActivated = true
                    for (spanAfter in text.getSpans(selStart, selStart + 1, StyleSpan::class.java)) {
                        if (spanAfter.style == Typeface.BOLD &&
                            text.getSpanStart(spanAfter) != text.getSpanEnd(spanAfter) &&
                            spanAfter != spanBefore
                        ) {
                            boldRange(selStart - 1, selStart + 1)
                        }
                    }
                }
            }
        } else {
            // A range counts as bold only if a single bold span covers all of it.
            if (selStart != selEnd) {
                for (span in text.getSpans(selStart, selEnd, StyleSpan::class.java)) {
                    if (span.style == Typeface.BOLD &&
                        text.getSpanStart(span) <= selStart &&
                        text.getSpanEnd(span) >= selEnd &&
                        text.getSpanStart(span) != text.getSpanEnd(span)
                    ) {
                        isActivated = true
                    }
                }
            }
        }

        applyStyleState(isActivated)
    }

    /** Remove bold from [start, end] inside a bold span covering it, keeping the parts outside. */
    fun unboldRange(start: Int, end: Int) {
        val editText = editText ?: return
        val text = editText.editableText

        for (span in text.getSpans(start, end, StyleSpan::class.java)) {
            if (span.style == Typeface.BOLD) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)

                // Only a span covering the whole range is split. Example: span 0..10 with unbold
                // 3..5 leaves 0..3 and 5..10. When start equals spanStart, the left piece is
                // empty, and empty spans are skipped elsewhere.
                if (spanStart != spanEnd && spanStart <= start && spanEnd >= end) {
                    text.removeSpan(span)
                    // 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text typed at a span's end stays
                    // bold.
                    text.setSpan(StyleSpan(Typeface.BOLD), spanStart, start, 33)
                    text.setSpan(StyleSpan(Typeface.BOLD), end, spanEnd, 33)
                }
            }
        }
    }

    /** Apply bold span to [start, end], merging with overlapping/adjacent bold spans. */
    fun boldRange(start: Int, end: Int) {
        val editText = editText ?: return
        val text = editText.editableText
        var spanStart = start
        var spanEnd = end

        // The search is widened by one on each side so touching spans are found. Example: existing
        // 0..3 and bold 3..6 merge into one span 0..6.
        for (span in text.getSpans(start - 1, end + 1, StyleSpan::class.java)) {
            if (span.style == Typeface.BOLD) {
                val existing0 = text.getSpanStart(span)
                val existing1 = text.getSpanEnd(span)

                if (existing0 != existing1) {
                    if (existing0 < start) spanStart = existing0
                    if (existing1 > end) spanEnd = existing1

                    // Spans inside or partly overlapping the range are removed and folded into the
                    // merged bounds.
                    if (existing0 > start || existing1 < end) {
                        text.removeSpan(span)
                    } else {
                        // Span fully covers range — nothing new to add.
                        return
                    }
                }
            }
        }

        // One span covers the merged range, using the same flags as in unboldRange.
        text.setSpan(StyleSpan(Typeface.BOLD), spanStart, spanEnd, 33)
    }

    @SensorsDataInstrumented
    private fun onBoldClick(v: View?) {
        // onClickEventEnter and onClickEventEnd bracket the handler, with the toggle running
        // between them.
        MethodInfo.onClickEventEnter(v, BoldToggle::class.java)
        toggleSelection(editText)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    private fun reportBoldClick() {
        EventTracker2.logEventArgs(
            "Copywriting_FeaturesHits",
            "\u53d1\u5e16\u529f\u80fd\u70b9\u51fb\u6570",
            arrayOf("para", "\u52a0\u7c97")
        )
    }
}
