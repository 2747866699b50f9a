/*
 * Two extension functions, one for the portrait adapter and one for the landscape adapter, do the
 * same thing. Each scans the attached item positions for the row whose item equals the given
 * snapshot. For that row it posts a partial-change payload, built from the snapshot's
 * overnightData when isOverNight is true and from its pHqData otherwise.
 */
package com.dordevo.stock.watchlist.new_.adapter

import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.new_.payload.WatchlistPayload

fun WatchlistRecyclerAdapter?.notifyItemBeAfNightChange(snapshot: QuotesSnapshot, isOverNight: Boolean = false){
    // A null receiver or a null attachItemPositions ends the call without notifying anything.
    this ?: return
    val sparseArray = attachItemPositions?: return
    for (index in 0 until sparseArray.size()) {
        // The sparse-array key, not the loop index, is the adapter position used for both lookup
        // and notification.
        val key = sparseArray.keyAt(index)
        sparseArray.valueAt(index)//读取一次valueAt(index)，返回值未使用
        val item = getItemAt(key) ?: continue
        // Only the first matching row is notified, because the return below stops the scan. If the
        // chosen data is null, the whole call returns with no notification.
        if (item == snapshot) {
            if (isOverNight) {
                notifyItemChanged(key, WatchlistPayload.obtain(snapshot.overnightData ?: return))
            } else {
                notifyItemChanged(key, WatchlistPayload.obtain(snapshot.pHqData ?: return))
            }
            return
        }
    }
}


fun WatchlistLandAdapter?.notifyItemBeAfNightChange(snapshot: QuotesSnapshot, isOverNight: Boolean = false){
    // Same flow as the portrait version, except that the row is looked up with getItem instead of
    // getItemAt.
    this ?: return
    val sparseArray = attachItemPositions?: return
    for (index in 0 until sparseArray.size()) {
        val key = sparseArray.keyAt(index)
        sparseArray.valueAt(index)//读取一次valueAt(index)，返回值未使用
        val item = getItem(key) ?: continue
        if (item == snapshot) {
            if (isOverNight) {
                notifyItemChanged(key, WatchlistPayload.obtain(snapshot.overnightData ?: return))
            } else {
                notifyItemChanged(key, WatchlistPayload.obtain(snapshot.pHqData ?: return))
            }
            return
        }
    }
}
