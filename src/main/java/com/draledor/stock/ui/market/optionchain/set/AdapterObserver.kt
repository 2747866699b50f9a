/*
 * Watches the set adapter's data changes and, while the fragment's list has no adapter attached,
 * re-notifies the fragment's adapter.
 */
package com.draledor.stock.ui.market.optionchain.set

import androidx.recyclerview.widget.RecyclerView

class AdapterObserver(private val fragment: OptionChainSetFragment) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        if (fragment.recyclerView?.adapter == null) {
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}
