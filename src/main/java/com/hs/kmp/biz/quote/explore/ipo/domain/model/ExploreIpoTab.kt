/*
 * Lists the IPO screen tabs, each mapped one-to-one onto its matching status.
 */
package com.hs.kmp.biz.quote.explore.ipo.domain.model

enum class ExploreIpoTab {
    APPLYING,
    WAIT_LISTING;

    val status: ExploreIpoStatus
        get() = when (this) {
            APPLYING -> ExploreIpoStatus.APPLYING
            WAIT_LISTING -> ExploreIpoStatus.WAIT_LISTING
        }
}
