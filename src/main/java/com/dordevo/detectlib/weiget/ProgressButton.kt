/*
 * Draws a button that fills from the left like a progress bar and then turns into a solid
 * "completed" button. The constructors read colours, corner radius, inset and progress range from
 * the detect_ProgressButton attributes and build four GradientDrawables from them. The view
 * background is then switched between those drawables as the state changes. setProgress stores the
 * value, shows the track background and requests a redraw. onDraw paints the fill inside the
 * inset, and when progress reaches maxProgress it swaps in the completed background and sets
 * complete, after which setProgress is ignored until reset is called.
 */
package com.dordevo.detectlib.weiget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.dordevo.detectlib.R

class ProgressButton : AppCompatButton {
    //max进度
    private var maxProgress = 100

    //min进度
    private var minProgress = 0

    //进度
    private var progress = 0

    //进度条背景
    private var progressDrawable: GradientDrawable? = null

    //初始背景
    private var initialDrawable: GradientDrawable? = null

    //进度条底色
    private var progressBackDrawable: GradientDrawable? = null

    //完成背景
    private var completeDrawable: GradientDrawable? = null

    //圆角
    private var cornerRadius = 0f

    //进度间距
    private var progressMargin = 0f

    //是否已经完成
    private var complete = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initAttributes(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // All four drawables are created before any attribute is read, so none of the !! uses
        // later in this class can meet null.
        initialDrawable = GradientDrawable()
        progressDrawable = GradientDrawable()
        progressBackDrawable = GradientDrawable()
        completeDrawable = GradientDrawable()
        //获取自定义属性
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.detect_ProgressButton)
        // Each read falls back to the field's current value, or to the given colour, when the
        // attribute is absent. The finally block recycles the TypedArray even if a read throws.
        try {
            //获取view的margin
            progressMargin = typedArray.getDimension(
                R.styleable.detect_ProgressButton_detect_progressMargin,
                progressMargin
            )
            //获取圆角
            cornerRadius = typedArray.getDimension(
                R.styleable.detect_ProgressButton_detect_cornerRadius,
                cornerRadius
            )
            //获取初始颜色
            var color = typedArray.getColor(
                R.styleable.detect_ProgressButton_detect_initialColor,
                -0x1
            )
            initialDrawable!!.setColor(color)
            //获取进度颜色
            color = typedArray.getColor(
                R.styleable.detect_ProgressButton_detect_progressColor,
                -0xff0100
            )
            progressDrawable!!.setColor(color)
            //进度条底色
            color = typedArray.getColor(
                R.styleable.detect_ProgressButton_detect_progressBackColor,
                -0x1
            )
            progressBackDrawable!!.setColor(color)
            //获取完成颜色
            color = typedArray.getColor(
                R.styleable.detect_ProgressButton_detect_completeColor,
                -0xff0100
            )
            completeDrawable!!.setColor(color)
            //获取组件进度
            progress = typedArray.getInteger(
                R.styleable.detect_ProgressButton_detect_progress,
                progress
            )
            //组件最小进度
            minProgress = typedArray.getInteger(
                R.styleable.detect_ProgressButton_detect_minProgress,
                minProgress
            )
            //组件最大进度
            maxProgress = typedArray.getInteger(
                R.styleable.detect_ProgressButton_detect_maxProgress,
                maxProgress
            )
        } finally {
            //回收资源
            typedArray.recycle()
        }
        initialDrawable!!.cornerRadius = cornerRadius
        // cornerRadii takes four (x, y) pairs clockwise from the top-left corner, so only the left
        // corners are rounded. Their radius is shrunk by the inset so the fill's curve follows the
        // button's inner edge, while the right end stays square as the moving front.
        progressDrawable!!.cornerRadii = floatArrayOf(
            cornerRadius - progressMargin,
            cornerRadius - progressMargin,
            0f,
            0f, 0f, 0f,
            cornerRadius - progressMargin,
            cornerRadius - progressMargin
        )
        progressBackDrawable!!.cornerRadius = cornerRadius
        completeDrawable!!.cornerRadius = cornerRadius
        //设置背景为初始背景
        setBackgroundDrawable(initialDrawable)
        //初始未完成
        complete = false
    }

    /**
     * The View draws its background before onDraw, so the fill lands on top of the track. The
     * range check needs minProgress < progress, which implies maxProgress > minProgress, so the
     * division can never be by zero; a progress equal to minProgress draws no fill. Example: with
     * measuredWidth 300, a range of 0..100 and progress 25, the fill is 75 px wide. With
     * cornerRadius 20, progress 5 gives 15 px, which is raised to 40 so the rounded left end still
     * fits.
     */
    override fun onDraw(canvas: Canvas) {
        //如果进度在有效范围内 且 未完成
        if (minProgress + 1 <= progress && progress <= maxProgress && !complete) {
            //计算进度条宽度
            val progressWidth =
                measuredWidth * ((progress - minProgress).toFloat() / (maxProgress - minProgress))
            //如果进度宽度小于2倍的圆角大小 则设置为2倍的圆角大小
            val drawnWidth = if (progressWidth < cornerRadius * 2) (cornerRadius * 2) else progressWidth
            //设置绘制区域
            progressDrawable!!.setBounds(
                progressMargin.toInt(),
                progressMargin.toInt(),
                (drawnWidth - progressMargin).toInt(),
                measuredHeight - progressMargin.toInt()
            )
            //绘制
            progressDrawable!!.draw(canvas)
            //如果进度为最大值
            if (progress == maxProgress) {
                //设置背景为完成背景
                setBackgroundDrawable(completeDrawable)
                //设置完成标志为true
                complete = true
            }
        }
        // Called after the fill so the button text is drawn above it.
        super.onDraw(canvas)
    }

    /**
     * 重置
     */
    fun reset() {
        // Clearing complete here is the only way to make setProgress accept values again after the
        // button has finished.
        complete = false
        progress = minProgress
        setBackgroundDrawable(initialDrawable)
    }

    /**
     * No check keeps max above min. A range where max is not greater than min makes onDraw skip
     * the fill altogether.
     */
    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
    }

    fun setMinProgress(minProgress: Int) {
        this.minProgress = minProgress
    }

    /**
     * 设置进度
     * @param progress
     */
    fun setProgress(progress: Int) {
        // Calls made after completion are dropped. Each accepted call switches to the track
        // background, so the initial background is shown only until the first setProgress.
        if (!complete) {
            this.progress = progress
            setBackgroundDrawable(progressBackDrawable)
            invalidate()
        }
    }
}
