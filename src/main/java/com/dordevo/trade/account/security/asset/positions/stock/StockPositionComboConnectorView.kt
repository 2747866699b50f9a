/*
 * Draws a vertical connector beside a row of a combo stock position, with a marker centred on the
 * row's name label. bind stores whether the row is the header and whether another leg follows,
 * then requests a redraw. onDraw reads the parent's tvName bounds on every pass, so the marker
 * follows the label's current layout.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.trade.account.R
import com.draledor.common.tools.toResColor
import com.draledor.common.tools.toResDrawable

class StockPositionComboConnectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()
    private val density = resources.displayMetrics.density
    private var header = false
    private var nextLeg = false

    fun bind(isHeader: Boolean, hasNextLeg: Boolean) {
        header = isHeader
        nextLeg = hasNextLeg
        invalidate()
    }

    // Draws the vertical connector line, centred on the sibling name label of the parent row.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val parentView = parent as? ViewGroup ?: return
        val titleView = parentView.findViewById<View>(R.id.tvName) ?: return
        textBounds.set(0, 0, titleView.width, titleView.height)
        // The label's rect is turned into parent coordinates, and subtracting this view's top then
        // gives its centre in this view's coordinates: a parent-space centre of 40 with top 8
        // gives 32.
        parentView.offsetDescendantRectToMyCoords(titleView, textBounds)
        val lineX = width / 2f
        val lineTop = 0f
        val lineBottom = height.toFloat()
        val titleCenterY = textBounds.exactCenterY() - top
        // At density 3 the header icon radius is 15px and the leg dot radius is 6px.
        val connectorRadius = if (header) {
            5 * density
        } else {
            2 * density
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = density
        paint.color = R.color.cm_divider_3999.toResColor()
        // The header draws no upper segment. Each segment stops one stroke width short of the
        // marker, which leaves a gap around it.
        if (!header) {
            canvas.drawLine(lineX, lineTop, lineX, titleCenterY - connectorRadius - density, paint)
        }
        // The last leg has no next leg, so its line ends at its marker.
        if (nextLeg) {
            canvas.drawLine(lineX, titleCenterY + connectorRadius + density, lineX, lineBottom, paint)
        }

        if (!header) {
            paint.style = Paint.Style.FILL
            paint.color = R.color.hs_text_second.toResColor()
            // Setting the color on the next pass resets this alpha.
            paint.alpha = 128
            canvas.drawCircle(lineX, titleCenterY, connectorRadius, paint)
        } else {
            // The icon fills a square of side twice the radius, centred on the label. A null
            // drawable draws nothing.
            val linkIcon = com.dordevo.trade.R.drawable.trade_option_combo_link.toResDrawable(context)
            linkIcon?.run {
                setBounds(
                    (lineX - connectorRadius).toInt(),
                    (titleCenterY - connectorRadius).toInt(),
                    (lineX + connectorRadius).toInt(),
                    (titleCenterY + connectorRadius).toInt()
                )
                draw(canvas)
            }
        }
    }
}
