/*
 * Base class for the option strategy sketches. It builds every paint once at construction: rise
 * and fall colors follow the red-up setting, and text and guide colors follow the light or dark
 * theme. A subclass implements the abstract onDraw and draws its payoff with the protected paints.
 * It calls the shared overload with the pixel height of its zero line, which places the horizontal
 * axis, its label, the "0" mark and the optional center marker.
 */
package com.draledor.stock.ui.market.optionchain.graph

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import app.quotes.ThemeMode
import com.dordevo.quotes.R
import com.draledor.stock.ext.dpToPxInt
import theme.ThemeUtils

/* 期权策略图
*
* 用于展示期权投资者的投资策略描述，包含显示不同距离盈亏点的策略图。
*/
abstract class OptionsGraph {
    /**
     * This is the half-width of both arrowheads in pixels, for example 6px at 2px per dp.
     */
    private val arrowWidth = dpToPxInt(3) * 1.0f
    /**
     * This is the x of the vertical axis. Subclasses read it through getLeftMargin to start their
     * shapes on the axis.
     */
    private val leftMargin = dpToPxInt(10) * 1.0f

    // 涨组颜色 绿
    private val upColor: Int = Color.parseColor("#35BA7D")
    // 涨组 填充区域 半透颜色
    private val upAreaColor: Int = Color.parseColor("#4035BA7D")

    // 跌组颜色 红
    private val downColor: Int = Color.parseColor("#F34E46")
    // 跌组 填充区域 半透颜色
    private val downAreaColor: Int = Color.parseColor("#40F34E46")

    /**
     * The init block runs after the color properties above, which it reads. The lateinit paints
     * below have no initializers, so the values set here are kept.
     */
    init {
        initPaints()
    }

    /**
     * The lateinit paints are assigned only in initPaints, which only init calls. Their colors
     * therefore stay as chosen when the instance was built.
     */
    protected lateinit var mPaint: Paint   // 辅助线
    protected lateinit var innerCirclePaint: Paint // 内部实心圆
    protected lateinit var outerCirclePaint: Paint // 外部半透圆
    protected lateinit var risePaint: Paint // 涨组 分段线
    protected lateinit var riseAreaPaint: Paint // 涨组 分段区域
    protected lateinit var fallPaint: Paint  // 跌组 分段线
    protected lateinit var fallAreaPaint: Paint // 跌组 分段区域
    protected lateinit var textPaint: Paint // 文字画笔
    protected lateinit var dottedPaint: Paint // 虚线

    protected fun getLeftMargin(): Float {
        return leftMargin
    }

    class Point2(val x: Float, val y: Float)

    private fun initPaints() {
        var iUpColor: Int
        var iUpAreaColor: Int
        var iDownColor: Int
        var iDownAreaColor: Int

        /**
         * When isRedUp is true the palettes swap, so the rise paints get the red colors and the
         * fall paints the green ones.
         */
        if (ThemeUtils.isRedUp()) {
            iUpColor = downColor
            iUpAreaColor = downAreaColor
            iDownColor = upColor
            iDownAreaColor = upAreaColor
        } else {
            iUpColor = upColor
            iUpAreaColor = upAreaColor
            iDownColor = downColor
            iDownAreaColor = downAreaColor
        }

        // 跟随系统主题 文字颜色 亮 浅灰。 暗 偏暗
        val textColor: Int
        // 网格线 辅助线 颜色
        val lineColor: Int
        if (ThemeMode.isLightTheme()) {
            textColor = Color.parseColor("#999999")
            lineColor = Color.parseColor("#C9C9CA")
        } else {
            textColor = Color.parseColor("#999DAE")
            lineColor = Color.parseColor("#6B6D76")
        }

        mPaint = Paint()
        mPaint.color = lineColor
        /**
         * This is a half-dp hairline for the axes. mPaint keeps the default fill style, so the
         * arrowhead paths drawn with it come out solid.
         */
        mPaint.strokeWidth = dpToPxInt(1) * 1.0f / 2
        mPaint.isAntiAlias = true

        // 内部实心圆
        innerCirclePaint = Paint()
        innerCirclePaint.isAntiAlias = true
        innerCirclePaint.color = Color.parseColor("#007BEE")
        // 外部半透圆
        outerCirclePaint = Paint()
        outerCirclePaint.color = Color.parseColor("#33007BEE")
        outerCirclePaint.isAntiAlias = true


        risePaint = Paint()
        risePaint.color = iUpColor
        risePaint.strokeWidth = dpToPxInt(1) * 1.0f
        risePaint.isAntiAlias = true
        riseAreaPaint = Paint()
        riseAreaPaint.color = iUpAreaColor
        riseAreaPaint.isAntiAlias = true
        fallPaint = Paint()
        fallPaint.color = iDownColor
        fallPaint.strokeWidth = dpToPxInt(1) * 1.0f
        fallPaint.isAntiAlias = true
        /**
         * Only the fall line paint is set to stroke. The area paints keep the default fill, so
         * their paths are painted as filled shapes.
         */
        fallPaint.style = Paint.Style.STROKE
        fallAreaPaint = Paint()
        fallAreaPaint.color = iDownAreaColor
        fallAreaPaint.isAntiAlias = true

        // 创建用于绘制文字的 Paint 对象
        textPaint = Paint()
        // 设置画笔颜色
        textPaint.color = textColor
        // 设置文字大小 11dp
        textPaint.textSize = dpToPxInt(11) * 1.0f
        // 设置画笔样式
        textPaint.style = Paint.Style.FILL
        // 设置抗锯齿
        textPaint.isAntiAlias = true


        dottedPaint = Paint()
        dottedPaint.color = lineColor
        dottedPaint.style = Paint.Style.STROKE
        dottedPaint.strokeWidth = dpToPxInt(1) * 1.0f / 2
        /**
         * Dashes and gaps are 2dp each, with no phase offset.
         */
        dottedPaint.pathEffect =
            DashPathEffect(
                floatArrayOf(
                    dpToPxInt(2) * 1.0f,
                    dpToPxInt(2) * 1.0f
                ), 0f
            )
        dottedPaint.isAntiAlias = true

    }

    /**
     * yAbscissa is the pixel height of the zero line. isDonw puts the horizontal axis label below
     * that line when true and above it when false. isShowCircle draws the marker at the plot
     * center on that line.
     */
    protected fun onDraw(view: View, canvas: Canvas, yAbscissa: Float, isDonw: Boolean = true, isShowCircle: Boolean = true) {
        // 线
        val path = Path()
        val path2 = Path()
        path2.reset()
        // 横坐标轴：到期股票价格 // 坐标轴
        val s1 = view.resources.getString(R.string.qt_option_chain_guide_stock_price_at_expiration)
        // 纵坐标轴：受益
        val s2 = view.resources.getString(R.string.qt_option_chain_guide_profit_or_loss)

        // The horizontal axis runs from the vertical axis to the right edge. The vertical axis
        // spans the full view height.
        canvas.drawLine(leftMargin, yAbscissa, view.width * 1.0f, yAbscissa, mPaint)
        canvas.drawLine(
            leftMargin,
            view.height.toFloat() * 0f,
            leftMargin,
            view.height * 1.0F,
            mPaint
        )

        // The right arrowhead's tip is at the right edge on the axis. Its base is 3dp plus
        // arrowWidth to the left, reaching arrowWidth above and below. Example: with a width of
        // 400, arrowWidth 6 and 2px per dp, the base x is 400 - 6 - 6 = 388.
        path.moveTo(view.width.toFloat() * 1.0f, yAbscissa)
        path.lineTo(view.width - arrowWidth - dpToPxInt(3), yAbscissa - arrowWidth)
        path.lineTo(view.width - arrowWidth - dpToPxInt(3), yAbscissa + arrowWidth)
        path.close()
        canvas.drawPath(path, mPaint)


        // The top arrowhead's tip is at the top of the vertical axis, and its base is at y = 3dp
        // plus arrowWidth.
        val path1 = Path()
        path1.moveTo(leftMargin, view.height.toFloat() * 0f)
        path1.lineTo(leftMargin - arrowWidth, dpToPxInt(3) + arrowWidth)
        path1.lineTo(leftMargin + arrowWidth, dpToPxInt(3) + arrowWidth)
        path1.close()
        canvas.drawPath(path1, mPaint)

        // 绘制 辅助线
        path2.moveTo(leftMargin, view.height * 1.0f)
        // The dotted guide runs along the bottom edge and stops 6dp short of the right edge,
        // matching the plot width subclasses use.
        path2.lineTo(view.width * 1.0f - dpToPxInt(6), view.height * 1.0f)
        canvas.drawPath(path2, dottedPaint)

        // 坐标轴文字
        canvas.drawText(s2, leftMargin + arrowWidth + dpToPxInt(2), dpToPxInt(10) * 1.0f, textPaint)

        // The label is measured so that its right end sits 5dp from the view's right edge.
        val textWidth = textPaint.measureText(s1)
        if (isDonw) {
            canvas.drawText(
                s1,
                view.width - textWidth - dpToPxInt(5),
                yAbscissa + dpToPxInt(13),
                textPaint
            )
        } else {
            canvas.drawText(
                s1,
                view.width - textWidth - dpToPxInt(5),
                yAbscissa - dpToPxInt(6),
                textPaint
            )
        }

        // The marker's x is half of view.width minus 6dp. CoveredCallOptionGraph uses the same
        // center for its turning point.
        if (isShowCircle) {
            canvas.drawCircle(
                (view.width - dpToPxInt(6)) * 1.0f / 2,
                yAbscissa,
                dpToPxInt(4) * 1.0f,
                innerCirclePaint
            )
            canvas.drawCircle(
                (view.width - dpToPxInt(6)) * 1.0f / 2,
                yAbscissa,
                dpToPxInt(8) * 1.0f,
                outerCirclePaint
            )
        }

        // The "0" is drawn at x 0, left of the vertical axis, with its baseline 3dp below the zero
        // line.
        canvas.drawText("0", 0f, yAbscissa + dpToPxInt(3), textPaint)


    }

    /**
     * Each subclass draws its whole graph here, including the call to the shared overload.
     */
    abstract fun onDraw(view: View, canvas: Canvas)

}
