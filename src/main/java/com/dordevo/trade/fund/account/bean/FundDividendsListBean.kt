/*
 * Wraps a nullable list of dividend records as a single IBean.
 */
package com.dordevo.trade.fund.account.bean

import com.draledor.common.domain.IBean

data class FundDividendsListBean(
    var dividendList: List<FundDividendsBean>? = null
) : IBean
