package com.dordevo.trade.placeorder.component.futurevaliddate

import wheel.NumericWheelAdapter as BaseNumericWheelAdapter

class NumericWheelAdapter(min: Int, max: Int) : BaseNumericWheelAdapter(min, max) {

    override fun indexOf(any: Any?): Int {

        // Maps a value to its position by subtracting the minimum, for example start 5 and value 7
        // give 2. Anything that is not an Int gives -1.
        return if (any is Int) {
            any - start
        } else {
            -1
        }
    }
}
