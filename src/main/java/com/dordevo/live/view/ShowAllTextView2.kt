/*
 * A text view that shows text collapsed to a line limit with a down-arrow marker, and tapping the
 * marker expands it to full length with an up-arrow marker. setOrigin stores the limit and the
 * click mode. On a later frame it hard-wraps the text to the view's width and collapses. collapse
 * and expand each reset maxLines and the plain text, then post the marker step, because that step
 * reads lineCount and the layout, which only match the new text after it is laid out.
 */
package com.dordevo.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import com.dordevo.live.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import skin.support.widget.SkinCompatTextView

class ShowAllTextView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defAttr: Int = 0) :
    SkinCompatTextView(context, attrs, defAttr) {

    /**
     * Holds the text already wrapped to width. Both states redraw from this, not from the
     * displayed text, which carries marker spans.
     */
    private var originalText: CharSequence = ""
    /**
     * The collapsed line limit; it stays at Int.MAX_VALUE until setOrigin sets it.
     */
    private var collapsedMaxLines = Int.MAX_VALUE
    /**
     * When true, the toggle click span covers the whole text instead of only the arrow.
     */
    private var overallClick = false

    init {
        setMovementMethod(LinkMovementMethod.getInstance())
    }

    //region 展开
    private fun appendExpandLink() {
        // Adds the marker only when the text overflows the collapsed limit. The kept text stops
        // six characters before the end of the last allowed line, to leave room for the label and
        // arrow. Example: if that line ends at index 120, characters 0 to 113 are kept.
        val maxLines = this.maxLines
        if (lineCount > maxLines) {
            val lineEndIndex = getLayout().getLineEnd(maxLines - 1)
            if (lineEndIndex - 1 < this.text.length) {
                val lastText = originalText.subSequence(0, (lineEndIndex - 6).coerceAtLeast(0)).toString()
                val complexText = lastText + ResourceUtils.getStringById(R.string.weibo_full_text)
                insertMarkerSpan(complexText) { sb, sIndex, eIndex ->
                    applyExpandSpan(sb, sIndex, eIndex)
                }
            }
        }
    }

    /**
     * The image covers the placeholder characters. The click span covers either the placeholder
     * or, with overallClick, the whole text, and setText shows the result.
     */
    private fun applyExpandSpan(sb: SpannableStringBuilder, sIndex: Int, eIndex: Int) {
        sb.setSpan(ImageSpanImpl(context, R.drawable.sc_icon_arrow_down), sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        var start = sIndex
        var end = eIndex
        if (overallClick) {
            start = 0
            end = sb.length
        }
        val onClickListener = View.OnClickListener { onExpandClick() }
        sb.setSpan(ClickableSpanImpl(onClickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(sb)
    }

    private fun onExpandClick() {
        expand()
    }
    //endregion

    //region 收起
    private fun appendCollapseLink() {
        // Reads the displayed text, which expand has just set to originalText, so the up marker
        // follows the full text.
        insertMarkerSpan(text) { sb, sIndex, eIndex ->
            applyCollapseSpan(sb, sIndex, eIndex)
        }
    }

    private fun applyCollapseSpan(sb: SpannableStringBuilder, sIndex: Int, eIndex: Int) {
        sb.setSpan(ImageSpanImpl(context, R.drawable.sc_icon_arrow_up), sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        var start = sIndex
        var end = eIndex
        if (overallClick) {
            start = 0
            end = sb.length
        }
        val onClickListener = View.OnClickListener { onCollapseClick() }
        sb.setSpan(ClickableSpanImpl(onClickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(sb)
    }

    private fun onCollapseClick() {
        collapse()
    }
    //endregion

    //region 设置文本
    private fun insertMarkerSpan(charSequence: CharSequence, block: (sb: SpannableStringBuilder, start: Int, end: Int) -> Unit) {
        // Adds the placeholder at the end of the text and passes its range to block. The range
        // comes from the first place the placeholder occurs in the combined string.
        val sb = SpannableStringBuilder(charSequence.toString() + "\\*")
        val sIndex = sb.indexOf("\\*")
        val eIndex = sIndex + "\\*".length
        block.invoke(sb, sIndex, eIndex)
        return
    }

    private fun applyOriginalText(origin: CharSequence) {
        originalText = wrapLines(origin)
        collapse()
    }

    /**
     * post delays wrapping so the view can be measured first. If the width is still zero when it
     * runs, wrapLines returns the text unchanged.
     */
    fun setOrigin(maxLines: Int, text: CharSequence, isOverallClick: Boolean = false) {
        this.collapsedMaxLines = maxLines
        this.overallClick = isOverallClick
        post { applyOriginalText(text) }
    }
    //endregion

    //region 收起的核心处理
    private fun collapse() {
        // maxLines and the text must be set before the posted runExpandLink, which measures
        // overflow against them.
        setMaxLines(collapsedMaxLines)
        super.setText(originalText)
        post { runExpandLink() }
    }

    private fun runExpandLink() {
        appendExpandLink()
    }
    //endregion

    //region 展开的核心处理
    private fun expand() {
        // Lifts the line limit so the full text shows, then posts the up-marker step once the new
        // layout exists.
        setMaxLines(Integer.MAX_VALUE)
        super.setText(originalText)
        post { runCollapseLink() }
    }

    private fun runCollapseLink() {
        appendCollapseLink()
    }
    //endregion

    //region 按宽度手动换行
    private fun wrapLines(rawText: CharSequence): String {
        if (TextUtils.isEmpty(rawText)) {
            return ""
        }
        val paint: TextPaint = paint
        val w = width - paddingLeft - paddingRight

        //如果TextView的宽度==0,说明stateChange还没完成,就不进行回行的处理
        if (w <= 0.0f) {
            return rawText.toString()
        }
        val sb = StringBuilder()
        //按照\n分割成数组,并且对每一段文字处理回行
        val text = rawText.toString().replace("\r".toRegex(), "")
        val arr = text.split("\n".toRegex()).toTypedArray()
        val len = arr.size
        for (i in 0 until len) {
            val `val` = arr[i]
            //如果本段文字长度小于TextView的宽度,则不需要回行
            if (paint.measureText(`val`, 0, `val`.length) <= w) {
                sb.append(`val`)
            } else {
                var used = 0.0f
                var k = 0
                //当前文字已占用的宽度
                while (k != `val`.length) {
                    val c = `val`[k]
                    used += paint.measureText(c.toString())
                    if (used <= w) {
                        sb.append(c)
                    } else {
                        sb.append("\n")
                        used = 0.0f
                        k--
                    }
                    k++
                }
            }
            //原\n处加上回车符
            sb.append("\n")
        }

        //removing EOLN added at the end in above for loop
        if (sb.isNotEmpty()) {
            // Each segment got a trailing \n. The last one is always dropped, since a trailing \n
            // in the input already yields an empty last segment.
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }
    //endregion

    //region 文本的点击事件实现方法
    private class ImageSpanImpl(context: Context, res: Int) : ImageSpan(context, res) {
        /**
         * Reports a fixed width of 24dp whatever the drawable's size. getSize copies the paint's
         * top and bottom into fm, so the icon does not change the line height.
         */
        private val iconSize = UiUtil.dipToPxInt(24)

        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            if (fm != null) {
                val fmPaint = paint.fontMetrics
                fm.top = fmPaint.top.toInt()
                fm.bottom = fmPaint.bottom.toInt()
            }
            return iconSize
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val drawable = drawable

            // dy值为将图片中心点与文字中心点对齐
            val fm = paint.fontMetrics
            // Example: baseline y=100, ascent -30, descent 10 and an icon of 72 px give
            // 100+10-20-36, so the drawable's top is at 54.
            val dy = y + fm.descent - (fm.descent - fm.ascent) / 2 - iconSize / 2
            // 保存当前画布
            canvas.save()
            // 将当前画布移动到指定位置
            canvas.translate(x, dy.toFloat())
            // 在移动后的位置绘制图片
            drawable?.draw(canvas)
            // 恢复画布
            canvas.restore()
        }
    }

    /**
     * An empty updateDrawState keeps the clickable range from being drawn in link color or
     * underlined. onClick runs the toggle first, then reports the click to Sensors Data auto
     * tracking.
     */
    private class ClickableSpanImpl(val onClickListener: View.OnClickListener) : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            onClickListener.onClick(widget)
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {}
    }
    //endregion
}
