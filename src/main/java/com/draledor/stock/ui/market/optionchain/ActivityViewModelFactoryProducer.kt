/*
 * Returns the default view model factory of the fragment's host activity on each call;
 * requireActivity throws when detached.
 */
package com.draledor.stock.ui.market.optionchain

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    return fragment.requireActivity().defaultViewModelProviderFactory
  }
}
