/*
 * Holds one contract or underlying entry in a related-futures list. The price fields are vars, so
 * an entry can be updated in place. Equality and hashing use only securityCode and dataType.
 * Because of that, an entry stays equal to its earlier state after its prices change.
 */
package com.draledor.stock.ui.market.fragment.consult.bean

import com.draledor.common.domain.IBean

/**
 * 期货相关bean类, [RelatedFuturesBean] 的成员
 */
data class FutureBean(
    val securityCode: String?,              // 合约代码/标的物代码
    val name: String?,                     // 合约名称/标的物名称
    val dataType: Int?,                 // 数据类型
    var lastPrice: String?,               // 最新价格/现价
    var highAndLow: String?,        // 指数最高/最低价
    var highAndLowLimited: String?,        // 指数涨/跌停板
    val expireDate: String?,               // 到期日期
): IBean {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || FutureBean::class.java != other::class.java) return false

        val res = other as? FutureBean

        // Two entries whose securityCode and dataType are both null also compare equal.
        return dataType == res?.dataType && securityCode == res?.securityCode
    }

    /**
     * A null dataType reads as 0 here, but equals still treats null and 0 as different.
     */
    val dataTypeOrZero: Int
        get() = dataType?: 0

    override fun hashCode(): Int {
        // The hash uses the same two fields as equals, so entries that compare equal always hash
        // the same.
        var result = securityCode?.hashCode() ?: 0
        result = 31 * result + (dataType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FutureBean(securityCode=$securityCode, name=$name, dataType=$dataType, lastPrice=$lastPrice, highAndLow=$highAndLow, highAndLowLimited=$highAndLowLimited, expireDate=$expireDate)"
    }
}
