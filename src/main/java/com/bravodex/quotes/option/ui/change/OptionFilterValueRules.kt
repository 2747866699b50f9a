/*
 * Checks filter input text for a valid decimal form.
 */
package com.bravodex.quotes.option.ui.change

object OptionFilterValueRules {
    /**
     * Accepts digits with at most maxFractionDigits decimals; with 2, "12.", ".5" and "3.14" pass,
     * "3.141" fails.
     */
    fun isValid(value: String, maxFractionDigits: Int): Boolean =
        value.isEmpty() || Regex("""\d*(\.\d{0,$maxFractionDigits})?""").matches(value)
}
