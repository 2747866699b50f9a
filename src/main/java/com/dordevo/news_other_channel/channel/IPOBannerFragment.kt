/*
 * Top banner fragment whose bindData override does nothing.
 */
package com.dordevo.news_other_channel.channel

import com.dordevo.platformcomm.platform.banner.TopBannerFragment

class IPOBannerFragment : TopBannerFragment() {
    override fun bindData() {
        // Intentionally empty.
    }
}
