/*
 * Hands out the hosting activity's default view model factory; requireActivity throws unless the
 * fragment is attached.
 */
package com.dordevo.trade.condorder.girdextension.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment): Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
