/*
 * Wraps a Fragment as a no-argument function that returns that same Fragment on every call.
 */
package com.dordevo.trade.account.security.asset

import androidx.fragment.app.Fragment

internal class FragmentLambda(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
