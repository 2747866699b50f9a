/*
 * Wraps a CouponBean as a list section: the String constructor makes a header row carrying
 * optional tips, and the bean constructor makes an item row with a type code.
 */
package com.dordevo.trade.placeorder.component.coupon

import com.chad.library.adapter.base.entity.SectionEntity

class CouponCardSection : SectionEntity<CouponBean> {

    var tips: String? = null
    /**
     * Stays -1 on header rows, because only the bean constructor assigns it.
     */
    var type = -1

    constructor(
        header: String?,
        tips: String? = null,
    ) : super(true, header) {
        this.tips = tips
    }

    constructor(type: Int, bean: CouponBean) : super(bean) {
        this.type = type
    }

    companion object CardSectionCompanion {
        /**
         * 可用
         */
        const val TYPE_AVAILABLE = 1

        /**
         * 不可用
         */
        const val TYPE_DISABLE = 2
    }
}
