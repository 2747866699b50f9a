/*
 * Copies another Resources' assets, metrics and configuration, and routes getText through the
 * current HsResources implementation.
 */
package com.dordevo.lib.basekit.res

import android.content.res.Resources

class ResourcesWrapper(val origin: Resources) :
    Resources(origin.assets, origin.displayMetrics, origin.configuration) {

    override fun getText(id: Int): CharSequence {
        return HsResources.get().getString(id)
    }

}
