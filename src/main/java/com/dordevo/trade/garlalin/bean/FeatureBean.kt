/*
 * Holds one trade or option record as a parcelable data bean and works out display values from it
 * each time a getter is called. The code getters fall back to each other when their own field is
 * empty. The name getters pick a field based on the language LanguageUtils reports as selected,
 * then fall back to the simplified or base field. getOptionDisplayName builds on getStockName, so
 * a change in the language setting changes results without rebuilding the bean.
 */
package com.dordevo.trade.garlalin.bean

import android.os.Parcelable
import android.text.TextUtils
import com.hs.kmp.baselib.utils.orPlaceholder
import com.dordevo.trade.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import kotlinx.parcelize.Parcelize

/**
 * securityCode and stockCode are private, so callers reach them only through the fallback
 * accessors below. As primary-constructor properties they still count in equals, hashCode, copy
 * and parcelling.
 */
@Parcelize
data class FeatureBean(
    //期權名稱
    var nameGccs: String? = null,
    var nameGb: String? = null,
    //英文名
    var englishName: String? = null,
    //英文名字
    var securityShortNameEnglish: String? = null,
    var securityShortNameGb: String? = null,
    //合约代码
    private var securityCode: String? = null,
    private var stockCode: String? = null, //合约代码
    //證券類型
    var securityType: Int = 0,
    //交易市場
    var exchangeType: String? = null,
    var optName: String? = null,//期权名称
    //三方委托id
    var thirdPartyId: String? = null,
    //成交价格
    var price: String? = null,
    //数量
    var amount: String? = null,
    //quantity holding qty
    var quantity: String? = null,
    //买入卖出
    var entrustSide: Int = 0,
    //执行编号
    var id: String? = null,
    //交易类型
    var transactionType: Int = 0,
    //执行价
    var actualStrikePrice: String? = null,
    //交易时间
    var tradeDate: String? = null,
    //订单编号
    var orderId: String? = null,
    var cnSpell: String? = null,
    var cnSpellAbbr: String? = null,

    /**
     * 手续费
     */
    var commissionFee: String? = null,

    var executionReportId: String? = null,

    var optCode: String? = null,

    // 多语言行情名称与申购类型
    val hqName: String? = null,
    val hqName_tc: String? = null,
    val hqName_en: String? = null,
    val subscribeType: String? = null,
    val subscribeType_tc: String? = null,
    val subscribeType_en: String? = null
) : IBean, Parcelable {

    /**
     * 合约代码为空时回退到股票代码
     */
    fun getSecurityCode(): String? {
        // TextUtils.isEmpty treats null and "" alike, so securityCode "" with stockCode "00700"
        // gives "00700". A blank " " is not empty and is returned as it is.
        if (!TextUtils.isEmpty(securityCode)) {
            return securityCode
        }
        return stockCode
    }

    fun setSecurityCode(securityCode: String?) {
        this.securityCode = securityCode
    }

    /**
     * 股票代码为空时回退到合约代码
     */
    fun getStockCode(): String? {
        // This mirrors getSecurityCode with the order swapped, so the two getters differ only when
        // both fields are non-empty and unequal.
        if (!TextUtils.isEmpty(stockCode)) {
            return stockCode
        }
        return securityCode
    }

    fun setStockCode(stockCode: String?) {
        this.stockCode = stockCode
    }

    /**
     * 根据语言返回股票名称，缺失时回退到简体名称
     */
    fun getStockName(): String? {
        // If both English names are empty, the English case falls through to the simplified
        // fields. The final result is nameGb if non-empty, else securityShortNameGb, which may be
        // null.
        if (LanguageUtils.isEnglishSelected()) {
            if (!TextUtils.isEmpty(englishName)) {
                return englishName
            }
            if (!TextUtils.isEmpty(securityShortNameEnglish)) {
                return securityShortNameEnglish
            }
        }
        if (LanguageUtils.isTraditionalChineseSelected() && !TextUtils.isEmpty(nameGccs)) {
            return nameGccs
        }
        if (!TextUtils.isEmpty(nameGb)) {
            return nameGb
        }
        return securityShortNameGb
    }

    fun getExerciseType(): String? {
        // The default 0, like any value besides 1 and 2, gives null.
        return when (transactionType) {
            1 -> ResourceUtils.getStringById(R.string.ts_option_exercise)
            2 -> ResourceUtils.getStringById(R.string.ts_option_assign)
            else -> null
        }
    }

    /**
     * 根据语言返回对应的期权名称
     */
    fun getHqNameForLanguage(): String? {
        val name = when {
            LanguageUtils.isEnglishSelected() -> hqName_en
            LanguageUtils.isTraditionalChineseSelected() -> hqName_tc
            else -> hqName
        }
        // A null or blank language-specific name falls back to hqName; for example, English with
        // hqName_en " " returns hqName.
        return if (!name.isNullOrBlank()) name else hqName
    }

    /**
     * 根据语言返回对应的申购类型
     */
    fun getHqSubscribeTypeForLanguage(): String? {
        val type = when {
            LanguageUtils.isEnglishSelected() -> subscribeType_en
            LanguageUtils.isTraditionalChineseSelected() -> subscribeType_tc
            else -> subscribeType
        }
        // Subscribe type uses the same fallback to the base field.
        return if (!type.isNullOrBlank()) type else subscribeType
    }

    fun getOptionDisplayName(): String {
        // A blank stock name counts as missing, so optName is used, and the possibly null result
        // goes through orPlaceholder to give a non-null String.
        return (getStockName()?.takeIf { !it.isBlank() } ?: optName).orPlaceholder()
    }
}
