package app.pla.callbacks

import com.dordevo.pla.bean.PLACalcParam
import com.dordevo.pla.callback.InnerCallback

// PLA calc without parameters: always 0.0
fun calcSimple(cb: InnerCallback, value: Double): Double {
    // cb and value are ignored.
    return 0.0
}

// PLA calc with PLACalcParam: always 0.0
fun calcWithParam(cb: InnerCallback, value: Double, param: PLACalcParam): Double {
    // cb, value and param are ignored.
    return 0.0
}

// Passthrough (delegates to simple calc)
fun calcDelegated(cb: InnerCallback, value: Double): Double {
    // Returns whatever calcSimple returns, which is 0.0.
    return calcSimple(cb, value)
}

// Passthrough (with PLACalcParam delegates to param variant)
fun calcDelegatedWithParam(cb: InnerCallback, value: Double, param: PLACalcParam): Double {
    // Returns whatever calcWithParam returns, which is 0.0.
    return calcWithParam(cb, value, param)
}
