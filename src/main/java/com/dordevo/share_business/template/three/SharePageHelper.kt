/*
 * Builds the SharePageData for template three's share pages. Each function looks up a localized
 * title through ResourceUtils and pairs it with a fixed integer and a day and a night drawable
 * selector. Nothing is cached, so every call reads the string again.
 */
package com.dordevo.share_business.template.three

import com.dordevo.share_business.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.weibo.bean.SharePageData

object SharePageHelper {

    /**
     * 模板三三张背景图片
     */
    fun shareBalance(): SharePageData {
        val string = ResourceUtils.getStringById(R.string.profit_amount)
        return SharePageData(
            string,
            0,
            R.drawable.share_selector_balance,
            R.drawable.share_selector_balance_night
        )
    }

    /**
     * Passes 2 as the integer; the balance page uses 0 and the ratio page uses 1, so declaration
     * order does not match these values.
     */
    fun shareProfitToday(): SharePageData {
        val string = ResourceUtils.getStringById(R.string.share_business_today_income)
        return SharePageData(
            string,
            2,
            R.drawable.share_selector_profit_today,
            R.drawable.share_selector_profit_today_night
        )
    }

    fun shareRatio(): SharePageData {
        val string = ResourceUtils.getStringById(R.string.profit_rate)
        return SharePageData(
            string,
            1,
            R.drawable.share_selector_ratio,
            R.drawable.share_selector_ratio_night
        )
    }

}
