/*
 * Defines the user search tab, always enabled; its fragment class is read once from ProviderHub's
 * community source, while args calls createBundle(true, 0) on every read.
 */
package com.dordevo.search.tab

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordevo.search.R
import router.ProviderHub

class UserTab : SearchTab {
    override val name = "tag_search_user"
    override val fragmentClass: Class<out Fragment> = ProviderHub.getCommunityFragmentSource().targetClass
    override val titleRes = R.string.search_tab_user
    override val args: Bundle get() = ProviderHub.getCommunityFragmentSource().createBundle(true, 0)
    override val isEnabled = true
}
