package com.bravodex.quotes.option.ui.change

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps the filter dialog's range inputs to plain decimals with at most [maxFractionDigits]
 * digits after the point (OptionFilterValueRules): an edit that would break that is dropped.
 */
class DecimalInputFilter(private val maxFractionDigits: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        return if (OptionFilterValueRules.isValid(result, maxFractionDigits)) null else ""
    }
}
