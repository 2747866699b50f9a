package com.draledor.stock.ui.utils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Date texts of the screens: the month names, January first, so a zero-based month from
 * DateUtil2.parseMonth indexes them.
 */
public final class DateUtil {
    private DateUtil() {
    }

    /** The twelve short month names of the default locale. */
    public static List<String> getMonths() {
        String[] months = DateFormatSymbols.getInstance().getShortMonths();
        return new ArrayList<>(Arrays.asList(months).subList(0, 12));
    }
}
