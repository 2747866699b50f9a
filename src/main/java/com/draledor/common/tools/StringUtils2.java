/*
 * Static helpers that turn numbers and strings into display text. They cover grouped thousands,
 * fixed or half-up rounded decimals, signed values and percents, compact K/M/B/T or locale unit
 * abbreviations, UTF-8 byte slicing and date/time reshaping, plus text checks and TextView
 * setters. Many formatters chain together: string input goes through parseDoubleOrZero or
 * parseFloatOrZero (bad text becomes 0), then a double formatter, then a sign or percent wrapper
 * such as withSignOrFallback or appendPercentOrFallback. Formatters built with CHINESE_SYMBOLS or
 * Locale.CHINESE keep '.' as the decimal mark and ',' for grouping; bare String.format calls
 * follow the default locale. formatLargeNumber picks its unit system from AppConfig.language, and
 * the constants are the only shared state.
 */
package com.draledor.common.tools;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.quotes.AppConfig;

import com.draledor.controls.text.LabelTextView;
import com.wq.controls.R;

import j$.util.Objects;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members and constants, so it keeps no per-instance state.
 */
public  class StringUtils2 {

    @Deprecated
    public static final String NUL_CHAR = String.valueOf('\0');
    /** The empty-argument marker the trade list VMs start their dates/codes with (TextFormatUtils.nullCharString). */
    public static final String nullCharString = NUL_CHAR;
    /**
     * Chinese symbols give '.' as the decimal separator and ',' for grouping, so each
     * DecimalFormat built with them ignores the device locale.
     */
    public static final DecimalFormatSymbols CHINESE_SYMBOLS = new DecimalFormatSymbols(Locale.CHINESE);


    /**
     * True only when AppConfig.language equals "en_US", the String form of Locale.US; any other
     * value, plain "en" included, sends formatLargeNumber to its wan/yi branch.
     */
    private static boolean isEnglishLocale() {
        return AppConfig.language.equals(Locale.US.toString());

    }

    /**
     * 格式化分割符数字,格式如:1,000,000.01
     */
    public static String groupThousands(String number) {

        // number must be non-null. A leading sign is cut off and re-added after grouping, so a
        // comma never follows it; isNeg is also set for '+' and only means that a sign was
        // present.
        String prefix = "";
        boolean isNeg = false;
        if (number.startsWith("-") || number.startsWith("+")) {
            isNeg = true;
            prefix = number.substring(0, 1);
            number = number.substring(1);
        }

        // 小数点后尾数
        String tailNumber = null;
        // Everything from the first '.' on, the dot included, is set aside, so fraction digits are
        // never grouped: "-1234.5678" gives "-1,234.5678".
        if (number.indexOf('.') != -1) {
            tailNumber = number.substring(number.indexOf('.'));
            number = number.substring(0, number.indexOf('.'));
        }
        // Commas go into the reversed integer part; after each insert the next gap is three digits
        // plus the comma, hence i += 4. Example: "1234567" reversed is "7654321", inserts at 3 and
        // 7 give "765,432,1", reversed back it is "1,234,567".
        StringBuilder stringBufferinteger = new StringBuilder(number);
        stringBufferinteger.reverse();
        for (int i = 3; i < stringBufferinteger.length(); i += 4) {
            stringBufferinteger.insert(i, ',');
        }
        stringBufferinteger.reverse();
        if (isNeg) {
            stringBufferinteger.insert(0, prefix);
        }

        /**
         * 加尾数
         */
        if (null != tailNumber) {
            stringBufferinteger.append(tailNumber);
        }

        return stringBufferinteger.toString();
    }

    /**
     * 四舍五入
     *
     * @param number       浮点数
     * @param stayingScale 保留小数位
     * @return
     */
    public  static String formatRounded(double number, int stayingScale) {

        // "#,##0" groups thousands and keeps at least one integer digit. A positive scale adds
        // exactly that many fixed decimals, zero adds none, and a negative scale gives ".00##",
        // which is two to four decimals. Example: 0.125 at scale 2 rounds half-up to "0.13", and
        // 1234.5 at scale -1 gives "1,234.50".
        StringBuffer numberFormat = new StringBuffer("#,##0");
        if (stayingScale > 0) {
            numberFormat.append('.');
            for (int i = 0; i < stayingScale; i++) {
                numberFormat.append('0');
            }
        } else if (stayingScale < 0) {
            numberFormat.append(".00##");
        }
        DecimalFormat formatter = new DecimalFormat(numberFormat.toString(), CHINESE_SYMBOLS);
        formatter.setRoundingMode(RoundingMode.HALF_UP); // 采用四舍五入

        return formatter.format(number);
    }
    public  static String formatRoundedZeroPad(double number, int stayingScale) {

        // Same as formatRounded but without grouping, so 1234.5 at scale 2 gives "1234.50".
        StringBuffer numberFormat = new StringBuffer("#0");
        if (stayingScale > 0) {
            numberFormat.append('.');
            for (int i = 0; i < stayingScale; i++) {
                numberFormat.append('0');
            }
        } else if (stayingScale < 0) {
            numberFormat.append(".00##");
        }
        DecimalFormat formatter = new DecimalFormat(numberFormat.toString(), CHINESE_SYMBOLS);
        formatter.setRoundingMode(RoundingMode.HALF_UP); // 采用四舍五入

        return formatter.format(number);
    }
    public static String formatLargeNumber(double number, int stayingScale) {
        // The magnitude picks the unit, but the signed number is what gets divided, so a minus
        // sign survives in every branch except the T branch.
        double number1 = Math.abs(number);
        /* 小数单位转换 */
        if (isEnglishLocale()) {
            // The English branch uses formatFixedDouble, which does not group, while the other
            // branch uses grouped output.
            BigDecimal paramBigDecimal = new BigDecimal("1000000000000");

            // new BigDecimal(double) holds the exact binary value of the absolute number. It
            // serves only the 10^12 comparison and the T division.
            BigDecimal paramBigDecimal2 = new BigDecimal(number1);

            if (number1 < 1000) {
                return formatFixedDouble(number, stayingScale);
            } else if (number1 >= 1000 && number1 < 1000000) {
                return formatFixedDouble(DecimalUtils.divideByInt(number, 1000),
                        stayingScale)
                        + "K";
            } else if (number1 >= 1000000 && number1 < 1000000000) {
                return formatFixedDouble(DecimalUtils.divideByInt(number, 1000000),
                        stayingScale)
                        + "M";
            } else if (number1 >= 1000000000 && paramBigDecimal2.compareTo(paramBigDecimal) < 0) {
                return formatFixedDouble(DecimalUtils.divideByInt(number, 1000000000),
                        stayingScale)
                        + "B";
            } else {
                // paramBigDecimal2 is the absolute value, so the minus sign is added back by hand:
                // -2.5e12 at scale 2 gives "-2.50T".
                if (number < 0) {
                    return "-"
                            + paramBigDecimal2.divide(paramBigDecimal, stayingScale, RoundingMode.HALF_UP).toString()
                            + "T";
                }
                return paramBigDecimal2.divide(paramBigDecimal, stayingScale, RoundingMode.HALF_UP).toString() + "T";
            }
        } else {
            // Values of 10^4 and more are divided by 10^4 with the wan suffix, values of 10^8 and
            // more by 10^8 with the yi suffix. Smaller ones fall through to plain grouped output,
            // e.g. 9999.5 at scale 1 gives "9,999.5".
            if (number1 >= 10000.0 && number1 < 100000000.0) {
                return formatGroupedFixed(DecimalUtils.divideByInt(number, 10000),
                        stayingScale)
                        + ResourceUtils.getStringById(R.string.wan);// 万

            }
            if (number1 >= 100000000.0) {
                return formatGroupedFixed(DecimalUtils.divideByInt(number, 100000000),
                        stayingScale)
                        + ResourceUtils.getStringById(R.string.yi);// 亿

            }

            return formatGroupedFixed(number, stayingScale);
        }
    }
    public static String formatFloatOrFallback(Float value, int qtyDecimals, String fallbackText) {


        // A null value yields fallbackText, or "" when that is null too. qtyDecimals must be zero
        // or more, because it is spliced into a "%.Nf" pattern that follows the default locale.
        if (value == null) {
            return fallbackText == null?"":fallbackText;
        }

        return String.format("%." + qtyDecimals + "f", value);

    }

    public static String replaceIfNotBlank(String raw, String target, String replacement) {

        // Blank input (null, empty or only whitespace) comes back unchanged, so null passes
        // through without calling replace.
        if (isBlank(raw)) {
            return raw;
        } else {
            return raw.replace(target, replacement);
        }
    }

    public static void setFormattedText(TextView textView, CharSequence raw) {

        // Empty text shows the default_value resource, and numeric text gains grouping commas
        // while keeping its decimals.
        textView.setText(formatDisplayNumber(raw));
    }


    /* 按 UTF-8 字节数截取字符串 */
    public static String sliceUtf8Bytes(String content, int beginIndex, int length) {
        // Null or empty content and a length of zero or less return the content unchanged; a
        // negative start counts as 0.
        String result = content; // 结果值
        if (content != null && !"".equals(content)) {
            if (length <= 0) {
                return result;
            }
            if (beginIndex < 0) {
                beginIndex = 0;
            }
            StringBuffer sb = new StringBuffer();
            int tempBeginHasRead = 0, hasRead = 0;
            try {
                if (beginIndex >= utf8ByteLength(content)) { // 若起始位置不小于内容长度，返回null
                    return null;
                }
                // Bytes are counted per char and a char is never split, so the result may hold
                // fewer bytes than length. Example: "a中b" from 0 with length 3 keeps 'a' (1 byte),
                // then '中' brings the total to 4 > 3, giving "a".
                for (int i = 0, len = content.toCharArray().length; i < len; i++) {
                    char ch = content.charAt(i);
                    if (beginIndex == 0) {
                        tempBeginHasRead = String.valueOf(ch).getBytes("utf-8").length;
                        hasRead += tempBeginHasRead;
                        if (hasRead > length) {
                            break;
                        } else {
                            sb.append(ch);
                        }
                    } else {
                        // Example: "ab中" from 1 with length 4 skips 'a' (count 1), keeps 'b' (2)
                        // and '中' (5), giving "b中".
                        tempBeginHasRead = String.valueOf(ch).getBytes("utf-8").length;
                        hasRead += tempBeginHasRead;
                        // From a later offset, a char is kept when the running byte count after it
                        // lies above beginIndex and at most beginIndex + length.
                        if (hasRead > beginIndex && hasRead <= beginIndex + length) {
                            sb.append(ch);
                        }
                        if (hasRead > beginIndex + length) {
                            break;
                        }
                    }

                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is required of every Java platform. Whatever was collected so far
                // is still returned.
                e.printStackTrace();
            }
            result = new String(sb);
        }
        return result;

    }

    public static String truncateUtf8Bytes(String content, int length) {
        // Keeps the longest prefix of whole chars that fits in length UTF-8 bytes.
        return sliceUtf8Bytes(content, 0, length);
    }


    /***
     * 去除逗号
     * @param raw
     * @return
     */
    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String stripCommas(String raw){
        // Null stays null, and every comma is removed: "1,234.5" gives "1234.5".
        if(raw==null)return null;
        return raw.replace(",","");
    }

    public static String regroupThousands(String raw){
        // Existing commas are stripped before regrouping, so odd grouping is corrected: "12,34567"
        // gives "1,234,567".
        if(TextUtils.isEmpty(raw))return raw;
        return groupThousands(stripCommas(raw));

    }


    public static String formatGroupedTwoDecimalsString(String value){
        // Empty or unparsable text is formatted as 0, giving "0.00".
        return formatGroupedTwoDecimals(parseDoubleOrZero(value));
    }

    public static String formatSignedTwoDecimalsString(String value){

        return formatSignedTwoDecimals(parseDoubleOrZero(value));
    }

    public static String formatSignedTwoDecimals(double value) {

        // Infinity and NaN skip the BigDecimal step, since BigDecimal.valueOf rejects them, and
        // print as the formatter renders them.
        if (Double.isInfinite(value) || Double.isNaN(value)) {

            return String.format(Locale.CHINESE, "%,.2f", value);
        }

        // Rounding to two places comes before the sign test, so 0.004 becomes "0.00" with no sign
        // while 0.005 becomes "+0.01". Negatives keep their own '-' from the format.
        BigDecimal dd = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
        if (dd.compareTo(BigDecimal.ZERO) > 0) {
            return "+" + String.format(Locale.CHINESE, "%,.2f", dd.doubleValue());
        }
        return String.format(Locale.CHINESE, "%,.2f", dd.doubleValue());
    }

    public static String formatGroupedTwoDecimals(double value) {
        // Locale.CHINESE gives comma grouping and a '.' decimal: 1234.5 gives "1,234.50".
        return String.format(Locale.CHINESE, "%,.2f", value);
    }
    public static String formatGroupedThreeDecimals(double value) {
        return String.format(Locale.CHINESE, "%,.3f", value);
    }
    public static String parseAndGroupThreeDecimals(String value) {
        return formatGroupedThreeDecimals(parseDoubleOrZero(value));
    }


    @Deprecated
    public static String formatSignedPercentLegacy(String value) {
        // Blank input gives a single space. The text is parsed as a float, formatted with two
        // decimals, and gets '+' only when the formatted text is non-negative and non-zero.
        // "1.234" gives "+1.23%", and "0.001" gives "0.00%" because its rounded text parses to 0.
        if (isBlank(value)) {
            return " ";
        }
        Float nv=parseFloatOrZero(value);

        NumberFormat formatter = new DecimalFormat("0.00", CHINESE_SYMBOLS);

        String money = formatter.format(nv);
        if (!money.startsWith("-") && parseFloatOrZero(money) != 0) {
            money = "+" + money;
        }
        money += "%";

        return money;
    }

    public static String formatPercentPlain(double raw) {

        // The value is scaled by 100 through DecimalUtils.product before being printed.
        double nv=DecimalUtils.product(raw,100);

        return formatPlainNumber(nv) + "%";
    }

    public static String formatPlainNumber(double value) {
        // getNumberInstance follows the device locale, so the decimal mark can differ from the
        // Chinese-symbol formatters. Trailing zeros are dropped and up to 15 fraction digits are
        // kept.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setGroupingUsed(false);//不要分割符
        formatter.setMaximumFractionDigits(15);

        return formatter.format(value);
    }

    /***
     * 去除正号和逗号
     * @param raw
     * @return
     */
    public static String stripSignAndCommas(String raw){
        // Removes every '+' anywhere in the text, not only a leading one, and every comma; a '-'
        // is kept.
        if(raw==null)return null;
        String result=raw;
        if(result.contains("+")){//删除+号显示
            result=result.replace("+","");
        }
        if(result.contains(",")){//删除逗号显示
            result=result.replace(",","");
        }
        return result;
    }

    public static boolean isEqualStrings(String str1, String str2){

        // Equality that accepts nulls: two nulls count as equal.
        return Objects.equals(str1, str2);
    }


    public static String formatFixedFloat(Float value, int decimalDigits) {

        // Null prints as "-". Otherwise the default-locale "%.Nf" format applies with no grouping.
        if (value == null) {
            return "-";
        }
        return String.format("%." + decimalDigits + "f", value);

    }

    public static String formatStringRounded(String value, int decimalDigits) {

        // Blank input gives a single space. Unparsable text is treated as 0, so "abc" with 2
        // digits gives "0.00".
        if (isBlank(value)) {
            return " ";
        }

        double dvalue=parseDoubleOrZero(value);


        return formatFixedDouble(dvalue,decimalDigits);

    }


    public static String formatSignedDouble(Double value) {

        // value must be non-null because it is unboxed for the sign test. Grouping and two to four
        // decimals come from formatRounded: 1234.5 gives "+1,234.50".
        return (value > 0 ? "+" : "") + formatRounded(value, -1);
    }


    public static String formatPercentFromRatio(double d, int decimalDigits) {

        // The ratio is multiplied by 100 as a plain double, so 0.1234 with 2 digits gives
        // "12.34%".
        double dvalue=d*100;

        return appendPercentOrFallback(String.format("%." + decimalDigits + "f", dvalue),"0.00");
    }


    public static String formatPercentFixed(String currencyRate, int decimalDigits) {

        // Blank input gives a single space. The value is not scaled, so "12.5" with 2 digits gives
        // "12.50%".
        if (isBlank(currencyRate)) {
            return " ";
        }
        Double nv=parseDoubleOrZero(currencyRate);
        return String.format("%." + decimalDigits + "f", nv) + "%";
    }


    private static String formatDecimalPattern(BigDecimal value, int count) {
        // Null gives "". The pattern is "#0" when count is 0 or less, otherwise "#0." plus count
        // zeros, with no grouping. The value goes through doubleValue, so long BigDecimals lose
        // digits.
        if (value == null) return "";
        StringBuilder pattern;
        if (count <= 0) {
            pattern = new StringBuilder("#0");
        } else {
            pattern = new StringBuilder("#0.");
        }
        for (int i = 0; i < count; i++) {
            pattern.append("0");
        }

        DecimalFormat decimalFormat = new DecimalFormat(pattern.toString(), CHINESE_SYMBOLS); // 转成小数格式
        return decimalFormat.format(value.doubleValue());

    }

    /**
     * 大数字,转换为 缩写 K,M,B
     *
     * @param data
     * @param count
     * @return
     */

    public static String formatCompactAbbrev(BigDecimal data, int count) {
        // Only the exact text "0.00" takes this shortcut. A zero of another scale, such as "0",
        // reaches the below-thousand branch and prints "0".
        if (data == null || data.toString().equals("0.00")) {
            return "0.00";
        }

        // Holds 10^9, the divisor for the B suffix.
        BigDecimal trillion = new BigDecimal("1000000000");//十亿 10^9
        BigDecimal million = new BigDecimal("1000000");//百万 10^6
        BigDecimal thousand = new BigDecimal("1000");//千 10^3

        // compareTo ignores scale. Negative values always fall below a thousand and print
        // unabbreviated. Examples: 1250 gives "1.3K" and 1234567 gives "1.235M", since the
        // quotient is rounded half-up before formatting.
        if (data.compareTo(thousand) < 0) {//不足千
            return formatDecimalPattern(data, 0);
        } else if (data.compareTo(thousand) >= 0 && data.compareTo(million) < 0) {//不足一百万

            return formatDecimalPattern(data.divide(thousand, 1, BigDecimal.ROUND_HALF_UP), 1) + "K";

        } else if (data.compareTo(million) >= 0 && data.compareTo(trillion) < 0) {//不足十亿

            return formatDecimalPattern(data.divide(million, 3, BigDecimal.ROUND_HALF_UP), 3) + "M";
        } else {//十亿以上

            return formatDecimalPattern(data.divide(trillion, 3, BigDecimal.ROUND_HALF_UP), 3) + "B";
        }
    }


    public static String formatRate(double d) {

        // Scales d by 100 through DecimalUtils.product, then groups with two decimals.
        String result = formatGroupedTwoDecimals(DecimalUtils.product(d, 100.0));

        return result + "%";

    }

    public static String formatSignedRate(double d) {
        // The sign rules of formatSignedTwoDecimals apply to the scaled value, so positive rates
        // get '+'.
        return formatSignedTwoDecimals(DecimalUtils.product(d, 100.0)) + "%";
    }


    /**
     * 缩写为 K、M 表示的数量
     *
     * @param count
     * @return
     */
    public static String formatCompactLong(long count) {

        // A long converts exactly to BigDecimal, so no digits are lost before abbreviating.
        return formatCompactDecimal(new BigDecimal(count));

    }

    /**
     * 缩写为 K、M 表示的数量，去掉多余的尾零
     *
     * @param count
     * @return
     */
    public static String formatCompactDecimal(BigDecimal count) {

        // Null gives "0". Values below 1000, every negative included, print through BigDecimal's
        // toString unchanged.
        if (count != null) {
            if (count.compareTo(new BigDecimal("1000000")) >= 0) {
                //大于等于100W,用M表示结果

                String result = count.divide(new BigDecimal("1000000"), 3, RoundingMode.HALF_UP) + "";

                // Trailing zeros are trimmed by checking the three-place quotient and dividing
                // again with fewer places. 1500000 gives "1.500" and then "1.5M", 2000000 gives
                // "2M", and 1234567 gives "1.235M".
                int count2 = 3;
                if (result.endsWith("0")) {
                    count2 = 2;
                }
                if (result.endsWith("00")) {
                    count2 = 1;
                }
                if (result.endsWith("000")) {
                    count2 = 0;
                }
                return count.divide(new BigDecimal("1000000"), count2, RoundingMode.HALF_UP) + "M";


            } else if (count.compareTo(new BigDecimal("1000")) >= 0) {
                //大于  等于1000,用K表示结果

                String result = count.divide(new BigDecimal("1000"), 1, RoundingMode.HALF_UP) + "";

                if (result.endsWith("0")) {
                    return count.divide(new BigDecimal("1000"), 0, RoundingMode.HALF_UP) + "K";
                }
                return result + "K";
            } else {
                return count + "";
            }

        } else {
            return "0";
        }

    }


    public static boolean isDigitsOnly(String str) {
        // Null or empty is false. \d covers only ASCII digits here, so a sign, a point or
        // whitespace makes it false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return Pattern.compile("^\\d+$").matcher(str).matches();
    }

    /**
     * 计算字符的显示长度，全角字符按 2 计
     */
    public  static int countDisplayWidth(String strToCount) {
        // strToCount must be non-null. Each UTF-16 unit from U+0391 to U+FFE5 counts 2 and any
        // other counts 1, so "ab中" gives 4.
        int strLens = 0;
        for (int i = 0; i < strToCount.length(); i++) {
            if (strToCount.substring(i, i + 1).matches("[\u0391-\uffe5]")) {
                strLens = strLens + 2;
            } else {
                strLens = strLens + 1;
            }
        }
        return strLens;
    }


    public static String scaleDecimal(BigDecimal bigDecimal, int scale, boolean isUp) {

        if (isUp) {
            // Half-up rounds 1.235 to "1.24", while ROUND_DOWN below truncates toward zero, so
            // 1.239 gives "1.23" and -1.239 gives "-1.23".
            return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();//四舍五入向上取值
        } else {

            return bigDecimal.setScale(scale, BigDecimal.ROUND_DOWN).toString();
        }

    }



    public static boolean regexFind(String regEx, String content) {
        boolean rs = false;

        // The pattern is compiled on every call. find accepts a match anywhere in content, unlike
        // regexMatches, which needs the whole text; content must be non-null.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        if (m.find()) {
            return true;
        }
        return rs;
    }


    /**
     * 验证是数字
     *
     * @param value 要验证的字符串
     * @return 如果是则true , 否则false.
     */
    public static boolean isNumeric(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // The whole text must match: an optional minus, digits, and an optional fraction with at
        // least one digit. "+1", "1.", ".5", "1,000" and "1E5" are all false.
        return Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(value).matches();
    }

    /**
     * 验证包含中文
     *
     * @param value 要验证的字符串
     * @return 如果是则true , 否则false.
     */
    public static boolean containsChinese(CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // U+4E00 to U+9FA5 is the common CJK ideograph range; full-width punctuation lies outside
        // it.
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(value);
        return matcher.find();
    }

    /**
     * 验证是以标点符号结尾
     *
     * @param value
     * @return 是则 true 其它false
     */
    public static boolean endsWithPunctuation(String value) {
        // ASCII and full-width punctuation, anchored at the end, so only the final char decides.
        // value must be non-null.
        String regex = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]$";
        return regexFind(regex, value);
    }

    /**
     * 统计汉字个数
     *
     * @param value
     * @return
     */
    public static int countChineseChars(CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        // Each ideograph in U+4E00 to U+9FA5 is one match, and the loop counts them; empty or null
        // gives 0.
        int count = 0;
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(value);
        while (m.find()) {
            count++;
        }

        return count;
    }


    /**
     * 格式化日期
     * 输入格式：yyyyMMddHHmmss
     * 输出格式：HH:mm
     *
     * @param timestamp
     * @return
     */
    public static String formatTimeHm(String timestamp) {
        // timestamp must be non-null. Shorter text comes back unchanged; chars 8 to 11 are read as
        // hour and minute, so HH = 15 and mm = 30 give "15:30".
        if (timestamp.length() < 12) {
            return timestamp;
        }
        String hm = timestamp.substring(8, 12);
        return hm.substring(0, 2) + ":" + hm.substring(2, 4);
    }


    /**
     * 格式化日期
     * 输入格式：yyyyMMddHHmmss
     * 输出格式：HH:mm:ss
     *
     * @param timestamp
     * @return
     */
    public static String formatTimeHms(String timestamp) {
        // Same as formatTimeHm but reads chars 8 to 13, adding seconds.
        if (timestamp.length() < 14) {
            return timestamp;
        }
        String hms = timestamp.substring(8, 14);
        return hms.substring(0, 2) + ":" + hms.substring(2, 4) + ":" + hms.substring(4, 6);
    }

    /**
     * 格式化日期
     * 输入格式：yyyyMMdd
     * 输出格式：yyyy-MM-dd
     *
     * @param ymd
     * @return
     */
    public static String formatDateYmd(String ymd) {
        // Blank text or fewer than 8 chars gives "--". Chars after the eighth are ignored, and no
        // digit check is made.
        if (isBlank(ymd) || ymd.length() < 8) {
            return "--";
        }
        return ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + "-" + ymd.substring(6, 8);
    }


    public static void setTextOrDefault(TextView textView, CharSequence text) {
        // Null or empty text shows the default_value string resource instead.
        textView.setText(TextUtils.isEmpty(text) ? ResourceUtils.getStringById(R.string.default_value) : text);
    }

    public static void setColoredTextOrDefault(TextView textView, String text, int color) {
        // The color is applied even when the default text is shown.
        setColoredText(textView, TextUtils.isEmpty(text) ? ResourceUtils.getStringById(R.string.default_value) : text, color);
    }

    public static void setLabelValueOrDefault(LabelTextView view, String text) {
        view.setValueText(TextUtils.isEmpty(text) ? ResourceUtils.getStringById(R.string.default_value) : text);
    }

    public static void setLabelValueWithColor(LabelTextView view, String text, int color) {
        // No empty-text substitution. The text is set before the color, while setColoredLabelValue
        // sets them the other way round.
        view.setValueText(text);
        view.setValueColor(color);
    }

    /**
     * 千分位格式化，保留原有的小数位数
     */
    public static String formatGroupedKeepScale(String value) {
        // value must be non-null. With a '.', the count of digits after it becomes the format
        // precision, so "1234.500" gives "1,234.500" in the default locale. The path goes through
        // double, so digits past double precision are lost. Non-numeric text with a '.' makes the
        // BigDecimal constructor throw.
        String plain = value.replaceAll(",", "");
        if (plain.contains(".")) {
            BigDecimal decimal = new BigDecimal(plain);
            return String.format("%,." + plain.substring(plain.indexOf(".") + 1).length() + "f",
                    decimal.doubleValue());
        }
        // groupNumericString sends dotted text back here, so the two methods never call each other
        // in a loop.
        return groupNumericString(plain);
    }

    /**
     * value is already a percent, not a ratio. The sign test uses the raw value: 12.5 gives
     * "+12.50%" and 0.001 gives "+0.00%". Infinity or NaN gives "--%".
     */
    public static String formatSignedPercent(double value) {
        String text;
        if (!Double.isInfinite(value) && !Double.isNaN(value)) {
            text = String.format(Locale.CHINA, "%.2f", value);
            if (value > 0.0) {
                text = "+" + text;
            }
        } else {
            text = "--";
        }
        return text + "%";
    }

    public static String parseAndFormatSignedPercent(String value) {
        return formatSignedPercent(parseDoubleOrZero(value));
    }

    public static String safeSubstring(String value, int beginIndex, int endIndex) {
        // Blank input, an out-of-range index or an empty range gives "" instead of throwing.
        if (isBlank(value)) {
            return "";
        }
        if (beginIndex >= 0 && endIndex >= 0 && endIndex <= value.length() && endIndex > beginIndex) {
            return value.substring(beginIndex, endIndex);
        }
        return "";
    }

    @NonNull
    public static String toStringOrEmpty(Object value) {
        // Boxed primitives from the formatDisplay overloads reach here and come out as their plain
        // toString text.
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    public static String formatDisplayDouble(double value) {
        // Double.toString can use exponent form, e.g. "1.0E7", which isNumeric rejects, so such
        // values show unformatted; 1234.5 gives "1,234.5".
        return formatDisplayNumber(toStringOrEmpty(value));
    }

    public static String removeNewlines(String value) {
        if (value != null) {
            // Only '\n' is removed, so '\r' stays; null gives "".
            return Pattern.compile("\\n").matcher(value).replaceAll("");
        }
        return "";
    }

    public static String formatDisplayInt(int value) {
        // 123456 gives "123,456" through formatGroupedKeepScale and groupNumericString.
        return formatDisplayNumber(toStringOrEmpty(value));
    }

    public static String formatPercentValue(double value, int decimalDigits) {
        // value is taken as a percent already and is not scaled.
        return appendPercentOrFallback(String.format("%." + decimalDigits + "f", value), "0.00");
    }

    public static String formatDisplayLong(long value) {
        // Values of 19 or more chars, such as Long.MAX_VALUE, fail the length check in
        // groupNumericString and stay ungrouped.
        return formatDisplayNumber(toStringOrEmpty(value));
    }

    public static String appendPercentOrDash(String value) {
        return appendPercentOrFallback(value, "--");
    }

    public static String formatDisplayNumber(CharSequence raw) {
        // Empty gives the default_value resource, numeric text is grouped with its scale kept, and
        // other text is returned as it is.
        if (TextUtils.isEmpty(raw)) {
            return ResourceUtils.getStringById(R.string.default_value);
        }
        if (isNumeric(toStringOrEmpty(raw))) {
            return formatGroupedKeepScale(raw.toString());
        }
        return toStringOrEmpty(raw);
    }

    public static String appendPercentOrFallback(String value, String fallback) {
        // Only null or empty counts as missing; whitespace-only text still gets '%' appended.
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return value + "%";
    }

    public static String withSignOrFallback(String value, String fallback) {
        // Blank gives fallback, or "-" when fallback is null. '+' is added only to text without a
        // leading '-' that parses to a non-zero float; unparsable text counts as zero and stays as
        // it is. "1.50" gives "+1.50", "0.00" stays.
        if (isBlank(value)) {
            if (fallback == null) {
                return "-";
            }
            return fallback;
        }
        if (value.startsWith("-")) {
            return value;
        }
        return parseFloatOrZero(value) != 0.0F ? "+" + value : value;
    }

    public static String formatSignedPercentOrFallback(String value, int decimalDigits, String fallback) {
        // Rounds, then signs, then appends '%': "1.234" with 2 digits gives "+1.23%".
        // Whitespace-only input passes the empty check, becomes " " in formatStringRounded and is
        // blank to withSignOrFallback, so the result is fallback + "%".
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return withSignOrFallback(formatStringRounded(value, decimalDigits), fallback) + "%";
    }

    public static String appendSignedPercentOrFallback(String value, String fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        // value is signed as given, with no rounding.
        return withSignOrFallback(value, fallback) + "%";
    }

    /**
     * 为带单位后缀的数值加正号，判断是否为零时忽略最后一个字符
     */
    public static String withSignForSuffixed(String value, String fallback) {
        // All but the last char are parsed, so "1.5K" tests 1.5 and becomes "+1.5K" while "0K"
        // stays. A one-char value is never signed.
        if (isBlank(value)) {
            if (fallback == null) {
                return "-";
            }
            return fallback;
        }
        boolean positive = !value.startsWith("-");
        boolean nonZero = value.length() > 1 && parseFloatOrZero(value.substring(0, value.length() - 1)) != 0.0F;
        return positive && nonZero ? "+" + value : value;
    }

    public static String formatGroupedLong(long value) {
        // -1234567 gives "-1,234,567".
        return String.format(Locale.CHINESE, "%,d", value);
    }

    public static String groupDigitsString(String value) {
        // Surrounding whitespace is accepted and trimmed before parsing. Untrimmed text must be
        // under 19 chars so parseLong stays within long range; negatives and longer text come back
        // unchanged.
        return !TextUtils.isEmpty(value) && isDigitsOnlyTrimmed(value) && value.length() < String.valueOf(Long.MAX_VALUE).length()
                ? formatGroupedLong(parseLongOrZero(value.trim())) : value;
    }

    public static String formatGroupedInteger(BigDecimal value) {
        // toBigInteger truncates toward zero, so 1234.99 gives "1,234"; value must be non-null.
        return String.format(Locale.CHINESE, "%,d", value.toBigInteger());
    }

    /**
     * Integers go to formatGroupedLong; non-numeric or over-long text comes back unchanged.
     */
    public static String groupNumericString(String value) {
        // The limit counts a leading '-' as one of the characters. Decimals keep their digits (formatGroupedKeepScale).
        return !TextUtils.isEmpty(value) && isNumeric(value) && value.length() < String.valueOf(Long.MAX_VALUE).length()
                ? (value.contains(".") ? formatGroupedKeepScale(value) : formatGroupedLong(parseLongOrZero(value))) : value;
    }

    public static BigDecimal parseBigDecimalOrZero(String value) {
        // Blank text, or text BigDecimal rejects, gives zero. Otherwise the exact text is kept, so
        // "0.10" keeps scale 2.
        BigDecimal zero = new BigDecimal("0");
        if (isNotBlank(value)) {
            try {
                return new BigDecimal(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return zero;
            }
        }
        return zero;
    }

    public static String addPlusSign(String value) {
        // Blank gives a single space. Float.parseFloat is called directly here, so unparsable text
        // throws NumberFormatException instead of counting as zero.
        if (isBlank(value)) {
            return " ";
        }
        if (value.startsWith("-")) {
            return value;
        }
        return Float.parseFloat(value) != 0.0F ? "+" + value : value;
    }

    public static String urlEncode(String value) {
        // Form encoding, so a space becomes '+' rather than "%20"; blank input, whitespace-only
        // included, gives "".
        if (isBlank(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String orDash(String value) {
        return isBlank(value) ? "--" : value;
    }

    public static String orDoubleDash(String value) {
        return orDash(value);
    }

    public static int compareNumeric(String first, String second) {
        // Empty or unparsable text counts as 0, so "abc" compares equal to "0".
        return Double.compare(parseDoubleOrZero(first), parseDoubleOrZero(second));
    }

    public static String orFallback(String value, String fallback) {
        if (isBlank(value)) {
            // A null fallback turns into "--".
            if (fallback == null) {
                return "--";
            }
            return fallback;
        }
        return value;
    }

    /**
     * 用分隔符连接整数，分隔符为 '\0' 时直接拼接
     */
    public static String joinInts(char separator, @NonNull int... values) {
        // The separator follows each value and the final one is removed: ',' with 1, 2, 3 gives
        // "1,2,3", and '\0' gives "123"; no values give "".
        StringBuilder builder = new StringBuilder();
        for (int value : values) {
            builder.append(value);
            if (separator != '\0') {
                builder.append(separator);
            }
        }
        int last = builder.length() - 1;
        if (last >= 0 && builder.charAt(last) == separator) {
            builder.deleteCharAt(last);
        }
        return builder.toString();
    }

    public static int utf8ByteLength(String value) {
        try {
            // Null or empty gives 0; "中" counts 3 bytes and "a" counts 1.
            if (value != null && !"".equals(value)) {
                return value.getBytes("utf-8").length;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isDigitsOnlyTrimmed(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Like isDigitsOnly, but surrounding whitespace is trimmed first, so " 42 " is true.
        return Pattern.compile("^\\d+$").matcher(value.trim()).matches();
    }

    public static boolean allEmpty(List<String> list) {
        // True only for a non-empty list whose elements are all exactly "". A null or empty list
        // gives false, as do null elements and whitespace.
        if (list != null && list.size() > 0) {
            int emptyCount = 0;
            for (int i = 0; i < list.size(); i++) {
                if ("".equals(list.get(i))) {
                    emptyCount++;
                }
            }
            if (emptyCount == list.size()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNonBlank(String value) {
        return isNotBlank(value);
    }

    public static boolean isNotBlank(String value) {
        // trim drops chars up to U+0020, so only those count as blank space.
        return value != null && !"".equals(value.trim());
    }

    public static boolean isBlank(String value) {
        return value == null || "".equals(value.trim());
    }

    public static String formatFixedDouble(Double value, int decimalDigits) {
        if (value == null) {
            return "-";
        }
        // Null gives "-". The default-locale "%.Nf" format applies with no grouping.
        return String.format("%." + decimalDigits + "f", value);
    }

    public static String formatGroupedFixed(Double value, int decimalDigits) {
        if (value == null) {
            return "-";
        }
        // Like formatFixedDouble, but adds grouping commas.
        return String.format("%,." + decimalDigits + "f", value);
    }

    public static String nullToEmpty(@Nullable String value) {
        return value == null ? "" : value;
    }

    @Deprecated
    public static boolean isEqualNonBlank(String first, String second) {
        return equalsNonBlank(first, second);
    }

    public static String substringRange(String value, int beginIndex, int endIndex) {
        return safeSubstring(value, beginIndex, endIndex);
    }

    public static boolean equalsNonBlank(String first, String second) {
        // Two blank values give false even when equal, and comparing untrimmed text makes "a"
        // differ from "a ".
        if (!isBlank(first) && !isBlank(second)) {
            return first.equals(second);
        }
        return false;
    }

    public static boolean regexMatches(String regEx, String content) {
        // The whole of content must match, unlike regexFind.
        return Pattern.compile(regEx).matcher(content).matches();
    }

    /**
     * 计算文字绘制宽度，每个字符宽度向上取整后累加
     */
    public static int measureTextWidth(Paint paint, String text) {
        // Each char width is rounded up before summing, so three chars of 4.2 px give 15, not
        // 12.6. Null or empty text gives 0.
        if (text != null && text.length() > 0) {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            int total = 0;
            for (int i = 0; i < length; i++) {
                total += (int) Math.ceil(widths[i]);
            }
            return total;
        }
        return 0;
    }

    public static double parseDoubleOrZero(CharSequence value) {
        // Null or empty gives 0.0. Unparsable text prints its stack trace and also gives 0.0, so
        // callers cannot tell bad input from zero. Double.parseDouble ignores surrounding
        // whitespace.
        if (!TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0.0;
            }
        }
        return 0.0;
    }

    public static float parseFloatOrZero(CharSequence value) {
        // Same rules as parseDoubleOrZero, at float precision.
        if (!TextUtils.isEmpty(value)) {
            try {
                return Float.parseFloat(value.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0.0F;
            }
        }
        return 0.0F;
    }

    public static String formatChinese(String format, Object... args) {
        // A fixed Chinese locale keeps '.' and ',' stable whatever the device locale.
        return String.format(Locale.CHINESE, format, args);
    }

    public static int parseIntOrZero(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // Integer.parseInt rejects whitespace, a decimal point and out-of-range values, so
                // " 5" and "5.0" give 0.
                return Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static long parseLongOrZero(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // Text beyond long range, or with a decimal point, gives 0.
                return Long.parseLong(value.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0L;
            }
        }
        return 0L;
    }

    public static String formatGroupedTwoDecimalsOrDefault(String value) {
        // Blank shows the default_value resource; other unparsable text shows "0.00".
        if (isBlank(value)) {
            return ResourceUtils.getStringById(R.string.default_value);
        }
        return formatGroupedTwoDecimalsString(value);
    }

    public static String formatSignedTwoDecimalsOrDefault(String value) {
        // Blank shows the default_value resource; otherwise the sign rules of
        // formatSignedTwoDecimals apply.
        if (isBlank(value)) {
            return ResourceUtils.getStringById(R.string.default_value);
        }
        return formatSignedTwoDecimals(parseDoubleOrZero(value));
    }

    public static void setColoredText(TextView textView, String text, int color) {
        textView.setTextColor(color);
        textView.setText(text);
    }

    public static void setColoredLabelValue(LabelTextView view, String text, int color) {
        view.setValueColor(color);
        view.setValueText(text);
    }

    public static boolean isNotEmpty(CharSequence value) {
        // Whitespace-only text counts as not empty, unlike isNotBlank.
        return value != null && value.length() > 0;
    }

    public static boolean isAllDigitsTrimmed(String value) {
        return TextFormatUtils.isAllDigitsTrimmed(value);
    }
}
