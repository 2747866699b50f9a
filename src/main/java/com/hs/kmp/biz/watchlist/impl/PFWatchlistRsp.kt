/*
 * Response bean, extending QuoteBean, that maps a JSON object's data, modify and etag fields into
 * watchlist groups and their metadata.
 */
package com.hs.kmp.biz.watchlist.impl

import bean.QuoteBean
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PFWatchlistRsp : QuoteBean {
    @SerialName("data") var data: List<WatchlistGroup>? = null
    @SerialName("modify") var modify: Int? = null
    @SerialName("etag") var etag: String? = null
}
