/*
 * Turns numbers, mostly given as strings, into display text scaled to a unit band. The bands are
 * 万, 亿 and 万亿 with unit words from string resources, or K, M, B and T when AppConfig.language is
 * en_US. Most public methods share one pattern: blank input returns a per-method default,
 * unparseable input returns an empty string (formatByUnitOrDefault returns its default instead),
 * and a parsed BigDecimal goes to formatByUnit. formatByUnit picks the band, divides with HALF_UP
 * rounding and calls formatNumber, which builds a DecimalFormat pattern with fixed or trimmed
 * decimals and optional thousands grouping. Sign methods format the absolute value and prepend the
 * sign themselves.
 */
package com.draledor.common.tools;

import android.text.TextUtils;

import app.quotes.AppConfig;

import com.wq.controls.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 统一数字格式化工具类
 * 支持万、百万等单位转换，智能小数位数控制
 */
public class NumberFormatter {

    /**
     * Only the exact string en_US selects K/M/B/T. It is read on every call, so a change to
     * AppConfig.language applies to the next format.
     */
    private static boolean isEnglishLocale() {
        return AppConfig.language.equals("en_US");
    }

    /**
     * 通用缩写格式化工具（无前缀），使用 K/M/B 单位
     */
    public static String formatAbbreviated(BigDecimal value, int decimalPlaces) {
        // The zero check compares text, so only a value whose toString is exactly 0.00 takes this
        // shortcut. 0 or 0.000 still format normally; e.g. 0 with 2 places gives 0.00 through
        // formatDecimal.
        if (value == null || value.toString().equals("0.00")) return "0.00";

        boolean isNegative = false;
        // The magnitude is formatted and the minus sign added back, since every band check below
        // assumes a non-negative value.
        if (value.compareTo(BigDecimal.ZERO) == -1) {
            value = value.negate();
            isNegative = true;
        }

        BigDecimal BILLION = new BigDecimal("1000000000");    // 10亿
        BigDecimal MILLION = new BigDecimal("1000000");        // 100万
        BigDecimal THOUSAND = new BigDecimal("1000");          // 1000

        // Below 1000 the value is shown with decimalPlaces digits and no unit letter.
        if (value.compareTo(THOUSAND) < 0) {
            return isNegative ? "-" + formatDecimal(value, decimalPlaces, false) : formatDecimal(value, decimalPlaces, false);
        }

        if (value.compareTo(THOUSAND) >= 0 && value.compareTo(MILLION) < 0) {
            // Lower bounds are inclusive: 1500 with 2 places divides to 1.50 and gives 1.50K.
            // Rounding can reach the next band's size, as 999999 gives 1000.00K.
            return isNegative ? "-" + formatDecimal(value.divide(THOUSAND, decimalPlaces, BigDecimal.ROUND_HALF_UP), decimalPlaces, false) + "K"
                              : formatDecimal(value.divide(THOUSAND, decimalPlaces, BigDecimal.ROUND_HALF_UP), decimalPlaces, false) + "K";
        }

        if (value.compareTo(MILLION) >= 0 && value.compareTo(BILLION) < 0) {
            return isNegative ? "-" + formatDecimal(value.divide(MILLION, decimalPlaces, BigDecimal.ROUND_HALF_UP), decimalPlaces, false) + "M"
                              : formatDecimal(value.divide(MILLION, decimalPlaces, BigDecimal.ROUND_HALF_UP), decimalPlaces, false) + "M";
        }

        // Anything from one billion upward stays in B, so 2500000000000 with 1 place shows
        // 2500.0B; there is no T band here, unlike formatByUnit.
        return isNegative ? "-" + formatDecimal(value.divide(BILLION, decimalPlaces, BigDecimal.ROUND_HALF_UP), decimalPlaces, false) + "B"
                          : formatDecimal(value.divide(BILLION, decimalPlaces, BigDecimal.ROUND_HALF_UP), decimalPlaces, false) + "B";
    }

    /**
     * 格式化手数（100股=1手，自动转换为手/万手/亿手/万亿手）
     *
     * @param volumeInShares 成交股数
     * @param decimalPlaces 小数位数
     * @return 格式化后的字符串
     */
    public static String formatShou(String volumeInShares, int decimalPlaces) {
        // Blank input shows 0 rather than a dash.
        if (TextFormatUtils.isBlank(volumeInShares)) {
            return "0";
        }

        BigDecimal volume;
        try {
            // Dividing by 100 always ends in at most two more decimals, so the unscaled divide
            // cannot fail for lack of a terminating expansion; e.g. 123456 becomes 1234.56.
            volume = new BigDecimal(volumeInShares).divide(new BigDecimal(100)); // 转为手数
        } catch (Exception e) {
            return "";
        }

        // In Chinese, 1234.56 stays below 10000 and shows as 1235 plus the R.string.stock_a text,
        // because DecimalFormat rounds half-even to 0 places. In English it is at least 1000 and
        // shows 1.23K with decimalPlaces 2.
        return formatByUnit(decimalPlaces, volume, "shou", false, false);
    }

    /**
     * 根据证券类型格式化数量（股/手/张）
     * @param volume 原始数量（股）
     * @param type 证券类型
     * @param decimalPlaces 小数位数
     */
    public static String formatByType(String volume, int type, int decimalPlaces) {
        // Category 20000 counts three listed types in pieces and category 30000 counts in lots of
        // 100 through formatShou. Every other case counts plain shares and shows 0 for blank
        // input.
        int cat = StockCodeUtils.marketCategory(type);
        switch (cat) {
            case 20000:
                // 部分类型按张计数
                if (type == 20003 || type == 20010 || type == 20011) {
                    return formatPieces(volume, decimalPlaces);
                }
                return formatSharesZero(volume, decimalPlaces);
            case 30000:
                return formatShou(volume, decimalPlaces);
            default:
                return formatSharesZero(volume, decimalPlaces);
        }
    }

    /**
     * 格式化带正负号的数值
     */
    public static String formatWithSign(String value, int decimalPlaces) {
        // Only a leading minus is kept; a positive value gets no sign.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String sign = value.startsWith("-") ? "-" : "";
        return sign + formatAbsolute(value, decimalPlaces);
    }

    /**
     * 格式化股数（万、亿股）
     * @param shares 股数字符串
     * @param decimalPlaces 小数位数
     * @return 格式化后的字符串，如 "15.23亿股"
     */
    public static String formatShares(String shares, int decimalPlaces) {
        // Blank input shows -- here, while formatSharesZero shows 0 and formatSharesOrDefault the
        // caller's default. Otherwise the three give the same text.
        if (TextFormatUtils.isBlank(shares)) {
            return "--";
        }
        
        BigDecimal value;
        try {
            value = new BigDecimal(shares);
        } catch (Exception e) {
            return "";
        }
        
        return formatByUnit(decimalPlaces, value, "gu", false, false);
    }

    /**
     * 格式化股数（空值时返回默认值）
     */
    public static String formatSharesOrDefault(String shares, int decimalPlaces,String defaultValue) {
        if (TextFormatUtils.isBlank(shares)) {
            return defaultValue;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(shares);
        } catch (Exception e) {
            return "";
        }

        return formatByUnit(decimalPlaces, value, "gu", false, false);
    }

    /**
     * useUnits selects trimmed trailing zeros (12.50 shows 12.5), and scaling to a unit happens
     * whatever its value. group selects thousands separators.
     */
    public static String formatWithFlags(String value, int decimalPlaces, boolean useUnits, boolean group, String emptyValue) {
        if (TextFormatUtils.isBlank(value)) {
            return emptyValue;
        }
        BigDecimal number;
        try {
            number = new BigDecimal(value);
        } catch (Exception e) {
            return "";
        }

        String type = "none";
        boolean optionalDecimals = useUnits;
        boolean useGrouping = group;
        return formatByUnit(decimalPlaces, number, type, optionalDecimals, useGrouping);
    }

    /**
     * 格式化数量（张、万张、亿张）
     * @param quantity 数量字符串
     * @param decimalPlaces 小数位数
     * @return 格式化后的字符串，如 "15.23亿张"
     */
    public static String formatPieces(String quantity, int decimalPlaces) {
        // Blank input shows 0. The pieces word is added only in Chinese, since the English bands
        // never append unit words.
        if (TextFormatUtils.isBlank(quantity)) {
            return "0";
        }
        
        BigDecimal value;
        try {
            value = new BigDecimal(quantity);
        } catch (Exception e) {
            return "";
        }
        
        return formatByUnit(decimalPlaces, value, "zhang", false, false);
    }

    /** A turnover or volume scaled to 万/亿 (K/M/B in English) with no unit word; blank gives "--". */
    public static String formatTurnOver(String value, int decimalPlaces) {
        return formatWithFlags(value, decimalPlaces, false, false, "--");
    }

    public static String formatOrDash(String value, int decimalPlaces) {
        // Same as formatOrDefault with -- as the default, so trailing zeros are trimmed.
        return formatOrDefault(value, decimalPlaces, "--");
    }

    public static String formatOrDefault(String value, int maxDecimalPlaces, String defaultValue) {
        // Passing true trims trailing zeros: 12.50 with 2 places shows 12.5 and 3.00 shows 3, with
        // no grouping.
        return formatGroupedOrDefault(value, true, maxDecimalPlaces, defaultValue);
    }

    public static String formatOrDefaultGrouped(String value, int maxDecimalPlaces, String defaultValue, boolean useThousandsSeparator) {
        if(TextFormatUtils.isBlank(value)){
            return defaultValue;
        }
        BigDecimal number;
        try {
            number = new BigDecimal(value);
        } catch (Exception e) {
            return "";
        }

        // The flag lands in formatByUnit's useThousandsSeparator slot, so true groups thousands
        // while decimals stay fixed.
        return formatByUnit(maxDecimalPlaces, number, "none", false, useThousandsSeparator);
    }

    public static String formatGrouped(String value, int maxDecimalPlaces, boolean useThousandsSeparator) {
        // Fixed decimals with -- as the default; the flag controls only thousands separators.
        return formatOrDefaultGrouped(value, maxDecimalPlaces, "--", useThousandsSeparator);
    }

    /**
     * Keeps every decimal place, e.g. 12.5 with 2 places shows 12.50, and adds no separators.
     * Values from 10000 up (1000 in English) still get a unit.
     */
    public static String formatOrDefaultPlain(String value, int maxDecimalPlaces, String defaultValue) {
        if(TextFormatUtils.isBlank(value)){
            return defaultValue;
        }
        BigDecimal number;
        try {
            number = new BigDecimal(value);
        } catch (Exception e) {
            return "";
        }

        return formatByUnit(maxDecimalPlaces, number, "none", false, false);
    }


    /**
     * 通用的单位格式化方法 根据数值大小自动选择合适的单位（万、亿、万亿）
     */
    private static String formatByUnit(int maxDecimalPlaces, BigDecimal value, String unitType,
                                       boolean allowDecimalPoint, boolean useThousandsSeparator) {
        // In Chinese the bands are below 10000, 10000 up to 10^8, 10^8 up to 10^12, and 10^12 up,
        // each with an inclusive lower bound. The value is divided by the band size with HALF_UP
        // to maxDecimalPlaces and then formatted, so it is rounded twice. Negative values compare
        // below every bound and are never scaled: -50000 with none and 2 places shows -50000.00.
        final BigDecimal TEN_THOUSAND = new BigDecimal("10000"); // 万
        final BigDecimal HUNDRED_MILLION = new BigDecimal("100000000"); // 亿
        final BigDecimal TRILLION = new BigDecimal("1000000000000"); //万亿

        // 英文环境下使用K/M/B/T单位
        if (isEnglishLocale()) {
            final BigDecimal THOUSAND = new BigDecimal("1000"); // 千
            final BigDecimal MILLION = new BigDecimal("1000000"); // 百万
            final BigDecimal BILLION = new BigDecimal("1000000000"); // 十亿

            // In English only this smallest band checks unitType, so an unknown unit gives -- only
            // here. Larger bands append just the letter whatever unitType is, and no unit words
            // appear in English.
            if (value.compareTo(THOUSAND) < 0) {
                // 小于1000，直接显示
                switch (unitType) {
                    case "gu":
                    case "shou":
                        // Share, lot and piece counts drop decimals below the first band, so 999.6
                        // shows 1000.
                        return formatNumber(value, 0, allowDecimalPoint, useThousandsSeparator);
                    case "zhang":
                        return formatNumber(value, 0, allowDecimalPoint, useThousandsSeparator) + "";
                    case "none":
                        return formatNumber(value, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator);
                    default:
                        return "--";
                }
            } else if (value.compareTo(THOUSAND) >= 0 && value.compareTo(MILLION) < 0) {
                // 大于等于1000小于100万，显示为K
                BigDecimal thousandValue = value.divide(THOUSAND, maxDecimalPlaces, BigDecimal.ROUND_HALF_UP);
                return formatNumber(thousandValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) + "K";
            } else if (value.compareTo(MILLION) >= 0 && value.compareTo(BILLION) < 0) {
                // 大于等于100万小于10亿，显示为M
                BigDecimal millionValue = value.divide(MILLION, maxDecimalPlaces, BigDecimal.ROUND_HALF_UP);
                // e.g. 1234567 with 2 places falls in M: 1234567 / 1000000 = 1.234567, which
                // rounds HALF_UP to 1.23 and gives 1.23M.
                return formatNumber(millionValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) + "M";
            } else if (value.compareTo(BILLION) >= 0 && value.compareTo(TRILLION) < 0) {
                // 大于等于10亿小于万亿，显示为B
                BigDecimal billionValue = value.divide(BILLION, maxDecimalPlaces, BigDecimal.ROUND_HALF_UP);
                return formatNumber(billionValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) + "B";
            } else {
                // 大于等于万亿，显示为T
                BigDecimal trillionValue = value.divide(TRILLION, maxDecimalPlaces, BigDecimal.ROUND_HALF_UP);
                // From 10^12 up the divisor is TRILLION, which is declared above for both locales;
                // e.g. 2500000000000 with 2 places gives 2.50T.
                return formatNumber(trillionValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) + "T";
            }
        }

        // 中文环境使用万/亿单位
        if (value.compareTo(TEN_THOUSAND) < 0) {
            // 小于1万，直接显示
            switch (unitType) {
                // The unit words come from string resources through AppConfig.appContext, so the
                // suffix text follows the app's resources.
                case "gu":
                    // unitType是gu股数，不保留小数
                    return formatNumber(value, 0, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.common_stock);
                case "shou":
                    // unitType是shou手数，不保留小数
                    return formatNumber(value, 0, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.stock_a);
                case "zhang":
                    // unitType是zhang张数，不保留小数
                    return formatNumber(value, 0, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.common_piece);
                case "none":
                    // 保留指定位小数
                    return formatNumber(value, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator);
                default:
                    // Any unitType outside the four keys gives -- in every Chinese band.
                    return "--";
            }
        } else if (value.compareTo(TEN_THOUSAND) >= 0 && value.compareTo(HUNDRED_MILLION) < 0) {
            // 大于等于1万小于1亿，显示为万单位
            BigDecimal wanValue = value.divide(TEN_THOUSAND, maxDecimalPlaces, BigDecimal.ROUND_HALF_UP);
            // In this band, share, lot and piece counts keep maxDecimalPlaces; e.g. 56789 shares
            // with 2 places shows 5.68 followed by the R.string.wan_stock text.
            switch (unitType) {
                case "gu":
                    return formatNumber(wanValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.wan_stock);
                case "shou":
                    return formatNumber(wanValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.wan_stock_a);
                case "zhang":
                    return formatNumber(wanValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.wan_piece);
                case "none":
                    return formatNumber(wanValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.wan);
                default:
                    return "--";
            }
        } else if (value.compareTo(HUNDRED_MILLION) >= 0 && value.compareTo(TRILLION) < 0) {
            // 大于等于1亿小于1万亿，显示为亿单位
            BigDecimal yiValue = value.divide(HUNDRED_MILLION, maxDecimalPlaces, BigDecimal.ROUND_HALF_UP);
            // e.g. 123456789 shares with 2 places: 1.23456789 rounds to 1.23 and is followed by
            // the R.string.yi_stock text.
            switch (unitType) {
                case "gu":
                    return formatNumber(yiValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.yi_stock);
                case "shou":
                    return formatNumber(yiValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.yi_stock_a);
                case "zhang":
                    return formatNumber(yiValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.yi_piece);
                case "none":
                    return formatNumber(yiValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.yi);
                default:
                    return "--";
            }
        } else {
            // 大于等于1万亿，显示为万亿单位
            BigDecimal wanyiValue = value.divide(TRILLION, maxDecimalPlaces, BigDecimal.ROUND_HALF_UP);
            // Everything from 10^12 up stays in this band, so very large values show as large
            // multiples of the same unit.
            switch (unitType) {
                case "gu":
                    return formatNumber(wanyiValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.wanyi_stock);
                case "shou":
                    return formatNumber(wanyiValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.wanyi_stock_a);
                case "zhang":
                    return formatNumber(wanyiValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.wanyi_piece);
                case "none":
                    return formatNumber(wanyiValue, maxDecimalPlaces, allowDecimalPoint, useThousandsSeparator) +
                            AppConfig.appContext.getString(R.string.wanyi);
                default:
                    return "--";
            }
        }
    }

    /**
     * 格式化股数，空值返回“0”
     */
    public static String formatSharesZero(String shares, int decimalPlaces) {
        // Blank input shows 0. formatByType uses this for share counts.
        if(TextFormatUtils.isBlank(shares)) {
            return "0";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(shares);
        } catch (Exception e) {
            return "";
        }

        return formatByUnit(decimalPlaces, value, "gu", false, false);
    }

    /**
     * allowDecimalPoint selects trimmed trailing zeros; it does not control whether a decimal
     * point may appear. Grouping is always off.
     */
    public static String formatGroupedOrDefault(String value, boolean allowDecimalPoint, int maxDecimalPlaces, String defaultValue) {
        if(TextFormatUtils.isBlank(value)){
            return defaultValue;
        }
        BigDecimal number;
        try {
            number = new BigDecimal(value);
        } catch (Exception e) {
            return "";
        }

        return formatByUnit(maxDecimalPlaces, number, "none", allowDecimalPoint, false);
    }

    /**
     * 通用的单位格式化方法（支持自定义单位）
     *
     * @param value 数值
     * @param unit 单位
     * @param decimalPlaces 小数位数
     * @return 格式化后的字符串
     */
    public static String formatByUnitOrDash(String value, String unit, int decimalPlaces) {
        return formatByUnitOrDefault(value, unit, decimalPlaces, "--");
    }

    public static String formatByUnitOrDefault(String value, String unit, int decimalPlaces, String defaultValue) {
        if(TextFormatUtils.isBlank(value)){
            return defaultValue;
        }
        BigDecimal number;
        try {
            number = new BigDecimal(value);
        } catch (Exception e) {
            // Unlike the other parsers here, an unparseable value also gets defaultValue instead
            // of an empty string.
            return defaultValue;
        }
        // unit is used as the unitType key, so gu, shou, zhang and none are the only values that
        // format below the first band or in any Chinese band.
        return formatByUnit(decimalPlaces, number, unit, false, false);
    }

    /**
     * 格式化数值的绝对值
     *
     * @param value 原始数值（可以带+和–号）
     * @param decimalPlaces 小数位数
     * @return 格式化后的字符串
     */
    public static String formatAbsolute(String value, int decimalPlaces) {
        // The literal text null is treated as missing, the same as blank input.
        if(TextFormatUtils.isBlank(value) || value.equals("null")){
            return "";
        }

        BigDecimal number;
        boolean isNegative = value.startsWith("-");

        try {
            // abs strips the minus; e.g. -12345.678 with 2 places becomes 12345.678 and, in
            // Chinese, shows 1.23 followed by the R.string.wan text.
            number = isNegative ? new BigDecimal(value).abs() : new BigDecimal(value);
        } catch (Exception e) {
            return "";
        }

        return formatByUnit(decimalPlaces, number, "none", false, false);
    }

    public static String formatSignedPlus(String value, int decimalPlaces) {
        if(TextFormatUtils.isBlank(value) || value.equals("null")){
            return "";
        }

        // Zero and positive values get a plus: 0 with 2 places shows +0.00.
        String sign = value.startsWith("-") ? "-" : "+";
        return sign + formatAbsolute(value, decimalPlaces);
    }

    /**
     * 格式化为带正负号但零值不带符号，空值返回默认值，其余场景与 formatSignedPlus 一致。
     */
    public static String formatSignedNonZero(String value, int decimalPlaces, String defaultValue) {
        if (TextFormatUtils.isBlank(value) || value.equals("null")) {
            return defaultValue;
        }

        // The sign is left off only when TextFormatUtils.parseFloatOrZero gives 0f. So -0.001 with
        // 2 places still shows -0.00, because its float is not zero.
        float floatValue = TextFormatUtils.parseFloatOrZero(value);
        boolean isZero = floatValue == 0f;

        String sign = value.startsWith("-") ? "-" : "+";
        String formattedNumber = formatAbsolute(value, decimalPlaces);
        return isZero ? formattedNumber : sign + formattedNumber;
    }

    /**
     * 格式化十进制数（不使用千位分隔符）
     *
     * @param value 待格式化的数值
     * @param decimalPlaces 小数点后保留几位
     * @param usePlaceholderZeros 是否省略小数点后的零
     * @return 格式化后的字符串
     */
    private static String formatDecimal(BigDecimal value, int decimalPlaces, boolean usePlaceholderZeros) {
        // Grouping is always off here; the flag picks trimmed or fixed decimals.
        return formatNumber(value, decimalPlaces, usePlaceholderZeros, false);
    }

    /**
     * 格式化数字
     *
     * @param value                数字
     * @param precision            小数点几位
     * @param usePlaceholderZeros 是否省略小数点后的零
     * @param useThousandsSeparator 是否使用逗号分隔千位
     * @return 格式化后的字符串
     */
    private static String formatNumber(BigDecimal value, int precision, boolean usePlaceholderZeros, boolean useThousandsSeparator) {
        // usePlaceholderZeros true trims trailing zeros; false pads to exactly precision digits.
        if (value == null) {
            return "";
        }

        return usePlaceholderZeros ? formatNumberWithTrimmedZeros(value, precision, useThousandsSeparator)
                : formatNumberWithFixedDecimals(value, precision, useThousandsSeparator);
    }

    private static String formatNumberWithFixedDecimals(BigDecimal value, int precision, boolean useThousandsSeparator) {
        // Builds #0 or #,##0 plus one 0 per decimal; e.g. precision 2 with grouping gives
        // #,##0.00, and 1234.5 shows 1,234.50. The value passes through double, so digits beyond
        // double precision are lost, and DecimalFormat rounds half-even using the default locale's
        // separators.
        StringBuilder pattern = new StringBuilder();
        if (precision <= 0) {
            pattern.append(useThousandsSeparator ? "#,##0" : "#0");
        } else {
            pattern.append(useThousandsSeparator ? "#,##0." : "#0.");

            for (int i = 0; i < precision; i++) {
                pattern.append("0");
            }
        }

        return new DecimalFormat(pattern.toString()).format(value.doubleValue());
    }
    private static String formatNumberWithTrimmedZeros(BigDecimal value, int precision, boolean useThousandsSeparator) {
        if (value == null) {
            return "";
        }

        // Optional # digits drop trailing zeros: with 0.##, 12.50 shows 12.5 and 3.00 shows 3. The
        // integer part is 0 without grouping and #,##0 with it, so 0.5 shows as 0.5 either way.
        StringBuilder pattern = new StringBuilder();
        if (precision <= 0) {
            pattern.append(useThousandsSeparator ? "#,##0" : "#0");
        } else {
            pattern.append(useThousandsSeparator ? "#,##0." : "0.");
            for (int i = 0; i < precision; i++) {
                pattern.append("#");
            }
        }
        return new DecimalFormat(pattern.toString()).format(value.doubleValue());
    }

    /**
     * 格式化数字为万
     */
    public static String formatWan(double value) {
        // 转换为“万”单位，保留两位小数
        return TextFormatUtils.formatFixedDouble(value / 10000.0, 2);
    }

    /**
     * 格式化数字为带有指定小数位数的万单位
     * @param value 数字
     * @param decimalPlaces 保留的小数位数
     * @return 格式化后的字符串
     */
    public static String formatWanWithDecimals(double value, int decimalPlaces) {
        // 转换为“万”单位，保留指定的小数位数
        return TextFormatUtils.formatFixedDouble(value / 10000.0, decimalPlaces);
    }

    /** The same for a whole count, such as a follower count. */
    public static String formatWanWithDecimals(int value, int decimalPlaces) {
        // Widening an int to double is exact, so the result matches the double overload: 123456
        // with 2 places divides to 12.3456 before TextFormatUtils.formatFixedDouble.
        return formatWanWithDecimals((double) value, decimalPlaces);
    }

}
