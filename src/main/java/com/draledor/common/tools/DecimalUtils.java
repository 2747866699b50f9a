/*
 * Performs decimal arithmetic on doubles by converting them to BigDecimal from their string form,
 * so 0.1 + 0.2 comes back as 0.3 rather than 0.30000000000000004. Sum, subtract and product fold
 * left over varargs, and the String variants parse text instead. Divisions keep 15 places, and
 * round2 rounds half up to two places and backs the Rounded variants. Mean and standard deviation
 * use plain double arithmetic.
 */
package com.draledor.common.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 双精度浮点计算工具
 *
 */
public class DecimalUtils {
    /**
     * 求和的双精度浮点运算
     */
    public static double sum(double... values) {
        // Null or empty input gives 0.
        if ((values == null) || (values.length == 0)) {
            return 0.0D;
        }
        // String.valueOf gives the shortest decimal text of the double, so 0.1 becomes exactly 0.1
        // instead of its binary expansion.
        BigDecimal result = new BigDecimal(String.valueOf(values[0]));
        for (int i = 1; i < values.length; i++) {
            result = result.add(new BigDecimal(String.valueOf(values[i])));
        }
        return result.doubleValue();
    }

    public static double sumOfStrings(String... values) {
        if ((values == null) || (values.length == 0)) {
            return 0.0D;
        }
        BigDecimal result = null;
        try {
            result = new BigDecimal(values[0]);
            for (int i = 1; i < values.length; i++) {
                result = result.add(new BigDecimal(values[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the first value fails to parse, result stays null and 0 is returned. A later bad
        // value keeps the partial sum, so ("1.5", "x", "2") gives 1.5.
        if (result != null) {
            return result.doubleValue();
        } else {
            return 0f;
        }
    }

    public static double sumRounded(double... values) {
        return round2(sum(values));
    }

    public static int ceilDivide(int dividend, int divisor) {
        int quotient = dividend / divisor;
        // Integer division truncates toward zero, which already rounds up when the signs differ.
        // One is added only when both signs match (XOR positive) and a remainder exists. 7/2 gives
        // 3, then 4; -7/2 stays -3; a zero divisor throws.
        if (((dividend ^ divisor) > 0) && (divisor * quotient != dividend)) {
            quotient++;
        }
        return quotient;
    }

    /**
     * 除法
     */
    public static double divide(double dividend, double divisor) {
        BigDecimal dividendDecimal = new BigDecimal(String.valueOf(dividend));
        BigDecimal divisorDecimal = new BigDecimal(String.valueOf(divisor));
        // A zero divisor returns 0 instead of throwing.
        if (BigDecimal.ZERO.compareTo(divisorDecimal) != 0) {
            try {
                // Keeps 15 decimal places, rounding half up: 1/3 gives 0.333333333333333.
                return dividendDecimal.divide(divisorDecimal, 15, RoundingMode.HALF_UP).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
                return 0.0d;
            }
        }
        return 0;
    }

    public static double divideByInt(double dividend, int divisor) {
        BigDecimal dividendDecimal = new BigDecimal(String.valueOf(dividend));
        BigDecimal divisorDecimal = new BigDecimal(String.valueOf(divisor));
        // There is no zero check here: dividing by 0 throws ArithmeticException, which is caught
        // and turned into 0.
        try {
            return dividendDecimal.divide(divisorDecimal, 15, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }

    }

    public static double mean(double[] values) {
        int length = values.length;
        double sum = 0.0;
        for (int i = 0; i < length; i++) {
            sum += values[i];
        }
        // An empty array gives 0.0/0, which is NaN.
        return sum / length;
    }

    public static double standardDeviation(double[] values) {
        int length = values.length;
        double average = mean(values);
        double sum = 0.0;
        for (int i = 0; i < length; i++) {
            sum += Math.pow(values[i] - average, 2.0D);
        }
        // Divides by n, giving the population deviation. For {2, 4}: the mean is 3, the squared
        // deviations sum to 1 + 1 = 2, and 2/2 = 1, so the result is 1.
        return Math.sqrt(sum / length);
    }

    /**
     * 乘法
     */
    public static double product(double... values) {
        // Empty input returns 0, not the multiplicative identity 1.
        if ((values == null) || (values.length == 0)) {
            return 0.0D;
        }
        BigDecimal result = new BigDecimal(String.valueOf(values[0]));
        for (int i = 1; i < values.length; i++) {
            result = result.multiply(new BigDecimal(String.valueOf(values[i])));
        }
        return result.doubleValue();
    }

    public static double productRounded(double... values) {
        return round2(product(values));
    }

    public static double remainder2(String dividend, String divisor) {
        try {
            // The remainder takes the dividend's sign: ("-7", "3") gives -1. A zero divisor or
            // unparsable text is caught and returns 0.
            return new BigDecimal(dividend).remainder(new BigDecimal(divisor)).setScale(15, RoundingMode.HALF_UP)
                    .doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;

    }

    public static double round2(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value));
        // Rounding the decimal text avoids binary error: 2.675 rounds to 2.68, even though the
        // double itself lies just below 2.675.
        return decimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 减法
     */
    public static double subtract(double... values) {
        if ((values == null) || (values.length == 0)) {
            return 0.0D;
        }
        // Subtracts every later value from the first: (10, 3, 2) gives 5.
        BigDecimal result = new BigDecimal(String.valueOf(values[0]));
        for (int i = 1; i < values.length; i++) {
            result = result.subtract(new BigDecimal(String.valueOf(values[i])));
        }
        return result.doubleValue();
    }

    public static double subtractStrings(String... values) {
        if ((values == null) || (values.length == 0)) {
            return 0.0D;
        }
        BigDecimal result = null;
        try {
            result = new BigDecimal(values[0]);
            for (int i = 1; i < values.length; i++) {
                result = result.subtract(new BigDecimal(values[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same fallbacks as sumOfStrings: 0 if the first value fails to parse, otherwise the
        // result up to the bad value.
        if (result != null) {
            return result.doubleValue();
        } else {
            return 0;
        }
    }

}
