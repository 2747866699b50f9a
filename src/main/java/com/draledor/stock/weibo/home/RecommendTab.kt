/*
 * Describes the always-enabled recommend tab, named community_home_recommend, which shows
 * SocialRecommendFragment under the text_recommend title string.
 */
package com.draledor.stock.weibo.home

import com.dordevo.community.R
import com.draledor.stock.weibo.information.recommend.SocialRecommendFragment

class RecommendTab : SNSTab {
    override fun getName(): String {
        return "community_home_recommend"
    }

    override fun getTitleResId(): Int {
        return titleResId
    }

    /**
     * Both this tab and FocusTab are always enabled, and FocusTab is registered first, so this tab
     * always gets enabled position 1.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun getFragmentClass(): Class<*> {
        return SocialRecommendFragment::class.java
    }

    companion object {
        private val titleResId = R.string.text_recommend
    }
}
