/*
 * Combined realtime state of combo legs, as judged by lowestRealtimeState.
 */
package com.hs.kmp.biz.quote.biz.trade

internal enum class ComboOptionRealtimeState {
    REALTIME,
    DELAYED,
    UNKNOWN,
}
