/*
 * Returns the hosting activity's ViewModelStore, so view models kept there are shared with the
 * activity rather than the fragment.
 */
package com.dordevo.trade.condorder.girdextension.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment): Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
