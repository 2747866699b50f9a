/*
 * Draws the short straddle tent. The zero line is 90dp above the bottom, the peak is 36dp above it
 * at the plot midpoint, and the two break-evens sit symmetric around that peak. The shared
 * OptionsGraph.onDraw runs first, with the axis label above the line and its center marker off.
 * The markers, loss wedges, gain triangle and dotted guide are drawn afterwards, so they paint
 * over the axes.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/* 卖方跨式期权策略图
*
* 卖方跨式期权策略图
* 是指投资者同时卖出等量、相同行权价格、相同期限的看涨期权和看跌期权。
*/
class SellStraddlesGraph : OptionsGraph() {
    /**
     * w is the plot's right edge, view width minus 6dp. w2 is the midpoint between the vertical
     * axis and w.
     */
    override fun onDraw(view: View, canvas: Canvas) {
        // 参照样式-视图高度
        val h = view.height * 1.0f

        // 参照样式-6
        val w = (view.width * 1.0f) - dpToPxInt(6)

        // 两点 之间的中点 X值
        val w2 = (w - getLeftMargin()) / 2 + getLeftMargin()

        // 线根部 - 两侧各分出线
        val point_left = Point2(
            getLeftMargin(),
            (view.height * 1.0F - dpToPxInt(90))
        )

        // 中心点
        val point_center = Point2(
            w2,
            (view.height * 1.0F - dpToPxInt(90) - dpToPxInt(36))
        )


        onDraw(view, canvas, point_left.y, false, false)

        // The left break-even is 5/7 of the way from the vertical axis to the midpoint. With
        // leftMargin 10, w 300 and w2 155, that is 145 * 5 / 7 + 10 ≈ 113.6.
        canvas.drawCircle(
            (w - getLeftMargin()) / 2 * 5 / 7 + getLeftMargin(),
            point_left.y,
            dpToPxInt(4) * 1.0f,
            innerCirclePaint
        )
        canvas.drawCircle(
            (w - getLeftMargin()) / 2 * 5 / 7 + getLeftMargin(),
            point_left.y,
            dpToPxInt(8) * 1.0f,
            outerCirclePaint
        )
        // The right break-even mirrors the left about w2: 113.6 + (155 - 113.6) * 2 ≈ 196.4, which
        // equals 155 + 41.4.
        canvas.drawCircle(
            (w - getLeftMargin()) / 2 * 5 / 7 + getLeftMargin() + (w2 - ((w - getLeftMargin()) / 2 * 5 / 7 + getLeftMargin())) * 2,
            point_left.y,
            dpToPxInt(4) * 1.0f,
            innerCirclePaint
        )
        canvas.drawCircle(
            (w - getLeftMargin()) / 2 * 5 / 7 + getLeftMargin() + (w2 - ((w - getLeftMargin()) / 2 * 5 / 7 + getLeftMargin())) * 2,
            point_left.y,
            dpToPxInt(8) * 1.0f,
            outerCirclePaint
        )


        // 截距点线
        val bottompoint_left = Point2(
            getLeftMargin(),
            view.height * 1.0F
        )
        val bottompoint_right = Point2(
            w,
            view.height * 1.0F
        )

        val point_center_left = Point2(
            (w - getLeftMargin()) / 2 * 5 / 7 + getLeftMargin(),
            view.height * 1.0F - dpToPxInt(90)
        )
        val point_center_right = Point2(
            (w - getLeftMargin()) / 2 * 5 / 7 + getLeftMargin() + (w2 - ((w - getLeftMargin()) / 2 * 5 / 7 + getLeftMargin())) * 2,
            view.height * 1.0F - dpToPxInt(90)
        )
        val point_right = Point2(
            w,
            view.height * 1.0F - dpToPxInt(90)
        )

        // The left loss leg runs from the bottom of the vertical axis to the left break-even. The
        // open path below is filled as the triangle between this leg, the axis and the zero line.
        canvas.drawLine(
            bottompoint_left.x,
            bottompoint_left.y,
            point_center_left.x,
            point_center_left.y,
            fallPaint
        )
        val path2 = Path()
        path2.moveTo(bottompoint_left.x, bottompoint_left.y)
        path2.lineTo(point_left.x, point_left.y)
        path2.lineTo(point_center_left.x, point_center_left.y)
        canvas.drawPath(path2, fallAreaPaint)


        // The right loss leg runs from the bottom at x = w to the right break-even. Its closed
        // triangle ends at the right end of the zero line.
        canvas.drawLine(
            bottompoint_right.x,
            bottompoint_right.y,
            point_center_right.x,
            point_center_right.y,
            fallPaint
        )
        val path3 = Path()
        path3.moveTo(bottompoint_right.x, bottompoint_right.y)
        path3.lineTo(point_center_right.x, point_center_right.y)
        path3.lineTo(point_right.x, point_right.y)
        path3.close()
        canvas.drawPath(path3, fallAreaPaint)

        // 两中点 - 高点 截距
        val point_top = Point2(
            point_center.x,
            point_center.y
        )

        // The gain triangle joins the peak to both break-evens, with its base on the zero line.
        canvas.drawLine(point_top.x, point_top.y, point_center_left.x, point_center_left.y, risePaint)
        canvas.drawLine(point_top.x, point_top.y, point_center_right.x, point_center_right.y, risePaint)
        val path = Path()
        path.moveTo(point_top.x, point_top.y)
        path.lineTo(point_center_left.x, point_center_left.y)
        path.lineTo(point_center_right.x, point_center_right.y)
        canvas.drawPath(path, riseAreaPaint)


        // 虚线
        val path4 = Path()
        // The dotted guide lies 17dp above the peak and runs from the vertical axis to w.
        path4.moveTo(getLeftMargin(), point_top.y - dpToPxInt(17))
        path4.lineTo(w, point_top.y - dpToPxInt(17))
        canvas.drawPath(path4, dottedPaint)

    }
}
