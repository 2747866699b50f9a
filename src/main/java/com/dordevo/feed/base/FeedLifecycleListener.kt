/*
 * Callbacks for the resume, pause, destroy and scroll-state changes of a feed detail.
 */
package com.dordevo.feed.base

/**
 * 动态详情定义的生命周期
 *
 */
interface FeedLifecycleListener {
    fun onResume()

    fun onPause()

    fun onDestroy()

    fun onScrollStateChange(newState: Int)

}
