/*
 * Serializable holder for one optional WatchlistGroup, set only inside the class.
 */
package com.hs.kmp.biz.watchlist.bean

import kotlinx.serialization.Serializable

@Serializable
class GroupCreateRsp {
    var group: WatchlistGroup? = null
        private set
}
