/*
 * Returns the fragment given at construction each time it is invoked.
 */
package com.dordevo.trade.account.security.asset

import androidx.fragment.app.Fragment

internal class ParentFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
