/*
 * Turns numeric text into short display strings for option-chain views. formatAmount and
 * formatAmountWithMode parse an amount, scale it by a unit picked from the app language, round it
 * with BigDecimal and append the unit text. formatAmountAuto chooses the decimals from the size of
 * the amount and then calls formatAmount. formatAmountOrDash adds a dash placeholder for empty
 * input, while extractNumber and formatNumber only pull out or round a number in the text.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import static com.draledor.common.tools.ResourceUtils.getStringById;

import android.text.TextUtils;

import com.dordevo.quotes.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.TextFormatUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountFormatter {
    /**
     * Unit texts are read from resources once, when the class is loaded; the ten-thousand unit is
     * instead read on each call.
     */
    private static final String yiUnit = getStringById(R.string.yi);
    private static final String thousandUnit = getStringById(R.string.unit_k);
    private static final String millionUnit = getStringById(R.string.unit_m);
    private static final String billionUnit = getStringById(R.string.unit_b);

    /**
     * Returns the first positive number found in the trimmed text, or the text unchanged when none
     * is found; null or empty input gives an empty string.
     */
    public static String extractNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        //匹配大于 0 的数、不能以 0 开头的数
        String regex = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(value.trim());

        String number = "";

        if (matcher.find()) {

            number = matcher.group();
        }

        if (TextUtils.isEmpty(number)) {

            return value;
        }

        return number;
    }

    /**
     * Scales the amount, rounds it HALF_UP to newScale decimals and appends the unit. With scale
     * 2, 123456789 becomes 123.46 plus the million unit outside Chinese, and 1.23 plus the
     * hundred-million unit in Chinese. Amounts below the smallest threshold, negatives included,
     * get no unit.
     */
    public static String formatAmount(String fmountStr, int newScale) {

        double amount = TextFormatUtils.parseDoubleOrZero(fmountStr);

        String unit = "";

        // Outside Chinese the steps are thousand, million and billion; in either Chinese the steps
        // are ten thousand and hundred million. The checks run largest first, so at most one unit
        // applies.
        if (!LanguageUtils.isSimplifiedChineseSelected() && !LanguageUtils.isTraditionalChineseSelected()) {//非中文

            if (amount >= 1e9) { //转换成B
                amount = amount / 1e9;

                unit = billionUnit;
            } else if (amount >= 1e6) {//转换为M
                amount = amount / 1e6;

                unit = millionUnit;
            } else if (amount >= 1_000) { //转换为K
                amount = amount / 1_000;

                unit = thousandUnit;
            }
        } else {

            if (amount >= 1_0000_0000) {//转换为亿
                amount = amount / 1_0000_0000;

                unit = yiUnit;
            } else if (amount >= 1_0000) {//转换为万
                amount = amount / 1_0000;

                unit = getStringById(R.string.wan);
            }
        }

        // Digits inside the unit text act as a multiplier: they are multiplied into the amount and
        // then stripped from the unit, so digits 10 would turn 1.5 into 15. A unit without digits
        // parses to 0 and is kept as it is.
        if (!TextUtils.isEmpty(unit)) {
            //只提前数字
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(unit);
            //数字部分
            int number = TextFormatUtils.parseIntOrZero(matcher.replaceAll("").trim());

            if (number != 0) {
                amount = amount * number;
                //剔除数字，成为单位
                unit = unit.replaceAll("\\d+", "");
            }

        }
        try {

            // This uses the shortest decimal text of the double. In English, 12345 becomes 12.345,
            // so HALF_UP gives 12.35.
            BigDecimal bigDecimal = BigDecimal.valueOf(amount);
            bigDecimal = bigDecimal.setScale(newScale, RoundingMode.HALF_UP);

            String priceStr = bigDecimal.toString();
            StringBuilder zeroBuilder = new StringBuilder();

            // Counts the digits after the point and appends zeros until there are newScale of
            // them.
            if (priceStr.contains(".")) {

                String[] splitArray = priceStr.split("\\.");
                int afterDecCount = 0;
                if (splitArray.length > 1) {
                    String afterDecPart = splitArray[1];
                    if (afterDecPart != null) {
                        afterDecCount = afterDecPart.length();
                    }
                }
                int needZeroCount = newScale - afterDecCount;
                if (needZeroCount > 0) {
                    for (int i = 0; i < needZeroCount; i++) {
                        zeroBuilder.append("0");
                    }
                }

            } else {

                if (newScale > 0) {//没有小数点
                    for (int i = 0; i < newScale; i++) {
                        zeroBuilder.append("0");
                    }
                }
            }

            return priceStr + zeroBuilder + unit;

        } catch (Exception e) {

            // BigDecimal.valueOf rejects NaN and infinite doubles; in that case the unrounded
            // double text is returned with the unit.
            return amount + unit;
        }


    }

    /**
     * Uses the same scaling and padding as formatAmount, but rounds with the caller's mode.
     * RoundingMode.UNNECESSARY throws when digits would be lost, which reaches the catch and
     * returns the unrounded value.
     */
    public static String formatAmountWithMode(String num, int newScale, RoundingMode mode) {
        double amount = TextFormatUtils.parseDoubleOrZero(num);

        String unit = "";

        if (!LanguageUtils.isSimplifiedChineseSelected() && !LanguageUtils.isTraditionalChineseSelected()) {//非中文

            if (amount >= 1e9) { //转换成B
                amount = amount / 1e9;

                unit = billionUnit;
            } else if (amount >= 1e6) {//转换为M
                amount = amount / 1e6;

                unit = millionUnit;
            } else if (amount >= 1_000) { //转换为K
                amount = amount / 1_000;

                unit = thousandUnit;
            }
        } else {

            if (amount >= 1_0000_0000) {//转换为亿
                amount = amount / 1_0000_0000;

                unit = yiUnit;
            } else if (amount >= 1_0000) {//转换为万
                amount = amount / 1_0000;

                unit = getStringById(R.string.wan);
            }
        }

        if (!TextUtils.isEmpty(unit)) {
            //只提前数字
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(unit);
            //数字部分
            int number = TextFormatUtils.parseIntOrZero(matcher.replaceAll("").trim());

            if (number != 0) {
                amount = amount * number;
                //剔除数字，成为单位
                unit = unit.replaceAll("\\d+", "");
            }

        }

        try {

            BigDecimal bigDecimal = BigDecimal.valueOf(amount);
            bigDecimal = bigDecimal.setScale(newScale, mode);

            String priceStr = bigDecimal.toString();
            StringBuilder zeroBuilder = new StringBuilder();

            if (priceStr.contains(".")) {

                String[] splitArray = priceStr.split("\\.");
                int afterDecCount = 0;
                if (splitArray.length > 1) {
                    String afterDecPart = splitArray[1];
                    if (afterDecPart != null) {
                        afterDecCount = afterDecPart.length();
                    }
                }
                int needZeroCount = newScale - afterDecCount;
                if (needZeroCount > 0) {
                    for (int i = 0; i < needZeroCount; i++) {
                        zeroBuilder.append("0");
                    }
                }

            } else {

                if (newScale > 0) {//没有小数点
                    for (int i = 0; i < newScale; i++) {
                        zeroBuilder.append("0");
                    }
                }
            }

            return priceStr + zeroBuilder + unit;

        } catch (Exception e) {

            return amount + unit;
        }
    }

    /**
     * The text's number rounded half-up to the given decimals (written from SimpleQuoteHelper's call); text that is no
     * plain number, e.g. "1.23%", is returned as it is.
     */
    public static String formatNumber(String value, int digits) {
        try {
            // Trims the text first, and toPlainString keeps exponent notation out. With 2 digits,
            // " 7 " gives "7.00" and "3.14159" gives "3.14". A null value throws inside the try,
            // so null is returned.
            return new BigDecimal(value.trim()).setScale(digits, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Uses 2 decimals from 10,000 up and 0 below that, judged on the raw amount before scaling.
     * Outside Chinese, 9999 becomes 9.999 thousand, which rounds to 10 plus the thousand unit,
     * while 12345 becomes 12.35 plus that unit.
     */
    public static String formatAmountAuto(String fmountStr) {

        double amount = TextFormatUtils.parseDoubleOrZero(fmountStr);

        int scale;

        if (amount >= 10_000) {

            scale = 2;
        } else {

            scale = 0;
        }

        return formatAmount(fmountStr, scale);
    }

    /**
     * Empty or null text shows "--" and is not formatted.
     */
    public static String formatAmountOrDash(String fmountStr) {

        if (TextUtils.isEmpty(fmountStr)) {

            return "--";
        }

        return formatAmountAuto(fmountStr);
    }
}
