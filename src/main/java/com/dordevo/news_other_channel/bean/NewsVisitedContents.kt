/*
 * Keeps visited content ids in memory, loaded once from per-user key-value storage on a background
 * task at first use. Callbacks registered on the main thread before loading ends fire once there
 * afterward. saveVisitedContents writes marks back asynchronously.
 */
package com.dordevo.news_other_channel.bean

import androidx.annotation.UiThread
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.widget.isMainThread
import com.dordevo.widget.postMain
import task.TaskRunner
import common.json.JsonParser
import callback.ResultCallback
import app.cache.KeyValueStore

/**
 * 已读文章id集合
 */
@Instrumented
object NewsVisitedContents {
    /**
     * Used only on the main thread: additions check isMainThread and notification is posted to
     * main.
     */
    private val readyCallbacks = ArrayList<ResultCallback<Any?>>()
    /**
     * Null until loading ends, so isVisited returns false and markVisited drops ids meanwhile.
     */
    private var visitedContents: MutableSet<String>? = null

    init {
        TaskRunner.execute {
            loadVisitedContents()
        }
    }

    @UiThread
    @JvmStatic
    fun addReadyCallback(callback: ResultCallback<Any?>) {
        // Off the main thread or after loading, the callback is dropped and never invoked.
        if (isMainThread() && visitedContents == null) {
            readyCallbacks.add(callback)
        }
    }

    private fun notifyReadyCallbacks() {
        for (callback in readyCallbacks) {
            callback.onResult(null)
        }
        readyCallbacks.clear()
    }

    private fun loadVisitedContents() {
        val json: String? = KeyValueStore.forCurrentUser()
            .getString("news_channels_visited_contents")
        if (json != null) {
            visitedContents = JsonParser.parseSet(json, String::class.java)
        }
        // An empty set replaces a missing value or a null parse result.
        if (visitedContents == null) {
            visitedContents = HashSet()
        }
        postMain(::notifyReadyCallbacks)
    }


    @JvmStatic
    fun isVisited(contentId: String?): Boolean {
        return visitedContents?.contains(contentId)?:false
    }

    @JvmStatic
    fun markVisited(contentId: String?) {
        if (contentId != null) {
            visitedContents?.add(contentId)
        }
    }

    @JvmStatic
    fun saveVisitedContents() {
        var json: String? = null
        try {
            // A serialization failure leaves json null, so nothing is written.
            json = FastJsonInstrumentation.toJSONString(visitedContents)
        } catch (ignore: Exception) {
        }
        if (json != null) {
            KeyValueStore.forCurrentUser()
                .putAsync("news_channels_visited_contents", json)
        }
    }
}
