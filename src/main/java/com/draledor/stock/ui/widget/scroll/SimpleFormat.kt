/*
 * Cell formatter that reads the String field named by the column title from the row object and
 * writes it to a TextView. It shows "--" for a missing, non-String or empty value, and for option
 * rows that MarketTypeChecker does not report as US options. Values at or above a cutoff go
 * through AmountFormatUtil with two decimals. Headers are left to the empty default.
 */
package com.draledor.stock.ui.widget.scroll

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.utils.ReflectUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.net.bean.OptionItemBean
import com.draledor.stock.tool.AmountFormatUtil

open class SimpleFormat : IFormat {

    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        if (target !is TextView){
            return
        }

        val fieldValue = ReflectUtils.getFieldValue(info.title, obj)
        var string = if (fieldValue is String) fieldValue else null
        if (obj is OptionItemBean && !MarketTypeChecker.isUsOption(obj.dataType.toString())) {
            string = ""
        }
        if (TextUtils.isEmpty(string)) {
            target.text = "--"
        } else {
            // The cutoff is 10000 under either Chinese language and 1000 otherwise: "5000" is
            // shown as is in Chinese but passed to formatAmount in other languages.
            val isNot10000 =
                if (!LanguageUtils.isSimplifiedChineseSelected() && !LanguageUtils.isTraditionalChineseSelected()) {
                    StringUtils2.parseIntOrZero(string!!) < 1000
                } else {
                    StringUtils2.parseIntOrZero(string!!) < 10000
                }
            target.text = if (isNot10000) string else AmountFormatUtil.formatAmount(string!!, 2)
        }
    }

    override fun formatHead(view: View, info: ScrollConfig) = defaultFormatHead(view, info)
}
