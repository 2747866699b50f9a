/*
 * Route target whose launch class is DynamicFragment.
 */
package com.dordevo.news.global

import app.nav.RouteTarget
import com.dordevo.news.main.DynamicFragment

class DynamicLauncher : RouteTarget {

    override fun getLaunchClass(): Class<*> {
        return DynamicFragment::class.java
    }
}
