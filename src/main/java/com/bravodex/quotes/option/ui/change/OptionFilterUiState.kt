/*
 * Holds the filter panel's choices: six checked option indexes plus text bounds for market cap and
 * volume/open interest.
 */
package com.bravodex.quotes.option.ui.change

data class OptionFilterUiState(
    val scopeCheckedIndex: Int,
    val trendCheckedIndex: Int,
    val moneynessCheckedIndex: Int,
    val timeCheckedIndex: Int,
    val volumeCheckedIndex: Int,
    val turnOverCheckedIndex: Int,
    val marketCapMin: String,
    val marketCapMax: String,
    val volumeOpenInterestMin: String,
    val volumeOpenInterestMax: String
)
