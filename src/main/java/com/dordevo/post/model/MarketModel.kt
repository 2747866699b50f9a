/*
 * Describes one market tool by name, image value and type, where the type is one of the three
 * constants below.
 */
package com.dordevo.post.model

import com.draledor.common.domain.IBean

class MarketModel(val marketName:String,val marketImg:Int,val marketType:Int): IBean {
    companion object {
        const val MARKET_TOOLS_TYPE_STOCK_CODE = 1
        const val MARKET_TOOLS_TYPE_SNAPSHOT = 2
        const val MARKET_TOOLS_TYPE_CHARTS = 3
    }
}
