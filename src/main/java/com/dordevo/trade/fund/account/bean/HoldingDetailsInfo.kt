/*
 * Wraps one optional holding so it can travel as a bean.
 */
package com.dordevo.trade.fund.account.bean

import com.draledor.common.domain.IBean

data class HoldingDetailsInfo(val holdingInfo: HoldingListBean.HoldingBean?) : IBean
