/*
 * Binds one news channel to a view at the given data position.
 */
package com.dordevo.news.chn

import com.dordevo.platformcomm.chn.NewsChannel

internal interface ItemBinder {
    fun onBindView(channel: NewsChannel, dataPosition: Int)
}
