/*
 * Draws horizontal dashed lines across the full width, repeated from the top of the view downward
 * at a fixed spacing of one dash plus one gap.
 */
package com.hs.quotes.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.draledor.stock.ext.dpToPx

// 虚线View类
class DashedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dashLength = 5f.dpToPx() // 虚线段长度
    private val gapLength = 5f.dpToPx()  // 间隔长度

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke width is in pixels, while the dash and gap lengths go through dpToPx.
        strokeWidth = 2f
        color = resources.getColor(android.R.color.black)
        // 设置虚线样式：虚线段长度与间隔长度
        pathEffect = DashPathEffect(floatArrayOf(dashLength, gapLength), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 按间隔绘制水平虚线，填满View的高度
        val x = width.toFloat() // 线的终点X坐标（View宽度）
        // 从顶部(0)到底部(height)绘制虚线
        for (y in 0 until height.toFloat().toInt() step (dashLength + gapLength).toInt()) {
            // The step is the dash plus gap truncated to whole pixels; if each comes to 10 px, a
            // 50 px tall view gets lines at y = 0, 20 and 40.
            canvas.drawLine(0f, y.toFloat(), x, y.toFloat(), paint)
        }
    }
}
