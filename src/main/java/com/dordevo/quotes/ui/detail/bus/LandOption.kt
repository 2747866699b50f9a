package com.dordevo.quotes.ui.detail.bus

/**
 * Posted on the EventBus when the landscape chart's stock is added to or removed from the
 * watchlist (search list rows); the landscape chart page updates its watch button.
 */
data class LandOption(val isAdd: Boolean)
