package com.dordevo.trade.account.todo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** Uses the parent fragment's store when there is one, else the fragment's own. */
class ViewStoreOwnerProvider (private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * The parent is checked first because requireParentFragment throws when there is none.
     */
    override fun invoke(): ViewModelStore {
        return if (fragment.parentFragment != null) {
            fragment.requireParentFragment().viewModelStore
        } else {
            fragment.viewModelStore
        }
    }
}
