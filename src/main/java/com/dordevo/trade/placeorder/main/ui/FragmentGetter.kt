/*
 * Wraps a fixed Fragment as a no-argument function that returns it.
 */
package com.dordevo.trade.placeorder.main.ui

import androidx.fragment.app.Fragment

private class FragmentGetter(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
