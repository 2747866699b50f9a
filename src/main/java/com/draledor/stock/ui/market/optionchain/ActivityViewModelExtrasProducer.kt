/*
 * Supplies CreationExtras for an activity-scoped view model: the given producer's result when one
 * is provided, otherwise the host activity's default extras.
 */
package com.draledor.stock.ui.market.optionchain

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
  }
}
