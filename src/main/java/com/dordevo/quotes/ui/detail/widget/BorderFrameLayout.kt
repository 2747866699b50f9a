/*
 * Strokes a thin border over a skinnable frame layout, drawn in dispatchDraw after the children so
 * the line sits on top of them.
 */
package com.dordevo.quotes.ui.detail.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx
import skin.support.widget.SkinCompatFrameLayout

class BorderFrameLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {
    var paint: Paint = Paint()
    var path: Path = Path()

    // The paint is set up once: a 0.5dp stroke whose qt_k_border color is read only at
    // construction.
    init {
        paint.run {
            strokeWidth = dpToPx(.5f)
            style = Paint.Style.STROKE
            color = ResourceUtils.getColor(R.color.qt_k_border)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The path is left open, running across the top, down the right side and back along the
        // bottom, so the left edge is never stroked; the bottom line sits at height - 1 to stay
        // inside the view.
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width.toFloat(), height.toFloat() - 1f)
        path.lineTo(0f, height.toFloat() - 1f)
        canvas.drawPath(path, paint)

    }
}
