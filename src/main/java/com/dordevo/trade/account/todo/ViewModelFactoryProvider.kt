/*
 * Picks the factory used to create the view model: the parent fragment's when the fragment is
 * nested, otherwise its own.
 */
package com.dordevo.trade.account.todo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The parent is checked first, so requireParentFragment cannot throw here.
        return if (fragment.parentFragment != null) {
            fragment.requireParentFragment().defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
