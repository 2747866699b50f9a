package com.dordevo.quotes.ui.detail.bus

/**
 * EventBus event: the stock's watch-list state changed (isAdd true when it is in the list). The
 * landscape k-line page mirrors it into its watch button.
 */
class LandOption(val isAdd: Boolean)
