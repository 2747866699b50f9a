/*
 * Carries one product's interest and penalty figures with its charge stair list, and keeps the
 * expanded flag false while that list is null or empty.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean

data class InterestInfo(
    var date: String? = null,
    var feeBasic: String? = null, // 基准利率
    var penalty: String? = null, // 手续费收取标准（档期的阶梯利率加上基准的计算出来的利率）
    var penaltyRate: String? = null, // 当前阶梯利率
    var securityNameGb: String? = null, // 产品名称简体
    var securityEnglishName: String? = null, // 产品名称英文
    var securityNameGccs: String? = null, // 产品名称繁体
    var securityCode: String? = null, // 产品名称代码
    var chargeStairList: List<ChargeStairBean>? = null
) : IBean {
    // 没有阶梯数据时不可展开
    var isExpanded: Boolean = false
        set(value) {
            // Setting true on an empty list stores false, but a flag already true stays true if
            // the list is emptied later.
            field = if (isEmptyChargeStair()) false else value
        }

    fun isEmptyChargeStair() = chargeStairList.isNullOrEmpty()
}
