@file:JvmName("InvestStudyExtKt")

package com.draledor.stock.ext

import app.invest.InvestTipProvider

/**
 * The callback receives "" when no tip or no redirect URL is returned.
 */
fun Int.getInvestStudy(callback: (redirectUrl: String) -> Unit) {
    InvestTipProvider.getInstance().queryTip(this@getInvestStudy) {
        callback.invoke(it?.redirectUrl ?: "")
    }
}
