/*
 * Returns the extras from the optional producer, or falls back to the host activity's default
 * CreationExtras; requireActivity throws when the fragment has no activity.
 */
package com.hs.quotes.detail.tab.option

import androidx.fragment.app.Fragment

class ActivityExtrasFetcher2(
    private val extrasProducer: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val fragment: Fragment,
) : () -> androidx.lifecycle.viewmodel.CreationExtras {

    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
