/*
 * Tracks which callbacks are subscribed to each topic and parameter set. It returns parameters
 * only when a key gains its first subscriber or loses its last one, so a non-null result marks a
 * subscribe or unsubscribe transition. add and remove pick one of two handlers by the topic's
 * parameter type. Each handler edits the nested map under the mutex, and then a flattened
 * topic-to-callbacks snapshot is rebuilt for getSubscriber.
 */
package com.hs.kmp.biz.socket

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SubscriptionManagement {

    private val mutex = Mutex()
    /**
     * Maps topic to key to info. The key is the sorted query string for Other topics and the raw
     * securityCode for Stock topics.
     */
    private val subscriptionsByTopic = mutableMapOf<TopicType, MutableMap<String, SubscriptionInfo>>()

    /**
     * This snapshot is replaced wholesale after each add or remove, so a set handed out by
     * getSubscriber is not changed by later edits.
     */
    private var topicSubscribers = emptyMap<TopicType, Set<MessageBatchCallback>>()

    /**
     * Sorting makes the key independent of map order. For example, {b=2, a=1} and {a=1, b=2} both
     * give "a=1&b=2", with values rendered by toString.
     */
    private fun buildQueryString(parameters: Map<String, Any>): String {
        return parameters.entries
            .sortedBy { it.key }
            .joinToString("&") { "${it.key}=${it.value}" }
    }

    private suspend fun updateSubscriberMap() {
        mutex.withLock {
            // Each topic's subscribers across all keys are merged into one set, so a callback
            // present under two keys appears once.
            topicSubscribers = subscriptionsByTopic.mapValues { entry ->
                entry.value.values.flatMap { it.subscribers }.toSet()
            }
        }
    }

    // 仅在首个订阅者加入或最后一个订阅者移除时返回参数
    private suspend fun handleOtherParamType(
        topicType: TopicType,
        parameters: Map<String, Any>,
        subscriber: MessageBatchCallback,
        isAddOperation: Boolean
    ): Map<String, Any>? {
        mutex.withLock {
            val topicMap = subscriptionsByTopic.getOrPut(topicType) { mutableMapOf() }
            val queryString = buildQueryString(parameters)
            // Emptied entries are never deleted, and the stored parameters come from whichever
            // call first created the key.
            val info = topicMap.getOrPut(queryString) { SubscriptionInfo(subscribers = mutableSetOf(), parameters = parameters) }

            if (isAddOperation) {
                val isAdded = info.subscribers.add(subscriber)
                // A first add returns the parameters. A second, different subscriber gets null,
                // and re-adding the same subscriber also gets null because add returns false.
                return if (isAdded && info.subscribers.size == 1) parameters else null
            } else {
                // Removing under an unknown key creates an empty entry and returns null.
                val isRemoved = info.subscribers.remove(subscriber)
                return if (isRemoved && info.subscribers.isEmpty()) parameters else null
            }
        }
    }

    private suspend fun handleStockParamType(
        topicType: TopicType,
        parameters: Map<String, Any>,
        subscriber: MessageBatchCallback,
        isAddOperation: Boolean
    ): Map<String, Any>? {
        mutex.withLock {
            // A missing or non-list securityCodes returns null with no state change. Malformed
            // items are skipped individually.
            val securityCodes = parameters["securityCodes"] as? List<*> ?: return null
            val affectedParams = mutableListOf<Map<String, Any>>()

            securityCodes.forEach { item ->
                val map = item as? Map<*, *> ?: return@forEach
                val securityCode = map["securityCode"] as? String ?: return@forEach
                val dataType = map["dataType"] ?: return@forEach

                val singleParam = mapOf("securityCode" to securityCode, "dataType" to dataType)

                val topicMap = subscriptionsByTopic.getOrPut(topicType) { mutableMapOf() }
                // 使用原始的 securityCode 作为key
                val info = topicMap.getOrPut(securityCode) { SubscriptionInfo(subscribers = mutableSetOf(), parameters = singleParam) }

                if (isAddOperation) {
                    if (info.subscribers.add(subscriber) && info.subscribers.size == 1) {
                        affectedParams.add(singleParam)
                    }
                } else {
                    if (info.subscribers.remove(subscriber) && info.subscribers.isEmpty()) {
                        affectedParams.add(singleParam)
                    }
                }
            }

            // For example, adding codes A and B when A already has a subscriber returns
            // {securityCodes=[{B}]}.
            return if (affectedParams.isNotEmpty()) mapOf("securityCodes" to affectedParams) else null
        }
    }

    suspend fun add(topicType: TopicType, parameters: Map<String, Any>, subscriber: MessageBatchCallback): Map<String, Any>? {
        val result = when (topicType.subscribeParamType) {
            SubscribeParamType.Stock -> handleStockParamType(topicType, parameters, subscriber, true)
            SubscribeParamType.Other -> handleOtherParamType(topicType, parameters, subscriber, true)
        }
        // This runs after the handler has released the lock, since Mutex is not reentrant.
        updateSubscriberMap()
        return result
    }

    suspend fun remove(topicType: TopicType, parameters: Map<String, Any>, subscriber: MessageBatchCallback): Map<String, Any>? {
        val result = when (topicType.subscribeParamType) {
            SubscribeParamType.Stock -> handleStockParamType(topicType, parameters, subscriber, false)
            SubscribeParamType.Other -> handleOtherParamType(topicType, parameters, subscriber, false)
        }
        updateSubscriberMap()
        return result
    }

    suspend fun getSubscriber(topicType: TopicType): Set<MessageBatchCallback>? {
        mutex.withLock {
            // Returns null for a topic that was never added.
            return topicSubscribers[topicType]
        }
    }

    suspend fun getAllSubscriptionParameters(): Map<TopicType, List<Map<String, Any>>> {
        mutex.withLock {
            val result = mutableMapOf<TopicType, List<Map<String, Any>>>()
            subscriptionsByTopic.forEach { (topicType, topicMap) ->
                val validParams = topicMap.values
                    .filter { it.subscribers.isNotEmpty() }
                    .map { it.parameters }

                when (topicType.subscribeParamType) {
                    SubscribeParamType.Stock -> {
                        if (validParams.isNotEmpty()) {
                            // Stock parameters are wrapped back into a single securityCodes map,
                            // matching the shape add and remove return.
                            result[topicType] = listOf(mapOf("securityCodes" to validParams))
                        }
                    }
                    SubscribeParamType.Other -> {
                        if (validParams.isNotEmpty()) {
                            result[topicType] = validParams
                        }
                    }
                }
            }
            return result
        }
    }

    suspend fun clearAllSubscriptionParameters() {
        // Both the nested map and the snapshot are reset, so getSubscriber returns null
        // afterwards.
        mutex.withLock { subscriptionsByTopic.clear(); topicSubscribers = emptyMap() }
    }
}
