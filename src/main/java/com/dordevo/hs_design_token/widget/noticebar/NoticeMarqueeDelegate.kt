/*
 * Drives a rotating notice bar inside a DTNoticeBar card: it inflates its own binding, styles it
 * from NoticeBarAttrs and cycles through a list of MarqueeData entries. setup should run first,
 * because it applies the base styling and hooks the text view's scroll callbacks. When the text
 * finishes scrolling, a fade, flip and fade animation plays, and its end calls advance, which
 * binds the next entry. currentIndex, marquees and currentAnimator are the state these steps
 * share. addMarquee and setMarquees also call advance, so they switch the shown entry at once.
 */
package com.dordevo.hs_design_token.widget.noticebar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.loadImage
import com.dordevo.hs_design_token.ext.toVisibility
import com.dordevo.hs_design_token.utils.isLayoutRTL
import viewbinding.NoticeMarqueeViewBinding

internal class NoticeMarqueeDelegate(
    layoutInflater: LayoutInflater,
    private val container: DTNoticeBar,
    private val attrs: NoticeBarAttrs,
) : NoticeBarDelegate<NoticeMarqueeViewBinding> {

    /**
     * Inflated without attaching to container, so the root is not added to the view tree here.
     */
    override val viewBinding: NoticeMarqueeViewBinding =
        NoticeMarqueeViewBinding.inflate(layoutInflater, container, false)

    /**
     * Index of the entry currently shown; it starts at 0, and advance moves it forward before
     * binding.
     */
    private var currentIndex = 0

    private val marquees = mutableListOf<MarqueeData>()

    /**
     * Last flip animation started; later runs clone it instead of building a new one.
     */
    private var currentAnimator: AnimatorSet? = null

    /**
     * Keeps the colour's RGB and replaces its alpha; for example, 0.5 gives 255 * 0.5 = 127.5,
     * which is truncated to 127.
     */
    private fun Int.withAlpha(alpha: Float): Int {
        return Color.argb(
            (255 * alpha).toInt(),
            Color.red(this),
            Color.green(this),
            Color.blue(this)
        )
    }

    // Fades the content out, flips the bar, then fades the content back in.
    private fun buildAnimatorSet(): AnimatorSet {
        val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 100L
            addUpdateListener(::applyContentAlpha)
        }
        // The 500 ms set on this AnimatorSet applies to both children, so the alpha dip from 1 to
        // 0 and back to 1 runs in step with the turn from 0 to 180 degrees around the X axis.
        val flipAnimator = AnimatorSet().apply {
            duration = 500
            val alphaAnimator = ValueAnimator.ofFloat(1f, 0f, 1f).apply {
                addUpdateListener(::applyContainerAlpha)
            }
            val rotateAnimator = ValueAnimator.ofFloat(0f, 180f).apply {
                addUpdateListener(::applyContainerRotation)
            }
            playTogether(alphaAnimator, rotateAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The rotation ends at 180 degrees, and snapping back to 0 leaves the card
                    // upright for the next entry.
                    container.rotationX = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }.also {
            // The camera distance scales with the card's height, read once when this set is built,
            // which limits the perspective stretch during the flip.
            container.cameraDistance = 10f * container.height
        }

        val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 100L
            // The delay counts after flipAnimator ends, so one full cycle takes 100 + 500 + 500 + 100
            // = 1200 ms.
            startDelay = 500L
            addUpdateListener(::applyFullContentAlpha)
        }

        return AnimatorSet().apply {
            playSequentially(fadeOutAnimator, flipAnimator, fadeInAnimator)
            // The outer set hands this interpolator to its child animations, so each phase eases
            // in and out.
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * Fade-out phase: dims the icons and the action button but leaves marqueeText unchanged.
     */
    private fun applyContentAlpha(animator: ValueAnimator) {
        val alpha = animator.animatedValue as Float

        viewBinding.startIcon.alpha = alpha
        viewBinding.nextIcon.alpha = alpha
        viewBinding.closeIcon.alpha = alpha
        viewBinding.actionButton.alpha = alpha
    }

    private fun applyContainerAlpha(animator: ValueAnimator) {
        val alpha = animator.animatedValue as Float
        container.alpha = alpha
    }

    private fun applyContainerRotation(animator: ValueAnimator) {
        val rotation = animator.animatedValue as Float
        container.rotationX = rotation
    }

    /**
     * Fade-in phase: covers the same views as applyContentAlpha, plus marqueeText.
     */
    private fun applyFullContentAlpha(animator: ValueAnimator) {
        val alpha = animator.animatedValue as Float

        viewBinding.startIcon.alpha = alpha
        viewBinding.nextIcon.alpha = alpha
        viewBinding.closeIcon.alpha = alpha
        viewBinding.marqueeText.alpha = alpha
        viewBinding.actionButton.alpha = alpha
    }

    /**
     * Runs once from setup with the base attrs and again from bindMarquee with a per-type copy, so
     * colours, sizes and margins follow the entry being bound.
     */
    private fun applyAttrs(attrs: NoticeBarAttrs) {
        container.apply {
            setCardBackgroundColor(attrs.background)
            radius = attrs.radius.toFloat()
        }
        val binding = viewBinding
        binding.contentLayout.apply {
            // Only start and end padding come from attrs; top and bottom keep the layout's own
            // values.
            setPaddingRelative(
                attrs.paddingStart,
                paddingTop,
                attrs.paddingEnd,
                paddingBottom
            )
            layoutParams = layoutParams.apply {
                height = attrs.height
            }
        }

        binding.marqueeText.apply {
            setTextColor(attrs.textColor)
            typography = attrs.typography.orEmpty()
        }

        // Margins, sizes and visibility are changed on a cloned ConstraintSet and take effect only
        // at applyTo.
        ConstraintSet().apply {
            clone(binding.contentLayout)
            setMargin(R.id.ivClose, ConstraintSet.END, attrs.iconGap)
            setMargin(R.id.tvMarquee, ConstraintSet.END, attrs.textIconMargin)
            // The close and next icons are shown only when their attr string is non-null and
            // non-empty.
            setVisibility(R.id.ivClose, attrs.iconClose.isNullOrEmpty().not().toVisibility())
            setVisibility(R.id.ivNext, attrs.iconNext.isNullOrEmpty().not().toVisibility())
            constrainWidth(R.id.ivClose, attrs.iconSizing)
            constrainHeight(R.id.ivClose, attrs.iconSizing)
            constrainWidth(R.id.ivStart, attrs.iconSizing)
            constrainHeight(R.id.ivStart, attrs.iconSizing)
            constrainWidth(R.id.ivNext, attrs.iconSizing)
            constrainHeight(R.id.ivNext, attrs.iconSizing)
            binding.nextIcon.loadImage(attrs.iconNext, tint = attrs.iconColor)
            binding.closeIcon.loadImage(attrs.iconClose, tint = attrs.iconColor)
            binding.startIcon.loadImage(attrs.iconStart)
            applyTo(binding.contentLayout)
        }

    }

    private fun bindMarquee(marquee: MarqueeData) {
        val binding = viewBinding

        // WARNING and ERROR swap in the warning and secondary palettes; every other type uses
        // attrs unchanged.
        val mAttrs = when (marquee.type) {
            MarqueeType.WARNING -> attrs.copy(
                background = attrs.warningBackground,
                textColor = attrs.warningTextColor,
                iconColor = attrs.warningIconColor
            )

            MarqueeType.ERROR -> attrs.copy(
                background = attrs.secondaryBackground,
                textColor = attrs.secondaryTextColor,
                iconColor = attrs.secondaryIconColor
            )

            else -> attrs
        }

        applyAttrs(mAttrs)

        // The scrolling text shows linkUrl; below, iconUrl feeds the close icon, subtitle the next
        // icon and title the action button, and each view is hidden when its value is null.
        binding.marqueeText.text = marquee.linkUrl

        marquee.iconUrl?.let {
            binding.closeIcon.loadImage(it, tint = mAttrs.iconColor)
            binding.closeIcon.visibility = View.VISIBLE
        } ?: run {
            binding.closeIcon.visibility = View.GONE
        }

        marquee.subtitle?.let {
            binding.nextIcon.loadImage(it, tint = mAttrs.iconColor)
            binding.nextIcon.visibility = View.VISIBLE
        } ?: run {
            binding.nextIcon.visibility = View.GONE
        }

        marquee.title?.let {
            binding.actionButton.text = it
            binding.actionButton.visibility = View.VISIBLE
        } ?: run {
            binding.actionButton.visibility = View.GONE
        }

        // Each mask is a horizontal gradient of the bar background from one alpha to another, so
        // text scrolling under it appears to fade at the edge.
        val buildGradient = { from: Float, to: Float ->
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    mAttrs.background.withAlpha(from),
                    mAttrs.background.withAlpha(to)
                )
            )
        }
        // The end mask fades in the opposite direction of the start mask.
        val (startFrom, startTo) = if (container.isLayoutRTL) 0f to 1f else 1f to 0f
        // In a left-to-right layout the start mask runs from opaque (alpha 1) to transparent (0)
        // and the end mask from 0 to 1; a right-to-left layout swaps both.
        binding.startMask.background = buildGradient(startFrom, startTo)
        binding.endMask.background = buildGradient(startTo, startFrom)

        // Listeners are replaced on every bind, so each click reports the entry bound last; the
        // next icon skips ahead without waiting for the scroll to end.
        binding.nextIcon.setOnClickListener {
            advance()
        }
        binding.actionButton.setOnClickListener {
            val actionListener = container.actionBtnListener
            actionListener?.onClick(NoticeType.Marquee, container, marquee)
        }

        binding.root.setOnClickListener {
            val actionListener = container.marqueeListener
            actionListener?.onClick(NoticeType.Marquee, container, marquee)
        }
    }

    /**
     * Without this call the first entry is not styled from the base attrs, and the scroll-end
     * callback that drives the rotation is never registered.
     */
    override fun setup() {
        applyAttrs(attrs)

        viewBinding.marqueeText.setMarqueeCallback(object : MarqueeTextView.MarqueeCallback {
            override fun onMarqueeStart() {
                // The edge masks show only while the text is scrolling.
                viewBinding.startMask.visibility = View.VISIBLE
                viewBinding.endMask.visibility = View.VISIBLE
            }

            override fun onMarqueeEnd() {
                viewBinding.startMask.visibility = View.GONE
                viewBinding.endMask.visibility = View.GONE
                // The first scroll end builds the animation set; later ones clone currentAnimator,
                // cancelling it first if it is still running so two sets never drive the same
                // views at once.
                val animator = currentAnimator?.let { old ->
                    if (old.isRunning) {
                        old.cancel()
                        old.clone()
                    } else {
                        old.clone()
                    }
                } ?: buildAnimatorSet().apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        // Restores full opacity on the card content and then binds the next entry.
                        override fun onAnimationEnd(animation: Animator) {
                            container.scaleY = 1f
                            viewBinding.marqueeText.alpha = 1.0f

                            viewBinding.apply {
                                startIcon.alpha = 1.0f
                                closeIcon.alpha = 1.0f
                                nextIcon.alpha = 1.0f
                                actionButton.alpha = 1.0f
                            }

                            this@NoticeMarqueeDelegate.advance()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                }
                animator.start()
                currentAnimator = animator
            }
        })
    }

    fun addMarquee(marquee: MarqueeData) {
        // An entry already in the list, by equals, is ignored; each new one switches the display
        // at once through advance.
        if (marquee !in marquees) {
            marquees += marquee
            advance()
        }
    }

    fun setMarquees(newMarquees: List<MarqueeData>?) {
        // A null list clears the entries, and advance then hides the text.
        val temp = marquees.toMutableList().apply {
            clear()
            addAll(newMarquees.orEmpty())
        }
        marquees.clear()
        marquees.addAll(temp)
        advance()
    }


    /**
     * Moves to the next entry modulo the list size and binds it: with currentIndex 0 and three
     * entries it shows index 1, from index 2 it wraps to 0, and with one entry it rebinds index 0.
     * An empty list hides the scrolling text and leaves currentIndex unchanged.
     */
    fun advance() {
        if (marquees.isEmpty()) {
            viewBinding.marqueeText.visibility = View.GONE
            return
        }
        val newIndex = (currentIndex + 1) % marquees.size
        marquees.getOrNull(newIndex)?.let {
            bindMarquee(it)
            viewBinding.marqueeText.visibility = View.VISIBLE
            currentIndex = newIndex
        }
    }
}
