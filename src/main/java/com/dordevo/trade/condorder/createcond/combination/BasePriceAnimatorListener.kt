/*
 * Swaps view backgrounds around an animation. At start, startView gets the yellow-stroke drawable.
 * At end, targetView gets either the yellow-stroke or the white drawable, chosen from
 * cellBean.status.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.animation.Animator
import android.view.View

import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean

class BasePriceAnimatorListener(
    private val cellBean: CellContentBean,
    private val targetView: View,
    private val startView: View,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        startView.setBackgroundResource(R.drawable.ts_bg_yellow_stroke_white_solid_r8)
    }

    override fun onAnimationEnd(animator: Animator) {
        // The status is read when the animation ends, not when the listener is built, so a later
        // change to cellBean still counts.
        if (cellBean.status == 2 || cellBean.status == 23) {
            targetView.setBackgroundResource(R.drawable.ts_bg_yellow_stroke_white_solid_r8)
        } else {
            targetView.setBackgroundResource(R.drawable.ts_bg_white_r8)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {

    }
}
