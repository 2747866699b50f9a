/*
 * Both calY overloads by default hand the implementer and its arguments to top-level helpers and
 * return their result unchanged.
 */
package com.dordevo.pla.callback

import app.pla.callbacks.calcDelegated
import app.pla.callbacks.calcDelegatedWithParam
import com.dordevo.pla.bean.PLACalcParam

interface InnerCallback {
    fun calY(s: Double, param: PLACalcParam): Double {
        return calcDelegatedWithParam(this, s, param)
    }
    fun calY(x: Double): Double { return calcDelegated(this, x) }
}
