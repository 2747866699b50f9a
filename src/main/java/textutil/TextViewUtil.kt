package textutil

import android.graphics.Color
import android.widget.TextView
import com.draledor.common.tools.ResourceUtils

/** Text helpers for the trade screens: the text and its colour (a colour resource) set together. */
object TextViewUtil {
    @JvmStatic
    fun setTextWithColor(textView: TextView?, text: CharSequence?, colorRes: Int) {
        textView ?: return
        textView.text = text
        textView.setTextColor(ResourceUtils.getColor(colorRes))
    }

    /** The colour with its alpha scaled by fraction (0 = clear, 1 = the colour's own alpha). */
    @JvmStatic
    fun withAlpha(fraction: Float, color: Int): Int {
        val alpha = (Color.alpha(color) * fraction.coerceIn(0f, 1f)).toInt()
        return (alpha shl 24) or (color and 0x00FFFFFF)
    }
}
