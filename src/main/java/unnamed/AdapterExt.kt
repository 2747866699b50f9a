/*
 * Sets a view's text to the default_value string when the value is null or empty, and otherwise to
 * the value itself, or to its thousands-regrouped string when isNumberFormat is true.
 */
package unnamed

import androidx.annotation.IdRes

import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

fun BaseViewHolder.setTextFormat(
    @IdRes viewId: Int,
    value: CharSequence?,
    isNumberFormat: Boolean = false
) {
    setText(
        viewId, if (value.isNullOrEmpty()) ResourceUtils.getStringById(R.string.default_value) else {
            if (isNumberFormat) {
                TextFormatUtils.regroupThousands(value.toString())
            } else {
                value
            }
        }
    )
}
