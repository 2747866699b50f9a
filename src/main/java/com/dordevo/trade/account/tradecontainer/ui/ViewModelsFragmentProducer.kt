/*
 * A function object that returns the fragment it was constructed with.
 */
package com.dordevo.trade.account.tradecontainer.ui

import androidx.fragment.app.Fragment

private class ViewModelsFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
