/*
 * A runtime-retained annotation whose constants encode position state: 0 means no position, 1 long
 * and 2 short.
 */
package com.dordevo.trade.positions

/**
 * 仓位状态
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class PositionStatus {

    companion object {
        //默认状态，无持仓
        const val STATUS_NONE = 0

        //做多
        const val STATUS_ZUO_DUO = 1

        //做空
        const val STATUS_ZUO_KONG = 2
    }
}
