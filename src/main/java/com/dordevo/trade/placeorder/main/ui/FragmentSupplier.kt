/*
 * Exposes one captured Fragment through the function type () -> Fragment.
 */
package com.dordevo.trade.placeorder.main.ui

import androidx.fragment.app.Fragment

private class FragmentSupplier(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
