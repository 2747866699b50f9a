/*
 * Animation listener that keeps its view only through a weak reference, shows the view when an
 * animation starts and sets it GONE when it ends; once the view is collected, the callbacks do
 * nothing.
 */
package com.dordevo.hs_design_token.widget.noticebar

import android.view.View
import android.view.animation.Animation

import java.lang.ref.WeakReference

/**
 * 给View绑定事件
 */
private class AnimListener(view: View) : Animation.AnimationListener {

    private val viewRef = WeakReference(view)

    override fun onAnimationStart(animation: Animation?) {
        viewRef.get()?.run {
            visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        viewRef.get()?.run {
            visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

}
