/*
 * Gesture helpers: the swipe-gesture switch is read from persisted settings, and
 * setDisallowIntercept wires IDisallowIntercept views so each touch they check for interception
 * goes to handleLegacyGestureTouch.
 */
package com.dordevo.quotes.util

import android.os.Bundle
import android.view.View
import com.dordevo.quotes.ext.handleLegacyGestureTouch
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.stock.ui.widget.IDisallowIntercept

class QuoteUtils {
    companion object {
        /** Rows intercept horizontal scrolls while the swipe gesture is on. */
        fun shouldInterceptScroll(): Boolean = !isGestureSwitchOff()

        fun shouldDisallowIntercept(bundle: Bundle?): Boolean {
            return true
        }

        /**
         * 手势是否关闭
         * @return true 手势关闭
         */
        fun isGestureSwitchOff(): Boolean {
            // A missing setting counts as on, so the gesture is off only after false was stored.
            return !SpKeys.instance.getBoolean("qt_key_switch_gesture", true)
        }

        fun setDisallowIntercept(view: View, bundle: Bundle?) {
            // Other views are left unchanged, and the bundle is not read.
            if (view is IDisallowIntercept) {
                view.setInterceptListener {
                    handleLegacyGestureTouch(it)
                }
            }
        }

    }
}
