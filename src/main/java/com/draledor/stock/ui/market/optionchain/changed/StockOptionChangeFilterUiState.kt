/*
 * Holds the filter sheet's choices as list positions, plus the raw ratio text.
 */
package com.draledor.stock.ui.market.optionchain.changed

data class StockOptionChangeFilterUiState(
    val attitudeIndex: Int,
    val valueStatusIndex: Int,
    val timeIndex: Int,
    val quantityIndex: Int,
    val turnoverIndex: Int,
    val ratioMin: String,
    val ratioMax: String
)
