/*
 * Route target that names `SearchActivity` as the class to launch.
 */
package com.dordevo.search.global

import com.dordevo.search.SearchActivity
import app.nav.RouteTarget

class SearchLauncher : RouteTarget {
    override fun getLaunchClass(): Class<*> = SearchActivity::class.java
}
