/*
 * Calls onStart3 on topInfo only when showTopQuote is true and topInfo is non-null.
 */
package com.hs.quotes.detail.tab

import app.player2.PlaybackCallback

object TopQuoteHelper {

    fun notifyTopQuote(showTopQuote: Boolean, topInfo: PlaybackCallback?) {
        if (showTopQuote) {
            if (null != topInfo) {
                topInfo.onStart3()
            }
        }
    }
}
