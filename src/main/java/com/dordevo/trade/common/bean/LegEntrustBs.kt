/*
 * Limits leg buy/sell Ints to four constants through Android's IntDef, kept at runtime; the KONG
 * pair is numbered open 4, short 3, the reverse of the DOU pair.
 */
package com.dordevo.trade.common.bean

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    LegEntrustBs.BS_DOU_OPEN,
    LegEntrustBs.BS_DOU_SHORT,
    LegEntrustBs.BS_KONG_OPEN,
    LegEntrustBs.BS_KONG_SHORT
)
annotation class LegEntrustBs {
    companion object {
        const val BS_DOU_OPEN = 1
        const val BS_DOU_SHORT = 2

        const val BS_KONG_OPEN = 4
        const val BS_KONG_SHORT = 3
    }
}
