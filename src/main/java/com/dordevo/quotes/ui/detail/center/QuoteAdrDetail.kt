package com.dordevo.quotes.ui.detail.center

/**
 * Thin suspend entry point; the return type is inferred from fetchAdrDetail.
 */
suspend fun DetailCenterVM.quoteAdrDetail() = fetchAdrDetail()
