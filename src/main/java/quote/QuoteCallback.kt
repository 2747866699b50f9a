/*
 * Callback for quote updates: refresh, clear, and a new last price that may be null.
 */
package quote

interface QuoteCallback {
    fun onRefresh2()
    fun onClear()
    fun onLastPriceChanged(lastPrice: String?)
}
