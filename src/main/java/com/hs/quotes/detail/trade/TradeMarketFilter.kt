/*
 * Returns marketType only for non-incremental US option requests with a non-blank value; a null
 * incremental flag also yields null.
 */
package com.hs.quotes.detail.trade

fun filterMarketType(isUSOption: Boolean, incremental: Boolean?, marketType: String?): String? {
    // 仅美股期权非增量请求保留 marketType，其余场景返回 null
    return if (marketType != null && isUSOption && incremental == false && marketType.isNotBlank()) {
        marketType
    } else {
        null
    }
}
