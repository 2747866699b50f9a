/*
 * Maps raw status strings or numeric listing status codes to the two IPO statuses, returning null
 * for any unrecognised value.
 */
package com.hs.kmp.biz.quote.explore.ipo.domain.model

enum class ExploreIpoStatus(
    val rawValue: String,
) {
    APPLYING(rawValue = "APPLYING"),
    WAIT_LISTING(rawValue = "WAIT_LISTING");

    companion object {
        /**
         * Uses an exact, case-sensitive match on rawValue, so null input returns null.
         */
        fun fromRawValue(rawValue: String?): ExploreIpoStatus? {
            return entries.firstOrNull { it.rawValue == rawValue }
        }

        // Listing status code 3 means applying, 4 means waiting for listing.
        fun fromListingStatus(listingStatus: Int?): ExploreIpoStatus? {
            return when (listingStatus) {
                3 -> APPLYING
                4 -> WAIT_LISTING
                else -> null
            }
        }
    }
}
