/*
 * Holds quote snapshots by security code in an LRU cache and keeps them as JSON in the guest
 * key-value store under "stock_hq_cache". `initialize` registers for type changes and loads that
 * JSON on a background thread. `getQuotesSnapshots` turns a group's stocks, in WatchList order,
 * into a list of snapshots and keeps that list per group until a type change clears every group.
 * `store` adds snapshots under the write lock, and `saveCache` writes the whole cache back through
 * a deduplicating pool.
 */
package com.dordevo.stock.watchlist.helper

import android.util.LruCache
import app.cache.KeyValueStore
import com.hs.quotes.common.pool.DeduplicationPoolExecutor
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.core.WatchList
import executor.BackgroundExecutor
import common.json.JsonParser
import app.listener.DataTypeListener
import app.log.Logger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.LazyThreadSafetyMode

class QuoteSnapshotHelper private constructor() : DataTypeListener {

    companion object {

        /**
         * The singleton is built on the first read of `instance`; SYNCHRONIZED mode makes
         * concurrent first reads share one object.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            QuoteSnapshotHelper()
        }

        val instance by lazyInstance
    }

    private val rwLock = ReentrantReadWriteLock()

    private val writeLock = rwLock.writeLock()

    /**
     * Without a `sizeOf` override, each entry counts as 1, so at most 800 codes are kept and the
     * least recently used is evicted first.
     */
    private val snapshotCache: LruCache<String, QuotesSnapshot> = LruCache(800)

    /**
     * Group lists built by `getQuotesSnapshots`. `store` does not touch them, so a kept list goes
     * on showing the older snapshot objects until `onTypeChanged`.
     */
    private val groupSnapshots: MutableMap<String, List<QuotesSnapshot>> = HashMap()

    fun initialize() {
        WatchList.register(this)
        // Runs off the calling thread. A snapshot stored before the load finishes is replaced by a
        // loaded one with the same code.
        BackgroundExecutor.executor().execute {
            val json = KeyValueStore.forGuest().getString("stock_hq_cache")
            val map: Map<String?, QuotesSnapshot>? = JsonParser.parseMap(
                json,
                String::class.java,
                QuotesSnapshot::class.java
            )
            map?.values?.let { store(it) }
        }
    }

    /**
     * `android.util.LruCache.get` is synchronized on its own and marks the entry as recently used.
     */
    fun getSnapshot(securityCode: String?): QuotesSnapshot? {
        if (securityCode == null) {
            return null
        }
        return snapshotCache.get(securityCode)
    }

    /**
     * Example: a group with three stocks, one of them never stored, gives three entries, one an
     * empty snapshot carrying only that stock's name, data type and code. A group with no stocks
     * drops its kept list and returns null. The write lock is held throughout because the method
     * may change `groupSnapshots`.
     */
    fun getQuotesSnapshots(groupID: String): List<QuotesSnapshot>? {
        var result: List<QuotesSnapshot>?
        writeLock.lock()
        try {
            val list = WatchList.getStocks(groupID)
            if (list.isNullOrEmpty()) {
                groupSnapshots.remove(groupID)
                return null
            } else {
                val cached = groupSnapshots[groupID]
                if (cached != null) {
                    result = cached
                } else {
                    result = mutableListOf<QuotesSnapshot>().also {
                        list.forEach { bean ->
                            val quotesSnapshot = getSnapshot(bean.securityCode)
                            if (quotesSnapshot != null) {
                                it.add(quotesSnapshot)
                            } else {
                                val empty = QuotesSnapshot().also { empty ->
                                    empty.name = bean.name
                                    empty.dataType = bean.dataType
                                    empty.securityCode = bean.securityCode
                                }
                                it.add(empty)
                            }
                        }
                        // The new list itself is kept and returned, so later callers for this
                        // group get the same instance.
                        groupSnapshots[groupID] = it
                    }
                }
            }
        } finally {
            writeLock.unlock()
        }
        return result
    }

    override fun onTypeChanged(changedType: Int) {
        writeLock.lock()
        try {
            groupSnapshots.clear()
        } finally {
            writeLock.unlock()
        }
    }

    /**
     * True until `getQuotesSnapshots` builds a list for the group, and again after `onTypeChanged`
     * or after the group is found empty.
     */
    fun isEmpty(groupID: String): Boolean {
        return groupSnapshots.containsKey(groupID).not()
    }

    /**
     * `snapshot()` copies the cache from least to most recently used. A null or blank JSON string
     * is not written, and any failure is only logged.
     */
    fun saveCache() {
        val callback = object : DeduplicationPoolExecutor.Companion.Callback2 {

            override fun onExecute() {
                try {
                    val json: String? = JsonParser.toJsonString(snapshotCache.snapshot())
                    if (!json.isNullOrBlank()) {
                        KeyValueStore.forGuest().put("stock_hq_cache", json)
                    }
                } catch (e: Throwable) {
                    Logger.debug("QuoteSnapshotHelper", "save: " + e.message)
                }
            }
        }
        // Submitted under the fixed key "quote_snapshot".
        DeduplicationPoolExecutor.execute("quote_snapshot", callback)
    }

    /**
     * A code that appears twice keeps its last snapshot. All puts happen under one hold of the
     * write lock.
     */
    fun store(snapshots: Collection<QuotesSnapshot>) {
        writeLock.lock()
        try {
            snapshots.forEach { snapshotCache.put(it.securityCode, it) }
        } finally {
            writeLock.unlock()
        }
    }

    fun store(snapshot: QuotesSnapshot) {
        writeLock.lock()
        try {
            snapshotCache.put(snapshot.securityCode, snapshot)
        } finally {
            writeLock.unlock()
        }
    }
}
