/*
 * LinearLayout that reports every touch event it receives to an optional TouchDispatch listener
 * before normal dispatch.
 */
package com.dordevo.quotes_rankings.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TouchLinearLayout(context: Context?, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    var mCallback: TouchDispatch? = null
    /**
     * The listener only observes the event: its call returns nothing, and the event always goes on
     * to the children through super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        mCallback?.run {
            onDispathc(ev)
        }

        return super.dispatchTouchEvent(ev)
    }


    public interface TouchDispatch
    {
        fun onDispathc(ev:MotionEvent);
    }
}
