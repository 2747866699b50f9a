/*
 * Scroll listener for TopicFragment's list that fades the post entry to 30% opacity while the list
 * moves and restores full opacity once it stops.
 */
package com.dordevo.topic.topics

import androidx.recyclerview.widget.RecyclerView

internal class ScrollAlphaListener(private val topicFragment: TopicFragment) : RecyclerView.OnScrollListener() {
    // Dims the post entry while the list is moving
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            topicFragment.binding.postRoot.alpha = 1f
        } else {
            // Any state other than idle, such as dragging or settling, counts as moving.
            topicFragment.binding.postRoot.alpha = 0.3f
        }
    }
}
