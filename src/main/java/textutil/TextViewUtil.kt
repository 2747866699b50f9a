package textutil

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
}
