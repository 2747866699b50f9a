package com.dordevo.quotes.ui.detail.center

/**
 * Adds no logic; the result and any exception come from queryCoolingPeriod.
 */
suspend fun DetailCenterVM.quoteCoolingPeriod() = queryCoolingPeriod()
