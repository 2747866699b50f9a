/*
 * Adds, divides and multiplies doubles through BigDecimal values built from each double's
 * String.valueOf text, so the decimal form a double prints as is what gets combined. For example,
 * sum(0.1, 0.2) gives 0.3, where plain double addition gives 0.30000000000000004.
 */
package com.dordevo.lib.basekit.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {

    public static double sum(double...data) {
        // A null or empty argument list gives 0; a single argument is returned as is.
        if (data == null || data.length == 0) {
            return 0;
        }
        BigDecimal res = new BigDecimal(String.valueOf(data[0]));
        for (int i = 1; i < data.length; i++) {
            res = res.add(new BigDecimal(String.valueOf(data[i])));
        }
        return res.doubleValue();
    }

    public static double divide(double dividend, double divisor) {
        BigDecimal bigDividend = new BigDecimal(String.valueOf(dividend));
        BigDecimal bigDivisor = new BigDecimal(String.valueOf(divisor));
        // A zero divisor returns 0 instead of throwing. Otherwise the quotient keeps 15 fraction
        // digits, rounded half up, so divide(1, 3) gives 0.333333333333333.
        if (BigDecimal.ZERO.compareTo(bigDivisor) == 0) // 除数为 0
            return 0;

        try {
            return bigDividend.divide(bigDivisor, 15, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    public static double product(double...data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        BigDecimal res = new BigDecimal(String.valueOf(data[0]));
        for (int i = 1; i < data.length; i++) {
            res = res.multiply(new BigDecimal(String.valueOf(data[i])));
        }
        return res.doubleValue();
    }
}
