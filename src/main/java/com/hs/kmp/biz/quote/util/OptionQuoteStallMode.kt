/*
 * Quote data-source modes that a policy decision can name.
 */
package com.hs.kmp.biz.quote.util

internal enum class OptionQuoteStallMode {
    LEGACY,
    PRE_MARKET_SOCKET,
    INNER_SOCKET,
    INNER_POLLING
}
