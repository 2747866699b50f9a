/*
 * Marks whether a stall update arrived over HTTP or over the socket.
 */
package com.hs.kmp.biz.quote.biz.trade

internal enum class StallDataSource {
    HTTP,
    SOCKET,
}
