/*
 * Supplies the host activity's default ViewModelProvider.Factory, so view models created through
 * this lookup use the activity's factory instead of the fragment's.
 */
package com.hs.quotes.detail.tab.option

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryFetcher2(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
