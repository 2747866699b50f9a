/*
 * A Lottie view that starts playing whenever a visibility change leaves both the changed view and
 * itself VISIBLE, and cancels on any other change.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * 在可见性发生变化时自动播放/取消的[LottieAnimationView]对象
 */
class AutoLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(
    context, attrs, defStyleAttr
) {

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The changed view may be an ancestor, so both values must be VISIBLE before playing.
        if (visibility == VISIBLE && this.visibility == VISIBLE) {
            playAnimation()
        } else {
            cancelAnimation()
        }

    }
}
