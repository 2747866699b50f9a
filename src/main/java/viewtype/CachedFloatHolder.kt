/*
 * Reads ChartState's value once, when the object is first used, and keeps it read-only to outside
 * code.
 */
package viewtype

import app.chart5.ChartState

object CachedFloatHolder{
    var value: Float = ChartState.getValue()
        private set
}
