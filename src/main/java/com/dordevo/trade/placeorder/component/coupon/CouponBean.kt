/*
 * Models a coupon record and derives display and comparison values from its raw fields once, in
 * the property initializers. The derived values are the parsed creation time and expiry date, the
 * face value converted to HKD, CNY and USD, a localized name and status texts. Because localized
 * strings are read during construction, they follow the language and resources active when the
 * object is built. The methods compare an order amount with the converted value, check whether an
 * account is open for the coupon's currency, and classify the coupon's relation to an order. Two
 * separate code sets are used: coupon status (0, 1, 2, 6) and order relation status (0, 1, 2).
 */
package com.dordevo.trade.placeorder.component.coupon

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.formatGiftValue
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.toDouble
import java.io.Serializable
import java.util.Date

/**
 * 优惠券模型
 */
data class CouponBean(
    /** 优惠券ID */
    val id: Long?,
    /** 0:已返还;1:已使用;2:使用中; */
    val relationStatus: CouponRelationStatus?,
    val returnReason: String?,
    val giftType: CouponGiftType?,
    /** 简体名称 */
    val giftName: String?,
    /** 繁体名称 */
    val giftNameTc: String?,
    /** 现金券值 */
    val giftValue: String?,
    /**
     * 现金券币种
     */
    val giftValueUnit: CouponGiftValueUnit?,
    /** 港元换算汇率 */
    val giftExchangeRate: Double?,
    /** true:符合规则;false:不符合规则 */
    val conformRule: Boolean?,
    /** true:生效;false:失效 */
    val effectStatus: Boolean?,
    val status: CouponStatus?,
    val createdDateTime: String?,
    val giftEffectDate: String?,
    val giftExpireDate: String?,
    val mutexRuleMsg: String?,
    val mutexRuleMsgTc: String?,
    val useRules: CouponUseRules?,
    /** 人民币换算汇率 */
    val giftExchangeCnyRate: Double?,
    /** 美元换算汇率 */
    val giftExchangeUsdRate: Double?,
): Serializable, IBean {
    /** 创建时间戳 yyyy-MM-dd HH:mm:ss */
    val createdDateLong: Long = createdDateTime?.replace("T", " ")?.parseDate("yyyy-MM-dd HH:mm:ss")?.time?:0L
    /** 过期日期 yyyy-MM-dd */
    val giftExpireDateDate: Date? = giftExpireDate.parseDate("yyyy-MM-dd")
    /** 折合港币 */
    val valueForHKD: Double = giftValue.toDouble() * (giftExchangeRate?:1.0)
    /** 折合人民币 */
    val valueForCNY: Double = giftValue.toDouble() * (giftExchangeCnyRate?:1.0)
    /** 折合美元 */
    val valueForUSD: Double = giftValue.toDouble() * (giftExchangeUsdRate?:1.0)

    /**
     * Uses the simplified name when simplified Chinese is selected or the traditional name is null
     * or blank; otherwise it uses the traditional name.
     */
    val giftNameShow: String? =
        if(LanguageUtils.isSimplifiedChineseSelected()  || giftNameTc.isNullOrBlank()){
            giftName
        }else{
            giftNameTc
        }
    val orderDialogShowName: String = run {
        val unit = giftValueUnit?.unitShow?:""
        // A null giftValue is formatted as an empty string, and a null unit leaves the unit
        // argument empty.
        toResStr(R.string.ts_coupon_cash_back_money, StringUtils2.formatGroupedTwoDecimalsString(giftValue?:""), unit)
    }

    /**
     * True only when the amount is strictly below the coupon value in the matching currency. CNH
     * uses the CNY value, USD uses the USD value, and any other or null currency uses the HKD
     * value. For example, giftValue "100" with giftExchangeRate 0.9 gives 90 HKD, so an amount of
     * 80 returns true. A null amount returns false.
     */
    fun amountLessThanValue(currencyType: CurrencyType?, amount: Double?): Boolean{
        if(amount == null){
            return false
        }
        return when(currencyType){
            CurrencyType.CNH -> amount < valueForCNY
            CurrencyType.USD -> amount < valueForUSD
            else -> amount < valueForHKD
        }
    }

    /**
     * Crypto data types check only the crypto account, whatever the coupon's unit. Otherwise unit
     * indexes 5, 6 and 7 each map to an account check, and any other or null index counts as open.
     */
    fun isBackCurrencyOpenAccount(dataType: String?): Boolean{
        if (MarketTypeChecker.isCrypto(dataType)) {
            return HSAccountManager.isOpenAccount(StatusType.CRYPTO)
        }else{
            return when(giftValueUnit?.index){
                5 -> TransAccountManager.isAnyAccountOpen()
                6 -> TransAccountManager.isUsStockOpen()
                7 -> TransAccountManager.isAgtStockOpen()
                else -> true
            }
        }
    }

    /**
     * Bound means relation status 1 (used) or 2 (using); 0 (returned) or a null status is not
     * bound.
     */
    fun isBind() = (relationStatus?.index == STATUS_WITH_ORDER_USED || relationStatus?.index == STATUS_WITH_ORDER_USING)

    fun isReturned() = relationStatus?.index == STATUS_WITH_ORDER_RETURNED

    /**
     * 金额 + 币种 (例如：88 港元)
     */
    fun moneyUnitShow(): String {
        val moneyValue = giftValue.formatGiftValue()
        val unit = giftValueUnit?.unitShow?:""
        // With a null unit, the result keeps a trailing space after the amount.
        return "$moneyValue $unit"
    }

    data class CouponRelationStatus(
        val index: Int?,
        val description: String?,
    ): Serializable, IBean

    /**
     * Coupon status codes mark "using" as 6, while relation codes mark it as 2; unknown or null
     * codes show "--".
     */
    val statusText: String =
        when (status?.index) {
            STATUS_COUPON_NO_USE -> toResStr(R.string.ts_no_use)               //0: 未使用;
            STATUS_COUPON_USED -> toResStr(R.string.ts_already_used)           //1: 已使用;
            STATUS_COUPON_INVALID -> toResStr(R.string.ts_invalid)             //2: 已失效;
            STATUS_COUPON_USING -> toResStr(R.string.ts_using)                 //6: 使用中;
            else -> "--"
        }

    val relationStatusText: String =
        when (relationStatus?.index) {
            STATUS_WITH_ORDER_RETURNED -> toResStr(R.string.ts_returned)       //0: 已返还;
            STATUS_WITH_ORDER_USED -> toResStr(R.string.ts_already_used)       //1: 已使用;
            STATUS_WITH_ORDER_USING -> toResStr(R.string.ts_using)             //2: 使用中;
            else -> "--"
        }

    val relationStatusReason: String =
        when (relationStatus?.index) {
            // The return reason is shown only if it is non-null and not blank; otherwise "--".
            STATUS_WITH_ORDER_RETURNED -> returnReason.takeIf{ it?.isNotBlank() == true }?:"--"     //0: 返还原因;
            STATUS_WITH_ORDER_USED -> toResStr(R.string.ts_coupon_used_description)                 //1: 已使用说明;
            STATUS_WITH_ORDER_USING -> toResStr(R.string.ts_coupon_using_description)               //2: 使用中说明;
            else -> "--"
        }

    /**
     * The two constant groups overlap numerically (0, 1, 2), so compare each group only against
     * its own field: status or relationStatus.
     */
    companion object {
        const val STATUS_COUPON_NO_USE = 0                  //0: 未使用;
        const val STATUS_COUPON_USED = 1                    //1: 已使用;
        const val STATUS_COUPON_INVALID = 2                 //2: 已失效;
        const val STATUS_COUPON_USING = 6                   //6: 使用中;
        const val STATUS_WITH_ORDER_RETURNED = 0            //0: 已返还
        const val STATUS_WITH_ORDER_USED = 1                //1: 已使用;
        const val STATUS_WITH_ORDER_USING = 2               //2 使用中
    }
}
