/*
 * Enables or disables a TextView and fades its background drawable to alpha 80 of 255 when
 * disabled; a view without a background only changes its enabled state.
 */
package com.dordevo.trade.condorder.utils

import android.widget.TextView

object StyleControlUtil {
    /**
     * 设置按钮可点击/不可点击(透明度)
     */
    fun <T : TextView> setClickable(button: T, clickable: Boolean) {
        val drawable = button.background
        if (drawable != null) {
            if (clickable) {
                drawable.alpha = 255
                button.isEnabled = true
            } else {
                drawable.alpha = 80
                button.isEnabled = false
            }
        } else {
            button.isEnabled = clickable
        }
    }
}
