/*
 * Returns the host activity's default ViewModel factory on every call; requireActivity throws when
 * the fragment is detached.
 */
package com.dordevo.trade.order.condorder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
