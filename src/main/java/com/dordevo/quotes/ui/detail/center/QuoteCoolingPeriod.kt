package com.dordevo.quotes.ui.detail.center

/**
 * Adds no logic; the result and any exception come from fetchCoolingPeriod.
 */
suspend fun DetailCenterVM.quoteCoolingPeriod() = fetchCoolingPeriod()
