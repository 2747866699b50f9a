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

/** The same lookup in the form most screens call: the study id first, then the callback. */
@JvmName("getInvestStudyById")
fun getInvestStudy(studyId: Int, callback: (redirectUrl: String) -> Unit) = studyId.getInvestStudy(callback)
