/*
 * Subclasses CommonPreServer unchanged and passes the touch handler and landscape flag through.
 */
package com.dordevo.kchart.biz.server

import com.draledor.stock.ui.widget.kChart.server.CommonPreServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent

open class PreMarketServer(touchEvent: TouchEvent?, isLand: Boolean) : CommonPreServer(touchEvent, isLand)
