/*
 * Describes the always-enabled live tab, named community_home_live, which shows
 * CommunityLiveContainer under the text_live title string.
 */
package com.draledor.stock.weibo.home

import com.dordevo.community.R
import com.draledor.stock.weibo.live.CommunityLiveContainer

class LiveTab : SNSTab {
    override fun getName(): String {
        return "community_home_live"
    }

    override fun getTitleResId(): Int {
        return titleResId
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun getFragmentClass(): Class<*> {
        return CommunityLiveContainer::class.java
    }

    /**
     * The id is held once in the companion and shared by all LiveTab instances.
     */
    companion object {
        private val titleResId = R.string.text_live
    }
}
