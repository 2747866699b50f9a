/*
 * Holds where a detail page was opened from; each read of from returns the value and resets it to
 * empty.
 */
package com.dordevo.feed.utils

/**
 * 消息流 详情页 点击路径
 */
object FeedDetailsTracker {
    /** 帖子详情页来自哪 */
    var from: String=""
        get() {
            return field.also {
                field=""
            }
        }
        set(value) {
            field=value
        }
}
