/*
 * Carries a product's id, name and unshelve date, each nullable.
 */
package com.dordevo.trade.fund.account.bean

import com.draledor.common.domain.IBean

data class FundUnShelve(val productId: String?, val productName: String?, val unShelveDate: String?) : IBean
