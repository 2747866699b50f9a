/*
 * Posts a DisallowInterceptEvent on ACTION_DOWN while the stored gesture preference is off. The
 * deprecated top-level function does this for any event, while the View extension also needs
 * disallowIntercept() to have tagged that view first.
 */
@file:JvmName("KotlinExtKt")

package com.dordevo.quotes.ext

import android.view.MotionEvent
import android.view.View
import com.dordevo.quotes.R
import com.dordevo.quotes.persistent.SpKeys
import events.EventBusHelper
import event.DisallowInterceptEvent

@Deprecated("requestParentDisallowInterceptTouchEvent已废弃，请参考DisallowHorizontalScrollView写法")
fun handleLegacyGestureTouch(event: MotionEvent?) {
    // The preference defaults to true, so when the key is missing the gesture counts as on and
    // nothing is posted.
    val isGestureOn = SpKeys.getBoolean("qt_key_switch_gesture", true)
    if (isGestureOn.not()){
        val action = event?.action
        if (action == MotionEvent.ACTION_DOWN){
            EventBusHelper.post(DisallowInterceptEvent())
        }
    }
}

fun View.disallowIntercept() {
    this.setTag(R.id.option_detail_intercept, true)
}

fun View.isDisallow(): Boolean {
    // Comparing with == true makes a missing (null) tag or any non-Boolean tag read as false.
    return this.getTag(R.id.option_detail_intercept) == true
}

fun View.requestDisallowInterceptTouchEvent(ev: MotionEvent?){
    val isGestureOn = SpKeys.getBoolean("qt_key_switch_gesture", true)
    if (!isGestureOn && isDisallow()){
        val action = ev?.action
        if (action == MotionEvent.ACTION_DOWN){
            EventBusHelper.post(DisallowInterceptEvent())
        }
    }
}
