/*
 * Tracks one floating view at a time and places it directly on the system window manager, which is
 * looked up once from the global context when the object is first used. Adding first removes the
 * previously tracked view. Removing clears the tracked reference, so callers pair addView with
 * removeFloatView or removeView.
 */
package com.dordevo.live.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.WindowManager
import com.dordevo.live.LiveDetailsActivity
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.global.AppGlobals

@SuppressLint("StaticFieldLeak")
object FloatViewManager : ViewManager {
    private var floatView : View?           = null
    private var windowManager : WindowManager? = null

    init {
        // Stays null when no global context is available, and every window operation then does
        // nothing.
        windowManager = AppGlobals.getContext()?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }

    fun removeFloatView() {
        removeView(floatView)
        floatView = null
    }

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view != null && view.isAttachedToWindow) return//当前view已经被添加过了，不处理了
        // No floating view is added while the live details screen is the current activity, and the
        // tracked view is then left in place.
        val activity = AppGlobals.getCurrentAvailableActivity2()
        //如果当前已经处于这个Activity了就不添加WindowManager了
        if (activity !is LiveDetailsActivity) {
            removeView(floatView)

            windowManager?.let {
                floatView = view
                // If adding throws, the exception is caught and a short toast is shown instead.
                try {
                    it.addView(view, params)
                } catch (e :Exception) {
                    ToastUtil.showShortText("悬浮播放失败")
                }
            }
        }
    }

    override fun removeView(view: View?) {
        windowManager?.let {
            view?.let {
                // Views not attached to a window are skipped, so removing twice or removing a view
                // that was never added does nothing.
                if (it.isAttachedToWindow) {
                    windowManager?.removeView(view)
                    floatView = null
                }
            }
        }
    }

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {
        windowManager?.updateViewLayout(view,params)
    }
}
