/*
 * A function object that always returns the HsFragment it was built with.
 */
package com.draledor.fragment

class HsViewModelsHostProducer(private val fragment: HsFragment) : () -> HsFragment {
    override fun invoke(): HsFragment {
        return fragment
    }
}
