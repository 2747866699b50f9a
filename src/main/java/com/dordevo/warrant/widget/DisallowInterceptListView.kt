/*
 * Gives a skinnable ListView a settable callback that receives each event reaching
 * onInterceptTouchEvent, without changing the list's own intercept decision.
 */
package com.dordevo.warrant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.draledor.stock.ui.widget.IDisallowIntercept
import skin.support.widget.SkinCompatListView

class DisallowInterceptListView @JvmOverloads constructor(
  context: Context,attrs: AttributeSet? = null
) : SkinCompatListView(context,attrs), IDisallowIntercept {

  private var interceptListener: ((MotionEvent?) -> Unit)? = null

  /**
   * With no listener set, this behaves exactly like the superclass.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    interceptListener?.invoke(ev)
    return super.onInterceptTouchEvent(ev)
  }

  override fun setInterceptListener(interceptListener: (MotionEvent?) -> Unit) {
    this.interceptListener = interceptListener
  }
}
