// Stand-in for the ZOLOZ SDK's string helper (com.alipay.mobile.security.bio.utils).
package com.alipay.mobile.security.bio.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullorEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
