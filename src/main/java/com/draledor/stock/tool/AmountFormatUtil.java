/*
 * Scales a numeric string down by a thousands-based or ten-thousands-based divisor and prints it
 * with a fixed number of decimals followed by a unit label. Both methods run the same steps: pick
 * a divisor and label from the current language, fold any digits found inside the label back into
 * the value, then round through BigDecimal and append the label. They differ only in rounding:
 * HALF_UP in one, a caller-chosen mode in the other.
 */
package com.draledor.stock.tool;

import android.text.TextUtils;

import com.dordevo.common.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额格式化工具
 */
public class AmountFormatUtil {

    /**
     * These labels are read once, when the class is initialised. They keep the resource text of
     * that moment, while the language check below runs on every call.
     */
    private static final String yiUnit =
            ResourceUtils.getStringById(R.string.yi);
    private static final String wanUnit =
            ResourceUtils.getStringById(R.string.wan);
    private static final String kUnit =
            ResourceUtils.getStringById(R.string.unit_k);
    private static final String mUnit =
            ResourceUtils.getStringById(R.string.unit_m);
    private static final String bUnit =
            ResourceUtils.getStringById(R.string.unit_b);

    /**
     * 金额格式化：中文环境使用 万、亿，
     * 其他语言使用 k(千) ,M(百万),B(十亿)
     */
    public static String formatAmount(String amountStr, int scale) {
        String unit;
        double amount = TextFormatUtils.parseDoubleOrZero(amountStr);
        // Outside both Chinese variants the thresholds are powers of a thousand. 2,500,000 fails
        // the 1e9 test, passes 1e6 and becomes 2.5 with the M label. Because the tests use >=,
        // exactly 1000 becomes 1 with the k label. Negative amounts pass no test in either branch
        // and get no unit.
        if(!LanguageUtils.isSimplifiedChineseSelected() && !LanguageUtils.isTraditionalChineseSelected()){
            if (amount >= 1000000000L) {
                amount = amount / 1000000000L;
                unit = bUnit;
            } else if (amount >= 1000000L) {
                amount = amount / 1000000L;
                unit = mUnit;
            } else if (amount >= 1000L) {
                amount = amount / 1000L;
                unit = kUnit;
            } else {
                unit = "";
            }
        }else {
            // The Chinese variants use 1e8 and 1e4 instead. So 2,500,000 becomes 250 with the wan
            // label, and 9,999 gets no unit.
            if (amount >= 100000000L) {
                amount = amount / 100000000L;
                unit = yiUnit;
            } else if (amount >= 10000) {
                amount = amount / 10000;
                unit = wanUnit;
            } else {
                unit = "";
            }
        }
        // When the chosen label's text holds digits, they are joined and read as a multiplier. The
        // value is multiplied by it and the digits are removed from the label, so the shown number
        // matches the label's words. If the digits parse to 0, this step is skipped.
        if(!TextUtils.isEmpty(unit)){
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(unit);
            String unitDigits = matcher.replaceAll("").trim();
            int num = TextFormatUtils.parseIntOrZero(unitDigits);
            if(num != 0){
                amount = amount * num;

                //将前面的数字删掉，如"100million"修改为"million"
                String pattern2 = "\\d+";
                unit = unit.replaceAll(pattern2, "");
            }
        }

        try {
            // new BigDecimal(double) keeps the exact binary value of the double. So 0.125, which
            // is exact in binary, rounds to 0.13 at scale 2. A decimal that is not exact in binary
            // rounds by its stored value.
            String result = new BigDecimal(amount).setScale(scale, RoundingMode.HALF_UP).toString();
            StringBuilder extraZero = new StringBuilder();
            if (result.contains(".")) {
                // For example, "0.13" at scale 2 splits into "0" and "13". That gives zeroSum 0,
                // so nothing is appended.
                String[] resultSplit = result.split("\\.");
                //根据小数点后面位数补零
                int zeroSum = scale - (resultSplit.length > 1 && resultSplit[1] != null ? resultSplit[1].length() : 0);
                if (zeroSum > 0) {
                    for (int i = 0; i < zeroSum; i++) {
                        extraZero.append("0");
                    }
                }
            } else {
                //根据小数点后面位数补零
                if (scale > 0) {
                    for (int i = 0; i < scale; i++) {
                        extraZero.append("0");
                    }
                }
            }

            return result + extraZero + unit;
        } catch (Exception e) {
            // Reached when the BigDecimal step throws, for example on a NaN or infinite double.
            // The amount is then printed in Double's own form with the label, and scale is
            // ignored.
            return amount + unit;
        }
    }

    /**
     * 同 formatAmount，可指定取整方式
     */
    public static String formatAmountWithMode(String amountStr, int scale, RoundingMode roundingMode) {
        String unit;
        double amount = TextFormatUtils.parseDoubleOrZero(amountStr);
        if(!LanguageUtils.isSimplifiedChineseSelected() && !LanguageUtils.isTraditionalChineseSelected()){
            if (amount >= 1000000000L) {
                amount = amount / 1000000000L;
                unit = bUnit;
            } else if (amount >= 1000000L) {
                amount = amount / 1000000L;
                unit = mUnit;
            } else if (amount >= 1000L) {
                amount = amount / 1000L;
                unit = kUnit;
            } else {
                unit = "";
            }
        }else {
            if (amount >= 100000000L) {
                amount = amount / 100000000L;
                unit = yiUnit;
            } else if (amount >= 10000) {
                amount = amount / 10000;
                unit = wanUnit;
            } else {
                unit = "";
            }
        }
        if(!TextUtils.isEmpty(unit)){
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(unit);
            String unitDigits = matcher.replaceAll("").trim();
            int num = TextFormatUtils.parseIntOrZero(unitDigits);
            if(num != 0){
                amount = amount * num;

                //将前面的数字删掉，如"100million"修改为"million"
                String pattern2 = "\\d+";
                unit = unit.replaceAll(pattern2, "");
            }
        }

        try {
            // Here setScale can also throw: under UNNECESSARY when digits must be dropped, and
            // when the mode is null. Both cases end in the catch below.
            String result = new BigDecimal(amount).setScale(scale, roundingMode).toString();
            StringBuilder extraZero = new StringBuilder();
            if (result.contains(".")) {
                String[] resultSplit = result.split("\\.");
                //根据小数点后面位数补零
                int zeroSum = scale - (resultSplit.length > 1 && resultSplit[1] != null ? resultSplit[1].length() : 0);
                if (zeroSum > 0) {
                    for (int i = 0; i < zeroSum; i++) {
                        extraZero.append("0");
                    }
                }
            } else {
                //根据小数点后面位数补零
                if (scale > 0) {
                    for (int i = 0; i < scale; i++) {
                        extraZero.append("0");
                    }
                }
            }

            return result + extraZero + unit;
        } catch (Exception e) {
            // Same fallback as in formatAmount: Double's string form plus the label, and the
            // chosen scale and mode are not applied.
            return amount + unit;
        }
    }
}
