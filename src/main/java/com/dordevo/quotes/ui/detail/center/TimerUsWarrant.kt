package com.dordevo.quotes.ui.detail.center

/**
 * Return type follows queryHqUsWarrantRelation2, since it is inferred from that call.
 */
suspend fun DetailCenterVM.timerUsWarrant() = queryHqUsWarrantRelation2()
