/*
 * Returns the captured fragment each time it is invoked.
 */
package com.dordevo.trade.account.crypto.fragment

import androidx.fragment.app.Fragment

class ViewModelsLambda16(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke() = fragment
}
