/*
 * Gives a fragment its host activity's ViewModelStore, so ViewModels created through it share the
 * activity's scope.
 */
package com.dordevo.trade.order.condorder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
