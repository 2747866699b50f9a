/*
 * Fills its bounds with one antialiased colour. With no SlantCorner or an unlisted one, the shape
 * is a rounded rectangle; TOP_LEFT and TOP_RIGHT each give a quadrilateral with one slanted side
 * and some rounded corners. The corner radius is turned from dp to pixels once, using the system
 * display density. The outline is rebuilt as a fresh Path from the current bounds on every draw.
 * Alpha and colour filter changes go to the shared Paint and ask for a redraw.
 */
package com.draledor.stock.ui.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * 创建自定义形状的 Drawable
 */
class TrapezoidDrawable(
    private val color: Int,
    private val slantCorner: SlantCorner?,
    cornerRadiusDp: Float
) : Drawable() {

    private val paint = Paint()
    /**
     * For example, 4 dp at density 3 gives 12 px. The same radius is used for every rounded corner
     * below.
     */
    private val cornerRadius: Float =
        cornerRadiusDp * Resources.getSystem()
            .displayMetrics.density // Convert dp to pixels
    private val slantRatio: Float = 0.1f

    init {
        paint.setStyle(Paint.Style.FILL)
        paint.setAntiAlias(true)
        paint.setColor(color)
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()

        val path = Path()

        when (slantCorner) {
            SlantCorner.TOP_LEFT -> {
                // 左上角切角的梯形
                path.moveTo(cornerRadius, 0f)
                path.lineTo(width.toFloat(), 0f)
                // The right edge slants inward: the bottom-right point sits 8% of the width in
                // from the right, so a 200 px wide shape ends its bottom edge at x 192.
                path.lineTo(width - (width * 0.08f), height.toFloat()) // 切角
                path.lineTo(cornerRadius, height.toFloat())
                path.quadTo(0f, height.toFloat(), 0f, height - cornerRadius) // 左下角圆角
                path.lineTo(0f, cornerRadius)
                path.quadTo(0f, 0f, cornerRadius, 0f) // 左上角圆角
            }

            SlantCorner.TOP_RIGHT -> {
                // 右上角切角的梯形
                path.moveTo(width * 0.08f, 0f) // 切角
                path.lineTo(width - cornerRadius, 0f)
                path.quadTo(
                    width.toFloat(),
                    0f,
                    width.toFloat(),
                    cornerRadius
                ) // 右上角圆角
                path.lineTo(width.toFloat(), height - cornerRadius)
                path.quadTo(
                    width.toFloat(),
                    height.toFloat(),
                    width - cornerRadius,
                    height.toFloat()
                ) // 右下角圆角
                path.lineTo(0f, height.toFloat())
            }

            else -> {
                // 普通四边形
                val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
                path.addRoundRect(
                    rect, cornerRadius, cornerRadius,
                    Path.Direction.CCW
                )
            }
        }

        // Joins the last point of either slanted outline back to its starting point.
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.setAlpha(alpha)
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.setColorFilter(colorFilter)
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        // Always reports translucent, whatever colour or alpha is set.
        return PixelFormat.TRANSLUCENT
    }
}
