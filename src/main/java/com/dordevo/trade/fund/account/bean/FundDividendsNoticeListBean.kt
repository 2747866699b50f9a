/*
 * Holds the optional list of fund dividend notices as one bean.
 */
package com.dordevo.trade.fund.account.bean

import com.draledor.common.domain.IBean

data class FundDividendsNoticeListBean(
        var dividendNoticeList: List<FundDividendsNoticeBean>? = null
) : IBean
