/*
 * Builds a tab container with up to two tabs, new and hot, whose fragment classes come from the
 * community provider. Each tab fragment receives this fragment's own arguments. Scrollable-view
 * requests are forwarded to the currently selected tab, so scroll coordination follows whichever
 * tab is showing.
 */
package com.dordevo.topic.topics

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.dordevo.router.constant.CommunityClass
import com.dordevo.topic.R
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setSpacing
import router.ProviderHub

class DiscussionContainerFragment : ClickTabFragment(), ScrollableHelper.ScrollableViewProvider {
    companion object {
        /**
         * The bundle becomes this fragment's arguments and is later handed unchanged to every tab.
         */
        fun newInstance(bundle: Bundle?): DiscussionContainerFragment {
            return DiscussionContainerFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The same bundle is returned for every position and tag.
     */
    override fun getFragmentArgs(position: Int, tag: String?): Bundle? {
        return arguments
    }

    override fun getTabs(): MutableList<ClickTabLayout.TabItem2> {
        val tabs = mutableListOf<ClickTabLayout.TabItem2>()

        val args = arguments
        // 动态获取Fragment类
        val topicNewClass = ProviderHub.getCommunityProvider().getFragmentClass(CommunityClass.TOPIC_NEW)
        // A tab is skipped when the provider returns no class. The list can therefore hold zero,
        // one or two tabs, with new before hot.
        if (topicNewClass != null) {
            tabs.add(ClickTabLayout.TabItem2(getString(R.string.tp_status_new), "TOPIC_NEW", topicNewClass))
        }

        val topicHotClass = ProviderHub.getCommunityProvider().getFragmentClass(CommunityClass.TOPIC_HOT)
        if (topicHotClass != null) {
            tabs.add(ClickTabLayout.TabItem2(getString(R.string.tp_status_hot), "TOPIC_HOT", topicHotClass))
        }

        return tabs
    }

    /**
     * Returns null when no tab is current or the current tab does not provide a scrollable view.
     */
    override fun getScrollableView(): View? {
        val currentFragment = getCurrentFragment()
        if (currentFragment is ScrollableHelper.ScrollableViewProvider) {
            return (currentFragment as ScrollableHelper.ScrollableViewProvider).getScrollableView()
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets 7dp of spacing between tabs.
        tabLayout.setSpacing(7.dpToPxInt())
    }

}
