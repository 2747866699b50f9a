package com.dordevo.trade.garlalin.securitylist.vm

import com.hs.kmp.biz.trade.garlalin.bean.ParentTypeBean

/**
 * Comma-joins the codes with no trailing comma; an empty list gives an empty string.
 */
fun List<ParentTypeBean>.toParentTypeStr(): String {
    return buildString {
        this@toParentTypeStr.forEachIndexed { index, parentTypeBean ->
            append(parentTypeBean.code)
            if (index != this@toParentTypeStr.size - 1) {
                append(",")
            }
        }
    }
}
