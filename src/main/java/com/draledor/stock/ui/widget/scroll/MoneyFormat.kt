/*
 * Formats a money column: it reads the field named by info.title from the row object by
 * reflection, shows it with two decimals through FormatUtil and colours it with
 * setTargetTextColor. Non-TextView targets are left untouched.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.dordevo.quote.model.SimpleSnapshotResp
import com.draledor.stock.tool.FormatUtil

/**
 * 金额
 */
class MoneyFormat : IFormat {
    override fun format(data: Any?, target: View, info: ScrollConfig) {
        if (target is TextView) {
            val ob = ReflectUtils.getFieldValue(info.title, data)
            val format = ob as? String
            // Only SimpleSnapshotResp rows pass their own data type and code; other rows pass 0
            // and an empty code.
            if (data is SimpleSnapshotResp){
                target.setText(FormatUtil.formatDoubleWithMinusSign(format, 2, data.dataType, data.securityCode))
            }else{
                target.setText(FormatUtil.formatDoubleWithMinusSign(format, 2, 0,""))
            }
            setTargetTextColor(target, info, data)
        }
    }
}
