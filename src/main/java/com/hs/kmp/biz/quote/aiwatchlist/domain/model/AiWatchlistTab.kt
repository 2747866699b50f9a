/*
 * Maps a raw tab string to one of two tabs, ignoring case, or null when none matches.
 */
package com.hs.kmp.biz.quote.aiwatchlist.domain.model

enum class AiWatchlistTab(
    val rawValue: String,
) {
    HK("HK"),
    US("US"),
    ;

    companion object {
        fun fromRawValue(rawValue: String?): AiWatchlistTab? {
            return entries.firstOrNull { it.rawValue.equals(rawValue, ignoreCase = true) }
        }
    }
}
