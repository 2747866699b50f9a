package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

/**
 * The member's VIP level (/viplevel/queryMember): levelId 1 normal, 2 silver, 3 gold, 4 platinum,
 * 5 diamond.
 */
data class HsVipBean(val levelId: Int?) : IBean
