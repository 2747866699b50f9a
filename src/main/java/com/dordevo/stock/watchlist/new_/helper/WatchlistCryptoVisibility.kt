/*
 * Hides crypto rows (data type 90000) from watchlist quote lists unless gray scale switch "86" is
 * on, and keeps a LiveData-driven list in step when that switch flips. The observer and the gray
 * scale collector share two captured flags: the last seen switch state and whether the latest rows
 * held crypto rows. On a flip, new rows are merged with the rows on screen and the caller is told
 * to redraw. A separate helper orders rows by a group's configured sort or by the group's stored
 * order.
 */
package com.dordevo.stock.watchlist.new_.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.viewmodel.WatchlistItemKey

import app.chart2.WatchlistHelper

import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

// Rows with data type 90000 are crypto rows; they are hidden unless the gray scale switch "86" is on.
fun List<QuotesSnapshot>.visibleWatchlistSnapshots(
    cryptoEnabled: Boolean = GrayScaleManager.instance.checkGrayScale("86")
): List<QuotesSnapshot> {
    return if (cryptoEnabled) {
        this
    } else {
        filter { it.dataType != 90000 }
    }
}

fun LiveData<Pair<List<QuotesSnapshot>?, Boolean>>.observeVisibleWatchlistSnapshots(
    owner: LifecycleOwner,
    displayedRows: () -> List<QuotesSnapshot>?,
    render: (rows: List<QuotesSnapshot>?, isFullUpdate: Boolean, gray: Boolean) -> Unit
) {
    // Shared by the LiveData callback and the collector below, so a flip handled by one is not
    // handled again by the other.
    var cryptoEnabled = GrayScaleManager.instance.checkGrayScale("86")
    var hasCryptoRows = false
    observe(owner, Observer { pair ->
        val rows = pair.first
        val isFullUpdate = pair.second
        val nextCryptoEnabled = GrayScaleManager.instance.checkGrayScale("86")
        val nextHasCryptoRows = rows.orEmpty().any { it.dataType == 90000 }
        // A flip matters only if crypto rows were or are present; turning the switch on with no
        // 90000 rows leaves grayChanged false.
        val grayChanged = nextCryptoEnabled != cryptoEnabled && (hasCryptoRows || nextHasCryptoRows)
        cryptoEnabled = nextCryptoEnabled
        hasCryptoRows = nextHasCryptoRows
        val visibleRows = rows?.visibleWatchlistSnapshots(cryptoEnabled)
        val finalRows = if (grayChanged) {
            // Only rows with a blank lastPrice reuse the displayed snapshot, and nothing is merged
            // when isFullUpdate is true.
            visibleRows.mergeDisplayedRows(displayedRows(), isFullUpdate, visibilityOnly = false)
        } else {
            visibleRows
        }
        render(finalRows, isFullUpdate || grayChanged, grayChanged)
    })
    // Re-check the switch whenever gray scale settings are refreshed or cleared while started.
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            merge(
                GrayScaleManager.instance.refreshCompleteFlow.onSubscription { emit(true) },
                GrayScaleManager.instance.clearFlow.onSubscription { emit(true) }
            )
                .collect {
                    val nextCryptoEnabled = GrayScaleManager.instance.checkGrayScale("86")
                    // Switch unchanged after a refresh or clear event, so there is nothing to
                    // redraw.
                    if (nextCryptoEnabled == cryptoEnabled) return@collect
                    cryptoEnabled = nextCryptoEnabled
                    if (hasCryptoRows) {
                        // Uses the LiveData's current value; before the first emission this is
                        // null and render receives null.
                        val rows = value?.first
                        val visibleRows = rows?.visibleWatchlistSnapshots(cryptoEnabled)
                        // visibilityOnly makes every row with a matching displayed key keep its
                        // displayed snapshot, yet render is still told this is a full update.
                        render(
                            visibleRows.mergeDisplayedRows(displayedRows(), fullUpdate = false, visibilityOnly = true),
                            true,
                            true
                        )
                    }
                }
        }
    }
}

// Reuses already displayed rows for entries without a price, or for all entries when only visibility changed.
fun List<QuotesSnapshot>?.mergeDisplayedRows(
    displayedRows: List<QuotesSnapshot>?,
    fullUpdate: Boolean = false,
    visibilityOnly: Boolean = false
): List<QuotesSnapshot>? {
    // Returns the input unchanged on a full update or when either list is empty.
    if (fullUpdate || isNullOrEmpty() || displayedRows.isNullOrEmpty()) return this
    // For duplicate keys among the displayed rows, the last one wins.
    val snapshotMap = displayedRows.associateBy { WatchlistItemKey.from(it) }
    return map { snapshot ->
        val lastPrice = snapshot.lastPrice
        if (visibilityOnly || lastPrice.isNullOrBlank()) {
            snapshotMap[WatchlistItemKey.from(snapshot)] ?: snapshot
        } else {
            snapshot
        }
    }
}

fun List<QuotesSnapshot>?.sortByConfigOrder(config: GroupConfig.Config?): List<QuotesSnapshot>? {
    if (isNullOrEmpty() || config == null) return this
    // An explicit order type takes priority and is applied to a mutable copy.
    config.getOrderType()?.let { orderType ->
        return WatchlistHelper.sortStocksByStatus(config.getOrderKey(), orderType, this.toMutableList())
    }
    // Without an explicit order, follow the stored order of the group; unknown rows go last.
    val stocks = WatchList.getStocks(config.groupID)
    val indexMap = stocks.withIndex().associate { (index, item) ->
        WatchlistItemKey(item.securityCode, item.dataType) to index
    }
    // The sort is stable: with stored order [A, B], rows [X, B, A] become [A, B, X].
    return sortedWith(compareBy { indexMap[WatchlistItemKey.from(it)] ?: Int.MAX_VALUE })
}
