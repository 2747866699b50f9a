/*
 * Formats float values into strings, either with a fixed number of decimals or, when precision is
 * -1, with decimals picked from the value's size. scaleForDataType turns that -1 into a concrete
 * scale for each data type code.
 */
package app.format

import java.math.RoundingMode
import java.text.DecimalFormat

object NumberFormatter {
    /**
     * Builds "#0." plus one zero per decimal place; for example, precision 3 gives "#0.000", so
     * 2.5f prints "2.500". Precision 0 or below gives "#0", and a null number yields an empty
     * string.
     */
    private fun formatFloat(number: Float?, precision: Int): String {
        if(null == number) {
            return ""
        }
        // 指定保留几位小数
        val pattern =
            ( if(precision>0) StringBuilder("#0.").also{
                for (i in 0 until precision)
                    it.append("0")
            } else {
                StringBuilder("#0")
            } ).toString()
        // The default DecimalFormat rounding is HALF_EVEN, unlike the DOWN mode used for values
        // above 1000 in formatValue.
        val df = DecimalFormat(pattern)
        // 只要让DecimalFormat的对象调用format将数字按照制定的Format输出即可
        return df.format(number)
    }

    // -1 表示使用默认精度
    public fun isDefaultScale(it:Int?) = null != it && -1==it
// 根据价格，自动设置精度
    fun formatValue(number: Float, max: Float, precision:Int): String {
        // Bands by magnitude: 1234.9 prints "1234" because of the DOWN rounding, and 123.46 prints
        // "123.5".
        if(isDefaultScale(precision)){// 默认
            val decimalFormat: DecimalFormat
            decimalFormat = when {
                number > 1000 -> {
                    DecimalFormat("#").apply {
                        roundingMode = RoundingMode.DOWN
                    }
                }
                number > 100 -> {
                    DecimalFormat("#.0")
                }
                number > 10 -> {
                    DecimalFormat("#.00")
                }
                else -> {
                    // Values up to 10 get four decimals when max is below 0.001 and three
                    // otherwise. The leading 0 keeps the integer digit, so 0.5 prints "0.500".
                    if (max < 0.001) {
                        DecimalFormat("0.0000")
                    } else DecimalFormat("0.000")
                }
            }
            return decimalFormat.format(number)
        }
        return formatFloat(number,precision)
    }

    // 每种数据类型的默认精度
    fun scaleForDataType(dataType: Int, precision: Int): Int {
        // Any precision other than -1 is returned unchanged. For -1, the listed codes get 3 and
        // all other codes get 2.
        var scale = precision
        if(isDefaultScale(precision)){// 默认
            when(dataType) {
                10000,
                10016,
                20000,
                20002,
                20009,
                30002,
                10002,
                10003,
                10004,
                10005 -> {
                    scale = 3
                }
                else ->{
                    scale = 2
                }
            }
        }

        return scale
    }
}
