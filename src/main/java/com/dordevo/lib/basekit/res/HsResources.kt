/*
 * Defines a swappable string lookup: callers go through get(), which returns ResDefaultImpl until
 * setHsResourcesImpl replaces it.
 */
package com.dordevo.lib.basekit.res

interface HsResources {
    fun getString(id: Int): String

    fun getString(id: Int, vararg formatArgs: Any): String

    companion object {
        private var impl: HsResources = ResDefaultImpl()

        fun setHsResourcesImpl(impl: HsResources) {
            this.impl = impl
        }

        fun get(): HsResources {
            return this.impl
        }

    }
}
