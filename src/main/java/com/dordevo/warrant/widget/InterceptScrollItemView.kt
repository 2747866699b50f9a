/*
 * Makes a ScrollItemView take over horizontal drags from its children when
 * QuoteUtils.shouldInterceptScroll() allowed it at the start of the gesture, and otherwise leaves
 * interception to the superclass.
 */
package com.dordevo.warrant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.dordevo.quotes.util.QuoteUtils
import com.draledor.controls.scroll.ScrollItemView
import kotlin.math.abs

/**
 * @Description 拦截scrollItemView横向滑动
 */
class InterceptScrollItemView @JvmOverloads constructor(
  context: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0
) : ScrollItemView(context,attrs,defStyleAttr) {
  private var downX2 = 0F
  private var touchSlop2 = ViewConfiguration.get(context).scaledTouchSlop
  /**
   * Decided once per gesture on ACTION_DOWN, so a later change in QuoteUtils has no effect until
   * the next touch begins.
   */
  private var interceptEnabled = false

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // Reset on every call, so only ACTION_MOVE events can trigger interception; vertical movement
    // is never measured.
    var xMoveDistance = 0F
    when (ev.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        downX2 = ev.x
        interceptEnabled = QuoteUtils.shouldInterceptScroll()
      }
      MotionEvent.ACTION_MOVE -> {
        xMoveDistance = ev.x - downX2
      }
    }

    // Example: with a touch slop of 8, a down at x=100 and a move to x=91 gives |−9| > 8, so the
    // gesture is stolen from the children.
    if (abs(xMoveDistance) > touchSlop2 && interceptEnabled) {
      return true
    }
    return super.onInterceptTouchEvent(ev)
  }
}
