/*
 * Shows a horizontal row of steps built from a list of StepsItemData. Each step comes from an
 * inflated item layout whose icon, title colour, typography and connector lines follow the item's
 * StepStatus. updataSteps first checks the order of statuses, then rebuilds every child and links
 * them into a packed horizontal chain through addStep. addStep reuses one ConstraintSet, cloned
 * from the current layout each time. Nothing is read from XML attributes, so the row stays empty
 * until updataSteps is called, and taps report the item and its index to the listener from
 * setOnClickListener.
 */
package com.dordevo.hs_design_token.widget.stepbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.DTImageView

/**
 * 横向步骤列表，按每个条目的 StepStatus 显示对应的图标、文字颜色和左右连接线。
 */
class DTStepSHL : DTConstraintLayout, DTMarker {

    /**
     * Every addStep call reuses this set. It is cloned from the layout before each change, so no
     * constraints carry over in it between calls.
     */
    private val constraintSet = ConstraintSet()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     *  添加步骤。
     *  @param step 要添加的步骤视图。
     */

    private fun addStep(step: View) {
        // This is read before the new view is added, so it is the previous step's generated id, or
        // 0 for the first step.
        val prevStepId = if (childCount > 0) {
            getChildAt(childCount - 1).id
        } else {
            0
        }
        val stepId = View.generateViewId().also {
            step.id = it
        }

        addView(step)
        constraintSet.apply {
            // 设置子布局位置
            clone(this@DTStepSHL)
            // 约束当前步骤的边缘。
            constrainStepEdges(stepId)

            // 设置链样式
            if (prevStepId > 0) {
                // The previous step's link to the parent's end is replaced by a two-way link to
                // the new step, and the new step becomes the one tied to the parent's end. Unlike
                // the segment bar, no margins are used.
                clear(prevStepId, ConstraintSet.END)
                setHorizontalChainStyle(stepId, ConstraintSet.CHAIN_PACKED)
                connect(prevStepId, ConstraintSet.END, stepId, ConstraintSet.START)
                connect(stepId, ConstraintSet.START, prevStepId, ConstraintSet.END)
            } else {
                setHorizontalChainStyle(stepId, ConstraintSet.CHAIN_PACKED)
                connect(stepId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }

            // 将结束边缘连接到父视图的结束边缘。

            connect(stepId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            applyTo(this@DTStepSHL)
        }
    }

    /**
     *  限制当前步骤视图的边缘。
     *  @param stepId 步骤视图的id。
     */
    private fun constrainStepEdges(stepId: Int) {
        // Only top and end are tied here. Start and end come from the chain built in addStep, and
        // no bottom constraint is set.
        constraintSet.apply {
            connect(stepId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(stepId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
    }

    /**
     * Enforces this order: steps that are none of IN_PROGRESS, ERROR or FUTURE come first, then at
     * most one IN_PROGRESS or ERROR, then only FUTURE. Example: [COMPLETE, IN_PROGRESS, FUTURE]
     * passes. [COMPLETE, ERROR, COMPLETE] throws at the third item, and two IN_PROGRESS items
     * throw at the second. An empty list passes.
     */
    private fun validateStepStatuses(stepList: List<StepsItemData>) {
        var inProgressStepFound = false
        var futureStepFound = false

        for (item in stepList) {
            // 如果当前步骤的状态为 STEP_IN_PROGRESS 或 STEP_ERROR
            if (!inProgressStepFound &&
                (item.stepStatus == StepStatus.STEP_IN_PROGRESS ||
                        item.stepStatus == StepStatus.STEP_ERROR)
            ) {
                inProgressStepFound = true
            } else if (inProgressStepFound && item.stepStatus != StepStatus.STEP_FUTURE) {
                throw IllegalArgumentException(
                    "STEP_ERROR STEP_IN_PROGRESS 的后面如果还有数据只可能为 STEP_FUTURE"
                )
            }

            // This check runs independently of the first one. For [FUTURE, IN_PROGRESS], the first
            // check accepts the second item but this check throws on it.
            if (!futureStepFound && item.stepStatus == StepStatus.STEP_FUTURE) {
                futureStepFound = true
            } else if (futureStepFound && item.stepStatus != StepStatus.STEP_FUTURE) {
                throw IllegalArgumentException(
                    "STEP_FUTURE 的后面如果还有数据只可能为 STEP_FUTURE"
                )
            }
        }
    }


    /**
     * Receives the tapped item and its index. It stays null until setOnClickListener is called.
     */
    private var onItemClickListener: ((StepsItemData, Int) -> Unit)? = null
    /**
     * Validation runs before removeAllViews, so an invalid list throws and the steps already shown
     * stay in place. An empty list simply clears the row.
     */
    fun updataSteps(stepList: List<StepsItemData>) {
        // 校验合法性
        validateStepStatuses(stepList)
        removeAllViews()
        stepList.forEachIndexed { index, item ->
            // 生成并且添加当前布局
            val step = View.inflate(
                context,
                R.layout.dt_steps_shl_itemview,
                null
            ).apply {
                // A width of 0 lets the chain decide each step's width, and the height fills this
                // view.
                layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)

                // Inside apply, this call sets the inflated item's own View click listener. It
                // captures item and index and reads onItemClickListener only when tapped, so a
                // listener set after updataSteps is still used.
                setOnClickListener {
                    onItemClickListener?.invoke(item, index)
                }

                // The _n and _s views form two alternative pairs of left and right connector
                // lines. Each status shows one view from each side, and which one depends on the
                // status.
                val left_n = findViewById<View>(R.id.left_n)
                val right_n = findViewById<View>(R.id.right_n)
                val left_s = findViewById<View>(R.id.left_s)
                val right_s = findViewById<View>(R.id.right_s)
                val title = findViewById<HSDTTextView>(R.id.title)
                val subtitle = findViewById<HSDTTextView>(R.id.subtitle)
                val step_status = findViewById<DTImageView>(R.id.step_status)


                // A non-empty title string takes priority, then the resource id. If both are
                // missing, the title keeps the text from the item layout, and the subtitle below
                // follows the same rule.
                if((item.title?:"").length>0){
                    title.setText(item.title)
                }else if (item.title_id != null){
                    title.setText(resources.getText(item.title_id!!))
                }

                if((item.content?:"").length>0){
                    subtitle.setText(item.content)
                }else if (item.content_id != null){
                    subtitle.setText(resources.getText(item.content_id!!))
                }


                // IN_PROGRESS and ERROR share the same connectors (left _s, right _n) and
                // typography, and differ only in icon and title colour. COMPLETE shows _s on both
                // sides and FUTURE shows _n on both. Any other status keeps the layout's defaults.
                when(item.stepStatus){
                    StepStatus.STEP_IN_PROGRESS -> {
                        left_n.setVisibility(View.GONE)
                        left_s.setVisibility(View.VISIBLE)
                        right_n.setVisibility(View.VISIBLE)
                        right_s.setVisibility(View.GONE)
                        step_status.setImageResource(R.drawable.icon_show_steping)
                        title.setTextColor(resources.getColor(R.color.color_steps_text_afoot))
                        title.setTypography(resources.getString(R.string.en_single_f_c_s))
                    }
                    StepStatus.STEP_COMPLETE -> {
                        left_n.setVisibility(View.GONE)
                        left_s.setVisibility(View.VISIBLE)
                        right_n.setVisibility(View.GONE)
                        right_s.setVisibility(View.VISIBLE)
                        step_status.setImageResource(R.drawable.icon_show_steppast)
                        title.setTextColor(resources.getColor(R.color.color_steps_text_complete))
                        title.setTypography(resources.getString(R.string.en_single_f_c_r))
                    }
                    StepStatus.STEP_ERROR -> {
                        left_n.setVisibility(View.GONE)
                        left_s.setVisibility(View.VISIBLE)
                        right_n.setVisibility(View.VISIBLE)
                        right_s.setVisibility(View.GONE)
                        step_status.setImageResource(R.drawable.icon_show_stepwrong)
                        title.setTextColor(resources.getColor(R.color.color_steps_text_warning))
                        title.setTypography(resources.getString(R.string.en_single_f_c_s))
                    }
                    StepStatus.STEP_FUTURE -> {
                        left_n.setVisibility(View.VISIBLE)
                        left_s.setVisibility(View.GONE)
                        right_n.setVisibility(View.VISIBLE)
                        right_s.setVisibility(View.GONE)
                        step_status.setImageResource(R.drawable.icon_show_stepfuture)
                        title.setTextColor(resources.getColor(R.color.color_steps_text_not_started))
                        title.setTypography(resources.getString(R.string.en_single_f_c_r))
                    }
                    else -> {
                    }
                }

                // This runs after the status branch, so the row's first and last steps lose their
                // outward connectors whatever their status. A one-item list hides both sides.
                if (index == 0){
                    left_n.setVisibility(View.GONE)
                    left_s.setVisibility(View.GONE)
                }
                if(index == stepList.size-1){
                    right_n.setVisibility(View.GONE)
                    right_s.setVisibility(View.GONE)
                }

            }

            addStep(step)
        }

        requestLayout()
    }

    /**
     * Replaces any earlier listener. Because it takes an item-and-index callback, it does not
     * change this view's own View click listener.
     */
    fun setOnClickListener(listener: (StepsItemData, Int) -> Unit){
        this.onItemClickListener = listener
    }

}
