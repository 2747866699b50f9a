package com.draledor.common.tools;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The text helpers of StringUtils2 (inherited), with the other names that callers use.
 */
public final class TextFormatUtils extends StringUtils2 {
    private TextFormatUtils() {
    }

    public static boolean isNonBlank(String value) {
        return isNotBlank(value);
    }

    public static boolean isEqualNonBlank(String first, String second) {
        return equalsNonBlank(first, second);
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
}
