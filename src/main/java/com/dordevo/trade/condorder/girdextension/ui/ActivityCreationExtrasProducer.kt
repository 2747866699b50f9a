/*
 * Supplies CreationExtras for a view model tied to the fragment's activity, preferring extras from
 * the given producer and otherwise using the activity's defaults.
 */
package com.dordevo.trade.condorder.girdextension.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment): Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val creationExtras = extrasProducer?.invoke()
        if (creationExtras != null) return creationExtras
        // requireActivity throws if the fragment is not attached when this runs.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
