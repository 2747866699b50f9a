/*
 * Turns quote fields held as strings into display text. Each static method parses its inputs and
 * answers blank input or a zero divisor with a placeholder such as "--", "-", " " or "0.00".
 * Otherwise it computes in double or BigDecimal and formats the result through TextFormatUtils or
 * NumberFormatter. No state is kept, so calls can come in any order. The subtraction and scaling
 * methods take their decimal places from the market code, and futures go to subtractPlain.
 * subtractOrBlank and calcSpread reuse subtractDecimal, and calcPriceEarnings falls back to
 * calcQuotient.
 */
package com.draledor.stock.ui.market;

import android.text.TextUtils;

import com.dordevo.quotes.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.FutureDataTypeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 股票相关计算和格式化工具类
 */
public class StockCalc {

    /**
     * Gives the change rate in percent per unit of tDiff. For example, price 110, base 100 and
     * tDiff "5d" give (10 / 100 × 100) / 5 = 2, which is formatted to three decimals.
     */
    public static String calcChangeRatePerPeriod(String price, String basePrice, String tDiff) {
        if (TextFormatUtils.isBlank(price) || TextFormatUtils.isBlank(basePrice) || TextFormatUtils.isBlank(tDiff)) {
            return "--";
        }
        // The last character of tDiff is cut off before parsing, so only the digits ahead of it
        // count.
        tDiff = TextFormatUtils.substringRange(tDiff, 0, tDiff.length() - 1);
        double p = TextFormatUtils.parseDoubleOrZero(price);
        double bp = TextFormatUtils.parseDoubleOrZero(basePrice);
        double t = TextFormatUtils.parseDoubleOrZero(tDiff);
        // A zero base or a zero period would divide by zero, so either one yields "--".
        if (bp == 0 || t == 0) {
            return "--";
        }
        return TextFormatUtils.formatFixedDouble(((p - bp) / bp * 100) / t, 3);
    }

    /**
     * Divides the first price by the second, so 30 over 20 gives 1.5 before formatting to two
     * decimals. A zero latest price yields "--".
     */
    public static String calcRatio(String highestPricePre2Year, String latestPrice) {
        if (TextFormatUtils.isBlank(highestPricePre2Year) || TextFormatUtils.isBlank(latestPrice)) {
            return "--";
        }
        double h = TextFormatUtils.parseDoubleOrZero(highestPricePre2Year);
        double l = TextFormatUtils.parseDoubleOrZero(latestPrice);
        if (l == 0) {
            return "--";
        }
        return TextFormatUtils.formatFixedDouble(h / l, 2);
    }


    /**
     * Negative values become the localized deficit text. Any other non-blank value comes back
     * exactly as passed, without reformatting.
     */
    public static String formatDeficit(String beta){
        if (TextFormatUtils.isBlank(beta)) {
            return "--";
        }
        double b = TextFormatUtils.parseDoubleOrZero(beta);
        if (b < 0) {
            return ResourceUtils.getStringById(R.string.deficit);
        }
        return beta;
    }

    /**
     * Divides the difference between price and base by compareValue and shows it as a percent. For
     * example, 12, 10 and 4 give a ratio of 0.5.
     */
    public static String calcDiffOverBase(String price, String basePrice, String compareValue) {
        if (TextFormatUtils.isBlank(price) || TextFormatUtils.isBlank(basePrice) || TextFormatUtils.isBlank(compareValue))
            return "--";
        // The literal "--" placeholder is rejected too, so a value already shown as missing is
        // never parsed as a number.
        if (price.equals("--") || basePrice.equals("--") || compareValue.equals("--"))
            return "--";

        double priceValue = TextFormatUtils.parseDoubleOrZero(price);
        double baseValue = TextFormatUtils.parseDoubleOrZero(basePrice);
        double divisor = TextFormatUtils.parseDoubleOrZero(compareValue);
        if (divisor == 0) {
            return "--";
        }
        return TextFormatUtils.formatPercentFromRatio((priceValue - baseValue) / divisor, 2);
    }

    /**
     * Gives the relative change from base to price as a percent, so 11 against 10 gives a ratio of
     * 0.1. A zero base yields "--".
     */
    public static String calcChangeRate(String price, String basePrice) {
        if (TextFormatUtils.isBlank(price) || TextFormatUtils.isBlank(basePrice)) {
            return "--";
        }
        double p = TextFormatUtils.parseDoubleOrZero(price);
        double bp = TextFormatUtils.parseDoubleOrZero(basePrice);
        if (bp == 0) {
            return "--";
        }
        return TextFormatUtils.formatPercentFromRatio((p - bp) / bp, 2);
    }

    /**
     * An empty v gives "--". Otherwise the formatter receives digitsAfterPoint before type, the
     * reverse of this method's parameter order.
     */
    public static String formatTruncated(String v, int type, int digitsAfterPoint) {
        if (TextUtils.isEmpty(v)) {
            return "--";
        }
        return NumberFormatter.formatByType(v, digitsAfterPoint, type);
    }

    /**
     * True only when a is strictly above b after parsing. Equal values give false.
     */
    public static boolean isGreater(String a, String b) {
        double x = TextFormatUtils.parseDoubleOrZero(a);
        double y = TextFormatUtils.parseDoubleOrZero(b);
        return x - y > 0;
    }

    // May have precision deviation
    public static boolean isLess(String a, String b) {
        // A missing a is never less, and any present a is less than a missing b, so missing values
        // act as the largest. Both missing gives false.
        if (TextFormatUtils.isBlank(a) || a.equals("--")) {
            return false;
        } else if (TextFormatUtils.isBlank(b) || b.equals("--")) {
            return true;
        } else {
            double x = TextFormatUtils.parseDoubleOrZero(a);
            double y = TextFormatUtils.parseDoubleOrZero(b);
            return x - y < 0;
        }
    }

    /**
     * Subtracts v from u and scales the result by market. Blank input gives "0.00", and futures
     * keep u's own number of decimals through subtractPlain.
     */
    public static String subtractDecimal(String u, String v, int market) {
        if (TextFormatUtils.isBlank(u) || TextFormatUtils.isBlank(v)) {
            return "0.00";
        }

        if (FutureDataTypeUtil.isFutureDataType(market)) {
            return subtractPlain(u, v, true);
        }
        BigDecimal result = TextFormatUtils.parseBigDecimalOrZero(u).subtract(TextFormatUtils.parseBigDecimalOrZero(v));
        if (StockCodeUtils.isHkMarket(market)) {
            // These four market codes get two decimals, and every other code that isHkMarket
            // accepts gets three. Both round half up.
            if ((market == 10001)||(market == 10009)||(market == 10006)||(market == 10007)){
                return result.setScale(2, BigDecimal.ROUND_HALF_UP)+"";
            }else{
                return result.setScale(3, BigDecimal.ROUND_HALF_UP)+"";
            }

        } else {
            // Four decimals, with up to two trailing zeros trimmed
            String value = result.setScale(4, BigDecimal.ROUND_HALF_UP) + "";
            int len = value.length();
            // Trace: 1.5 minus 1.2 is 0.3000, which loses two zeros to become "0.30". 1.235 minus
            // 1 is 0.2350, which loses one zero to become "0.235".
            if (value.endsWith("0")) {
                if (value.endsWith("00")) {
                    value = value.substring(0, len - 2);
                } else {
                    value = value.substring(0, len - 1);
                }
            }
            return value;
        }
    }



    /**
     * Follows the same scaling rules as subtractDecimal, but when isRoundUp is false the futures
     * and HK branches truncate toward zero. So 0.1239 at three decimals becomes 0.123 instead of
     * 0.124.
     */
    public static String subtractDecimalRounded(String u, String v, int market, boolean isRoundUp) {
        if (TextFormatUtils.isBlank(u) || TextFormatUtils.isBlank(v)) {
            return "0.00";
        }
        if (FutureDataTypeUtil.isFutureDataType(market)) {
            return subtractPlain(u, v, isRoundUp);
        }
        BigDecimal result = TextFormatUtils.parseBigDecimalOrZero(u).subtract(TextFormatUtils.parseBigDecimalOrZero(v));
        if (StockCodeUtils.isHkMarket(market)) {
            if ((market == 10001)||(market == 10009)||(market == 10006)||(market == 10007)){
                if (isRoundUp) {
                    return result.setScale(2, BigDecimal.ROUND_HALF_UP)+"";
                } else {
                    return result.setScale(2, BigDecimal.ROUND_DOWN)+"";
                }
            }else{
                if (isRoundUp) {
                    return result.setScale(3, BigDecimal.ROUND_HALF_UP)+"";
                } else {
                    return result.setScale(3, BigDecimal.ROUND_DOWN)+"";
                }
            }

        } else {
            String value = result.setScale(4, BigDecimal.ROUND_HALF_UP) + "";
            int len = value.length();
            if (value.endsWith("0")) {
                if (value.endsWith("00")) {
                    value = value.substring(0, len - 2);
                } else {
                    value = value.substring(0, len - 1);
                }
            }
            return value;
        }
    }


    /**
     * Worked case: "3.250" minus "1.1" gives "2.150". "5" minus "1.6" has scale 0 and gives "3"
     * with either rounding mode.
     */
    public static String subtractPlain(String u, String v, boolean isRoundUp) {
        if (TextFormatUtils.isBlank(u) || TextFormatUtils.isBlank(v)) {
            return "0.00";
        }
        // Keep the number of decimals of the first operand
        String[] list = u.split("\\.");
        // Without a dot the split leaves one piece and the scale is 0. Only the piece after the
        // first dot is counted.
        int dot = list.length >= 2 ? list[1].length() : 0;
        BigDecimal result = TextFormatUtils.parseBigDecimalOrZero(u).subtract(TextFormatUtils.parseBigDecimalOrZero(v));
        if (isRoundUp) {
            // toPlainString keeps the result out of exponent notation.
            return result.setScale(dot, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else {
            return result.setScale(dot, BigDecimal.ROUND_DOWN).toPlainString();
        }
    }

    /**
     * Returns the plain double product as text with no rounding, so "1.1" times "3" gives
     * "3.3000000000000003".
     */
    public static String multiply(String u, String v) {
        double x = TextFormatUtils.parseDoubleOrZero(u);
        double y = TextFormatUtils.parseDoubleOrZero(v);
        return (x * y) + "";
    }

    /**
     * Gives the ratio of u to v as a percent with two decimals. A zero v gives "--".
     */
    public static String calcRatioRounded(String u, String v) {
        if (TextFormatUtils.isBlank(u) || TextFormatUtils.isBlank(v))
            return "--";
        double numerator = TextFormatUtils.parseDoubleOrZero(u);
        double denominator = TextFormatUtils.parseDoubleOrZero(v);
        if (denominator == 0) {
            return "--";
        }
        return TextFormatUtils.formatPercentFromRatio(numerator / denominator, 2);
    }

    /**
     * The numerator is multiplied by 100 before dividing, and scaleDecimal rounds to two places in
     * the mode chosen by isRoundUp.
     */
    public static String calcPercent(String u, String v, boolean isRoundUp) {
        if (TextFormatUtils.isBlank(u) || TextFormatUtils.isBlank(v)) {
            return "--";
        }
        double numerator = TextFormatUtils.parseDoubleOrZero(u);
        double denominator = TextFormatUtils.parseDoubleOrZero(v);
        if (denominator == 0) {
            return "--";
        }
        // The sign of the result follows the numerator alone. 5 over -20 gives 25.00%, -5 over -20
        // gives -25.00%, and -5 over 20 gives -25.00%.
        if (numerator >= 0) {
            return TextFormatUtils.scaleDecimal(BigDecimal.valueOf(Math.abs((numerator) * 100 / denominator)), 2, isRoundUp) + "%";
        } else if (denominator > 0) {
            return TextFormatUtils.scaleDecimal(new BigDecimal((numerator) * 100 / (denominator)), 2, isRoundUp) + "%";
        } else {
            return TextFormatUtils.scaleDecimal(BigDecimal.valueOf(-Math.abs((numerator) * 100 / denominator)), 2, isRoundUp) + "%";
        }
    }

    /**
     * Divides with BigDecimal to two places, rounding half up, then passes through double, so
     * trailing zeros drop: "10" over "4" gives "2.5".
     */
    public static String calcQuotient(String a, String b) {
        if (TextFormatUtils.isBlank(a) || TextFormatUtils.isBlank(b)) {
            return "--";
        }
        // Text that is not a number and a zero divisor both throw inside the try and end as "--".
        try {
            return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).doubleValue() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "--";
    }

    /**
     * Values under 10000 are returned as given unless English is selected. Larger values, and all
     * values when English is selected, go through the formatter with "--" as its fallback.
     */
    public static String formatLargeNumber(String v, int digitsAfterPoint) {
        if (TextFormatUtils.isBlank(v)) {
            return "--";
        } else if (TextFormatUtils.parseFloatOrZero(v) < 10000 && !LanguageUtils.isEnglishSelected()) {
            return v;
        } else {
            return NumberFormatter.formatOrDefaultPlain(v, digitsAfterPoint, "--");
        }
    }

    /**
     * Gives the premium of the market price over net value times conversion ratio, as a signed
     * percent. For example, 11, 5 and 2 give (11 − 10) / 10 × 100 = 10. Blank or zero inputs give
     * "-".
     */
    public static String calcPremiumRate(String marketPrice, String netValue, String conversionRatio) {
        if (TextFormatUtils.isBlank(marketPrice) || TextFormatUtils.isBlank(netValue) || TextFormatUtils.isBlank(conversionRatio)) {
            return "-";
        }

        double priceValue = TextFormatUtils.parseDoubleOrZero(marketPrice);
        double netAssetValue = TextFormatUtils.parseDoubleOrZero(netValue);
        double ratioValue = TextFormatUtils.parseDoubleOrZero(conversionRatio);
        if (netAssetValue == 0 || ratioValue == 0) {
            return "-";
        }

        return TextFormatUtils.signedOrFallback(TextFormatUtils.formatFixedDouble((priceValue - (netAssetValue * ratioValue)) / (netAssetValue * ratioValue) * 100, 2), "-") + "%";
    }

    /**
     * Blank inputs give "-" before any parsing happens.
     */
    public static String calcAdjustedCost(String price, String count, String conversionPrice, String transactionType) {
        double adjustedCost = 0;
        if (TextFormatUtils.isBlank(price) || TextFormatUtils.isBlank(count) || TextFormatUtils.isBlank(conversionPrice) || TextFormatUtils.isBlank(transactionType)) {
            return "-";
        }
        double p = TextFormatUtils.parseDoubleOrZero(price);
        double c = TextFormatUtils.parseDoubleOrZero(count);
        double cP = TextFormatUtils.parseDoubleOrZero(conversionPrice);

        switch (transactionType) {
            case "BU":
            case "DC":
                // For example, cP 50, p 2 and c 3 give 56 for BU/DC and 44 for DP/BE. Any other
                // type leaves adjustedCost at 0, and 0 is what gets formatted.
                adjustedCost = cP + (p * c);
                break;
            case "DP":
            case "BE":
                adjustedCost = cP - (p * c);
                break;
            default:
                break;
        }

        return TextFormatUtils.formatFixedDouble(adjustedCost, 2);
    }

    /**
     * Returns the product rounded to two decimals. Unlike the guarded methods, it parses blank
     * input directly.
     */
    public static String multiplyRounded(String u, String v) {
        double p = TextFormatUtils.parseDoubleOrZero(u);
        double c = TextFormatUtils.parseDoubleOrZero(v);
        return TextFormatUtils.formatFixedDouble(p * c, 2);
    }

    /**
     * Reports missing input as a single space rather than the "0.00" that subtractDecimal would
     * give.
     */
    public static String subtractOrBlank(String a, String b, int market) {
        if (TextFormatUtils.isBlank(a) || TextFormatUtils.isBlank(b)) {
            return " ";
        }
        return subtractDecimal(a, b, market);
    }

    /**
     * Computes the same relative change as calcChangeRate, but uses "-" instead of "--" for
     * missing input or a zero base.
     */
    public static String calcChangeRateDash(String price, String basePrice) {
        if (TextFormatUtils.isBlank(price) || TextFormatUtils.isBlank(basePrice)) {
            return "-";
        }

        double priceValue = TextFormatUtils.parseDoubleOrZero(price);
        double baseValue = TextFormatUtils.parseDoubleOrZero(basePrice);
        if (baseValue == 0) {
            return "-";
        }

        return TextFormatUtils.formatPercentFromRatio((priceValue - baseValue) / baseValue, 2);
    }

    /**
     * For third-market codes the numerator is multiplied by 100 first. So 2 over 400 gives a ratio
     * of 0.5 there and 0.005 elsewhere.
     */
    public static String calcRatioByType(String a, String b, int market) {
        if (TextFormatUtils.isBlank(a) || TextFormatUtils.isBlank(b)) {
            return "--";
        }
        double bx = TextFormatUtils.parseDoubleOrZero(a);
        double c = TextFormatUtils.parseDoubleOrZero(b);
        if (c == 0) {
            return "--";
        }

        if (StockCodeUtils.isThirdMarket(market)) {

            bx *= 100;
        }

        String value = TextFormatUtils.formatPercentFromRatio(bx / c, 2);

        return value;

    }

    /**
     * Negative values become "--", and all others come back as passed, unformatted.
     */
    public static String nonNegativeOrDash(String b) {
        if (TextFormatUtils.isBlank(b)) {
            return "--";
        }
        double bx = TextFormatUtils.parseDoubleOrZero(b);
        if (bx < 0) {
            return "--";
        }
        return b;
    }

    /**
     * Divides the absolute change from t0 to t1 by t0, so 4 and 3 give 0.25. The sign still
     * follows t0, and 0 in either rate gives "--".
     */
    public static String calcDeviation(String rate0, String rate1) {
        double t0 = TextFormatUtils.parseDoubleOrZero(rate0);
        double t1 = TextFormatUtils.parseDoubleOrZero(rate1);
        if (t0 == 0 || t1 == 0) {
            return "--";
        }
        return TextFormatUtils.formatPercentFromRatio(Math.abs(t1 - t0) / t0, 2);
    }

    /**
     * Returns one over the value to two decimals: 4 gives 0.25, and 0 gives "-".
     */
    public static String reciprocal(String a) {
        if (TextFormatUtils.isBlank(a)) {
            return "-";
        }
        double v = TextFormatUtils.parseDoubleOrZero(a);
        if (v == 0) {
            return "-";
        }
        return TextFormatUtils.formatFixedDouble(1f / v, 2);
    }

    /**
     * Gives the signed change from t0 to t1 relative to t0. So 4 and 5 give 0.25, and 4 and 3 give
     * −0.25.
     */
    public static String calcDiscountRate(String rate0, String rate1) {
        double t0 = TextFormatUtils.parseDoubleOrZero(rate0);
        double t1 = TextFormatUtils.parseDoubleOrZero(rate1);
        if (t0 == 0 || t1 == 0) {
            return "--";
        }
        return TextFormatUtils.formatPercentFromRatio((t1 - t0) / t0, 2);
    }

    /**
     * The first argument is the base: 10 and 8 give (10 − 8) / 10 = 0.2. A zero base gives "--".
     */
    public static String calcReverseChangeRate(String t1, String t0) {
        double baseValue = TextFormatUtils.parseDoubleOrZero(t1);
        double currentValue = TextFormatUtils.parseDoubleOrZero(t0);
        if (baseValue == 0) {
            return "--";
        }
        return TextFormatUtils.formatPercentFromRatio((baseValue - currentValue) / baseValue, 2);
    }

    /**
     * Blank input becomes a single space, and anything else passes through unchanged.
     */
    public static String blankIfEmpty(String val) {
        return TextFormatUtils.isBlank(val) ? " " : val;
    }

    /**
     * Scales one number with the same market rules as subtractDecimal, including the trailing zero
     * trim outside the HK branch.
     */
    public static String formatScaled(String a, int market) {
        if (TextFormatUtils.isBlank(a)) {
            return "--";
        }

        // Unlike the parse helpers, this constructor throws NumberFormatException on non-numeric
        // text such as "--".
        BigDecimal dv = new BigDecimal(a);


        if (StockCodeUtils.isHkMarket(market)) {
            if ((market == 10001)||(market == 10009)||(market == 10006)||(market == 10007)){
                return dv.setScale(2, BigDecimal.ROUND_HALF_UP)+"";
            }else{
                return dv.setScale(3, BigDecimal.ROUND_HALF_UP)+"";
            }

        } else {
            String value = dv.setScale(4, BigDecimal.ROUND_HALF_UP) + "";
            int len = value.length();
            if (value.endsWith("0")) {
                if (value.endsWith("00")) {
                    value = value.substring(0, len - 2);
                } else {
                    value = value.substring(0, len - 1);
                }
            }
            return value;
        }
    }

    /**
     * Computes |z| × w / u / v to two decimals, so z −6, w 2, u 3 and v 2 give 2. A zero u or v
     * gives "-".
     */
    public static String calcProductRatio(String u, String v, String w, String z) {
        if (TextFormatUtils.isBlank(u) || TextFormatUtils.isBlank(v) || TextFormatUtils.isBlank(w) || TextFormatUtils.isBlank(z))
            return "-";

        double uValue = TextFormatUtils.parseDoubleOrZero(u);
        double vValue = TextFormatUtils.parseDoubleOrZero(v);
        double wValue = TextFormatUtils.parseDoubleOrZero(w);
        double zValue = TextFormatUtils.parseDoubleOrZero(z);
        if (uValue == 0) {
            return "-";
        }
        if (vValue == 0) {
            return "-";
        }
        return TextFormatUtils.formatFixedDouble((Math.abs(zValue) * wValue / uValue) / vValue, 2);
    }

    /**
     * Computes w / u / v to two decimals, so 12, 3 and 2 give 2. A zero u or v gives "-".
     */
    public static String calcRatioOfProduct(String u, String v, String w) {
        if (TextFormatUtils.isBlank(u) || TextFormatUtils.isBlank(v) || TextFormatUtils.isBlank(w))
            return "-";
        double uValue = TextFormatUtils.parseDoubleOrZero(u);
        double vValue = TextFormatUtils.parseDoubleOrZero(v);
        double wValue = TextFormatUtils.parseDoubleOrZero(w);
        if (uValue == 0) {
            return "-";
        }
        if (vValue == 0) {
            return "-";
        }
        return TextFormatUtils.formatFixedDouble((wValue / uValue) / vValue, 2);
    }

    /**
     * A given price is used directly, rounded to two places, or shown as the deficit text when
     * negative. Without a price, calcQuotient's net profit over share count is used; a negative
     * result is shown as the deficit text and "--" passes through.
     */
    public static String calcPriceEarnings(String price, String netProfit, String sharesNum) {
        if (TextFormatUtils.isNonBlank(price)) {
            if (TextFormatUtils.parseDoubleOrZero(price) < 0) {
                return ResourceUtils.getStringById(R.string.deficit);
            } else {
                return TextFormatUtils.formatStringRounded(price, 2);
            }
        } else {
            String result = calcQuotient(netProfit, sharesNum);
            if (TextFormatUtils.parseDoubleOrZero(result) < 0) {
                return ResourceUtils.getStringById(R.string.deficit);
            }
            return TextUtils.equals("--", result) ? "--" : result;
        }
    }

    /**
     * Call options take bid minus offer, and all other types take offer minus bid. Both go through
     * subtractDecimal with market code 20000, and a negative spread is clamped to "0.00".
     */
    public static String calcSpread(String optionType, String bid, String offer) {
        // Missing quotes give the localized default text.
        if (TextFormatUtils.isBlank(bid) || TextFormatUtils.isBlank(offer))
            return ResourceUtils.getStringById(R.string.default_value);

        String value;
        if (TextFormatUtils.isEqualNonBlank(optionType, "C")) {
            value = StockCalc.subtractDecimal(bid, offer, 20000);
        } else {
            value = StockCalc.subtractDecimal(offer, bid, 20000);
        }
        if (TextFormatUtils.parseDoubleOrZero(value) < 0) {
            value = "0.00";
        }
        return value;
    }

    /**
     * Computes price over closing times the ratio, to two decimals, so 20, 10 and 0.5 give 1. A
     * blank ratio gives an empty string, and a zero closing gives "-".
     */
    public static String calcTheoreticalValue(String price, String closing, String coSubscriptionRatio) {
        if (TextFormatUtils.isBlank(coSubscriptionRatio)) {
            return "";
        }
        double prCp = TextFormatUtils.parseDoubleOrZero(closing);
        double csr = TextFormatUtils.parseDoubleOrZero(coSubscriptionRatio);
        double p = TextFormatUtils.parseDoubleOrZero(price);
        if (prCp == 0) {
            return "-";
        }
        return TextFormatUtils.formatFixedDouble(p / prCp * csr, 2);
    }

    /**
     * Call options use (cost + strike − current) / current, so strike 10, cost 1 and current 10
     * give 0.1. Other types use (current − cost + strike) / current.
     */
    public static String calcPremiumOnCurrent(String optionType, String strikePrice, String transCost, String currentPrice) {
        if (TextFormatUtils.isBlank(currentPrice)) {
            return "-";
        }
        double prCcount = TextFormatUtils.parseDoubleOrZero(strikePrice);
        double transCurr = TextFormatUtils.parseDoubleOrZero(transCost);
        double currentPr = TextFormatUtils.parseDoubleOrZero(currentPrice);
        if (currentPr == 0) {
            return "-";
        }

        double value;
        if (TextFormatUtils.isEqualNonBlank(optionType, "C")) {
            value = (transCurr + prCcount - currentPr) / currentPr;
        } else {
            value = (currentPr - transCurr + prCcount) / currentPr;
        }
        return TextFormatUtils.formatPercentFromRatio(value, 2);
    }

    /**
     * Negative values become the deficit text, and all others come back as passed.
     */
    public static String nonNegativeOrDeficit(String a) {
        if (TextFormatUtils.isBlank(a)) {
            return "--";
        }
        double value = TextFormatUtils.parseDoubleOrZero(a);
        if (value < 0) {
            return ResourceUtils.getStringById(R.string.deficit);
        }
        return a;
    }

    /**
     * Gives the quotient s / t to two decimals. A negative quotient is shown as the deficit text,
     * and a zero t gives "--".
     */
    public static String calcCheckedRatio(String s, String t) {
        if (TextFormatUtils.isBlank(s) || TextFormatUtils.isBlank(t))
            return "--";

        double numerator = TextFormatUtils.parseDoubleOrZero(s);
        double denominator = TextFormatUtils.parseDoubleOrZero(t);
        if (denominator == 0) {
            return "--";
        }

        double quotient = numerator / denominator;
        if (quotient < 0) {
            return ResourceUtils.getStringById(R.string.deficit);
        } else {
            return TextFormatUtils.formatFixedDouble(quotient, 2);
        }
    }

    /**
     * For BE and DP the rate is (k × p − option + market) / market, and for BU and DC it is (k × p
     * + option − market) / market. With k 2, p 5, option 3 and market 10 these give 1.7 and 0.3.
     * Any other type gives 0.
     */
    public static String calcEffectiveRate(String k, String p, String optionPrice, String bazaarPrice, String transactionType) {
        if (TextFormatUtils.isBlank(k) || TextFormatUtils.isBlank(p) || TextFormatUtils.isBlank(optionPrice) || TextFormatUtils.isBlank(bazaarPrice) || TextFormatUtils.isBlank(transactionType))
            return "-";
        double kValue = TextFormatUtils.parseDoubleOrZero(k);
        double pValue = TextFormatUtils.parseDoubleOrZero(p);
        double optionP = TextFormatUtils.parseDoubleOrZero(optionPrice);
        double bazaarP = TextFormatUtils.parseDoubleOrZero(bazaarPrice);
        if (bazaarP == 0) {
            return "-";
        }
        double rate = 0;

        switch (transactionType) {
            case "BE":
            case "DP":
                rate = (kValue * pValue - optionP + bazaarP) / bazaarP;
                break;
            case "BU":
            case "DC":
                rate = (kValue * pValue + optionP - bazaarP) / bazaarP;
                break;
            default:
                break;
        }
        return TextFormatUtils.formatPercentFromRatio(rate, 2);
    }

    /**
     * Computes (1 − slope) / slope as a percent, so 0.8 gives about 0.25. A zero slope gives "--".
     */
    public static String calcInverseMinusOne(String slope) {
        double value = TextFormatUtils.parseDoubleOrZero(slope);
        if (value == 0) {
            return "--";
        }
        value = (1 - value) / value;
        return TextFormatUtils.formatPercentFromRatio(value, 2);
    }

    /**
     * Computes (slope − 0.25) / slope as a percent, so 0.5 gives 0.5. A zero slope gives "--".
     */
    public static String calcMinusQuarter(String slope) {
        double value = TextFormatUtils.parseDoubleOrZero(slope);
        if (value == 0) {
            return "--";
        }
        value = (value - 0.25) / value;
        return TextFormatUtils.formatPercentFromRatio(value, 2);
    }
}
