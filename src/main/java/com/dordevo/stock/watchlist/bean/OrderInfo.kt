/*
 * Bundles a header preference with optional order key, type flag and point string.
 */
package com.dordevo.stock.watchlist.bean

import com.draledor.stock.ui.watchlist.header.HeaderPrefBean

data class OrderInfo (val prefBean: HeaderPrefBean, val orderKey: String?, val orderType: Boolean?, val pointString: String?)
