/*
 * Shows one field of any row object, picked by property name through reflection, as a signed
 * percentage. The text is tinted by ColorUtils2 from that same value.
 */
package com.dordevo.stock.watchlist.util

import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig

/**
 * 按 key 取值，显示带颜色的百分比
 */
class SinglePercentWithColor(val key: String) : IFormat {

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        val textView = target as? TextView ?: return
        // The safe cast turns any value that is not a String into null, and that null is still
        // passed on to colouring and formatting.
        val percent = ReflectUtils.getFieldValue(key, obj) as? String
        val color = ColorUtils2.getTextColor(AppGlobals.getCurrentActivity2(), percent)
        // 显示带正负的百分比
        val percentStr = TextFormatUtils.signedPercentOrFallback(percent, "--")
        textView.text = percentStr
        textView.setTextColor(color)
    }

}
