/*
 * Pairs a mutable set of batch callbacks with a fixed parameter map.
 */
package com.hs.kmp.biz.socket

data class SubscriptionInfo(
    val subscribers: MutableSet<MessageBatchCallback>,
    val parameters: Map<String, Any>,
)
