/*
 * Wraps one combination row with its side label and an optional parent code and strategy id, which
 * default to null and -1. legKey hands the row's legs to the leg assembler, while positionCode
 * turns each leg into an OptionComboLeg and passes the list to the combo codec.
 */
package com.draledor.stock.ui.market.optionchain.bean

import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.quote.options.bean.OptionCombinationRow
import com.draledor.common.domain.IBean
import com.draledor.stock.ui.market.optionchain.combo.OptionComboLegAssembler

data class OptionComboRowBean(
    val row: OptionCombinationRow,
    val side: String,
    val rowGroupIndex: Int = -1,
    val parentCode: String? = null,
    val strategyId: Int = -1
) : IBean {
    companion object {
        const val SIDE_CALL = "call"
        const val SIDE_PUT = "put"
        const val SIDE_ALL = "all"
    }

    val legKey: String
        get() = OptionComboLegAssembler.legKeyOf(row.legs)

    /**
     * Recomputed on every read. A leg counts as an option only when its security code parses. A
     * missing ratio or a non-numeric data type becomes 0. Direction "B" or "S" maps to "buy" or
     * "sell" in any letter case; any other value, or null, becomes null.
     */
    val positionCode: String?
        get() = OptionComboCodecUtil.buildComboCodeFromLegs(
            parentCode,
            strategyId,
            row.legs.map { leg ->
                OptionComboLeg(
                    securityCode = leg.securityCode,
                    parentCode = parentCode,
                    option = OptionCodeParser.parse(leg.securityCode) != null,
                    direction = when (leg.direction?.uppercase()) {
                        "B" -> "buy"
                        "S" -> "sell"
                        else -> null
                    },
                    ratio = leg.ratio ?: 0,
                    datatype = leg.dataType?.toIntOrNull() ?: 0
                )
            }
        )
}
