/*
 * Supplies WealthMainFragment as the class to launch for the "/wealth" route registered at
 * startup.
 */
package com.hs.wealth.global

import app.nav.RouteTarget
import com.hs.wealth.WealthMainFragment

class WealthLauncher : RouteTarget {
    override fun getLaunchClass(): Class<*> {
        return WealthMainFragment::class.java
    }
}
