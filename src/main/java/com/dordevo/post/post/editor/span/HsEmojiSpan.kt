/*
 * Shows a named emoji as a square image in editor text and writes it back out as an emoji tag. The
 * constructor resolves the name to a drawable resource id once. Each getDrawable call then loads a
 * fresh drawable and sets its bounds to the icon size. draw shifts the canvas so the icon is
 * centred on the text line before drawing, and getSize reserves exactly one icon width.
 */
package com.dordevo.post.post.editor.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import com.draledor.stock.ui.utils.DensityUtils
import com.draledor.base.app.BaseApp
import com.draledor.common.tools.ResourceUtils
import emoji.TextEmojiParser

/**
 * 表情Span
 */
class HsEmojiSpan(context: Context, val emojiName: String) : DynamicDrawableSpan(), ISpan {

    private var emojiCode: Int

    private var iconSize: Int

    init {
        emojiCode = TextEmojiParser.getEmojiResource(emojiName)
        // The icon size is fixed at 20 dp, whatever the surrounding text size is.
        iconSize = DensityUtils.dpToPx(20f).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val b = drawable
        val fm = paint.fontMetrics
        // 使表情相对文字垂直居中
        val transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - iconSize / 2

        canvas.save()
        canvas.translate(x, transY)
        b?.draw(canvas)
        canvas.restore()
    }

    override fun getDrawable(): Drawable? {
        // If no drawable loads, this returns null and draw skips the icon but keeps the reserved
        // width.
        val drawable = ResourceUtils.getDrawable(BaseApp.context, emojiCode)
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize)
        }
        return drawable
    }

    override fun getHtml(): String {
        return "<emoji src=\"" + TextUtils.htmlEncode(emojiName) + "\" />"
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Only top and bottom are copied from the current paint, so the line box follows the
        // surrounding font rather than the icon's height.
        if (fm != null) {
            val paintFm = paint.fontMetrics
            fm.top = paintFm.top.toInt()
            fm.bottom = paintFm.bottom.toInt()
        }
        return iconSize
    }


}
