/*
 * Queues helper and subscriber pairs under one lock and replays them on a client; add replaces any
 * pair with the same subscriber and topic id.
 */
package com.dordevo.push

object PendingSubscriptions {

    private val pending = ArrayList<Pair<TopicSubscriber, Any?>>()

    private fun removeIfExist(helper: TopicSubscriber, subscriber: Any?) {
        // Without a topic nothing is removed, so add may then queue a second pair for the same
        // subscriber.
        val topic = helper.topic ?: return
        pending.removeAll { (r, s) ->
            subscriber == s && topic.topicId == r.topic?.topicId
        }
    }

    @Synchronized
    fun add(helper: TopicSubscriber, subscriber: Any?) {
        removeIfExist(helper, subscriber)
        pending.add(helper to subscriber)
    }

    @Synchronized
    fun remove(helper: TopicSubscriber, subscriber: Any?) {
        removeIfExist(helper, subscriber)
    }

    @Synchronized
    fun subscribe(push: PushClient) {
        // Replayed pairs stay queued, so repeated calls subscribe them again.
        pending.forEach { (helper, subscriber) ->
            if (helper.client == push) {
                helper.subscribe(subscriber)
            }
        }
    }
}
