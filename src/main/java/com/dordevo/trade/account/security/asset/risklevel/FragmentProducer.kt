/*
 * Function object that always returns the one Fragment it was built with, with no lookup.
 */
package com.dordevo.trade.account.security.asset.risklevel

import androidx.fragment.app.Fragment

/**
 * 返回给定的 Fragment，作为 ViewModel 的默认 owner。
 */
class FragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {

    override operator fun invoke(): Fragment = fragment
}
