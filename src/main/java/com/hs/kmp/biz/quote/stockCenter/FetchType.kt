/*
 * Two fetch modes, ONCE and SUBSCRIBE. Their declaration order fixes their ordinal values.
 */
package com.hs.kmp.biz.quote.stockCenter

enum class FetchType{
    ONCE,
    SUBSCRIBE,
}
