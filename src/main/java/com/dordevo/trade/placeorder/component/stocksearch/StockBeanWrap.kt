/*
 * Wraps a StockBean, or a section title, as one row of a sectioned list.
 */
package com.dordevo.trade.placeorder.component.stocksearch

import com.chad.library.adapter.base.entity.SectionEntity
import com.draledor.stock.db.StockBean

class StockBeanWrap :SectionEntity<StockBean>{

    /**
     * With no arguments this makes a header row with an empty title.
     */
    constructor(isHeader:Boolean=true,header :String="") :super(isHeader,header)

    constructor(info:StockBean):super(info)
}
