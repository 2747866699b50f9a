package com.hs.kmp.baselib.utils

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ionspin.kotlin.bignum.decimal.toBigDecimal

class HSDecimal(number: String) {
    /**
     * Kept apart from the digits. normalizeSign clears it when every digit is zero, so -0.00
     * prints as 0.
     */
    private var negative = false
    private var integerPart: String = ""
    private var fractionPart: String = ""

    init {
        var number = number
        // Conversion rewrites forms such as exponent notation as plain digits. If it throws, the
        // original text is parsed directly.
        try {
            number = number.toBigDecimal().toPlainString()
        } catch (ex: Exception) {
            // 無法轉換時按原字串解析
        }
        parseDigits(number)
    }

    constructor(number: Number) : this(number.toString())

    /**
     * Normalize x 存在，且 x 的各位數字都是 0, make x 為正
     */
    private fun normalizeSign() {
        if (this.negative) {
            // -0.00 -> 0.00
            // -0 -> 0
            if (!hasNonZeroDigit(this.integerPart)) {
                // With a zero integer part, the sign survives only if some fraction digit is
                // non-zero: -0.5 stays negative and -0.0 becomes positive.
                this.negative = hasNonZeroDigit(this.fractionPart)
            }
        }
    }

    private fun hasNonZeroDigit(string: String?): Boolean {
        if (string == null || string.isBlank()) {
            return false
        }
        for (i in 0..<string.length) {
            if (string[i] != '0') {
                return true
            }
        }
        return false
    }

    /**
     * 解析字串，轉換為數字
     *
     * @param number 要解析的字串
     */
    private fun parseDigits(number: String) {
        if (number.isEmpty()) return

        /* 將字串分為：符號、整數部分、小數部分 */
        val integerPart = StringBuilder()
        val fractionPart = StringBuilder()
        var signChar = '+'
        var hasDecimalPoint = false

        /* 符號 */
        var check = 0

        var i = 0
        val numberLen = number.length
        while (i < numberLen) {
            val ch = number[i]
            // check counts the characters read, so a sign is taken only at position 0. "1-2" is
            // rejected because its '-' is the second character.
            check++
            if (check == 1 && (ch == '-' || ch == '+')) {
                signChar = ch
                i++
                continue
            }

            // Digits go to the integer or fraction part depending on whether a point was seen, and
            // a second point is rejected. A comma is skipped only before the point and between two
            // digits, so "1,234.5" reads as 1234.5 while ",12" is rejected. Any other character
            // returns early with both parts left empty.
            if (isDigit(ch)) {
                if (hasDecimalPoint) {
                    fractionPart.append(ch)
                } else {
                    integerPart.append(ch)
                }
            } else if (ch == '.' && !hasDecimalPoint) {
                hasDecimalPoint = true
            } else if (ch == ',' && !hasDecimalPoint && i > 0 && i < numberLen - 1 && isDigit(
                    number[i - 1]
                ) && isDigit(number[i + 1])
            ) {
                /* 千分位 */
            } else {
                /* 非純數字,拋棄 */
                return
            }

            i++
        }

        /* set sign */
        this.negative = signChar == '-'

        /* set integerPart and fractionPart */
        this.integerPart = integerPart.toString()
        this.fractionPart = fractionPart.toString()

        this.normalizeSign()

        /* strip leading zeros */
        stripLeadingZeros()

        /* strip trailing zeros */
        stripTrailingZeros()
    }

    private fun isDigit(c: Char): Boolean {
        return c in '0'..'9'
    }

    /**
     * 去除整數部分的前置零
     */
    private fun stripLeadingZeros() {
        // 1. 若 x 為 0，不處理
        // 2. 反之
        // 2-1. 若 x 的整數部分的個位數的前置零，都移除
        while (1 < this.integerPart.length && this.integerPart.startsWith("0")) {
            // The length test keeps one digit, so "000" becomes "0" and "007" becomes "7".
            this.integerPart = this.integerPart.substring(1)
        }
    }

    /**
     * 將最後一位數字加一，並向前進位
     */
    private fun incrementDigits() {
        // Adds one unit in the last fraction place and carries left. For 9.99 the fraction becomes
        // "00", the carry turns integer "9" into "0", and the remaining carry prefixes 1, giving
        // 10.00. With an empty fraction the first loop does nothing and the integer part is
        // incremented directly.
        var carry = true

        /* 增加小數部分的最後一位數字 */
        var digits = fractionPart.reversed().toMutableList()
        for (i in digits.indices) {
            if (!carry) break
            var digit = digits[i]
            if (digit == '9') {
                digit = '0'
                digits[i] = digit
            } else {
                digit++
                digits[i] = digit
                carry = false
            }
        }
        // The fraction keeps its length, so zeros made by a carry stay and the digit count that
        // setDecimalDigits asked for holds.
        fractionPart = digits.reversed().joinToString("")

        /* 若小數部分需進位到整數部分 */
        if (carry) {
            /* 增加整數部分的最後一位數字 */
            digits = integerPart.reversed().toMutableList()
            for (i in digits.indices) {
                if (!carry) break

                var digit = digits[i]
                if (digit == '9') {
                    digit = '0'
                    digits[i] = digit
                } else {
                    digit++
                    digits[i] = digit
                    carry = false
                }
            }
            integerPart = digits.reversed().joinToString("")

            /* 若整數部分最高位仍需進位 */
            if (carry) {
                // 0.99 -> 1
                // 9.99 -> 10
                // 99.99 -> 100
                this.integerPart = "1$integerPart"
            }
        }
    }

    /**
     * 取得小數字串的長度
     *
     * @return 小數字串的長度
     */
    fun fractionLength(): Int {
        return this.fractionPart.length
    }

    /**
     * 取得是否大於等於 对于 1
     *
     * @return true 大於等於 对于 1
     */
    fun isAtLeastOne(): Boolean {
        // Compares only the integer digits and ignores sign and fraction, so 1.0 and -3.2 both
        // give true while 0.99 gives false.
        var number = integerPart.toBigDecimal()
        var one = BigDecimal.ONE
        var res = number.compareTo(one)
        return res >= 0

    }

    /**
     * 取得整數字串的長度
     *
     * @return 整數字串的長度
     */
    fun integerLength(): Int {
        return this.integerPart.length
    }

    /**
     * 取得小數字串是否都是零
     *
     * @return true 小數字串都是零
     */
    fun isFractionZero(): Boolean {
        if (this.fractionPart.isEmpty()) {
            return true
        }

        for (i in 0..<this.fractionPart.length) {
            val ch = this.fractionPart[i]
            if (ch != '0') {
                return false
            }
        }

        return true
    }

    /**
     * 取得整數字串是否都是零
     *
     * @return true 整數字串都是零
     */
    fun isIntegerZero(): Boolean {
        if (this.integerPart.isEmpty()) {
            return true
        }

        for (i in 0..<this.integerPart.length) {
            val ch = this.integerPart[i]
            if (ch != '0') {
                return false
            }
        }

        return true
    }

    fun hasIntegerPart(): Boolean {
        return this.integerPart.isNotEmpty()
    }

    /**
     * 去除小數部分的後置零
     */
    fun stripTrailingZeros() {
        while (this.fractionPart.isNotEmpty() && this.fractionPart.endsWith("0")) {
            this.fractionPart = this.fractionPart.dropLast(1)
        }
    }

    /**
     * 轉換為 double
     *
     * @return double
     */
    fun toDouble(): Double {
        if (!this.hasIntegerPart()) {
            return 0.0
        }

        return StringParsers.toDouble(this.toString())
    }

    /**
     * The rounding works on the digit magnitude and the sign is applied afterwards. ROUND goes
     * half up, DOWN truncates, and UP increments whenever digits are dropped, so -2.345 at ROUND
     * to 2 places gives -2.35.
     */
    enum class DecimalType {
        ROUND,
        DOWN,
        UP
    }

    /**
     * 設定小數位數
     *
     * @param decimalDigits 小數位數
     * @param type          來自 [HSDecimal.DecimalType.*]
     * @return [HSDecimal]
     */
    fun setDecimalDigits(decimalDigits: Int, type: DecimalType = DecimalType.ROUND): HSDecimal {
        val oldFractionDigits = this.fractionPart.length
        if (decimalDigits < oldFractionDigits) {
            // Only the first dropped digit decides ROUND: 1.2449 to 2 places sees '4' and stays
            // 1.24.
            val first = this.fractionPart[decimalDigits]
            this.fractionPart = this.fractionPart.substring(0, decimalDigits)
            if (type == DecimalType.UP || (type == DecimalType.ROUND && first >= '5')) {
                this.incrementDigits()
            }
        } else if (decimalDigits > oldFractionDigits) {
            // 3.4 -> 3.400
            this.fractionPart = this.fractionPart.padEnd(decimalDigits, '0')
        }

        // A value rounded to zero, such as -0.001 at 2 places, loses its minus sign here.
        this.normalizeSign()

        return this
    }

    /**
     * this 向左位移 offset 位的步驟
     *
     * @param offset
     * @return this
     */
    fun shiftLeft(offset: Int): HSDecimal {
        // Multiplies by 10^offset by moving fraction digits into the integer part and padding
        // zeros once the fraction runs out: 1.23 shifted by 3 gives 1230.
        val fractionLen: Int = this.fractionPart.length
        if (offset >= fractionLen) {
            this.integerPart += this.fractionPart
            this.fractionPart = ""
            for (i in 0..<offset - fractionLen) {
                this.integerPart += '0'
            }
        } else {
            this.integerPart += this.fractionPart.substring(0, offset)
            this.fractionPart = this.fractionPart.substring(offset)
        }

        /* strip leading zeros */
        this.stripLeadingZeros()

        return this
    }

    /**
     * this 向右位移 offset 位的步驟
     *
     * @param offset
     * @return this
     */
    fun shiftRight(offset: Int): HSDecimal {
        // Divides by 10^offset. When the integer part is too short it becomes "0" and zeros are
        // prefixed to the fraction, so 12.5 shifted by 3 gives 0.0125 and 1234 shifted by 1 gives
        // 123.4.
        val totalLen = this.integerPart.length
        if (offset >= totalLen) {
            this.fractionPart = this.integerPart + this.fractionPart
            this.integerPart = "0"
            for (i in 0..<offset - totalLen) {
                this.fractionPart = "0" + this.fractionPart
            }
        } else {
            this.fractionPart = this.integerPart.substring(totalLen - offset) + this.fractionPart
            this.integerPart = this.integerPart.substring(0, totalLen - offset)
        }

        /* strip trailing zeros */
        this.stripTrailingZeros()

        return this
    }

    /**
     * The minus sign appears only while negative is set, and an empty fraction drops the point.
     */
    override fun toString(): String {
        if (!this.hasIntegerPart()) {
            return ""
        }

        val sb: StringBuilder = StringBuilder()

        /* 若小於 0，加入 - 符號 */
        if (this.negative) {
            sb.append('-')
        }

        /* append 整數部分 */
        sb.append(this.integerPart)

        /* 若小數部分的字串不為空 */
        if (this.fractionPart.isNotEmpty()) {
            /* 加入小數點與小數部分 */
            sb.append('.')
            sb.append(this.fractionPart)
        }

        return sb.toString()
    }

    /**
     * toString with thousands separator
     *
     * @return 帶有千分位的數字字串，例：123456789123 -> 123,456,789,123
     */
    fun toStringWithThousandsSeparator(): String {
        if (!this.hasIntegerPart()) {
            return ""
        }

        val sb: StringBuilder = StringBuilder()

        /* 若小於 0，加入 - 符號 */
        if (this.negative) {
            sb.append('-')
        }

        /* 整數反轉 */
        val reversedIntegerPart = this.integerPart.reversed()

        /* 每 3 個數字加入 , */
        val list = reversedIntegerPart.chunked(3)

        // Reversing first makes the groups start at the ones digit. "1234567" reversed is
        // "7654321", which splits into 765, 432 and 1, and these are joined and reversed back to
        // 1,234,567. The fraction is not grouped.
        val newIntegerPart = list.joinToString(",")
        /* append 整數部分 */
        sb.append(newIntegerPart.reversed())

        /* 若小數部分的字串不為空 */
        if (this.fractionPart.isNotEmpty()) {
            /* 加入小數點與小數部分 */
            sb.append('.')
            sb.append(this.fractionPart)
        }

        return sb.toString()
    }
}
