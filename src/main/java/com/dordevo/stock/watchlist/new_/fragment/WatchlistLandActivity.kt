/*
 * Empty CommonActivity subclass whose nested builder returns this class for launching.
 */
package com.dordevo.stock.watchlist.new_.fragment

import com.draledor.activity.CommonActivity

class WatchlistLandActivity : CommonActivity() {
    class Builder : CommonActivity.ActivityBuilder() {
        override fun getActivityCls(): Class<*> = WatchlistLandActivity::class.java
    }
}
