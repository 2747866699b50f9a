/*
 * Both default methods pass the implementer to ChartCallbacks helpers; curType also forwards its
 * type.
 */
package com.dordevo.pla.callback

import app.pla.callbacks.ChartCallbacks

interface ChartCallback{
    fun addDataSet(){ ChartCallbacks.registerChartWithDefaults(this) }
    fun curType(type: Int){ ChartCallbacks.registerChartAtWithDefaults(this, type) }
}
