/*
 * Draws a selection band with a centred label over a wheel-style RecyclerView. The band always
 * sits on the second visible child, spanning the list width inside its padding, less 10dp on each
 * side. The label is taken from the adapter data at the externally set position, wrapped by the
 * data size. It is formatted through formatCallback, falling back to the raw string.
 */
package com.dordevo.pla.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapter.HeaderFooterAdapter
import chip.PaintMetrics
import com.dordevo.pla.R
import com.dordevo.pla.callback.ItemFormatCallback
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx

class HighlightItemDecoration : RecyclerView.ItemDecoration() {
    private val TAG = "HighlightItemDecoration"
    /**
     * May exceed the data size; onDrawOver wraps it with a modulo, so 7 with 5 items shows item 2.
     */
    var position = 0
    var formatCallback : ItemFormatCallback? = null

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val highlightRect = RectF()
    private val bgColor = ResourceUtils.getColor(R.color.hs_bg)
    private val textColor = ResourceUtils.getColor(R.color.c_qt_pla_deep_dark)
    private val padding = dpToPxInt(10)
    private var textOffset = 0f
    var text = ""

    init {
        this.bgPaint.color = bgColor
        this.textPaint.color = textColor
        this.textPaint.isFakeBoldText = true
        this.textPaint.textSize = 16f.spToPx()
        this.textPaint.textAlign = Paint.Align.CENTER
        // Half the text height is computed once here; changing textSize later leaves the vertical
        // centring stale.
        this.textOffset = PaintMetrics.textHeight(this.textPaint) * 0.5f
    }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Adds no spacing; the band is drawn over the children without shifting them.
        super.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val left: Int = parent.paddingLeft
        val right: Int = parent.width - parent.paddingRight

        highlightRect.left = left + padding.toFloat()
        highlightRect.right = right - padding.toFloat()

        // Index 1 is the second child currently attached, not adapter position 1. With fewer than
        // two children the band keeps its previous top and bottom, which start at zero.
        val targetView = parent.getChildAt(1)

        if (targetView != null) {
            highlightRect.top = targetView.top.toFloat()
            highlightRect.bottom = targetView.bottom.toFloat()
        }

        c.drawRect(highlightRect, bgPaint)

        val adapter = parent.adapter
        // Only a HeaderFooterAdapter supplies the label data; with any other adapter the band is
        // drawn without text.
        val delegateAdapter = if (adapter is HeaderFooterAdapter<*>) {
            adapter
        } else return

        val dataSize = delegateAdapter.dataSize
        if (dataSize > 0) {
            val index = position % dataSize
            // Data items are cast to String. A null or empty formatted result falls back to the
            // unformatted item.
            val formatText = formatCallback?.format(delegateAdapter.data[index] as String)
            text = formatText ?: ""
            if (TextUtils.isEmpty(text)) {
                text = delegateAdapter.data[index] as String
            }

            c.drawText(
                text,
                highlightRect.centerX(),
                highlightRect.centerY() + textOffset - textPaint.descent(),
                textPaint
            )
        }
    }
}
