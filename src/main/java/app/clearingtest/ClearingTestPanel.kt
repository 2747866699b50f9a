package app.clearingtest

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.draledor.stock.global.AppGlobals

/**
 * The debug page's clearing-test marker: while on, a small label sits at the top of the screen
 * in front of the page, so testers see that clearing-test mode is active.
 */
object ClearingTestPanel {

    private var label: TextView? = null

    fun showPanel() {
        val activity = AppGlobals.getCurrentActivity2() ?: return
        if (label?.context === activity) return
        hidePanel()
        val root = activity.window.decorView as? ViewGroup ?: return
        label = TextView(activity).apply {
            text = "清盘测试"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.RED)
            setPadding(12, 4, 12, 4)
        }.also {
            root.addView(it, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
    }

    fun hidePanel() {
        label?.let { (it.parent as? ViewGroup)?.removeView(it) }
        label = null
    }
}
