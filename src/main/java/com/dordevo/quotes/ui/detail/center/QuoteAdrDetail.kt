package com.dordevo.quotes.ui.detail.center

/**
 * Thin suspend entry point; the return type is inferred from queryAdrDetail2.
 */
suspend fun DetailCenterVM.quoteAdrDetail() = queryAdrDetail2()
