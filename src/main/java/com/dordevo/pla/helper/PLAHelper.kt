/*
 * Formats numeric text for display. findNumber pulls the first positive number out of trimmed
 * text. formatNumber divides large values by 10,000 or 100,000,000, adds a unit string from
 * resources, and cuts or pads the decimals to a fixed count. itemText and percentText wrap it with
 * a "--" placeholder for empty input.
 */
package com.dordevo.pla.helper

import android.text.TextUtils
import com.dordevo.pla.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import java.math.BigDecimal
import java.util.regex.Matcher
import java.util.regex.Pattern

class PLAHelper {

    companion object {

        fun findNumber(text: String): String? {
            if (TextUtils.isEmpty(text)) {
                return ""
            }

            var result = ""
            // Matches a positive number with optional decimals, or a zero-led fraction ending in a
            // nonzero digit. "0" or "0.00" on their own do not match.
            val p: Pattern = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])")
            var start = 0
            var end: Int = text.length - 1
            // start first advances past characters at or below a space, then end moves back the
            // same way. Blank text leaves start past end, which gives an empty range.
            var startTrim = false
            // trim leading and trailing whitespace
            while (start <= end) {
                val leadingChar: Char = text[if (startTrim) end else start]
                val leadingSpace = leadingChar.code <= ' '.code
                if (!startTrim) {
                    if (leadingSpace) {
                        start++
                    } else {
                        startTrim = true
                    }
                    continue
                }

                if (leadingSpace) {
                    end--
                } else {
                    break
                }
            }
            val m: Matcher = p.matcher(text.subSequence(start, end + 1))
            if (m.find()) {
                result = m.group()
            }
            // With no match the original, untrimmed text is returned, so "  abc " comes back
            // unchanged, while " x12.50y " gives "12.50".
            if (TextUtils.isEmpty(result)) {
                return text
            }
            return result
        }

        fun formatNumber(number: String?, digits: Int): String {
            var number = number;
            val value = TextFormatUtils.parseDoubleOrZero(number).toDouble()

            var wan = ""
            var wanStr = value
            // Values of 100,000,000 or more are divided by it and get the R.string.yi text. Values
            // from 10,000 are divided by 10,000 and get R.string.wan.
            if (value >= 1_0000_0000) {
                wanStr = value / 1_0000_0000
                wan = ResourceUtils.getStringById(R.string.yi)
            } else if (value >= 1_0000) {
                wanStr = value / 1_0000
                wan = ResourceUtils.getStringById(R.string.wan)
            }

            // BigDecimal.valueOf keeps large results out of exponent form. NaN or Infinity fall
            // back to toString and have no decimal part.
            val str = if (wanStr.isFinite()) BigDecimal.valueOf(wanStr).toPlainString() else wanStr.toString()
            val array = str.split(Regex("\\."))
            var head = array[0]
            val dec = if (array.size > 1) {
                array[1]
            } else {
                ""
            }

            var num = ""

            if (TextUtils.isEmpty(dec)) {
                // 10^digits minus its leading 1 gives that many zeros: digits 2 gives "00", and
                // digits 0 gives an empty string.
                val p = Math.pow(10.0, digits.toDouble()).toInt().toString()
                num = p.substring(1)
            } else {
                val diff = (dec.length - digits)
                // Extra decimals are cut, not rounded: 12345.678 becomes 1.2345678 and then "1.23"
                // plus the unit. Shorter decimals are padded, so "5" becomes "50".
                if (diff > 0) {
                    num = dec.substring(0, digits)
                } else {
                    num = dec
                    num += Math.pow(10.0, Math.abs(diff).toDouble()).toInt().toString()
                        .substring(1)
                }
            }
            // If the unit text holds digits, they multiply the integer head and are then removed
            // from the unit.
            if (!TextUtils.isEmpty(wan)) {
                val regEx = "[^0-9]"
                val p: Pattern = Pattern.compile(regEx)
                val m = p.matcher(wan)
                number = m.replaceAll("").trim { it <= ' ' }
                val nRaw = TextFormatUtils.parseIntOrZero(number)
                if (nRaw != 0) {
                    head = (TextFormatUtils.parseIntOrZero(head) * nRaw).toString()
                    wan = Regex("\\d+").replace(wan, "")
                }
            }

            // An empty decimal part, as with digits 0, falls back to formatFixedDouble on the
            // unscaled value, with no unit.
            var result = if (TextUtils.isEmpty(num)) {
                TextFormatUtils.formatFixedDouble(value, 0)
            } else {
                "$head.$num$wan"
            }
            return result!!
        }

        fun itemText(text: String?): String {
            if (TextUtils.isEmpty(text)) {
                return "--"
            } else {
                return formatNumber(text, 2).toString()
            }
        }

        fun percentText(text: String?, digit: Int): String {
            var text = text;
            if (TextUtils.isEmpty(text)) {
                return "--"
            } else {
                // One trailing % is dropped before formatting and added back afterwards, so
                // "12.345%" at 2 digits gives "12.34%".
                if (text!!.endsWith("%")) {
                    text = text!!.substring(0, text!!.length - 1)
                }
                text = formatNumber(text, digit).toString()
                return "${text}%"
            }
        }

        fun text(text: String?): String {
            if (TextUtils.isEmpty(text)) {
                return ""
            } else {
                return text.toString()
            }
        }
    }
}
