/*
 * Base for notice bar delegates that move the DTNoticeBar container in and out by shifting its top
 * margin while fading its alpha. setup records the XML top margin and turns any swipe into
 * dismiss. playFullAnim pushes the bar above that margin by its measured height, then plays
 * slide-in, hold and slide-out in sequence, while dismiss cancels whatever is running and plays
 * only the slide-out. currentAnimator holds the last started animator so each path can cancel the
 * other, and both use the height measured in playFullAnim.
 */
package com.dordevo.hs_design_token.widget.noticebar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

abstract class AnimNoticeBarDelegate<VB : ViewBinding>(
    protected val container: DTNoticeBar,
    protected val attrs: NoticeBarAttrs
) : NoticeBarDelegate<VB> {

    /**
     * Last animator started by playFullAnim or dismiss; subclasses may read it, but only this
     * class replaces it.
     */
    protected var currentAnimator: Animator? = null
        private set

    /**
     * 从XML文件当中初始化得到的TOP外间距
     *
     */
    private var initialTopMargin = 0

    /**
     * Subclasses overriding setup must call super, or swipes will not dismiss and initialTopMargin
     * stays 0.
     */
    @CallSuper
    override fun setup() {
        // Any swipe the bar reports, whatever its direction, runs the same exit animation as
        // dismiss.
        container.swipeListener = object : DTNoticeBar.OnSwipeDismissListener {
            override fun onSwipe(view: DTNoticeBar, direction: SwipeDirection) {
                dismiss()
            }
        }

        // This is read once here, so every playFullAnim starts from the XML margin rather than
        // from wherever the last animation left the bar.
        initialTopMargin = container.layoutTopMargin
    }

    /**
     * 执行完整的进入、停留、退出动画
     *
     * @param displaySecond 页面显示时间期间，为空时按4秒计算
     */
    fun playFullAnim(displaySecond: Int?) {
        // measure(0, 0) passes UNSPECIFIED in both axes, so measuredHeight is the content's
        // natural height, and all margin travel below is computed from it.
        container.measure(0, 0)
        (container.layoutParams as ViewGroup.MarginLayoutParams).run {
            // Example: an XML margin of 20 and a height of 60 give -40, which hides the bar just
            // above its resting place before it slides in.
            topMargin = initialTopMargin - container.measuredHeight
            container.layoutParams = this
        }

        // cancel the running animation once the view is detached
        if (ViewCompat.isAttachedToWindow(container).not()) {
            currentAnimator?.cancel()
        } else {
            container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    container.removeOnAttachStateChangeListener(this)
                    currentAnimator?.cancel()
                }
            })
        }

        // 取消技术执行的动画
        currentAnimator?.cancel()

        val set = AnimatorSet()
        val inSet = AnimatorSet().apply {
            // 上下方向的显示动画
            val updateMarginAnim =
                ValueAnimator.ofInt(0, container.measuredHeight + attrs.animDistance)
                    .apply {
                        // Absolute animated values become deltas added to the current margin.
                        // Example: with height 60 and animDistance 10, the values run 0..70, so
                        // the margin goes from -40 to 30, which is animDistance below the XML
                        // margin.
                        addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                            private var previousValue = 0
                            override fun onAnimationUpdate(animation: ValueAnimator) {
                                val animatedValue = animation.animatedValue as Int
                                val offset = animatedValue - previousValue
                                container.layoutParams = (container.layoutParams
                                        as ViewGroup.MarginLayoutParams).apply {
                                    topMargin += offset
                                }
                                previousValue = animatedValue
                            }
                        })
                    }
            // 透明度动画
            val alphaAnim =
                ObjectAnimator.ofFloat(container, "alpha", 0.0f, 1.0f)
            // A duration set on an AnimatorSet applies to each child, so the slide and the fade
            // both last ANIM_DURATION.
            duration = ANIM_DURATION
            playTogether(updateMarginAnim, alphaAnim)
        }

        // 停留阶段插个空白缓冲动画
        val delayAnim = ValueAnimator.ofFloat(0.0f, 1.0f).apply { duration = (displaySecond ?: 4) * 1000L }

        // The exit starts from the margin the entry left, so moving back up by height plus
        // animDistance restores the start position (30 - 70 = -40).
        val outSet = generateOutAnim((displaySecond ?: 4) * 1000L + ANIM_DURATION)

        // The three phases run in order: slide in, hold for displaySecond (4 when null), slide out.
        set.playSequentially(inSet, delayAnim, outSet)

        // This listener is on the outer set, so the bar becomes VISIBLE at the first phase and
        // GONE only after the slide-out. Cancelling an AnimatorSet also reports an end, so a
        // cancelled run hides the bar as well.
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                container.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                container.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        set.start()
        // Stored after start so that a later playFullAnim or dismiss can cancel this run.
        currentAnimator = set
    }

    /**
     * 执行隐藏自己的动画
     *
     */
    fun dismiss() {
        // Cancelling reports an end on the old set, which hides the bar; the exit's own start
        // listener then shows it again while it slides from its current margin.
        currentAnimator?.cancel()
        val outSet =
            generateOutAnim(0L)
        outSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                container.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                container.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
        outSet.start()
        currentAnimator = outSet
    }

    /**
     * Generate out animation
     *
     * @param playOffset The offset of the beginning of Animation
     */
    protected open fun generateOutAnim(playOffset: Long?): Animator {
        // Builds an upward margin shift of measured height plus animDistance together with an
        // alpha fade from 1 to 0, both over ANIM_DURATION. The shift adds deltas to the current
        // margin, so it works from any starting position. Subclasses may override this to change
        // the exit motion.
        val set = AnimatorSet()

        val updateMarginAnim =
            ValueAnimator.ofInt(0, -container.measuredHeight - attrs.animDistance)
                .apply {
                    addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        private var previousValue = 0
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            val animatedValue = animation.animatedValue as Int
                            val offset = animatedValue - previousValue
                            container.layoutParams = (container.layoutParams
                                    as ViewGroup.MarginLayoutParams).apply {
                                topMargin += offset
                            }
                            previousValue = animatedValue
                        }
                    })
                }

        val alphaAnim =
            ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.0f)

        set.playTogether(updateMarginAnim, alphaAnim)
        set.duration = ANIM_DURATION

        return set
    }

    companion object {
        /**
         * 动画时长
         *
         */
        private const val ANIM_DURATION = 300L
    }


}
