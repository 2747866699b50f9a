/*
 * Shrinks a view's height from its current measured height to zero with an ease-in-out curve and
 * then hides it. Each animation frame writes the animated value into the view's layout params and
 * requests a new layout pass.
 */
package com.dordevo.quotes.ui.detail.center

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * 展开收起动画
 */
class ExpandCollapseAnimator {
    /**
     * 收起动画
     *
     * @param view 需要执行动画的视图
     * @param duration 动画持续时间（毫秒）
     */
    fun collapse(view: View, duration: Long) {
        // measuredHeight is only meaningful after the view has been measured; a value of 0 gives a
        // zero-length range.
        val currentHeight = view.measuredHeight
        val animator = ValueAnimator.ofInt(currentHeight, 0)
        animator.duration = duration
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation ->
            applyAnimatedHeight(view, animation)
        }
        animator.start()
    }

    companion object {
        private fun applyAnimatedHeight(view: View, animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Int
            // The final frame, which is 0, sets the view to GONE and leaves layoutParams.height at
            // the last non-zero value, for example 3 when collapsing from 300. A view expanded
            // again may therefore need its height reset.
            if (animatedValue == 0) {
                view.setVisibility(View.GONE)
                return
            }

            val layoutParams = view.getLayoutParams()
            layoutParams.height = animatedValue
            view.requestLayout()
        }
    }
}
