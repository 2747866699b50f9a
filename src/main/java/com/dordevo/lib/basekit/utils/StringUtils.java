/*
 * Gathers string helpers for parsing numbers, testing and defaulting blank values, and formatting
 * numbers as fixed-decimal, thousands-grouped, signed and percent text. The parse methods print
 * the exception and return 0 for empty or unparsable input, so the formatters built on them render
 * bad input as zero. isBlank trims, while TextUtils.isEmpty does not, so the two groups of checks
 * treat whitespace-only text differently.
 */
package com.dordevo.lib.basekit.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {


    /**
     * NUL 字符, 即 '\0'
     * 已废弃
     */
    @Deprecated
    public final static String NUL_CHAR = String.valueOf((char)0);

    /**
     * 将字符串转为整数
     * 错误返回0
     *
     */
    public static int parseInt(CharSequence s) {
        // Null, empty or unparsable text gives 0, for example "12a" or "1,000"; a value outside
        // the int range also gives 0.
        if (!TextUtils.isEmpty(s)) {
            try {
                return Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 将字符串转为长整数
     * 错误返回0
     *
     */
    public static long parseLong(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Long.parseLong(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 删除数字字符串中的全部逗号
     * 参数为null时返回原样
     *
     */
    public static String removeCommas(String val) {
        if (val == null) {
            return null;
        }
        // Removes every comma, so "1,234.5" becomes "1234.5".
        return val.replace(",", "");
    }

    /**
     * 替换字符
     *
     * @param src   源字符串
     * @param regex 被替换的字符串（按字面匹配）
     * @param val   替换字符串 (val字段在默认情况下当作完整的字符串处理)
     * @return 替换值
     */
    public static String replaceIfPresent(String src, String regex, String val) {
        if (isBlank(src)) {
            return src;
        }

        // String.replace matches the target literally, so "." or "*" carry no regex meaning here.
        // A blank src, including whitespace only, comes back unchanged.
        return src.replace(regex, val);
    }

    /**
     * 字符串型数字格式化
     * 保留小数点后 len 位
     */
    public static String formatDecimalString(String src, int len) {
        if (StringUtils.isBlank(src)) {
            // A blank input gives a single space, not an empty string. Unparsable text formats as
            // zero: ("abc", 2) gives "0.00", and ("3.14159", 2) gives "3.14".
            return " ";
        } else {
            return formatDecimal(parseDouble(src), len);
        }
    }

    @NonNull
    public static String toStringOrEmpty(Object object) {
        if (object == null) {
            return "";
        }

        return object.toString();
    }

    public static String formatPercentDecimals(double percentDecimals, int len) { // 有百分比符号
        return appendPercentOrDefault(String.format("%." + len + "f", percentDecimals), "0.00");
    }

    /**
     * 在值的末尾添加百分号（%）
     * 如传入空字符串，直接返回默认值
     */
    public static String appendPercentOrDefault(String value, String defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        return value + "%";
    }

    public static String formatSignedValue(String originVal, String defaultVal) { // 有负号 可带百分比
        if (StringUtils.isBlank(originVal)) {
            // A blank value falls back to defaultVal, or to "-" when that is null.
            return defaultVal == null ? "-" : defaultVal;
        }
        if (!originVal.startsWith("-")) { // 非负数 且 非零
            // Only text that parses to a non-zero number gains a "+": "5" becomes "+5". "0.00" and
            // non-numeric text, which parseFloat reads as 0, stay unchanged, and negative text is
            // returned as is.
            return parseFloat(originVal) != 0 ? "+" + originVal : originVal;
        }

        return originVal;
    }

    /**
     * 格式化为 百分比 样式
     * 输入的数字应该是百分数，而不是百分比小数
     */
    public static String formatSignedPercentString(String originData, int maxDecimal, String defaultVal) { // 有负号 且 有百分号
        if (TextUtils.isEmpty(originData)) {
            return defaultVal;
        }
        // Rounds first, then adds the sign and percent: ("1.234", 2) gives "+1.23%".
        return StringUtils.formatSignedValue(formatDecimalString(originData, maxDecimal), defaultVal) + "%";
    }

    /**
     * 格式化为 百分比 样式
     */
    public static String formatSignedPercentString(String originData, String defaultVal) { // 有负号 且 有百分号
        if (TextUtils.isEmpty(originData)) {
            return defaultVal;
        }
        // Unlike the overload above, the value is not rounded before the sign and percent are
        // added.
        return StringUtils.formatSignedValue(originData, defaultVal) + "%";
    }


    /**
     * 给数字加上千分位
     */
    public static String addThousandsSeparators(String number) {
        String flag = null;
        // A leading sign is set aside so it is not counted as a digit when grouping.
        if (number.startsWith("-") || number.startsWith("+")) {
            flag = number.substring(0,1);
            number = number.substring(1);
        }

        String suffixNumber = null;
        if (number.indexOf('.') != -1) {
            suffixNumber = number.substring(number.indexOf('.'));
            number = number.substring(0,number.indexOf('.'));
        }

        StringBuilder numberSb = new StringBuilder(number);
        numberSb.reverse();
        // Works on the reversed integer part, inserting at index 3 and then every 4; the step of 4
        // covers the comma just added. For "-1234567.89", "7654321" becomes "765,432,1", which
        // reverses to "1,234,567" and is rejoined as "-1,234,567.89".
        for (int i = 3; i < numberSb.length(); i += 4) {
            numberSb.insert(i,',');
        }
        numberSb.reverse();
        if (flag != null) {
            numberSb.insert(0, flag);
        }
        if (suffixNumber != null) {
            numberSb.append(suffixNumber);
        }

        return numberSb.toString();
    }

    /**
     * 格式化小数，如果为null，则返回“-”
     */
    public static String formatDecimal(Double d, int len) {
        if (d == null) {
            return "-";
        } else {
            // String.format without a Locale uses the default locale, so the decimal mark can
            // differ from the one in the Locale.CHINESE methods.
            return String.format("%." + len + "f", d);
        }
    }

    public static boolean equalsSafely(String str1, String str2) {
        // Two blank strings count as unequal even when identical, so false does not prove the
        // values differ.
        if (isBlank(str1) || isBlank(str2)) {
            return false;
        }

        return str1.equals(str2);
    }

    /*************************** 小数转为 千分位小数 ***************************/
    public static String formatAmount(double number) {
        // Locale.CHINESE gives "," grouping and "." decimals: 1234567.891 becomes "1,234,567.89".
        return String.format(Locale.CHINESE, "%,.2f", number);
    }

    public static String formatAmount(String number) {
        return formatAmount(parseDouble(number));
    }

    public static String formatAmountOrPlaceholder(String number) {
        if (isBlank(number)) {
            return getPlaceholder();
        } else {
            return formatAmount(number);
        }
    }


    public static String formatSignedAmount(double number) {

        // NaN and infinities are formatted directly, because BigDecimal.valueOf cannot represent
        // them and would throw.
        if (Double.isInfinite(number) || Double.isNaN(number)) {
            return String.format(Locale.CHINESE, "%,.2f", number);
        }

        BigDecimal data = BigDecimal.valueOf(number);

        // Rounding comes before the sign test: 0.004 rounds to 0.00 and gets no "+", while 0.005
        // rounds to 0.01 and becomes "+0.01".
        BigDecimal decimalData = data.setScale(2, BigDecimal.ROUND_HALF_UP);

        if (decimalData.compareTo(BigDecimal.ZERO) > 0) {
            return "+" + String.format(Locale.CHINESE, "%,.2f", decimalData.doubleValue());
        } else {
            return String.format(Locale.CHINESE, "%,.2f", decimalData.doubleValue());
        }
    }

    public static String formatSignedAmount(String number) {
        return formatSignedAmount(parseDouble(number));
    }

    public static String formatSignedAmountOrPlaceholder(String number) {
        if (isBlank(number)) {
            return getPlaceholder();
        } else {
            return formatSignedAmount(parseDouble(number));
        }
    }

    public static String formatPercent(double percentNum) {
        // Multiplies by 100 through DecimalUtils.product, so 0.1234 gives "12.34%".
        return formatAmount(DecimalUtils.product(percentNum, 100)) + "%";
    }

    public static String formatSignedPercent(double percentNum) {
        return formatSignedAmount(DecimalUtils.product(percentNum, 100)) + "%";
    }
    /*************************** END 小数转为 千分位小数 ***************************/

    /*************************** 整型数字字符串 转为 千分位数字字符串 ***************************/
    /**
     * 格式化数字字符串 为 千分位
     */
    public static String formatNumberString(String numberString) {

        // Commas are stripped first, so input that is already grouped is regrouped rather than
        // rejected.
        numberString = numberString.replaceAll(",", "");

        if (numberString.contains(".")) { // 有小数转小数
            BigDecimal decimal = new BigDecimal(numberString);
            // Keeps as many fraction digits as the input had, so "1234.50" becomes "1,234.50". The
            // value passes through a double, so very long inputs can lose digits.
            return String.format("%," + "." + numberString.substring(numberString.indexOf(".") + 1).length() + "f", decimal.doubleValue());
        }

        return formatIntegerString(numberString);
    }
    /*************************** END 整型数字字符串 转为 千分位数字字符串 ***************************/




    public static String formatNumber(double doubleNumber) {

        // The double first becomes its Double.toString text, so 1234.5 gives "1,234.5". A large
        // value such as 1.0E10 contains an exponent, fails isNumeric and is returned unformatted.
        return formatNumberOrDashes(toStringOrEmpty(doubleNumber));
    }

    public static String formatNumber(long longNumber) {

        return formatNumberOrDashes(toStringOrEmpty(longNumber));
    }

    public static String formatNumberOrDashes(CharSequence numberText) {
        if (TextUtils.isEmpty(numberText)) {
            // Empty text gives "--". Text that isNumeric rejects, such as "+5" or "1e3", is
            // returned as is.
            return "--";
        }

        if (isNumeric(numberText.toString())) {
            return formatNumberString(numberText.toString());
        } else {
            return toStringOrEmpty(numberText);
        }
    }

    /**
     * 整型转为 千分位字符串
     * 2431321
     * => 2,431,321
     */
    public static String formatLong(long number) {// 整型转字符串
        return String.format(Locale.CHINESE, "%,d", number);
    }


    /*************************** 整型数字字符串 转为 千分位数字字符串 ***************************/
    /**
     * 格式化整型数字字符串 为 千分位
     * 2160948
     * => 2,160,948
     */
    public static String formatIntegerString(String integerString) { // 整型字符串格式化为 千分位字符串
        if (TextUtils.isEmpty(integerString)
                || !isNumeric(integerString)) {
            return integerString;
        }

        // Long.MAX_VALUE has 19 digits, so any string of 19 or more characters, a leading "-"
        // included, is returned ungrouped. Shorter numeric strings always fit in a long.
        if (integerString.length() >= String.valueOf(Long.MAX_VALUE).length()) {
            // 长度超过long 最值 的长度，将无法转换为long
            return integerString;
        }

        return formatLong(parseLong(integerString));
    }
    /*************************** END 整型数字字符串 转为 千分位数字字符串 ***************************/



    public static String getPlaceholder() {
        return "--";
    }

    /**
     * 如果为空，则返回占位符
     */
    public static String orPlaceholder(String str) {
        if (isBlank(str)) {
            return getPlaceholder();
        }

        return str;
    }

    /**
     * 如果为空或者未定义
     * 返回默认值
     */
    public static String orDefault(String str, String defaultVal) {
        if (isBlank(str)) {
            return defaultVal == null ? getPlaceholder() : defaultVal;
        }

        return str;
    }

    public static boolean endsWithPunctuation(String str) {
        // Tests whether the text ends with one of a set of ASCII and full-width punctuation marks;
        // the pattern is compiled on every call.
        String regex = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();

    }

    /**
     * 是否是数字字符串
     *
     */
    public static boolean isDigits(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        // Only ASCII digits, at least one, with no sign, decimal point or spaces.
        String regex = "^\\d+$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(s).matches();
    }

    /**
     * 检查字符串是否为空或空字符串
     *
     */
    public static boolean isBlank(String str) {
        // trim removes characters up to U+0020, so whitespace-only text counts as blank.
        return str == null || "".equals(str.trim());
    }

    /**
     * 是否是数字字符串
     * 支持浮点数和负数
     */
    public static boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        // Accepts an optional leading "-", then digits, then an optional "." followed by at least
        // one digit. "+1", ".5", "1." and exponents are rejected.
        String regex = "-?[0-9]+(\\.[0-9]+)?";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(s).matches();
    }

    public static double parseDouble(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                // Double.parseDouble is looser than isNumeric: it accepts "1e3", "NaN" and
                // surrounding whitespace.
                return Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    public static float parseFloat(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Float.parseFloat(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}
