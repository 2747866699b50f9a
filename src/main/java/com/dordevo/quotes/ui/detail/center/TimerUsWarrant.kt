package com.dordevo.quotes.ui.detail.center

/**
 * Return type follows fetchHqUsWarrantRelation, since it is inferred from that call.
 */
suspend fun DetailCenterVM.timerUsWarrant() = fetchHqUsWarrantRelation()
