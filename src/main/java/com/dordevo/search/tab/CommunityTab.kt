/*
 * Describes the enabled community search tab, whose fragment class comes from ProviderHub.
 */
package com.dordevo.search.tab

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.dordevo.search.R

import router.ProviderHub

internal class CommunityTab : SearchTab {
    override val name = "tag_search_commnuity"
    override val titleRes = R.string.tab_social

    /**
     * Only the created fragment's runtime class is kept, so its settings reach the tab solely
     * through args.
     */
    override val fragmentClass: Class<out Fragment> = ProviderHub.createCommunityListFragment(
        false, 10
    ).javaClass as Class<out Fragment>

    override val args: Bundle get() = Bundle().apply {
        putBoolean("show_label", false)
        putInt("page_size", 10)
    }

    override val isEnabled = true
}
