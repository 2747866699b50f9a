package com.draledor.stock.ui.market.homequotes.explore

import android.os.Bundle

/**
 * Wraps the event source under "explore_bundle". A null source is stored as null.
 */
fun getSourceBundle(eventSource: String?): Bundle {
    val explore = Bundle()
    explore.putString(
        "Explore_From_Function",
        eventSource,
    )
    val bundle = Bundle()
    bundle.putBundle("explore_bundle", explore)
    return bundle
}
