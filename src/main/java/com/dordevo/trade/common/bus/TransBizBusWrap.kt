/*
 * Pairs a View with an integer biz value; the static factories let Java callers build one, and biz
 * is 0 when it is not given.
 */
package com.dordevo.trade.common.bus

import android.view.View

class TransBizBusWrap(val target: View, val biz: Int) {

    companion object {
        @JvmStatic
        fun getInstance(target: View): TransBizBusWrap = TransBizBusWrap(target, 0)

        @JvmStatic
        fun getInstance(biz: Int, target: View): TransBizBusWrap = TransBizBusWrap(target, biz)
    }

}
