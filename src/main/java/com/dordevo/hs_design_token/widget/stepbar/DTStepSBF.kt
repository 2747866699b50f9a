/*
 * Draws a horizontal bar made of segments and marks every segment up to a chosen position as
 * selected. The three-argument constructor reads padding, bar height, segment count and position
 * from XML attributes, checks them, and passes them to setStep. setStep rebuilds every segment and
 * links each one to the previous through addStep. setPoint then sets the selected state of each
 * segment's inner bar, which a drawable selector can use to change its look. Tapping a segment
 * reports its index and moves the position, but only when a step listener has been set.
 */
package com.dordevo.hs_design_token.widget.stepbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import com.dordevo.hs_design_token.widget.DTMarker

/**
 * 条形步骤条：横向排列的若干段，选中位置及之前的段处于选中状态。
 */
class DTStepSBF : DTConstraintLayout, DTMarker {

    /**
     * The padding and bar-height fields are read only while segments are built: top, bottom and
     * bar height in setStep, and left, right and middle in addStep. Changing them afterwards has
     * no effect until the next setStep call. A null value is treated as 0.
     */
    var stepPaddingTop: Int? = 0
    var stepPaddingBottom: Int? = 0
    var stepPaddingLeft: Int? = 0
    var stepPaddingRight: Int? = 0
    var stepPaddingMiddle: Int? = 0
    var stepBarHight: Int? = 0
    var stepsTotalCount: Int? = 1// 总进度条数量
    var stepsCurrentPoint: Int? = 0// 进度条的位置0--n-1

    private val constraintSet = ConstraintSet()
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // 初始化相关
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DTStepSBF, defStyleAttr, 0)

        stepPaddingTop = typedArray.getDimensionPixelSize(R.styleable.DTStepSBF_dt_steps_sbf_padding_top, 0)
        stepPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.DTStepSBF_dt_steps_sbf_padding_bottom, 0)
        stepPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.DTStepSBF_dt_steps_sbf_padding_left, 0)
        stepPaddingRight = typedArray.getDimensionPixelSize(R.styleable.DTStepSBF_dt_steps_sbf_padding_right, 0)
        stepPaddingMiddle = typedArray.getDimensionPixelSize(R.styleable.DTStepSBF_dt_steps_sbf_padding_middle, 0)
        stepBarHight = typedArray.getDimensionPixelSize(R.styleable.DTStepSBF_dt_steps_sbf_bar_height, 0)
        stepsTotalCount = typedArray.getInteger(R.styleable.DTStepSBF_dt_steps_total_count, 1)
        stepsCurrentPoint = typedArray.getInteger(R.styleable.DTStepSBF_dt_steps_current_point, 0)

        typedArray.recycle()


        // Elvis binds tighter than the comparison, so this tests (stepsTotalCount ?: 0) < 1. With
        // the attribute defaults of 1 and 0, both checks pass and a single selected segment is
        // built.
        if(stepsTotalCount?:0 < 1){
            throw IllegalArgumentException("app:dt_steps_total_count 条目数量不能小于1")
        }

        // Example: a count of 3 allows positions 0 to 2, so a position of 3 throws here.
        if (stepsCurrentPoint?:0 >= stepsTotalCount?:0){
            throw IllegalArgumentException("app:dt_steps_current_point 位置应该小于条目数量 app:dt_steps_total_count")
        }

        setStep(stepsTotalCount?:0, stepsCurrentPoint?:0)
    }

    /**
     *  添加步骤。
     *  @param step 要添加的步骤视图。
     */
    private fun addStep(step: View) {
        // This is read before the new view is added, so it is the previous segment's id, or 0 for
        // the first segment. Generated ids are positive, which lets the `> 0` check below tell the
        // two cases apart.
        val prevStepId = if (childCount > 0) {
            getChildAt(childCount - 1).id
        } else {
            0
        }
        val stepId = View.generateViewId().also {
            step.id = it
        }
        addView(step)
        // clone copies the constraints already on every child, so earlier segments keep their
        // links while this one is added. applyTo then writes the whole set back to the layout.
        constraintSet.apply {
            // 设置子布局位置
            clone(this@DTStepSBF)
            // 约束当前步骤的边缘。
            constrainStepEdges(stepId)

            // 设置链样式。
            if (prevStepId > 0) {
                // The previous segment was the one tied to the parent's end. That link is dropped
                // and replaced by a two-way link to the new segment, with stepPaddingMiddle as the
                // gap, which forms the chain. The new segment then takes over the parent-end link,
                // using stepPaddingRight.
                clear(prevStepId, ConstraintSet.END)
                setHorizontalChainStyle(stepId, ConstraintSet.CHAIN_PACKED)
                connect(
                    prevStepId,
                    ConstraintSet.END,
                    stepId,
                    ConstraintSet.START,
                    stepPaddingMiddle ?: 0
                )
                connect(stepId, ConstraintSet.START, prevStepId, ConstraintSet.END)
            } else {
                setHorizontalChainStyle(stepId, ConstraintSet.CHAIN_PACKED)
                // The first segment heads the chain and is tied to the parent's start, with
                // stepPaddingLeft as its margin.
                connect(stepId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, stepPaddingLeft ?: 0)
            }
            connect(stepId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, stepPaddingRight ?: 0)

            applyTo(this@DTStepSBF)
        }
    }

    /**
     *  限制给步骤视图的边缘。
     *  @param stepId 步骤视图的id。
     */
    private fun constrainStepEdges(stepId: Int) {
        constraintSet.apply {
            connect(stepId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(stepId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(stepId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
    }

    /**
     * Holds the last position applied by setPoint, or -1 right after a rebuild. setPoint returns
     * early when asked for the same position again, so setStep resets this to force the new
     * segments to be updated.
     */
    var currentP = -1

    /**
     * Each segment is a ConstraintLayout whose first child is the bar, and every bar with an index
     * up to and including currentPoint is selected. Example: with 4 segments and currentPoint 1,
     * bars 0 and 1 are selected and bars 2 and 3 are not. A value at or above the count selects
     * every bar.
     */
    fun setPoint(currentPoint:  Int){
        if (currentP == currentPoint) return

        for (i in 0 until childCount){
            val viewBG = getChildAt(i)
            if(viewBG != null){
                viewBG as ConstraintLayout
                val viewTarget = viewBG.getChildAt(0)
                viewTarget.isSelected = i <= currentPoint
                requestLayout()
            }
        }
        currentP = currentPoint
    }

    /**
     * Discards all segments and builds totalCount new ones. The constructor checks the count and
     * position, but this method does not, so a totalCount of 0 or less leaves the bar empty. A
     * null currentPoint is taken as 0.
     */
    fun setStep(totalCount: Int, currentPoint: Int? = 0) {
        currentP = -1
        removeAllViews()
        for (i in 0 until totalCount) {
            val childLayout = ConstraintLayout(context).apply {
                // A width of 0 leaves each segment's width to the chain constraints added in
                // addStep.
                layoutParams = LayoutParams( 0, LayoutParams.WRAP_CONTENT )
                setPadding(0,stepPaddingTop?:0,0,stepPaddingBottom?:0)
                // The click handler reads this index back from the tag to report which segment was
                // tapped.
                tag = i
                val v = View(context).apply {
                    layoutParams = LayoutParams( 0, stepBarHight?:0 )
                    background = AppCompatResources.getDrawable(context, R.drawable.selector_sbf_bg)
                }

                val layout = this
                val childSet = ConstraintSet().apply {
                    clone(layout)
                    applyTo(layout)
                }

                v.id = View.generateViewId()
                childSet.apply {
                    connect(v.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(v.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    connect(v.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    connect(v.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                }

                addView(v)
                // Inside apply, this call sets the segment's own View click listener, not this
                // class's setOnClickListener. When no step listener is set, a tap neither reports
                // anything nor changes the selection.
                setOnClickListener {
                    onStepClickListener?.let { listener ->
                        val pointTarget = it.tag as Int
                        listener.invoke(pointTarget)
                        setPoint(pointTarget)
                    }
                }
            }
            addStep(childLayout)
        }
        setPoint(currentPoint?:0)
    }

    /**
     * The callback runs before setPoint, so at that moment the bars still show the previous
     * position.
     */
    private var onStepClickListener: ((Int)-> Unit)? = null

    /**
     * Takes an index callback instead of a View listener. It only stores the step listener used by
     * segment taps, replacing any earlier one, and leaves this view's own click handling
     * untouched.
     */
    fun setOnClickListener(listener: (Int) -> Unit){
        this.onStepClickListener = listener
    }
}
