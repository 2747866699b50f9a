package com.hs.kmp.biz.quote.options.bean

import kotlinx.serialization.Serializable
import model.QuoteBean

@Serializable
data class OptionCombCalcVol(
    val optionCode: String? = null,
    val dataType: String? = null,
    val vol: String? = null,
) : QuoteBean {
    /** Valid when code and type are non-blank and vol parses to a finite, non-negative number. */
    fun isValid(): Boolean {
        if (optionCode.isNullOrBlank()) return false
        if (dataType.isNullOrBlank()) return false
        val volText = vol ?: return false
        val volValue = volText.toDoubleOrNull() ?: return false
        // "NaN" and "Infinity" parse successfully, so the finite check is what rejects them;
        // "-0.0" passes because it equals 0.0.
        return volValue.isFinite() && volValue >= 0.0
    }
}
