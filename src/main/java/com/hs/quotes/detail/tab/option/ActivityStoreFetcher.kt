/*
 * Returns the host activity's ViewModelStore, so view models fetched through it are shared at
 * activity scope.
 */
package com.hs.quotes.detail.tab.option

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreFetcher(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
