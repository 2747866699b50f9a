/*
 * Adds extra price fields on top of SimpleSnapshotResp and derives values from them. Pre-market
 * getters read the nested pHqdata and fall back when it is absent. profitRateYear sends lastPrice
 * and lastYearPrice through getProfitRate.
 */
package com.draledor.stock.weibo.bean

import android.text.TextUtils
import com.dordevo.quote.model.SimpleSnapshotResp
import com.dordevo.quotes_rankings.bean.PHqdata
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.toDouble

data class QuotesBean(
    val askPrice: String?,
    val bidPrice: String?,
    val dataType: String?,
    val deleteFlag: String?,
    val highPrice: String?,
    val isRealTime: String?,
    val lastYearPrice: String?,
    val lotSize: String?,
    val lowPrice: String?,
    val mktTmType: Int?,
    val pHqdata: PHqdata?,
    val status: String?,
    val statusDescription: String?
) : SimpleSnapshotResp() {

    val dataType_2: String?
        get() = dataType

    /**
     * When pHqdata is missing this gives 0, while the other pre-market getters give null.
     */
    val preMarketType: Int
        get() = pHqdata?.pType ?: 0

    val preLastPrice: String?
        get() = pHqdata?.pLast

    val preZdf: String?
        get() = pHqdata?.pZdf

    val preZd: String?
        get() = pHqdata?.pZd


    // Percentage change from oldPrice to lastPrice, two decimals
    internal fun getProfitRate(
        lastPrice: String?,
        oldPrice: String?
    ): String? {
        // Null or empty input gives null, not "0.00", so missing data stays distinct from zero
        // change.
        if (TextUtils.isEmpty(lastPrice) || TextUtils.isEmpty(oldPrice)) return null
        val aD = lastPrice.toDouble()
        val bD = oldPrice.toDouble()

        // A zero base price avoids dividing by zero, and a zero last price also gives "0.00"
        // rather than -100.
        if (bD == 0.0 || aD == 0.0) {
            return "0.00"
        }

        // Example: last 110, old 100 gives (1.1 - 1) * 100, about 10, which is rounded to two
        // digits by formatFixedDouble.
        val value = (aD / bD - 1) * 100
        return TextFormatUtils.formatFixedDouble(value, 2)
    }


    //年收益率
    val profitRateYear: String?
        get() = getProfitRate(lastPrice, lastYearPrice)

}
