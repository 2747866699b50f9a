/*
 * Draws one vertical dashed line down the horizontal centre of the view, spanning its full height.
 * The paint is set up once at construction. The shared path is rebuilt on every draw from the
 * current width and height, so a resized view needs no extra call.
 */
package com.bravodex.quotes.option.market.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bravodex.quotes.option.R
import com.draledor.common.tools.ResourceUtils

class DashedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 线条宽度
        strokeWidth = 2f
        // 虚线颜色
        color = ResourceUtils.getColor(R.color.c_option_change_item_line)
        // 虚线样式：15像素实线 + 15像素间隔
        pathEffect = DashPathEffect(floatArrayOf(15f, 15f), 0f)
    }

    var path = Path()

    override fun onDraw(canvas: Canvas) {
        // Size is read at draw time, so for a 20-pixel-wide view the line runs along x = 10 from
        // top to bottom.
        val viewHeight = this.height.toFloat()
        val viewWidth = this.width.toFloat()
        // 重置路径
        path.reset()
        // 从点 (viewWidth/2, 0) 开始
        path.moveTo(viewWidth / 2f, 0f)
        // 绘制到 (viewWidth/2, viewHeight)
        path.lineTo(viewWidth / 2f, viewHeight)
        // 绘制路径
        canvas.drawPath(path,dashPaint)
    }

}
