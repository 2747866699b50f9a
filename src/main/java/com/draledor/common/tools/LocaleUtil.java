/*
 * Wraps a locale array in an Android LocaleList, keeping the array's order.
 */
package com.draledor.common.tools;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleUtil {

    public static LocaleList createLocaleList(Locale[] localeArray) {
        return new LocaleList(localeArray);
    }
}
