/*
 * Remembers which topic ids were last subscribed through the two callbacks, so each update can
 * diff the old set against the new one.
 */
package com.hs.quotes.detail.trade

/**
 * 作用：缓存当前已订阅的买卖盘相关频道，切换时退订不再需要的频道。
 */
class TradeStallSubscription(
    private val subscribeTopic: (Int) -> Unit,
    private val unsubscribeTopic: (Int) -> Unit,
) {
    private val subscribedTopics = LinkedHashSet<Int>()

    fun unsubscribeAll() {
        subscribedTopics.forEach(unsubscribeTopic)
        subscribedTopics.clear()
    }

    fun updateTopics(isUSOption: Boolean, useOptionPreMarketTopic: Boolean, useNightTopic: Boolean) {
        // A US option with the pre-market flag gets 17 and 24, a non-option with the night flag
        // gets 36, and every other case gets 17; switching from {17, 24} to {17} unsubscribes 24
        // only.
        val targetTopics = when {
            isUSOption && useOptionPreMarketTopic -> setOf(
                17,
                24
            )

            !isUSOption && useNightTopic -> setOf(36)
            else -> setOf(17)
        }

        (subscribedTopics - targetTopics).forEach(unsubscribeTopic)
        // Every target is subscribed again, including topics that were already held.
        targetTopics.forEach(subscribeTopic)
        subscribedTopics.clear()
        subscribedTopics.addAll(targetTopics)
    }
}
