package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

/**
 * 查询港股申购状态返回值
 */
data class IpoApplyStatusBean(
    val applyType: Int = 0,//0为打新 1为暗盘
    val applyId: Int?,
    val applyQuantity: String?,//申购手数
    val openApplyAmount: String?,//公开申购总金额
    val intlApplyAmount: String?,//配售总金额
    val listingStatus: Int?,//预期上市时间 0-不显示 1-显示
    val applyStatus: String?,//认购状态字符串
) : IBean
