/*
 * Resolves strings through the context stored in BaseApp, so BaseApp.init must run before any
 * lookup.
 */
package com.dordevo.lib.basekit.res

import com.dordevo.lib.basekit.BaseApp

class ResDefaultImpl : HsResources {
    override fun getString(id: Int): String {
        return BaseApp.getContext().resources.getString(id)
    }

    override fun getString(id: Int, vararg formatArgs: Any): String {
        return BaseApp.getContext().resources.getString(id, *formatArgs)
    }
}
