/*
 * Holds one option's pricing inputs, its quoted prices and a computed theoretical price, mostly as
 * strings that default to empty, plus two Int indices. Its equals and hashCode replace the
 * data-class versions so that both use the same 21 properties and leave out the two display and
 * direction fields.
 */
package com.dordevo.pla.bean

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.common.domain.IBean
import java.util.Objects

/**
 * Every property is a mutable var that feeds hashCode, so changing one while the instance sits in
 * a HashSet or is a HashMap key leaves it stored under its old hash, where lookups no longer find
 * it.
 */
@Instrumented
data class SinglePLAData(
    var parentPrice: String = "",
    var riskFreeRate: String = "",
    var vix: String = "",
    var parentCode: String = "",
    var dividendRatio: String = "",//目标货币兑人民币收益率
    var securityCode: String = "",//目标标的物
    var iv: String = "",//期权波动率
    var sigma: String = "",//波动值
    var sigma2: String = "",//计算损益值
    var expireDate: String = "",//到期日
    var strikePrice: String = "",//行权价
    var optionPrice: String = "",//中间价
    var askPrice: String = "",//ask
    var bidPrice: String = "",//bid
    var lotSize: String = "",//每份合约数量
    var midPrice: String = "",//模拟单个期权盈亏值的期权价格
    var optionType: String = "",//期权类型
    var t_: Int = 0,//期权到期时间
    var calcPrice: String = "",//计算出来的单个期权理论价
    var t_index: Int = 0,//期权在第几个节点
    var curType: String = "ASK",//当前价格类型 ASK MID_PRICE BID
    var priceAreaText: String = "",  //价格区间展示
    var isBuy: Boolean = true,
) : IBean {

    // priceAreaText and isBuy are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes also returns false for null, because other?.javaClass is then
        // null.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, because the class check above has already passed.
        other as SinglePLAData

        // Prices and rates are compared as text, so "1.0" and "1.00" make two instances unequal
        // even though the numbers match.
        if (parentPrice != other.parentPrice) return false
        if (riskFreeRate != other.riskFreeRate) return false
        if (vix != other.vix) return false
        if (parentCode != other.parentCode) return false
        if (dividendRatio != other.dividendRatio) return false
        if (securityCode != other.securityCode) return false
        if (iv != other.iv) return false
        if (sigma != other.sigma) return false
        if (sigma2 != other.sigma2) return false
        if (expireDate != other.expireDate) return false
        if (strikePrice != other.strikePrice) return false
        if (optionPrice != other.optionPrice) return false
        if (askPrice != other.askPrice) return false
        if (bidPrice != other.bidPrice) return false
        if (lotSize != other.lotSize) return false
        if (midPrice != other.midPrice) return false
        if (optionType != other.optionType) return false
        // The two Int fields are compared by value, unlike the string fields around them.
        if (t_ != other.t_) return false
        if (calcPrice != other.calcPrice) return false
        if (t_index != other.t_index) return false
        if (curType != other.curType) return false

        // Reaching this line means all 21 compared fields matched.
        return true
    }

    override fun hashCode(): Int {
        // The hash is taken over the same fields that equality compares. It changes whenever
        // any of those fields changes.
        return Objects.hash(
            parentPrice, riskFreeRate, vix, parentCode, dividendRatio, securityCode, iv, sigma,
            sigma2, expireDate, strikePrice, optionPrice, askPrice, bidPrice, lotSize, midPrice,
            optionType, t_, calcPrice, t_index, curType
        )
    }

    fun isNeedReCalc() {
        val hashCode = Objects.hashCode(
            "$lotSize$optionType$parentPrice$isBuy$strikePrice$t_$sigma$dividendRatio$riskFreeRate$calcPrice"
        )
    }

}
