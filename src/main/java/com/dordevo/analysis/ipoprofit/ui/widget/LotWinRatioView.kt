/*
 * Draws a horizontal rounded bar that shows a progress value against a maximum, using four
 * skinnable colours. Colour resource ids and both values are read from XML attributes at
 * construction, and resolveColors turns the ids into colour ints, again each time applySkin runs.
 * onSizeChanged sizes the background rectangle that onDraw fills, and setProgress replaces both
 * values and requests a redraw.
 */
package com.dordevo.analysis.ipoprofit.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.dordevo.analysis.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx
import skin.support.widget.SkinCompatView

/**
 * 长方形的ProgressView
 */
class LotWinRatioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SkinCompatView(context, attrs) {

    /**
     * 中奖占比颜色(皮肤)
     */
    private var bgColorRes: Int = 0
    /**
     * Resource ids taken straight from the attributes, 0 when an attribute is missing; unlike
     * bgColorRes they skip the name lookup.
     */
    private var progressColorRes: Int = 0
    private var maxProgressColorRes: Int = 0
    private var gapColorRes: Int = 0

    /**
     * 最大进度
     */
    private var maxProgress = 0f

    /**
     * 当前进度
     */
    private var progress = 0f

    /**
     * Resolved colour ints used by onDraw. They are refreshed only by resolveColors, so changing a
     * *Res field alone has no visible effect.
     */
    @ColorInt
    private var bgColor: Int = 0

    @ColorInt
    private var maxProgressColor: Int = 0

    @ColorInt
    private var progressColor: Int = 0

    @ColorInt
    private var gapColor: Int = 0

    private val paint: Paint = Paint()

    /**
     * Drawing rectangles are reused across frames so onDraw allocates nothing. bgRect stays empty
     * until onSizeChanged runs.
     */
    private val bgRect = RectF()
    private val progressRect = RectF()
    private val thumbRect = RectF()
    private val gapRect = RectF()

    init {

        val ta = context.obtainStyledAttributes(attrs, R.styleable.LotWinRatioView)
        val bgColor = ta.getResourceId(R.styleable.LotWinRatioView_bgColor, 0)
        // The background id is turned into its resource name and looked up again in
        // ResourceUtils.getAppResources() as a colour in this package, so the id comes from that
        // Resources object instead of the context's.
        if (bgColor != 0) {
            val resourceEntryName = context.resources.getResourceName(bgColor)
            this.bgColorRes = ResourceUtils.getAppResources().getIdentifier(resourceEntryName, "color", context.packageName)
        }

        this.progressColorRes = ta.getResourceId(R.styleable.LotWinRatioView_progressColor, 0)
        this.maxProgressColorRes = ta.getResourceId(R.styleable.LotWinRatioView_maxProgressColor, 0)
        this.gapColorRes = ta.getResourceId(R.styleable.LotWinRatioView_gapColor, 0)
        // Both values default to 0, which makes onDraw skip the progress bar until one is set.
        this.maxProgress = ta.getFloat(R.styleable.LotWinRatioView_maxProgress, 0f)
        this.progress = ta.getFloat(R.styleable.LotWinRatioView_progress, 0f)

        ta.recycle()

        //获取颜色资源
        resolveColors()

        paint.flags = Paint.ANTI_ALIAS_FLAG
    }

    private fun resolveColors() {
        this.bgColor = ResourceUtils.getColor(bgColorRes)
        this.maxProgressColor = ResourceUtils.getColor(maxProgressColorRes)
        this.progressColor = ResourceUtils.getColor(progressColorRes)
        this.gapColor = ResourceUtils.getColor(gapColorRes)
    }

    override fun applySkin() {
        super.applySkin()
        resolveColors()
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {

        //背景
        paint.color = bgColor
        // The corner radius is the full view height, for both the background and the progress bar.
        val rx = height
        canvas.drawRoundRect(bgRect, rx.toFloat(), rx.toFloat(), paint)

        // When a maximum exists, its colour is painted over the whole background.
        if (maxProgress > 0) {
            //最大进度
            paint.color = maxProgressColor
            canvas.drawRoundRect(bgRect, rx.toFloat(), rx.toFloat(), paint)
        }
        if (progress > 0) {
            val allWidth = width.toFloat()
            val progresW: Float
            // With no positive maximum the bar is drawn at half width. Otherwise width scales by
            // progress / maxProgress, e.g. width 300, progress 40, max 100 gives 120.
            if (maxProgress <= 0) {
                progresW = 0.5f * width
            } else {
                val prog = progress / maxProgress
                progresW = prog * width
            }


            progressRect.set(0f, 0f, progresW, height.toFloat())
            paint.color = progressColor
            canvas.drawRoundRect(progressRect, rx.toFloat(), rx.toFloat(), paint)

            // Squares off the bar's right end by overdrawing its last height-wide slice, but only
            // when the bar is at least two heights long and does not reach the last height of the
            // track. E.g. height 10, width 300, bar 120 draws a square at 110..120.
            if (progresW >= 2 * height && (progresW < allWidth - height || maxProgress <= 0)) {
                thumbRect.set(progresW - height, 0f, progresW, height.toFloat())
                canvas.drawRect(thumbRect, paint)
            }

            paint.color = gapColor
            // A 1dp strip in gapColor is centred on the bar's end. It is left out when it would
            // reach the last height-wide part of the track.
            val gapStart = progresW - dpToPx(0.5f)
            val gapEnd = progresW + dpToPx(0.5f)
            if (gapEnd < width - height) {
                gapRect.set(gapStart, 0f, gapEnd, height.toFloat())
                canvas.drawRect(gapRect, paint)
            }
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bgRect.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    /**
     * Takes both values without checking them and requests a redraw.
     */
    fun setProgress(progress: Float, maxProgress: Float) {
        this.maxProgress = maxProgress
        this.progress = progress
        invalidate()
    }
}
