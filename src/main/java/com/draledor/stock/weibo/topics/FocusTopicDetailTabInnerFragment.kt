/*
 * A topic tab list that waits for an explicit refresh instead of loading itself, and sorts by hot
 * while active.
 */
package com.draledor.stock.weibo.topics

import com.dordevo.router.provider.ICommunityProvider

class FocusTopicDetailTabInnerFragment : TopicsBaseWeiboFragment(),
    ICommunityProvider.RefreshableRecycler {

    private var isSortOptionHotChecked = false

    override fun shouldAutoLoad(): Boolean {
        return false
    }

    override fun isSortByHot(): Boolean {
        return isSortOptionHotChecked
    }

    override fun refresh() {
        resetRefresh()
    }

    /**
     * Visibility doubles as the hot-sort switch, so an active tab sorts by hot.
     */
    override fun setActive(isVisible: Boolean) {
        isSortOptionHotChecked = isVisible
    }
}
