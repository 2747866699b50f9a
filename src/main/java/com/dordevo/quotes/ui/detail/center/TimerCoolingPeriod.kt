package com.dordevo.quotes.ui.detail.center

/**
 * Returns whatever fetchCoolingPeriod returns and adds no behavior.
 */
suspend fun DetailCenterVM.timerCoolingPeriod() = fetchCoolingPeriod()
