/*
 * Keeps a list of views whose touches should not dismiss the keyboard, for one activity at a time.
 * A single shared instance is bound to that activity through a weak reference. Asking for it with
 * a different activity resets the old instance and replaces it, while clear drops it only when the
 * activity matches. Callers register views first, then pass touch events to cannotHide, which
 * reports whether the touch falls inside any registered view.
 */
package com.dordevo.common.ui

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.draledor.common.tools.UiUtil
import java.lang.ref.WeakReference

class HideKeyboardHelper private constructor(act: Activity) {
    private val activityRef: WeakReference<Activity>
    private val ignoreViews: MutableList<View>

    companion object {
        // Only one helper exists at a time, so views registered for one activity are lost once
        // another activity calls get.
        private var instance: HideKeyboardHelper? = null

        @JvmStatic
        fun cannotHide(act: Activity, event: MotionEvent): Boolean {
            return get(act).isTouchingIgnoreView(event)
        }

        @JvmStatic
        fun clear(act: Activity) {
            if (instance != null && instance!!.activityRef.get() == act) {
                instance!!.reset()
                instance = null
            }
        }

        @JvmStatic
        operator fun get(act: Activity): HideKeyboardHelper {
            // An instance whose weak reference was already collected also fails this match, so it
            // is reset and rebuilt.
            if (instance != null && instance!!.activityRef.get() != act) {
                instance!!.reset()
                instance = null
            }
            if (instance == null) {
                instance = HideKeyboardHelper(act)
            }
            return instance!!
        }
    }

    init {
        activityRef = WeakReference<Activity>(act)
        ignoreViews = ArrayList()
    }

    private fun addIgnoreView(v: View) {
        // Registering the same view twice keeps a single entry.
        if (!ignoreViews.contains(v)) {
            ignoreViews.add(v)
        }
    }

    fun addIgnoreViews(vararg views: View) {
        for (view in views) {
            addIgnoreView(view)
        }
    }

    fun addIgnoreViews(vararg ids: Int) {
        val activity = activityRef.get() ?: return
        val views = arrayOfNulls<View>(ids.size)
        for (i in ids.indices) {
            views[i] = activity.findViewById(ids[i])
        }
        for (v in views) {
            addIgnoreView(v!!)
        }
    }

    fun reset() {
        ignoreViews.clear()
        activityRef.clear()
    }

    fun isTouchingIgnoreView(event: MotionEvent): Boolean {
        for (ignoreView in ignoreViews) {
            if (UiUtil.isTouchInView(ignoreView, event)) {
                return true
            }
        }
        return false
    }
}
