/*
 * Reports a tap as a repeat when it comes within one second of the last accepted tap, whose time
 * is kept in the view's tag.
 */
package com.hs.wealth.util

import android.view.View
import com.hs.wealth.R

/**
 * 是否是重复点击（距上次点击不超过1秒）
 */
fun isDoubleClick(view: View): Boolean {
    val lastClick = view.getTag(R.id.wealth_last_click_time) as? Long ?: 0L
    val now = System.currentTimeMillis()
    // Only an accepted tap updates the stored time, so repeated taps stay blocked until a full
    // second has passed since the last accepted one.
    return if (now - lastClick > 1000) {
        view.setTag(R.id.wealth_last_click_time, now)
        false
    } else {
        true
    }
}
