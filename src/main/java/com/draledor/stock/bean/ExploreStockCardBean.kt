/*
 * Holds one stock card's fields as strings; only code, name and dataType are required.
 */
package com.draledor.stock.bean

data class ExploreStockCardBean(
    val stockCode: String,
    val stockName: String,
    val dataType: String,
    val lastPrice: String?,
    val highAndLowLimited: String?,
    val isRealTime: String? = null,
    val recommendText: String? = null,
    val positionQuantity: String? = null,
    val costPrice: String? = null,
) {
    /**
     * Null and empty both return false.
     */
    fun hasRecommendText(): Boolean {
        return !recommendText.isNullOrEmpty()
    }
}
