/*
 * Draws a pill-shaped bar split into a red left part and a blue right part, with a slanted gap
 * where they meet. setPercentage clamps its input to 0..1 and either stores it at once or animates
 * towards it over one second. Each animation frame goes through applyAnimatedProgress, which
 * stores the value and invalidates, so onDraw repaints. onDraw first clips to a rounded rectangle
 * and then fills two quadrilaterals, reusing the cached paint, rect and paths instead of
 * allocating them on every frame.
 */
package com.dordevo.topic.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.dordevo.topic.R
import com.draledor.common.tools.ResourceUtils

/**
 * 两队对比进度条
 *
 * <ul>
 *   <ul>
 *     <li>支持动画过渡效果
 *     <li>支持自定义进度百分比
 *   </ul>
 * </ul>
 */
class VoteProgressView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    /** 绘制进度条的画笔 */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /** 缓存绘制区域矩形 */
    private val rect = RectF()
    /** 缓存绘制路径，用于两侧填充 */
    private val fillPath = Path()
    /** 裁剪路径 */
    private val clipPath = Path()

    // Fraction from 0 to 1 that places the split; it is written only by setPercentage or by the
    // animator.
    private var progress = 0f

    /** 左侧主色 */
    private val redColor = ResourceUtils.getColor(R.color.tp_vote_progress_red)

    /** 右侧主色 */
    private val blueColor = ResourceUtils.getColor(R.color.tp_vote_progress_blue)
    /** 密度缓存，避免重复访问 */
    private val density = context.resources.displayMetrics.density
    /** 分割宽度缓存（左右间隔），基于dp转px */
    private val gapWidth = 4f * density
    /** 倾斜偏移量缓存，基于dp转px */
    private val slantOffset = 3f * density // 上下边缘的倾斜程度

    /** 应用动画过程中的进度值 */
    private fun applyAnimatedProgress(view: VoteProgressView, animator: ValueAnimator) {
        view.progress = animator.animatedValue as Float
        view.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()

        // Nothing is drawn before layout has given the view a size.
        if (w <= 0 || h <= 0) return

        val radius = h / 2f

        clipPath.reset()
        rect.set(0f, 0f, w, h)
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Clipping happens before any fill, so the square outer corners of both polygons come out
        // rounded. Any part that runs past the edges, such as the red bottom corner going below x
        // = 0 at progress 0, is cut away.
        canvas.clipPath(clipPath)

        // Example: w = 300, progress 0.6 gives splitX = 180. With density 2, the gap is 8 px and
        // the slant is 6 px. Red then ends at 182 on top and 170 at the bottom, while blue starts
        // at 190 on top and 178 at the bottom, leaving an 8 px gap on every row.
        val splitX = w * progress

        // 绘制左侧红色进度
        // 顶部延展slantOffset, 底部收缩slantOffset
        fillPath.reset()
        fillPath.moveTo(0f, 0f)
        fillPath.lineTo(splitX + slantOffset - gapWidth / 2f, 0f)
        fillPath.lineTo(splitX - slantOffset - gapWidth / 2f, h)
        fillPath.lineTo(0f, h)
        fillPath.close()

        paint.color = redColor
        canvas.drawPath(fillPath, paint)

        // 绘制右侧蓝色进度
        // 顶部收缩slantOffset, 底部延展slantOffset
        fillPath.reset()
        fillPath.moveTo(splitX + slantOffset + gapWidth / 2f, 0f)
        fillPath.lineTo(w, 0f)
        fillPath.lineTo(w, h)
        fillPath.lineTo(splitX - slantOffset + gapWidth / 2f, h)
        fillPath.close()

        paint.color = blueColor
        canvas.drawPath(fillPath, paint)
    }

    fun setPercentage(percentage: Float, animate: Boolean = true) {
        val newProgress = percentage.coerceIn(0.0f, 1.0f)
        if (animate) {
            // The animation starts from the current progress, so a call made during an earlier
            // animation continues from the value already reached.
            val animator = ValueAnimator.ofFloat(progress, newProgress)
            animator.duration = 1000
            animator.addUpdateListener { applyAnimatedProgress(this, it) }
            animator.start()
        } else {
            progress = newProgress
            invalidate()
        }
    }
}
