/*
 * Declares the enabled merged search tab, shown by SearchMergedFragment with a new empty Bundle on
 * every read of args.
 */
package com.dordevo.search.tab

import android.os.Bundle

import com.dordevo.search.R

internal class MergedTab : SearchTab {
    override val name = "tag_search_merged"
    override val titleRes = R.string.search_comprehensive
    override val fragmentClass = SearchMergedFragment::class.java
    override val isEnabled = true

    override val args: Bundle get() = Bundle()
}
