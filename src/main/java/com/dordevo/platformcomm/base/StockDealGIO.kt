package com.dordevo.platformcomm.base

import com.dordevo.platformcomm.platform.bean.Status

/**
 * Description: 股票交易GIO点
 */

data class StockDealGIO(val stockObject: Status.StockUrlObjects) : GIOEvent
