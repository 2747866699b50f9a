/*
 * Shows one QuotesSnapshot field as text and colors it by its difference from a second field. Both
 * fields are read by reflection, using the names given to the constructor.
 */
package com.dordevo.stock.watchlist.util

import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.dordevo.stock.bean.QuotesSnapshot
import com.draledor.common.tools.ColorUtils2
import com.hs.kmp.baselib.utils.toSafeDouble
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig

/**
 * 值和颜色使用不同的引用
 */
class ColorRefFormat(private val mainKey: String, private val refKey: String) : IFormat {

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView || obj !is QuotesSnapshot) return

        val mainValue = ReflectUtils.getFieldValue(mainKey, obj) as? String
        val referce = ReflectUtils.getFieldValue(refKey, obj) as? String

        if (mainValue.isNullOrEmpty()) {
            target.text = "--"
        } else {
            // The color comes from mainValue minus the reference, as a string; for example "10.5"
            // and "10.0" give "0.5".
            val textColor = ColorUtils2.getTextColor(AppGlobals.getCurrentActivity2(), (mainValue.toSafeDouble() - referce.toSafeDouble()).toString())
            target.setTextColor(textColor)
            target.text = mainValue
        }
    }
}
