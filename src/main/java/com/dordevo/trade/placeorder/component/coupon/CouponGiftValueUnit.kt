/*
 * Carries a coupon amount's currency index and two descriptions, and works out at construction
 * which description to show and which currency code to label it with.
 */
package com.dordevo.trade.placeorder.component.coupon

import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import java.io.Serializable

/**
 * 卡券金额单位数据,用于显示币种与卡券金额.
 */
data class CouponGiftValueUnit(
    val index: Int?,
    val description: String?,
    val descriptionTc: String?,
) : Serializable, IBean {

    /**
     * Evaluated once when the object is built, so a later language switch does not change it;
     * falls back to description when descriptionTc is null or blank.
     */
    val descriptionShow: String? = if (LanguageUtils.isSimplifiedChineseSelected() || descriptionTc.isNullOrBlank()){
        description
    } else {
        descriptionTc
    }

    /**
     * A null or unmatched index gives an empty label.
     */
    val unitShow = when(index){
        HKD_CURRENCY ->  "HKD"
        USD_CURRENCY ->  "USD"
        CNH_CURRENCY ->  "CNH"
        else ->          ""
    }

    companion object {
        const val HKD_CURRENCY = 5
        const val USD_CURRENCY = 6
        const val CNH_CURRENCY = 7

    }

}
