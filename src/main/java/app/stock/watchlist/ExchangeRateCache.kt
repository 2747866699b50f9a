/*
 * Holds the latest exchange rate in memory. The first load seeds it from the guest key-value
 * cache, every load then refreshes it from the finance API, and a successful response replaces it.
 */
package app.stock.watchlist

import app.cache.KeyValueStore
import callback.ResultObserver
import com.dordevo.stock.watchlist.api.API
import unnamed.ExchangeRate

object ExchangeRateCache {
    @JvmStatic
    fun loadRate() {
        // A null rate means nothing is in memory yet, so the cached copy is read first and the
        // network refresh starts only from that read's callback.
        if (rate == null) {
            KeyValueStore.forGuest().getObjectAsync(
                "EXCHANGE_RATE_CACHE", ExchangeRate::class.java
            ) { result: ExchangeRate? -> onCachedRateLoaded(result) }
        } else {
            // 汇率已经被内存缓存了，直接刷新
            fetchRate()
        }
    }

    private fun onCachedRateLoaded(result: ExchangeRate?) {
        rate = result
        // 异步刷新
        fetchRate()
    }

    private fun fetchRate() {
        API.financeBizApi().queryExchangeRate(1)
            .subscribe(object : ResultObserver<ExchangeRate>() {
                override fun onResult(data: ExchangeRate) {
                    rate = data
                    isLoaded = true
                    KeyValueStore.forGuest().putAsync("EXCHANGE_RATE_CACHE", bizBody)
                }
            })
    }

    var rate: ExchangeRate? = null
        private set

    private var isLoaded: Boolean = false
}
