/*
 * Pluggable string lookup: get() returns one shared implementation, which is ResDefaultImpl until
 * setDtResourcesImpl replaces it.
 */
package com.dordevo.hs_design_token.res

import androidx.annotation.StringRes

interface DtResources {
    companion object {
        private var impl: DtResources = ResDefaultImpl()
        fun setDtResourcesImpl(impl: DtResources) {
            this.impl = impl
        }
        fun get() = impl
    }
    fun getString(@StringRes id: Int) : String
    fun getString(@StringRes id: Int, vararg formatArgs: Any): String
}
