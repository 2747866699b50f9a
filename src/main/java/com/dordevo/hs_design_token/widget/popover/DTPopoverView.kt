/*
 * Builds a popup bubble from a DTPopoverAttrs style. The init block inflates the view binding,
 * applies the bubble's colour, radius, direction, padding, text and two optional icons, then
 * measures the content once and pads it by a tenth of its size before making it the window's
 * content. Clicks on the bubble or the end icon go through companion helpers that dismiss the
 * popup unless the listener returns true. Both show methods call the base display first and then
 * run a scale-in animation pivoted near the side the bubble points to. The animator is kept in a
 * field so a newer show can cancel a running one.
 */
package com.dordevo.hs_design_token.widget.popover

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.dordevo.hs_design_token.R.ViewIds
import com.dordevo.hs_design_token.ext.expandTouchArea
import com.dordevo.hs_design_token.ext.getScreenWidth
import com.dordevo.hs_design_token.ext.toVisibility
import com.dordevo.hs_design_token.utils.isLayoutRTL
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import viewbinding.PopoverViewBinding

class DTPopoverView(
  context: Context,
  private val attrs: DTPopoverAttrs,
  text: CharSequence?,
  private val popoverClickListener: OnPopoverClickListener?,
  private val popoverIconClickListener: OnPopoverIconClickListener?
) : PopupWindow(context) {

  /**
   * The binding is inflated with no parent, and it is first touched in init, so it already exists
   * before any show call.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    PopoverViewBinding.inflate(
      LayoutInflater.from(context), null, false
    )
  }

  private var currentAnimator: ValueAnimator? = null

  init {
    // The root click handler is installed only when a listener was given. Without one, tapping the
    // bubble does nothing.
    popoverClickListener?.let {
      binding.root.setOnClickListener {
        onPopoverClick(this, it)
      }
    }
    binding.apply {
      popoverRoot.setBubbleColor(attrs.background)
      popoverRoot.setBubbleRadius(attrs.radius)
      popoverRoot.setBubbleDirection(attrs.bubbleDirection)
      popoverRoot.setTriangleMargin(attrs.triangleMargin)


      dtPopoverContentRoot.setPaddingRelative(
        attrs.paddingStart, dtPopoverContentRoot.paddingTop,
        attrs.paddingEnd, dtPopoverContentRoot.paddingBottom
      )

      primaryText.apply {
        setTextColor(attrs.primaryTextColor)
        setTypography(attrs.primaryTypography.orEmpty())
        setText(text)
      }

      // Both icons are made square at attrs.iconSizing. Reassigning layoutParams makes the view
      // request a new layout with the new size.
      iconStart.layoutParams = iconStart.layoutParams.also {
        it.height = attrs.iconSizing
        it.width = it.height
      }
      iconStart.setImageDrawable(
        SVGDrawableHelper.getSVGDrawable(
          iconStart.context, attrs.iconStart, attrs.iconStartColor
        )
      )

      iconEnd.layoutParams = iconEnd.layoutParams.also {
        it.height = attrs.iconSizing
        it.width = it.height
      }
      iconEnd.setImageDrawable(
        SVGDrawableHelper.getSVGDrawable(
          iconEnd.context, attrs.iconEnd, attrs.iconEndColor
        )
      )
      popoverIconClickListener?.let {
        iconEnd.setOnClickListener {
          onIconEndClick(this@DTPopoverView, binding, it)
        }
      }
      // Widens the end icon's touch target by iconSizing through the extension, so the small icon
      // is easier to tap.
      iconEnd.expandTouchArea(attrs.iconSizing)

      binding.dtPopoverContentRoot.layoutParams =
        (binding.dtPopoverContentRoot.layoutParams as ViewGroup.MarginLayoutParams).also {
          it.height = attrs.height
          it.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
      // Icons whose name is null or empty are set to GONE. A gone margin of 0 then lets the text
      // sit flush where the icon would be. The text width is capped at two thirds of the screen;
      // for example, 1080 px gives 1080 * 2 / 3F = 720.
      ConstraintSet().apply {
        clone(binding.dtPopoverContentRoot)
        setVisibility(ViewIds.iconStart, (!attrs.iconStart.isNullOrEmpty()).toVisibility())
        setVisibility(ViewIds.iconEnd, (!attrs.iconEnd.isNullOrEmpty()).toVisibility())
        setMargin(ViewIds.primaryText, ConstraintSet.START, attrs.iconMargin)
        setGoneMargin(ViewIds.primaryText, ConstraintSet.START, 0)

        setMargin(ViewIds.primaryText, ConstraintSet.END, attrs.iconMargin)
        setGoneMargin(ViewIds.primaryText, ConstraintSet.END, 0)

        constrainMaxWidth(ViewIds.primaryText, (context.getScreenWidth() * 2 / 3F).toInt())

        applyTo(binding.dtPopoverContentRoot)
      }

    }

    // A measure spec of 0 is UNSPECIFIED, which yields the natural size. For example, a 200x60
    // root gets 20 px of horizontal padding and 6 px of vertical padding on each side.
    binding.root.measure(0, 0)
    val hPadding = (binding.root.measuredWidth * 0.1F).toInt()
    val vPadding = (binding.root.measuredHeight * 0.1F).toInt()
    binding.root.setPaddingRelative(hPadding, vPadding, hPadding, vPadding)

    elevation = 0F
    contentView = binding.root
    // Disabling clipping lets the window extend past the screen bounds, and the transparent
    // background leaves only the bubble's own drawing visible. When focusable is on, touches
    // outside the window dismiss it.
    isClippingEnabled = false
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    isFocusable = attrs.autoDismiss
    exitTransition = Fade(Fade.OUT)
    enterTransition = Fade(Fade.IN)
  }

  companion object {
    /**
     * A listener result of true keeps the popup open; false dismisses it.
     */
    private tailrec fun onPopoverClick(popover: DTPopoverView, v: View) {
      if (popover.popoverClickListener!!.onClick(popover)) return
      popover.dismiss()
      return
    }

    private tailrec fun onIconEndClick(popover: DTPopoverView, binding: PopoverViewBinding, v: View) {
      if (popover.popoverIconClickListener!!.onClick(popover, binding.iconEnd)) return
      popover.dismiss()
      return
    }
  }

  private fun animateFromAnchor(anchor: View?) {
    if (anchor == null) return
    val popupView = contentView
    // 1. 计算基准轴点（沿气泡方向轻微偏移，避免居中）
    val isRtl = anchor.isLayoutRTL
    // Copies the anchor's layout direction to the content, so the mirrored pivot matches how the
    // content is laid out.
    ViewCompat.setLayoutDirection(binding.dtPopoverContentRoot, anchor.layoutDirection)
    // bubbleDirection is a set of bit flags. Corner pairs are tested before single sides, so a
    // pair takes priority over either flag alone.
    val top = (attrs.bubbleDirection and BubbleView.directionTop) != 0
    val bottom = (attrs.bubbleDirection and BubbleView.directionBottom) != 0
    val left = (attrs.bubbleDirection and BubbleView.directionLeft) != 0
    val right = (attrs.bubbleDirection and BubbleView.directionRight) != 0
    val w = popupView.measuredWidth.toFloat()
    val h = popupView.measuredHeight.toFloat()

    val edge = 0.10f // 10% 轻微偏移
    // The pivot is inset from the edge by the start padding plus 10% of the width. For example,
    // w=200 and paddingStart=16 give 36, so bottom plus right in LTR gives a pivot of (164, h),
    // and RTL mirrors it to (36, h).
    val edgePaddingStart = attrs.paddingStart + edge * w

    val (pivotX, pivotY) = when {
      bottom && right -> {
        val pivotX = if (!isRtl) w - edgePaddingStart else edgePaddingStart // 右边沿（若为 RTL 左右镜像）
        pivotX to h
      }

      bottom && left -> {
        val pivotX = if (!isRtl) edgePaddingStart else w - edgePaddingStart // 左边沿（若为 RTL 左右镜像）
        pivotX to h
      }

      top && right -> {
        val pivotX = if (!isRtl) w - edgePaddingStart else edgePaddingStart // 右边沿（若为 RTL 左右镜像）
        pivotX to 0f
      }

      top && left -> {
        val pivotX = if (!isRtl) edgePaddingStart else w - edgePaddingStart // 左边沿（若为 RTL 左右镜像）
        pivotX to 0f
      }

      top -> (w / 2f) to 0f
      bottom -> (w / 2f) to h

      right -> (if (!isRtl) w else 0f) to (h / 2f)
      left -> (if (!isRtl) 0f else w) to (h / 2f)

      else -> (w / 2f) to (h / 2f)
    }

    popupView.pivotX = pivotX
    popupView.pivotY = pivotY

    // Cancelling first stops two animators from writing the scale at the same time.
    currentAnimator?.let { if (it.isRunning) it.cancel() }

    // Scale runs 0 → 1.1 → 1 over 320 ms, overshooting slightly before it settles.
    val anim = ValueAnimator.ofFloat(0f, 1.1f, 1f).apply {
      duration = 320
      addUpdateListener { va ->
        val v = va.animatedValue as Float
        popupView.scaleX = v
        popupView.scaleY = v
      }
    }
    anim.start()
    currentAnimator = anim
  }

  override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
    super.showAsDropDown(anchor, xoff, yoff, gravity)
    animateFromAnchor(anchor)
  }

  /**
   * The parent view stands in for the anchor when choosing the pivot.
   */
  override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
    super.showAtLocation(parent, gravity, x, y)
    // 在定位显示时，动画仍以触发视图为锚点（若无则不动画）
    animateFromAnchor(parent)
  }
}
