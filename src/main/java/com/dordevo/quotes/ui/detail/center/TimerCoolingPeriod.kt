package com.dordevo.quotes.ui.detail.center

/**
 * Returns whatever queryCoolingPeriod returns and adds no behavior.
 */
suspend fun DetailCenterVM.timerCoolingPeriod() = queryCoolingPeriod()
