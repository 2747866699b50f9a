package com.dordevo.platformcomm.base

import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.bean.quotation.StockBaseInfo

/**
 * Description: 股票单个的 GIO 点：
 */

data class StockDetailGIO(val stockInfo: StockBaseInfo, val status: Status) : GIOEvent
