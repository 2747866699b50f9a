/*
 * Filters explore modules: one is shown only when its code is outside a fixed exclusion set and
 * its description has text.
 */
package com.hs.kmp.biz.quote.explore

object ExploreModuleVisibility {
    /** Callers reach this object as `ExploreModuleVisibility.instance`. */
    val instance: ExploreModuleVisibility get() = this

    private val excludedModuleCodes = setOf(
        "COVERED_STRATEGY",
        "PROFIT_HUNTER",
        "EARNINGS_TRADING",
        "IPO",
        "HIGH_DIVIDEND",
        "Ranking",
        "Option_Anomaly"
    )

    fun isVisibleModule(moduleCode: String?, moduleDesc: String?): Boolean {
        // Matching is case-sensitive, and a null code is never excluded.
        return moduleCode !in excludedModuleCodes && !moduleDesc.isNullOrBlank()
    }
}
