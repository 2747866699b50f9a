/*
 * Captures results at construction; each invocation forwards that same list again.
 */
package com.dordevo.quotes.ui.detail.center

/** 将采集结果交给 [DetailCenterVM.dispatchTipResults]。 */
internal class TipResultsApplier(private val vm: DetailCenterVM, private val results: List<Any?>) {

    suspend operator fun invoke() {
        vm.dispatchTipResults(results)
    }
}
