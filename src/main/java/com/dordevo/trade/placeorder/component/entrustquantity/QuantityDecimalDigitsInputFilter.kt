/*
 * An Android input filter that accepts an edit only if the resulting text contains just digits and
 * commas, has at most one dot, and fits the integer and decimal digit limits. Returning an empty
 * string drops the edit, and returning null keeps it unchanged.
 */
package com.dordevo.trade.placeorder.component.entrustquantity

import android.text.InputFilter
import android.text.Spanned

class QuantityDecimalDigitsInputFilter(
    private val maxIntegerDigits: Int,
    private val maxDecimalDigits: Int
) : InputFilter {

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        // Splices the incoming text into the current text to get what the field would hold. For
        // example, dest "12" with "3" typed at index 2 gives "123".
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        val pattern = "^[0-9,]*\\.?[0-9]*$"
        if (!result.matches(pattern.toRegex())) {
            return ""
        }
        var count = 0
        for (i in result.indices) {
            if (result[i] == '.') {
                count++
            }
        }
        if (count > 1) {
            return ""
        }
        val parts = result.split(".")
        // Commas count toward the integer length, so "1,000" counts as five characters against
        // maxIntegerDigits.
        if (parts[0].length > maxIntegerDigits) {
            return ""
        }
        // A trailing dot such as "12." gives an empty decimal part, which passes.
        if (parts.size > 1 && parts[1].length > maxDecimalDigits) {
            return ""
        }
        return null
    }

}
