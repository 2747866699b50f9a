/*
 * Carries partial-update data for incremental watchlist refreshes and reuses instances through a
 * pool kept as a singly linked free list. Callers get an instance from one of the obtain
 * factories. Each factory takes an instance via acquire, sets tag and the matching field, and
 * returns it. After use, recycle resets the fields and pushes the instance back onto the pool. The
 * pool is static state shared by all callers, guarded by one lock and capped at 50 instances.
 */
package com.dordevo.stock.watchlist.new_.payload

import com.dordevo.stock.bean.QuotesSnapshot
import com.draledor.stock.ui.userstocks.bean.MinuteKBean

/**
 * 用于增量刷新时传递局部更新数据，实例通过对象池复用。
 */
class WatchlistPayload {
    /**
     * Marks which kind of update the payload holds, so a receiver knows which field to read; only
     * the factories and recycle set it.
     */
    var tag: String? = null
        private set
    var rising: Boolean? = null

    var klineBean: MinuteKBean? = null
    var preData: QuotesSnapshot.PHqDataBean? = null
    var overNightData: QuotesSnapshot.OverNightBean? = null

    /**
     * -1 means no side has been set; recycle restores this value.
     */
    var side: Int = -1

    /**
     * Links pooled instances together; it is non-null only while the instance sits in the pool.
     */
    private var next: WatchlistPayload? = null

    fun recycle() {
        klineBean = null
        tag = null
        preData = null
        overNightData = null
        rising = false
        side=-1
        synchronized(lock) {
            // Once 50 instances are pooled, a further recycled instance is not linked in and is
            // left to garbage collection.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool
                sPool = this
                sPoolSize++
            }
        }
    }

    companion object {
        private const val MAX_POOL_SIZE = 50

        private var sPool: WatchlistPayload? = null
        private var sPoolSize = 0
        private val lock = Any()

        /**
         * Pops the pool head under the lock and clears its link, so the caller's instance holds no
         * reference into the pool; when the pool is empty, it creates a new instance instead.
         */
        fun acquire(): WatchlistPayload? {
            synchronized(lock) {
                return if (sPool != null) {
                    val payload = sPool
                    sPool = payload?.next
                    payload?.next = null
                    sPoolSize--
                    payload
                } else {
                    WatchlistPayload()
                }
            }
        }

        fun obtainBuySellStall(side: Int): WatchlistPayload? = with(acquire()) {
            this?.tag = "buy_sell_stall"
            this?.side = side
            this
        }

        fun obtainKline(klineBean: MinuteKBean?): WatchlistPayload? = with(acquire()) {
            this?.klineBean = klineBean
            this?.tag = "kline"
            this
        }

        fun obtainLastPrice(isRising: Boolean?): WatchlistPayload? = with(acquire()) {
            this?.tag = "lastPrice"
            this?.rising = isRising
            this
        }

        fun obtainBaseInfo(): WatchlistPayload? = with(acquire()) {
            this?.tag = "baseInfo"
            this
        }

        fun obtain(hqDataBean: QuotesSnapshot.PHqDataBean): WatchlistPayload? = with(acquire()) {
            this?.tag = "before_after"
            this?.preData = hqDataBean
            this
        }

        fun obtain(overNightBean: QuotesSnapshot.OverNightBean): WatchlistPayload? =
            with(acquire()) {
                this?.tag = "over_night"
                this?.overNightData = overNightBean
                this
            }
    }
}
