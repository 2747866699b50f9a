/*
 * Describes the enabled help search tab for HelpsSearchFragment, whose args getter rebuilds the
 * Bundle via HelpsSearchFragment.config(false, 20) on every access.
 */
package com.dordevo.search.tab

import android.os.Bundle

import com.dordevo.search.R
import com.dordevo.search.help.HelpsSearchFragment

class HelpTab : SearchTab {
    override val name = "tag_search_help"
    override val titleRes = R.string.search_help_title
    override val fragmentClass = HelpsSearchFragment::class.java
    override val args: Bundle get() = HelpsSearchFragment.config(
        false, 20
    )

    override val isEnabled = true
}
