package com.dordevo.platformcomm.base

import com.dordevo.platformcomm.platform.bean.Status

/**
 * Description: 实盘交易跟单GIO点
 */

data class RealShareGIO(val tradingShare: Status.TradingShare) : GIOEvent
