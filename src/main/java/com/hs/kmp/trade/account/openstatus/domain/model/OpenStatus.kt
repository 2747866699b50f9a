/*
 * Holds an OpenStatusEnum for each of nine account products and derives one Boolean per product
 * from it. Each flag is recomputed on every read, so it always matches its enum. Only OPENED gives
 * true, while REVIEWING, REJECTED and NOT_OPENED all give false.
 */
package com.hs.kmp.trade.account.openstatus.domain.model

import core.QuoteBean

data class OpenStatus(
    val hkStockOpenStatus: OpenStatusEnum,
    val usStockOpenStatus: OpenStatusEnum,
    val aStockOpenStatus: OpenStatusEnum,
    val cryptoOpenStatus: OpenStatusEnum,
    val fundHKDOpenStatus: OpenStatusEnum,
    val fundUSDOpenStatus: OpenStatusEnum,
    val bondHKDOpenStatus: OpenStatusEnum,
    val bondUSDOpenStatus: OpenStatusEnum,
    val futuresOpenStatus: OpenStatusEnum
) : QuoteBean {
    /**
     * These flags are getters with no backing field, so the data class's equality, hashCode and
     * copy() cover only the nine constructor statuses.
     */
    val isHkStockOpened: Boolean
        get() = hkStockOpenStatus == OpenStatusEnum.OPENED

    val isUsStockOpened: Boolean
        get() = usStockOpenStatus == OpenStatusEnum.OPENED

    val isAStockOpened: Boolean
        get() = aStockOpenStatus == OpenStatusEnum.OPENED

    val isCryptoOpened: Boolean
        get() = cryptoOpenStatus == OpenStatusEnum.OPENED

    val isFundHKDOpened: Boolean
        get() = fundHKDOpenStatus == OpenStatusEnum.OPENED

    val isFundUSDOpened: Boolean
        get() = fundUSDOpenStatus == OpenStatusEnum.OPENED

    val isBondHKDOpened: Boolean
        get() = bondHKDOpenStatus == OpenStatusEnum.OPENED

    val isBondUSDOpened: Boolean
        get() = bondUSDOpenStatus == OpenStatusEnum.OPENED

    val isFuturesOpened: Boolean
        get() = futuresOpenStatus == OpenStatusEnum.OPENED
}
