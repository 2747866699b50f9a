/*
 * Gives a skinnable LinearLayout a settable callback that receives every event reaching
 * onInterceptTouchEvent, before the normal intercept decision runs.
 */
package com.dordevo.warrant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.draledor.stock.ui.widget.IDisallowIntercept
import skin.support.widget.SkinCompatLinearLayout

class DisallowInterceptLinearLayout @JvmOverloads constructor(
  context: Context,attrs: AttributeSet? = null,defStyle: Int = 0
) : SkinCompatLinearLayout(context,attrs,defStyle), IDisallowIntercept {

  private var interceptListener: ((MotionEvent?) -> Unit)? = null

  /**
   * The listener only observes the event; whether the touch is intercepted is still decided
   * entirely by the superclass.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    interceptListener?.invoke(ev)
    return super.onInterceptTouchEvent(ev)
  }

  override fun setInterceptListener(interceptListener: (MotionEvent?) -> Unit) {
    this.interceptListener = interceptListener
  }

}
