/*
 * Route target whose launch class is ChannelsFragment, bound to "/news".
 */
package com.dordevo.news.global

import app.nav.RouteTarget
import com.dordevo.news.chn.ChannelsFragment

class NewsLauncher : RouteTarget {

    override fun getLaunchClass(): Class<*> {
        return ChannelsFragment::class.java
    }
}
