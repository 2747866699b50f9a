package com.draledor.common.tools;

import android.text.TextUtils;

/**
 * The text helpers of StringUtils2 (inherited), with the other names that callers use.
 */
public final class StringUtils extends StringUtils2 {
    private StringUtils() {
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !TextUtils.isEmpty(value);
    }

    public static boolean isEmpty(CharSequence value) {
        return TextUtils.isEmpty(value);
    }
}
