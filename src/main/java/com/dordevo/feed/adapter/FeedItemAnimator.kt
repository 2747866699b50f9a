package com.dordevo.feed.adapter

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The feed's picture grids rebind on every status update; a changed cell is swapped in place
 * without the default cross-fade, so the pictures don't blink.
 */
class FeedItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
