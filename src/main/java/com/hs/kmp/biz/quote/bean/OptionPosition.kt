package com.hs.kmp.biz.quote.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 持仓期权实体类
 *
 * 多腿组合数据：
 * - legs 中的每条记录表示一条腿，与当前 item 属于同一个组合
 * - 每条腿的字段与 OptionPosition 主 item 一致
 *
 * @property expireDate              到期日
 * @property settlementDateType      结算方式
 * @property expirationType          行权方式
 * @property underlyingSecurity      标的证券
 * @property strikePrice             行权价
 * @property optionType              期权品种
 * @property securityCode            期权合约代码
 * @property securityName            期权合约名称
 * @property productType             产品类型
 * @property specialSymbol           特殊标识
 * @property indexOptionCategory     期权分类
 * @property balanceShareCostPrice   持仓份额成本价
 * @property costPrice               成本价
 * @property holdingShare            持仓数量
 * @property dataType                数据类型
 * @property comboCode               组合代码
 * @property legs                    多腿组合持仓记录
 */
@Serializable
data class OptionPosition(
    val expireDate: String? = null,
    val settlementDateType: String? = null,
    val expirationType: String? = null,
    val underlyingSecurity: String? = null,
    val strikePrice: String? = null,
    val optionType: String? = null,
    val securityCode: String? = null,
    val securityName: String? = null,
    val productType: String? = null,
    val specialSymbol: String? = null,
    val indexOptionCategory: String? = null,
    val balanceShareCostPrice: String? = null,
    val costPrice: String? = null,
    val holdingShare: String? = null,
    val dataType: String? = null,
    val comboCode: String? = null,
    val legs: List<OptionPosition>? = null,
) : QuoteBean {

    /**
     * 是否为老期权
     * indexOptionCategory == "1" 或 "2" 表示老期权
     */
    val isOldOption: Boolean
        get() = indexOptionCategory == "1" || indexOptionCategory == "2"
}
