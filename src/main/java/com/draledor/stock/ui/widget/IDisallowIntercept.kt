/*
 * Declares one hook that passes each touch event, possibly null, to a listener.
 */
package com.draledor.stock.ui.widget

import android.view.MotionEvent

@Deprecated("IDisallowIntercept已废弃，请参考DisallowHorizontalScrollView写法")
interface IDisallowIntercept {
    /**
     * 设置事件拦截监听器
     */
    fun setInterceptListener(interceptListener: (MotionEvent?) -> Unit)
}
