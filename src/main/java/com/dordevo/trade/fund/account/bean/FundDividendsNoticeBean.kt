/*
 * Holds a dividend notice and turns it into one display string. The string resource is chosen by
 * dividendType, and each field is passed through usePlaceHolder first.
 */
package com.dordevo.trade.fund.account.bean

import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.draledor.common.domain.IBean

data class FundDividendsNoticeBean(
    var dividendId: String? = null,
    var productName: String? = null,
    var dividendType: Int? = null,
    var currencyCode: String? = null,
    var amount: String? = null,
    var expectedDividendDate: String? = null
) : IBean {

    /**
     * 根据不同的类型，展示不同的文案
     * 分红类型(1：按现金分红,其他为按份额分红）
     */
    fun getCompleteInfo(): String {
        // A null dividendType, or any value other than 1, takes the share template. That template
        // gets three arguments: product name, expected date and amount.
        return if (dividendType == null || dividendType != 1) {
            toResStr(
                R.string.ts_fund_dividends_share_detail_info,
                productName.usePlaceHolder(),
                expectedDividendDate.usePlaceHolder(),
                amount.usePlaceHolder()
            )
        } else {
            // Only dividendType 1 reaches this branch. This template also takes the currency code
            // as a fourth argument.
            toResStr(
                R.string.ts_fund_dividends_amount_detail_info,
                productName.usePlaceHolder(),
                expectedDividendDate.usePlaceHolder(),
                amount.usePlaceHolder(),
                currencyCode.usePlaceHolder()
            )
        }
    }
}
