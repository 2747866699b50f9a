/*
 * Measures how long a page stays resumed and reports each span to SensorsTracker as an event.
 * statistics creates a DurationObserver, attaches it to the page lifecycle and stores it in a map
 * keyed by page name. The observer restarts its clock on each resume and reports the elapsed time
 * on each pause. On destroy, the entry stored under that page name is removed.
 */
package com.draledor.stock.tool

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.log.Logger

/**
 * 页面生命周期
 *
 * DurationObserver:页面生命周期回调
 * durationObservers:注册过的监听
 */
object LifecycleDurationUtil {

    /**
     * 以页面名为主键,映射事件统计数据
     */
    private val durationObservers = mutableMapOf<String, DurationObserver>()

    /**
     * Calling again with the same pageName replaces the map entry, but the earlier observer stays
     * attached to its own lifecycle and keeps reporting.
     */
    @JvmStatic
    @JvmOverloads
    fun statistics(
        pageName: String,
        pageLifeCycle: Lifecycle,
        eventName: String = "Deal_PageView",
        eventDes: String = "交易页面浏览",
        params: MutableMap<String, Any> = mutableMapOf()
    ) {
        val durationObserver =
            DurationObserver(pageName, eventName, eventDes, params)
        durationObserver.startObserver(pageLifeCycle)
        durationObservers[pageName] = durationObserver
    }

    /**
     * 观察生命周期,用以进行事件统计
     */
    private class DurationObserver(
        private val pageName: String,
        private val eventName: String,
        private val eventDes: String,
        private val params: MutableMap<String, Any>,
    ) : LifecycleEventObserver {
        /**
         * 计时开始时间,页面恢复时重置
         */
        private var startTime = System.currentTimeMillis()
        /**
         * Only resume, pause and destroy matter here; all other events are ignored.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> onResume(source)
                Lifecycle.Event.ON_PAUSE -> onPause(source)
                Lifecycle.Event.ON_DESTROY -> onDestroy(source)
                else -> {}
            }
        }

        /**
         * 开始监听
         */
        fun startObserver(lifecycle: Lifecycle) {
            lifecycle.addObserver(this)
        }

        private fun onResume(source:LifecycleOwner) {
            // Resetting here makes each pause report only the latest resumed span: a resume at
            // 10000 ms and a pause at 13500 ms give event_duration 3500.
            startTime = System.currentTimeMillis()
        }

        private fun onPause(source:LifecycleOwner) {
            reportDuration()
        }

        private fun onDestroy(source: LifecycleOwner) {
            // Removes whatever entry holds pageName, even one stored by a later statistics call
            // for the same page.
            durationObservers.remove(pageName)
            Logger.debug("lyx-time-test","未回收列表:${durationObservers}")
        }

        /**
         * 上报时间
         */
        private fun reportDuration() {
            val duration = System.currentTimeMillis() - startTime
            // params is the caller's map and is changed in place, so each report overwrites
            // page_name and event_duration, and the caller sees those entries too.
            params["page_name"] = pageName
            params["event_duration"] = duration
            SensorsTracker.trackEventWithProps(eventName, eventDes, params)
            Logger.debug("lyx-time-test","logEvent:${params}")
        }
    }
}
