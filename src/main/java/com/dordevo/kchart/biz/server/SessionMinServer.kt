/*
 * Subclasses CommonSessionMinServer unchanged and forwards the touch handler and landscape flag.
 */
package com.dordevo.kchart.biz.server

import com.hs.kchart.server.CommonSessionMinServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent

open class SessionMinServer(touchEvent: TouchEvent?, isLand: Boolean) :
    CommonSessionMinServer(touchEvent, isLand)
