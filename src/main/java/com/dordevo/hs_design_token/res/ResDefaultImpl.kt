/*
 * Default DtResources that resolves every string through DtApp.context, so results follow that
 * context's locale.
 */
package com.dordevo.hs_design_token.res

import com.dordevo.hs_design_token.DtApp

class ResDefaultImpl : DtResources {
    override fun getString(id: Int): String {
        return DtApp.context.getString(id)
    }

    override fun getString(id: Int, vararg formatArgs: Any): String {
        return DtApp.context.getString(id, *formatArgs)
    }
}
