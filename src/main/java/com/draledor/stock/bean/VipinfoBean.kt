package com.draledor.stock.bean

import com.draledor.common.domain.BaseBean

/**
 * Points and card count are nullable strings, not numbers; parse before doing arithmetic.
 */
data class VipinfoBean(
        val signStatus: String?, //签到状态   Y： 已签到   N： 未签到
        val vipPoint: String?, //会员积分
        val cardCount: String? //卡券数量

) : BaseBean()
