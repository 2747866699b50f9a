package com.dordevo.trade.condorder.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Puts a view where another one stands: same parent, same index, same layout params.
 */
class ReplaceViewHelper(private val context: Context?) {

    /** Replaces [target] in its parent by [view]; a target without a parent is left as it is. */
    fun replaceView(target: View, view: View) {
        val parent = target.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(target)
        (view.parent as? ViewGroup)?.removeView(view)
        parent.removeView(target)
        parent.addView(view, index, target.layoutParams)
    }
}
