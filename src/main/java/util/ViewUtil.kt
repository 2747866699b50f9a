package util

import android.view.View

/** Small view-state helpers. */
object ViewUtil {
    /** Enables or disables [view] and its clicks together. */
    @JvmStatic
    fun setViewEnabled(view: View?, enabled: Boolean) {
        view ?: return
        view.isEnabled = enabled
        view.isClickable = enabled
    }
}
