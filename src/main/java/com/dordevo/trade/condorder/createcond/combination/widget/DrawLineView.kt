/*
 * Draws a horizontal track of stages with vertical phase branches for a combination condition,
 * plus a looping waiting animation over the first waiting stage. Callers pass one
 * CoordinateInfoBean per stage to setCoordinates, which stores the list, requests a redraw and
 * posts updateWaitingAnimation to move, start or hide the Lottie child. onDraw then paints, per
 * stage, the connecting line, gray then yellow phase lines with curved ends, the stage icon and,
 * on the last stage, an arrow. The constructor creates the paint, bitmaps, colors and Lottie child
 * once, through initResources.
 */
package com.dordevo.trade.condorder.createcond.combination.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.graphics.drawable.toBitmap
import app.quotes.ThemeMode
import com.airbnb.lottie.LottieAnimationView
import com.dordevo.trade.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMarginStart
import com.draledor.stock.ext.setVisible

/**
 * 组合条件-阶段连线、相位线
 */
class DrawLineView : FrameLayout {
    private lateinit var context: Context

    /**
     * One stroke paint is shared by lines, curves and bitmap draws, and each drawing step sets its
     * color first.
     */
    private val linePaint = Paint()
    private val curvePath = Path()

    // 图标的位置
    private val clipRect = Rect()

    /**
     * A null or empty list makes onDraw draw nothing.
     */
    private var coordinateList: List<CoordinateInfoBean>? = null

    // 等待中动画（参数位置动态变化）
    private lateinit var lottieView: LottieAnimationView

    // 灰色
    private var grayColor: Int = 0

    // 黄色
    private var yellowColor: Int = 0

    // 箭头
    private lateinit var arrowBitmap: Bitmap
    private lateinit var yellowArrowBitmap: Bitmap

    // 触发
    private lateinit var triggeredBitmap: Bitmap

    // 失效
    private lateinit var inactiveBitmap: Bitmap

    // 空心图标
    private lateinit var emptyStageBitmap: Bitmap

    // 无效
    private lateinit var invalidBitmap: Bitmap

    // 格子的长/宽（宽可能多个表格）
    private val cellSize: Int = 14.dpToPxInt()

    // 居中位置Y（底色横线）、X（相位的线）
    private val centerOffset = cellSize / 2F

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // This must be assigned before initResources, which loads every drawable and animation
        // through it.
        this@DrawLineView.context = getContext()
        // ViewGroups skip onDraw by default, so nothing in onDraw would appear without this.
        setWillNotDraw(false)
        initResources()
    }

    /**
     * 绘制贝塞尔曲线（圆角）
     */
    private fun drawCurve(canvas: Canvas, color: Int, startX: Float, stopY: Float) {
        curvePath.reset()
        linePaint.color = color
        // The curve starts 1px above the end of the vertical line so the two overlap. It then
        // bends down and right, with its control point at (+2dp, +6dp), and ends 9dp right of
        // startX and 4dp below stopY.
        curvePath.moveTo(startX, stopY - 1)
        curvePath.quadTo(startX + 2.dpToPxInt(), stopY + 6.dpToPxInt(),
                startX + 9.dpToPxInt(), stopY + 4.dpToPxInt())
        canvas.drawPath(curvePath, linePaint)
    }

    /**
     * 绘制单条纵向直线
     */
    private fun drawVerticalLine(canvas: Canvas, color: Int, startX: Float, startY: Float, stopY: Float) {
        curvePath.reset()
        linePaint.color = color
        canvas.drawLine(startX, startY, startX, stopY, linePaint)
    }

    /**
     * 根据阶段状态获取对应图标
     */
    private fun getStageBitmap(stageStatus: Int?): Bitmap = when (stageStatus) {
        // Status 14 and status 2 get their own icons. Any other non-null status, including 23,
        // falls back to the invalid icon.
        null -> emptyStageBitmap
        14/*已失效*/ -> inactiveBitmap
        2/*已触发*/ -> triggeredBitmap
        else -> invalidBitmap
    }

    private fun initResources() {
        linePaint.apply {
            isAntiAlias = true
            strokeWidth = 2f.dpToPx() // 线宽
            style = Paint.Style.STROKE
        }
        // 阶段状态图标
        emptyStageBitmap = ResourceUtils.getDrawable(context,
                R.drawable.ts_ic_combination_cond_stage_status_null).toBitmap()
        invalidBitmap = ResourceUtils.getDrawable(context,
                R.drawable.ts_ic_combination_cond_stage_status_invalid).toBitmap()
        inactiveBitmap = ResourceUtils.getDrawable(context,
                R.drawable.ts_ic_combination_cond_stage_status_inactive).toBitmap()
        triggeredBitmap = ResourceUtils.getDrawable(context,
                R.drawable.ts_ic_combination_cond_stage_status_already_trigger).toBitmap()
        // 箭头
        arrowBitmap = ResourceUtils.getDrawable(context,
                R.drawable.ts_ic_combination_cond_stage_arrow).toBitmap()
        yellowArrowBitmap = ResourceUtils.getDrawable(context,
                R.drawable.ts_ic_combination_cond_stage_arrow_yellow).toBitmap()
        // 颜色
        grayColor = ResourceUtils.getColor(R.color.ts_bg_gray_e0e0e0)
        yellowColor = ResourceUtils.getColor(R.color.ts_bg_yellow_f5a623)

        lottieView = LottieAnimationView(context)
        // The Lottie view is one cell square, matching the stage icon area it replaces for waiting
        // stages. Its horizontal position is set later by margin.
        addView(lottieView, cellSize, cellSize)
        if (ThemeMode.isLightTheme()) {
            lottieView.setAnimation(R.raw.ts_combination_cond_stage_waiting)
        } else {
            lottieView.setAnimation(R.raw.ts_combination_cond_stage_waiting_night)
        }
        // It loops until updateWaitingAnimation cancels it, and it stays hidden unless a waiting
        // stage is found.
        lottieView.repeatCount = ValueAnimator.INFINITE
        lottieView.setVisible(false)
    }

    /**
     * 是否是等待中状态
     */
    private fun isActiveStatus(status: Int?) = status == 1 || status ==13

    /**
     * 是否是已触发状态
     */
    private fun isTriggeredStatus(status: Int?) = status == 2 || status ==23

    override fun onDraw(canvas: Canvas) {
        val fixCoordinateList = coordinateList
        // The list is read once into a local, so the null check and the loop see the same list.
        if (fixCoordinateList.isNullOrEmpty()) return
        fixCoordinateList.forEachIndexed { index, coordinateBean ->
            // 1、绘制阶段之间的连线
            linePaint.color = if (coordinateBean.stageStatus == 2) yellowColor else grayColor
            // The connector runs along y = centerOffset, half a cell (7dp) down, and stops 1dp
            // short of columnStopX.
            canvas.drawLine(coordinateBean.columnStartX.toFloat(), centerOffset,
                    coordinateBean.columnStopX.toFloat() - 1.dpToPxInt(), centerOffset, linePaint)
            // 2、绘制相位线（未触发）
            val verticalX = coordinateBean.columnStartX + centerOffset
            coordinateBean.cellOneY?.let {
                // Untriggered phases are drawn gray first, so yellow lines drawn afterwards paint
                // over any shared span.
                if (!isTriggeredStatus(coordinateBean.cellOneStatus)) {
                    drawVerticalLine(canvas, grayColor, verticalX, 0F, it.toFloat())
                    drawCurve(canvas, grayColor, verticalX, it.toFloat())
                }
            }
            coordinateBean.cellTwoY?.let {
                if (!isTriggeredStatus(coordinateBean.cellTwoStatus)) {
                    // Gray segments chain: the second starts at cellOneY, or at 0 when the first
                    // phase is absent.
                    drawVerticalLine(canvas, grayColor, verticalX, coordinateBean.cellOneY?.toFloat()
                            ?: 0F, it.toFloat())
                    drawCurve(canvas, grayColor, verticalX, it.toFloat())
                }
            }
            coordinateBean.cellThreeY?.let {
                if (!isTriggeredStatus(coordinateBean.cellThreeStatus)) {
                    drawVerticalLine(canvas, grayColor, verticalX, coordinateBean.cellTwoY?.toFloat()
                            ?: 0F, it.toFloat())
                    drawCurve(canvas, grayColor, verticalX, it.toFloat())
                }
            }
            // 3、绘制相位线（已触发）
            coordinateBean.cellOneY?.let {
                if (isTriggeredStatus(coordinateBean.cellOneStatus)) {
                    drawVerticalLine(canvas, yellowColor, verticalX, 0F, it.toFloat())
                    drawCurve(canvas, yellowColor, verticalX, it.toFloat())
                }
            }
            coordinateBean.cellTwoY?.let {
                if (isTriggeredStatus(coordinateBean.cellTwoStatus)) {
                    // Yellow lines always start at the top (0), covering every gray segment above
                    // this phase.
                    drawVerticalLine(canvas, yellowColor, verticalX, 0F, it.toFloat())
                    drawCurve(canvas, yellowColor, verticalX, it.toFloat())
                }
            }
            coordinateBean.cellThreeY?.let {
                if (isTriggeredStatus(coordinateBean.cellThreeStatus)) {
                    drawVerticalLine(canvas, yellowColor, verticalX, 0F, it.toFloat())
                    drawCurve(canvas, yellowColor, verticalX, it.toFloat())
                }
            }
            // 4、绘制阶段图标（一般隐藏，等待中状态用动画）
            if (!isActiveStatus(coordinateBean.stageStatus)) {
                clipRect.set(coordinateBean.columnStartX, 0, coordinateBean.columnStartX + cellSize, cellSize)
                // With a null source rect, the whole bitmap is scaled into the reused clipRect.
                canvas.drawBitmap(getStageBitmap(coordinateBean.stageStatus), null, clipRect, linePaint)
            }
            // 5、最后一个阶段增加箭头
            if (index == fixCoordinateList.lastIndex) {
                val arrowBmp = if (fixCoordinateList[index].stageStatus == 2) yellowArrowBitmap else arrowBitmap
                clipRect.set(coordinateBean.columnStopX - 12.dpToPxInt(), 1.dpToPxInt(),
                        coordinateBean.columnStopX, 13.dpToPxInt())
                canvas.drawBitmap(arrowBmp, null, clipRect, linePaint)
            }
        }
    }

    private fun updateWaitingAnimation(drawView: DrawLineView, coordinateList: List<CoordinateInfoBean>) {
        // The animation is cancelled first so a previously waiting stage stops before a new one is
        // chosen.
        drawView.lottieView.cancelAnimation()
        coordinateList.forEach { coordinateInfoBean ->
            if (drawView.isActiveStatus(coordinateInfoBean.stageStatus)) {
                drawView.lottieView.setVisible(true)
                // 动态修正起始位置，因为是可能跨多个位置
                drawView.lottieView.setMarginStart(coordinateInfoBean.columnStartX, false)
                drawView.lottieView.playAnimation()
                // The loop returns at the first waiting stage, so only one animation shows even if
                // several stages wait.
                return
            }
        }
        // This line is reached only when no stage is waiting, which includes an empty list.
        drawView.lottieView.setVisible(false)
    }

    /**
     * 设置坐标（需要 invalidate），并根据情况动态显示/影藏「等待中」
     */
    fun setCoordinates(coordinates: List<CoordinateInfoBean>) {
        this@DrawLineView.coordinateList = coordinates
        invalidate()
        // Through post, the Lottie child is moved and started later on the UI thread rather than
        // inside this call.
        post {
            updateWaitingAnimation(this@DrawLineView, coordinates)
        }
    }

    /**
     * There is one entry per stage, in drawing order, and the last entry gets the arrow. X values
     * are pixels within this view. Each cell Y is the pixel end of that phase's vertical line, or
     * null when the phase is absent.
     */
    data class CoordinateInfoBean(
            // 起始点（阶段起点）、终点（阶段终点）
            var columnStartX: Int, var columnStopX: Int,
            // 根据实际行高填充为点，无填充为空
            var cellOneY: Int?, var cellTwoY: Int?, var cellThreeY: Int?,
            // 阶段状态
            var stageStatus: Int? = null,
            // 相位1/2/3状态
            var cellOneStatus: Int? = null,
            var cellTwoStatus: Int? = null,
            var cellThreeStatus: Int? = null) : IBean
}
