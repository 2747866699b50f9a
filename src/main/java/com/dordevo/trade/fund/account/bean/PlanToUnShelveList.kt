/*
 * Wraps an optional list of FundUnShelve entries as one bean.
 */
package com.dordevo.trade.fund.account.bean

import com.draledor.common.domain.IBean

data class PlanToUnShelveList(val unShelveList: List<FundUnShelve>?):IBean
