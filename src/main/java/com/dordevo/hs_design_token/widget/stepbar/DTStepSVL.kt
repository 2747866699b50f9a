/*
 * Renders a vertical list of steps from StepsItemData, with one inflated item view per entry.
 * updataSteps first validates the order of statuses and clears the existing children. It then
 * finds the first STEP_FUTURE step and styles each item's title, icon and connector segments by
 * its position relative to that index and by its status. Each item is appended through
 * addStepView, which rebuilds the shared ConstraintSet from the current layout every time and
 * links the new view below the previous child, so the items form one vertical chain from parent
 * top to parent bottom in list order.
 */
package com.dordevo.hs_design_token.widget.stepbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.DTImageView

@Instrumented
class DTStepSVL @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DTConstraintLayout(context, attrs, defStyleAttr), DTMarker {
    /**
     * Scratch set reused by every addStepView call; it is re-cloned from the layout on each call,
     * so nothing carries over between calls except what is already applied to the views.
     */
    private val constraintSet = ConstraintSet()
    /**
     * Read at click time by each item's listener, so it may be set before or after updataSteps;
     * while it is null, item clicks do nothing.
     */
    private var clickListener: ((item: StepsItemData, position: Int) -> Unit)? = null
    /**
     * Appends one step below the current last child. Example with steps A and B already placed:
     * lastId is B, B's bottom-to-parent link is cleared and replaced by links between B and the
     * new C, and C takes the bottom-to-parent link, giving parent top, A, B, C, parent bottom.
     */
    private fun addStepView(step: View) {
        val lastId = if (childCount > 0) {
            getChildAt(childCount - 1).id
        } else {
            ConstraintSet.PARENT_ID
        }

        val newStepId =
            View.generateViewId().also {
                step.id = it
            }

        addView(step)


        // Cloned after addView so the set covers the new child and keeps the constraints already
        // applied to earlier steps; applyTo then writes them back to every child.
        constraintSet.clone(this)

        constraintSet.constrainToParentSides(newStepId)

        // PARENT_ID is 0 and View.generateViewId only returns positive ids, so a positive lastId
        // means a previous step exists.
        if (lastId > 0) {
            // Without this clear, the previous step would stay anchored to the parent bottom as
            // well as to the new step.
            constraintSet.clear(lastId, ConstraintSet.BOTTOM)
            constraintSet.setVerticalChainStyle(newStepId, ConstraintSet.CHAIN_SPREAD_INSIDE)
            // The previous and new steps are linked in both directions, which is what makes them
            // part of one vertical chain.
            constraintSet.connect(
                lastId,
                ConstraintSet.BOTTOM,
                newStepId,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                newStepId,
                ConstraintSet.TOP,
                lastId,
                ConstraintSet.BOTTOM
            )
        } else {
            constraintSet.setVerticalChainStyle(newStepId, ConstraintSet.CHAIN_SPREAD_INSIDE)
            constraintSet.connect(
                newStepId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
        }
        // Every new step becomes the last link; the next call clears this anchor and moves it to
        // its successor.
        constraintSet.connect(
            newStepId,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(this)
    }

    /**
     * Accepts lists where COMPLETE or null-status steps come first, then at most one IN_PROGRESS
     * or ERROR step, then only FUTURE steps. Examples: [COMPLETE, IN_PROGRESS, FUTURE] passes;
     * [COMPLETE, ERROR, COMPLETE] throws at the third item; [FUTURE, COMPLETE] and [IN_PROGRESS,
     * ERROR] throw at the second. An empty list passes.
     */
    private fun validateSteps(stepList: List<StepsItemData>) {
        var errorExist = false
        var preException = false
        for (item in stepList) {
            if (!errorExist
                && (item.stepStatus == StepStatus.STEP_IN_PROGRESS
                        || item.stepStatus == StepStatus.STEP_ERROR)
            ) {
                errorExist = true
                // Skipping the checks below means the first IN_PROGRESS or ERROR step itself is
                // never rejected.
                continue
            }

            // Once that step has been seen, a null status also fails here, because null is not
            // STEP_FUTURE.
            if ((errorExist && item.stepStatus != StepStatus.STEP_FUTURE)) {
                throw IllegalArgumentException("STEP_ERROR STEP_IN_PROGRESS 的后面如果还有数据只可能为 STEP_FUTURE")
            }

            // A FUTURE step reaching here, including one right after an IN_PROGRESS or ERROR step,
            // starts the tail that must stay all FUTURE.
            if (!preException
                && item.stepStatus == StepStatus.STEP_FUTURE
            ) {
                preException = true
                continue
            }

            if (preException
                && item.stepStatus != StepStatus.STEP_FUTURE
            ) {
                throw IllegalArgumentException("STEP_FUTURE 的后面如果还有数据只可能为 STEP_FUTURE")
            }
        }
    }

    /**
     * Pins both horizontal sides to the parent; with the width of 0 set on each item in
     * updataSteps, this stretches each step to the container's width.
     */
    private fun ConstraintSet.constrainToParentSides(viewId: Int) {
        connect(
            viewId, ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        connect(
            viewId, ConstraintSet.END,
            LayoutParams.PARENT_ID,
            LayoutParams.END
        )
    }

    /**
     * Overload taking the item and its index; it attaches nothing to this container, and clicks
     * come only from the item views.
     */
    fun setOnClickListener(listener: (item: StepsItemData, position: Int) -> Unit) {
        this.clickListener = listener
    }

    /**
     * validateSteps throws IllegalArgumentException before any view is touched, so an invalid list
     * leaves the previous steps on screen. Every call rebuilds all item views from scratch.
     */
    fun updataSteps(stepList: List<StepsItemData>) {
        validateSteps(stepList)
        removeAllViews()

        // Holds the index of the first STEP_FUTURE step, or -1 if there is none; after validation,
        // every step from this index on is FUTURE.
        var errorIndex = -1
        stepList.forEachIndexed { index, stepsItemData ->
            if (stepsItemData.stepStatus == StepStatus.STEP_FUTURE && errorIndex == -1) {
                errorIndex = index
            }
        }

        stepList.forEachIndexed { index, stepsItemData ->
            val step = LayoutInflater.from(context).inflate(R.layout.dt_steps_svl_itemview, null)
                .apply {
                    // The view is inflated without a parent, so the XML layout params of its root
                    // are not applied; a width of 0 means match constraints, which
                    // constrainToParentSides fills.
                    this.layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    // stepsItemData and index are captured per item, so each view reports its own
                    // entry.
                    this.setOnClickListener {
                        clickListener?.let {
                            it(
                                stepsItemData,
                                index
                            )
                        }
                    }
                }
            val kv_top_dashline = step.findViewById<View>(R.id.top_dashline)
            val kv_dashline = step.findViewById<View>(R.id.dashline)
            val kv_middle_s = step.findViewById<View>(R.id.middle_s)
            val kv_top_s = step.findViewById<View>(R.id.top_s)
            val kv_bottom_s = step.findViewById<View>(R.id.bottom_s)

            val kv_title = step.findViewById<HSDTTextView>(R.id.title)
            val kv_content = step.findViewById<HSDTTextView>(R.id.content)

            val step_status = step.findViewById<DTImageView>(R.id.step_status)

            var kv_bottom_placeholder = step.findViewById<View>(R.id.bottom_placeholder)

            // A non-empty title wins; an empty or null title falls back to title_id, and if both
            // are missing the item layout's own text is kept. Content follows the same rule.
            if (stepsItemData.title?.isNotEmpty() == true) {
                kv_title.text = stepsItemData.title!!
            } else if (stepsItemData.title_id != null) {
                kv_title.text = resources.getText(stepsItemData.title_id)
            }

            if (stepsItemData.content?.isNotEmpty() == true) {
                kv_content.text = stepsItemData.content!!
            } else if (stepsItemData.content_id != null) {
                kv_content.text = resources.getText(stepsItemData.content_id)
            }

            // Three cases. Example [COMPLETE, IN_PROGRESS, FUTURE, FUTURE]: errorIndex is 2, so
            // items 2 and 3 take this branch, item 1 takes the next one and item 0 takes the last.
            // With no FUTURE step (errorIndex -1), every item takes the last branch.
            if (errorIndex != -1 && index >= errorIndex) {
                // After validation these steps are all FUTURE, so the status is not checked and
                // every connector segment is hidden.
                kv_middle_s.visibility = View.GONE
                kv_bottom_s.visibility = View.GONE
                kv_top_s.visibility = View.GONE

                step_status.setImageResource(R.drawable.icon_show_stepfuture)
                kv_title.setTextColor(
                    this.resources.getColor(
                        R.color.color_steps_text_not_started
                    )
                )

                kv_title.setTypography(resources.getString(R.string.en_single_f_c_r).toString())

            } else if (index >= (errorIndex - 1) && errorIndex != -1) {
                kv_top_s.visibility = View.VISIBLE
                when (stepsItemData.stepStatus) {
                    StepStatus.STEP_IN_PROGRESS -> {
                        kv_middle_s.visibility = View.GONE
                        kv_bottom_s.visibility = View.GONE

                        step_status.setImageResource(R.drawable.icon_show_steping)
                        kv_title.setTextColor(
                            this.resources.getColor(
                                R.color.color_steps_text_afoot
                            )
                        )

                        kv_title.setTypography(resources.getString(R.string.en_single_f_c_s).toString())

                    }
                    StepStatus.STEP_COMPLETE -> {
                        kv_middle_s.visibility = View.VISIBLE
                        kv_bottom_s.visibility = View.GONE

                        step_status.setImageResource(R.drawable.icon_show_steppast)
                        kv_title.setTextColor(
                            this.resources.getColor(
                                R.color.color_steps_text_complete
                            )
                        )


                        kv_title.setTypography(resources.getString(R.string.en_single_f_c_r).toString())
                    }
                    StepStatus.STEP_ERROR -> {
                        kv_middle_s.visibility = View.GONE
                        kv_bottom_s.visibility = View.GONE
                        step_status.setImageResource(R.drawable.icon_show_stepwrong)
                        kv_title.setTextColor(
                            this.resources.getColor(
                                R.color.color_steps_text_warning
                            )
                        )
                        kv_title.setTypography(resources.getString(R.string.en_single_f_c_s).toString())
                    }
                    StepStatus.STEP_FUTURE -> {
                        kv_middle_s.visibility = View.GONE
                        kv_bottom_s.visibility = View.GONE

                        step_status.setImageResource(R.drawable.icon_show_stepfuture)
                        kv_title.setTextColor(
                            this.resources.getColor(
                                R.color.color_steps_text_not_started
                            )
                        )


                        kv_title.setTypography(resources.getString(R.string.en_single_f_c_r).toString())

                    }
                    // A null status keeps the layout's default icon and title style.
                    null -> {}
                }
            } else {
                // Covers the steps before that one, or every step when there is no FUTURE step;
                // all three segments are shown, and only the icon, color and typography vary by
                // status.
                kv_middle_s.visibility = View.VISIBLE
                kv_bottom_s.visibility = View.VISIBLE
                kv_top_s.visibility = View.VISIBLE
                when (stepsItemData.stepStatus) {
                    StepStatus.STEP_IN_PROGRESS -> {
                        step_status.setImageResource(R.drawable.icon_show_steping)
                        kv_title.setTextColor(
                            this.resources.getColor(
                                R.color.color_steps_text_afoot
                            )
                        )

                        kv_title.setTypography(resources.getString(R.string.en_single_f_c_s).toString())

                    }
                    StepStatus.STEP_COMPLETE -> {
                        step_status.setImageResource(R.drawable.icon_show_steppast)
                        kv_title.setTextColor(
                            this.resources.getColor(
                                R.color.color_steps_text_complete
                            )
                        )

                        kv_title.setTypography(resources.getString(R.string.en_single_f_c_r).toString())

                    }
                    StepStatus.STEP_ERROR -> {
                        step_status.setImageResource(R.drawable.icon_show_stepwrong)
                        kv_title.setTextColor(
                            this.resources.getColor(
                                R.color.color_steps_text_warning
                            )
                        )
                        kv_title.setTypography(resources.getString(R.string.en_single_f_c_s).toString())
                    }
                    StepStatus.STEP_FUTURE -> {
                        step_status.setImageResource(R.drawable.icon_show_stepfuture)
                        kv_title.setTextColor(
                            this.resources.getColor(
                                R.color.color_steps_text_not_started
                            )
                        )
                        kv_title.setTypography(resources.getString(R.string.en_single_f_c_r).toString())
                    }
                    null -> {}
                }

            }

            // Overrides the visibility set above. A single step is both first and last, so both
            // run.
            if (index == 0) {
                kv_top_s.visibility = View.GONE
                kv_top_dashline.visibility = View.GONE
            }
            if (index == stepList.size - 1) {
                kv_dashline.visibility = View.GONE
                kv_bottom_s.visibility = View.GONE
                kv_middle_s.visibility = View.GONE
                kv_bottom_placeholder.visibility = View.GONE
            }

            // Steps are added in list order, so each one chains below the one before.
            addStepView(step)
        }

        requestLayout()
    }
}
