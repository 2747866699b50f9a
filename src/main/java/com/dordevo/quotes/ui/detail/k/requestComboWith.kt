package com.dordevo.quotes.ui.detail.k

import java.util.concurrent.CancellationException

internal suspend inline fun DetailKChartVM.requestComboWith(
    generation: Long,
    tag: Int,
    block: suspend () -> Unit
) {
    try {
        block()
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        // Only the latest request may report; results from superseded generations are dropped.
        if (generation == requestSeq) {
            comboFailure.value = tag
        }
    } finally {
        if (generation == requestSeq) {
            handleFirst.value = tag
        }
    }
}
