package badge

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.draledor.common.tools.UiUtil

/**
 * A small red dot on the top-right corner of a view, telling that something new waits behind it.
 * attachTo picks the view (the offsets move the dot in from the corner), setVisible shows or
 * hides the dot.
 */
class BadgeHelper2 {
    private val dot = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.RED)
    }
    private var target: View? = null
    private var offsetX = 0
    private var offsetY = 0
    private var visible = false
    private val relayout = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> placeDot(v) }

    fun attachTo(target: View, offsetX: Int, offsetY: Int) {
        this.target?.let {
            it.overlay.remove(dot)
            it.removeOnLayoutChangeListener(relayout)
        }
        this.target = target
        this.offsetX = offsetX
        this.offsetY = offsetY
        target.overlay.add(dot)
        target.addOnLayoutChangeListener(relayout)
        placeDot(target)
        setVisible(visible)
    }

    fun setVisible(show: Boolean) {
        visible = show
        dot.alpha = if (show) 255 else 0
        target?.invalidate()
    }

    private fun placeDot(view: View) {
        val size = UiUtil.dipToPxInt(6)
        val right = view.width - offsetX
        dot.setBounds(right - size, offsetY, right, offsetY + size)
    }
}
