/*
 * Defines the news search tab: always enabled, backed by NewsSearchFragment, and args returns a
 * new empty Bundle on each read.
 */
package com.dordevo.search.tab

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordevo.search.R
import com.dordevo.search.news.NewsSearchFragment

class NewsTab : SearchTab {
    override val name = "tag_search_news"
    override val fragmentClass: Class<out Fragment> = NewsSearchFragment::class.java
    override val titleRes = R.string.search_news
    override val args: Bundle get() = Bundle()
    override val isEnabled = true
}
