/*
 * Two callbacks, each receiving a LiveDetails.StockCode: add-watch and detail.
 */
package com.dordevo.live

import com.dordevo.platformcomm.platform.bean.LiveDetails

interface IRelatedStocksViewGIO {
    fun gioAddWatch(stockInfo: LiveDetails.StockCode)
    fun gioDetail(stockInfo: LiveDetails.StockCode)
}
