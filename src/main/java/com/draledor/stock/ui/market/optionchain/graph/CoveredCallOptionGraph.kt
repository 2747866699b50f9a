package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import com.draledor.stock.ext.dpToPxInt

/* 备兑认购期权策略图
*
* 通过折线表示在到期日交易单位股票，考虑股票价格和期权价格的情况下所获得的盈亏。
* 横坐标轴：到期股票价格
* 纵坐标轴：受益
* 反映认购期权与股票头寸组合预期收益与到期价格的函数
*/
class CoveredCallOptionGraph : OptionsGraph() {
    /**
     * Positions use view.width minus 6dp as the plot width. Half of that is where the base class
     * puts its circle, so point1 and point3 sit on that marker.
     */
    override fun onDraw(view: View, canvas: Canvas) {

        // 水平不变，垂直向上移，绘制 平线 - 截距
        // 下点
        val bottompoint = Point2(getLeftMargin(), (view.height * 1.0f))

        // 线低点1 - 截距点
        val point_left = Point2(
            getLeftMargin(),
            (view.height * 1.0F - dpToPxInt(90))
        )
        val point1 = Point2(
            (view.width * 1.0f - dpToPxInt(6)) / 2,
            (view.height * 1.0F - dpToPxInt(90))
        )
        // 截距点线
        canvas.drawLine(bottompoint.x, bottompoint.y, point1.x, point1.y, fallPaint)
        // The path is left open, and filling with fallAreaPaint closes it. This gives the triangle
        // between the vertical axis, the zero line and the loss line.
        val path2 = Path()
        path2.moveTo(bottompoint.x, bottompoint.y)
        path2.lineTo(point_left.x, point_left.y)
        path2.lineTo(point1.x, point1.y)
        canvas.drawPath(path2, fallAreaPaint)


        // 高点3
        val point2 = Point2(
            point1.x + (point1.x - getLeftMargin()) / dpToPxInt(90) * dpToPxInt(36),
            view.height * 1.0F - dpToPxInt(90) - dpToPxInt(36)
        )

        // 计算方法
        // x = 中点 x + (中点 x - 左边距) / 90dp * 36dp，y 比中点高 36dp


        // 中点
        val point3 = Point2(
            (view.width * 1.0f - dpToPxInt(6)) / 2,
            view.height * 1.0F - dpToPxInt(90)
        )
        // 右点
        val point4 = Point2(
            (view.width * 1.0f - dpToPxInt(6)),
            view.height * 1.0F - dpToPxInt(90)
        )
        // 右点-高 截距
        val point5 =
            Point2(
                (view.width * 1.0f - dpToPxInt(6)),
                view.height * 1.0F - dpToPxInt(90) - dpToPxInt(36)
            )
        // At 1px per dp, in a 306 by 200 view, point1 is (150,110). point2.x is 150 + 140 / 90 *
        // 36 = 206 at y 74, and point5 is (300,74).
        canvas.drawLine(point2.x, point2.y, point5.x, point5.y, risePaint)
        canvas.drawLine(point3.x, point3.y, point2.x, point2.y, risePaint)
        val path = Path()
        path.moveTo(point2.x, point2.y)
        path.lineTo(point3.x, point3.y)
        path.lineTo(point4.x, point4.y)
        path.lineTo(point5.x, point5.y)
        path.close()
        canvas.drawPath(path, riseAreaPaint)


        // 虚线
        val path3 = Path()
        // The dotted guide lies 17dp above the flat gain line.
        path3.moveTo(getLeftMargin(), point4.y - dpToPxInt(36) - dpToPxInt(17))
        path3.lineTo(point4.x, point4.y - dpToPxInt(36) - dpToPxInt(17))
        canvas.drawPath(path3, dottedPaint)


        // 绘制共用
        onDraw(view, canvas, point_left.y)
    }
}
