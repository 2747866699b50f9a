/*
 * Returns the host activity's ViewModelStore, so view models obtained through it are kept at
 * activity scope.
 */
package com.draledor.stock.ui.market.optionchain

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return fragment.requireActivity().viewModelStore
  }
}
