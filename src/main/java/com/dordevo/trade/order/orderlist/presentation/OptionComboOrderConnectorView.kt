/*
 * Draws a vertical connector in an option combo order row, from the main name down through each
 * visible leg's name, with a dot at each leg and a link icon over the main name. All positions are
 * read from the parent row's views at draw time.
 */
package com.dordevo.trade.order.orderlist.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.trade.R
import com.draledor.common.tools.toResColor
import com.draledor.common.tools.toResDrawable
import kotlin.jvm.JvmOverloads

class OptionComboOrderConnectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linkPath = Path()
    private val tempRect = Rect()

    /**
     * The name's rect is mapped into row coordinates, then this view's top is subtracted, which
     * gives a y on this canvas because the row is this view's parent.
     */
    private fun measureCenterY(row: ViewGroup, name: View): Float {
        name.getDrawingRect(tempRect)
        row.offsetDescendantRectToMyCoords(name, tempRect)
        return tempRect.exactCenterY() - top
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val row = parent as? ViewGroup ?: return
        val mainName = row.findViewById<View>(R.id.tv_name) ?: return
        val cx = width / 2f
        val mainY = measureCenterY(row, mainName)
        val lineGap = 2f * density
        val taperGap = 5f * density

        val legsContainer = row.findViewById<ViewGroup>(R.id.containerOptionCombineLegs)
        if (legsContainer != null && legsContainer.visibility == View.VISIBLE) {
            var prevY = mainY
            for (i in 0 until legsContainer.childCount) {
                val leg = legsContainer.getChildAt(i)
                val nameTv = leg.findViewById<View>(R.id.tv_name) ?: continue
                val legY = measureCenterY(row, nameTv)

                linePaint.style = Paint.Style.STROKE
                linePaint.strokeWidth = density
                linePaint.color = R.color.cm_divider_3999.toResColor()
                linkPath.reset()
                // The first segment starts 5dp below the main centre to clear the 10dp icon, and
                // later ones start 3dp past the previous dot; each segment ends 3dp above the next
                // dot, so at density 3 the 6px-radius dot keeps a 3px gap.
                linkPath.moveTo(cx, prevY + if (i == 0) taperGap else lineGap + density)
                linkPath.lineTo(cx, legY - lineGap - density)
                canvas.drawPath(linkPath, linePaint)

                linePaint.style = Paint.Style.FILL
                linePaint.color = R.color.hs_text_second.toResColor()
                linePaint.alpha = 128
                canvas.drawCircle(cx, legY, lineGap, linePaint)
                // Legs without a name view leave prevY unchanged, so the next segment bridges from
                // the last drawn point.
                prevY = legY
            }
        }

        R.drawable.trade_option_combo_link.toResDrawable(context)?.let { d ->
            d.setBounds(
                (cx - taperGap).toInt(),
                (mainY - taperGap).toInt(),
                (cx + taperGap).toInt(),
                (mainY + taperGap).toInt()
            )
            d.draw(canvas)
        }
    }
}
