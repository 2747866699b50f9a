/*
 * Turns the subscriber's visible quote snapshots into WatchlistItemKey objects, one per snapshot,
 * in the same order. If the subscriber returns null, the result is null rather than an empty list.
 */
package com.dordevo.stock.watchlist.viewmodel;

import com.dordevo.stock.bean.QuotesSnapshot;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.Nullable;

/**
 * 自选股关键键值
 */
public final class WatchlistKeys {

    /**
     * 收集可见的键
     */
    @Nullable
    public static List<WatchlistItemKey> collectVisibleKeys(ISubscriber subscriber) {
        List<QuotesSnapshot> snapshots = subscriber.getVisibleItems();
        if (snapshots == null) {
            return null;
        }

        // The list is presized to the snapshot count.
        List<WatchlistItemKey> keyList = new ArrayList<WatchlistItemKey>(CollectionsKt.collectionSizeOrDefault(snapshots, 10));
        for (QuotesSnapshot snapshot : snapshots) {
            WatchlistItemKey key = WatchlistItemKey.Companion.from(snapshot);
            keyList.add(key);
        }
        return keyList;
    }

    public static List<WatchlistItemKey> fetchVisibleKeys(ISubscriber subscriber) {
        // Delegates directly to collectVisibleKeys, so it also returns null when there are no
        // visible items.
        return collectVisibleKeys(subscriber);
    }

}
