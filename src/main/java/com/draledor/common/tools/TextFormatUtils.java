/*
 * Gives callers other names for the text helpers inherited from StringUtils2, and keeps no state.
 * Most methods hand their argument straight to one inherited helper, so what they return for null,
 * blank or unparsable text is whatever that helper returns. Several names are interchangeable:
 * valueOf, stringValueOf and getString all call toStringOrEmpty, and format2Amount,
 * toGroupedTwoDecimals and formatAmount share the grouped two-decimal helpers. Only a few methods
 * add logic of their own: the Object-to-number converters, formatStringSignedRounded,
 * formatByPattern and formatCost.
 */
package com.draledor.common.tools;

import java.util.List;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The text helpers of StringUtils2 (inherited), with the other names that callers use.
 */
public final class TextFormatUtils extends StringUtils2 {
    /**
     * The private constructor means the class is never instantiated; every member is static.
     */
    private TextFormatUtils() {
    }

    public static boolean isNonBlank(String value) {
        return isNotBlank(value);
    }

    public static boolean isAllDigitsTrimmed(String value) {
        return isDigitsOnlyTrimmed(value);
    }

    @NonNull
    public static String stringOrEmpty(@Nullable String value) {
        return nullToEmpty(value);
    }

    public static String joinWithSeparator(char separator, @NonNull int... values) {
        return joinInts(separator, values);
    }

    /**
     * Both constants hold the same inherited NUL_CHAR value, so either name can be used.
     */
    public static final String NULL_CHAR_STRING = NUL_CHAR;
    public static final String nullCharString = NUL_CHAR;

    /** True for a null or empty list. */
    public static boolean isEmptyList(@Nullable List<?> list) {
        // The null test comes first, so isEmpty is never called on a null list.
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(@Nullable CharSequence value) {
        return TextUtils.isEmpty(value);
    }

    public static String orDoubleDash(String value) {
        return orDash(value);
    }

    public static String fallbackIfEmpty(String value, String fallback) {
        return orFallback(value, fallback);
    }

    @NonNull
    public static String valueOf(@Nullable Object value) {
        return toStringOrEmpty(value);
    }

    @NonNull
    public static String stringValueOf(@Nullable Object value) {
        return toStringOrEmpty(value);
    }

    @NonNull
    public static String getString(@Nullable Object value) {
        return toStringOrEmpty(value);
    }

    public static int parseInt(@Nullable CharSequence value) {
        return parseIntOrZero(value);
    }

    public static int toIntOrZero(@Nullable Object value) {
        // A null object gives 0 before toString is reached, since toString on null would throw.
        // Any other object is parsed from its text, so an Integer 5 becomes "5" and then 5.
        return value == null ? 0 : parseIntOrZero(value.toString());
    }

    public static long toLongOrZero(@Nullable Object value) {
        return value == null ? 0L : parseLongOrZero(value.toString());
    }

    public static double toDoubleOrZero(@Nullable Object value) {
        return value == null ? 0d : parseDoubleOrZero(value.toString());
    }

    public static float safeFloat(@Nullable CharSequence value) {
        return parseFloatOrZero(value);
    }

    public static double safeDouble(@Nullable CharSequence value) {
        return parseDoubleOrZero(value);
    }

    public static String addPlusPrefix(String value) {
        return addPlusSign(value);
    }

    /**
     * This overload, signedOrFallback and signedIfPositive all call withSignOrFallback, so they
     * behave the same way.
     */
    public static String addPlusPrefix(String value, String fallback) {
        return withSignOrFallback(value, fallback);
    }

    public static String signedOrFallback(String value, String fallback) {
        return withSignOrFallback(value, fallback);
    }

    /** Two decimals with a '+' on a positive value; the fallback when blank (a fund's period returns). */
    public static String formatStringSignedRounded(String value, String fallback) {
        // Rounding runs first, so the sign helper works on the two-decimal text. Whatever
        // formatStringRounded returns for blank input is what withSignOrFallback decides on.
        return withSignOrFallback(formatStringRounded(value, 2), fallback);
    }

    public static String signedIfPositive(String value, String fallback) {
        return withSignOrFallback(value, fallback);
    }

    public static String signedPercentOrFallback(String value, String fallback) {
        return appendSignedPercentOrFallback(value, fallback);
    }

    /** The number through a DecimalFormat pattern: "0.00%" shows "0.0123" as "1.23%"; "--" when it is no number. */
    public static String formatByPattern(String value, String pattern) {
        // A blank value is caught here because new BigDecimal on empty or whitespace-only text
        // throws.
        if (isBlank(value)) {
            return "--";
        }
        try {
            // Trimming lets " 1.5 " parse. BigDecimal keeps the exact decimal, so no binary
            // rounding error enters before formatting. DecimalFormat rounds half-even by default:
            // "2.25" with pattern "0.0" gives 2.2, not 2.3. Only NumberFormatException from the
            // number text is caught here.
            return new java.text.DecimalFormat(pattern, CHINESE_SYMBOLS).format(new java.math.BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            return "--";
        }
    }

    public static String withPercent(String value) {
        return appendPercentOrDash(value);
    }

    /**
     * percentFixed and stringWithPercent call the same helper with the same arguments.
     */
    public static String percentFixed(String value, int decimalDigits) {
        return formatPercentFixed(value, decimalDigits);
    }

    public static String stringWithPercent(String value, int decimalDigits) {
        return formatPercentFixed(value, decimalDigits);
    }

    /** A ratio as a percentage: 0.2 with 2 digits gives "20.00%". */
    public static String formatRatio(double ratio, int decimalDigits) {
        return formatPercentFromRatio(ratio, decimalDigits);
    }

    /**
     * This is the same as formatRatio(ratio, 2). For example, 0.2 gives "20.00%".
     */
    public static String formatRatio(double ratio) {
        return formatPercentFromRatio(ratio, 2);
    }

    public static String formatSignedPercent(String value) {
        return parseAndFormatSignedPercent(value);
    }

    public static String formatSignedPercentString(String value) {
        return parseAndFormatSignedPercent(value);
    }

    public static String doubletoString(Double value, int decimalDigits) {
        return formatFixedDouble(value, decimalDigits);
    }

    /**
     * formatFixed and doubletoString are the same. The value is a boxed Double, so a null reaches
     * formatFixedDouble as is.
     */
    public static String formatFixed(Double value, int decimalDigits) {
        return formatFixedDouble(value, decimalDigits);
    }

    public static String formatLongDisplay(long value) {
        return formatDisplayLong(value);
    }

    public static String formatGroupedIfInteger(String value) {
        return groupDigitsString(value);
    }

    public static String formatGroupedNumber(String value) {
        return groupNumericString(value);
    }

    public static String format2Amount(double value) {
        return formatGroupedTwoDecimals(value);
    }

    public static String format2Amount(String value) {
        return formatGroupedTwoDecimalsString(value);
    }

    public static String toGroupedTwoDecimals(String value) {
        return formatGroupedTwoDecimalsString(value);
    }

    public static String toGroupedTwoDecimals(double value) {
        return formatGroupedTwoDecimals(value);
    }

    public static String formatAmount(String value) {
        return formatGroupedTwoDecimalsString(value);
    }

    public static String format2AmountNullPlaceholder(String value) {
        return formatGroupedTwoDecimalsOrDefault(value);
    }

    public static String formatOrDefaultValue(String value) {
        return formatGroupedTwoDecimalsOrDefault(value);
    }

    public static String format2AmountSignNullPlaceholder(String value) {
        return formatSignedTwoDecimalsOrDefault(value);
    }

    /** A fund's unit cost: four decimals, like its net value; the default value when blank. */
    public static String formatCost(String value) {
        // Blank text goes to the grouped two-decimal default helper, so it shows that helper's
        // placeholder. Any other text is rounded to four decimals by formatStringRounded instead.
        return isBlank(value) ? formatGroupedTwoDecimalsOrDefault(value) : formatStringRounded(value, 4);
    }

    public static String formatSignedOrDefault(String value) {
        return formatSignedTwoDecimalsOrDefault(value);
    }

    /**
     * The three TextView setters below only forward to the inherited setters of the same kind.
     */
    public static void setViewTextOrDefault(TextView textView, CharSequence text) {
        setTextOrDefault(textView, text);
    }

    public static void setViewTextColorOrDefault(TextView textView, String text, int color) {
        setColoredTextOrDefault(textView, text, color);
    }

    public static void setTextWithColor(TextView textView, String text, int color) {
        setColoredText(textView, text, color);
    }

    /** The value with decimalDigits decimals and a percent sign, such as 12.5 -> "12.50%". */
    public static String doubleWithPercent(double value, int decimalDigits) {
        return formatPercentValue(value, decimalDigits);
    }

    /** The number in the text, or 0 when there is none. */
    public static double parseDouble(String value) {
        // This does the same as safeDouble, but takes a String instead of a CharSequence.
        return parseDoubleOrZero(value);
    }
}
