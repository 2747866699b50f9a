/*
 * Supplies ViewModel creation extras, using the given producer when there is one and otherwise the
 * host activity's defaults; requireActivity throws if the fragment is detached.
 */
package com.dordevo.trade.order.condorder

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
