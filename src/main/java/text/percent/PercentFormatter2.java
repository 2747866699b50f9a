/*
 * Static helpers that turn fraction strings into signed percent text, parse percent or number text
 * to float, strip non-numeric characters, and put a plus sign before positive changes. Each
 * returns a caller-supplied or fixed default instead of throwing when the input is empty or cannot
 * be parsed.
 */
package text.percent;

import android.text.TextUtils;

import com.draledor.common.tools.TextFormatUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public class PercentFormatter2 {

    private static final String EMPTY_PLACEHOLDER = "";

    public static String formatPercent(String percentStr) {
        return formatPercentWithScale(percentStr, 2, EMPTY_PLACEHOLDER);

    }

    /**
     * 校验并格式化字符串为一个百分数(float *100)
     */
    public static String formatPercentWithScale(String percentStr, int scale, String defValue) {
        if (!TextUtils.isEmpty(percentStr)) {
            try {
                // A negative scale is treated as 0, which gives whole percents.
                int validScale = Math.max(0, scale);
                // For example, '0.12345' becomes 12.345, which rounds to 12.35 at scale 2 with
                // HALF_UP and is returned as '+12.35%'.
                BigDecimal trueRate = BigDecimal
                        .valueOf(Double.parseDouble(percentStr))
                        .multiply(new BigDecimal("100"));
                BigDecimal rate = trueRate.setScale(validScale, RoundingMode.HALF_UP);
                String magnitude = rate.abs().toPlainString();
                // The sign is taken from the rounded value, so a value that rounds to zero, such
                // as -0.00001 at scale 2, shows as '0.00%' with no sign.
                if (rate.compareTo(BigDecimal.ZERO) > 0) {
                    return "+" + magnitude + "%";
                } else if (rate.compareTo(BigDecimal.ZERO) < 0) {
                    return "-" + magnitude + "%";
                }
                return magnitude + "%";
            } catch (Exception ignored) {
            }

        }
        return defValue;
    }

    public static float parsePercent(final String rate) {
        if (TextFormatUtils.isNonBlank(rate)) {
            try {
                String srate = rate;
                // Only the part before the last '%' is parsed, so '12.5%' gives 12.5; blank or
                // unparseable text gives 0.
                if (rate.lastIndexOf("%") != -1) {
                    srate = rate.substring(0, rate.lastIndexOf("%"));
                }
                return Float.parseFloat(srate);
            } catch (NumberFormatException e) {
                /* ignore */
            }
        }
        return 0.0f;
    }

    /**
     * 去掉数字、负号和小数点以外的字符
     */
    public static String cleanNumber(String number) {
        return cleanNumberOr(number, "0.0");
    }

    public static String cleanNumberOr(String number, String defValue) {
        try {
            if (!TextUtils.isEmpty(number)) {
                // Keeps digits, '-' and '.', so 'abc-1,234.5' becomes '-1234.5'; the result can
                // still fail to parse, as with '1-2'.
                return Pattern.compile("[^0-9-.]").matcher(number).replaceAll("");
            }
        } catch (Exception ignored) {
        }
        return defValue;
    }

    public static float parseNumber(String number) {
        return TextFormatUtils.parseFloatOrZero(cleanNumberOr(number, "0.0"));
    }

    public static String signedChange(String strChange, String def) {
        if (TextFormatUtils.isBlank(strChange)) {
            if (def == null) {
                return "-";
            } else {
                return def;
            }
        }

        String targetNuber = strChange.replaceAll("[^0-9-.]", "");
        int norm = 1;

        // The sign comes from the first character of the original text, not from the cleaned
        // number.
        if (strChange.startsWith("-")) {
            norm = -1;
        }

        boolean hasDec = false;
        float value = 0.0f;
        try {
            value = TextFormatUtils.parseFloatOrZero(targetNuber);
            if (value != 0.0f) {// 如果值为非0
                hasDec = true;
            }
        } catch (Exception ignored) {
        }

        // Only text without a leading '-' and with a nonzero value gets '+', so '0.00' stays
        // unchanged and '1.5%' becomes '+1.5%'.
        if ((norm == 1) && hasDec) {
            strChange = "+" + strChange;
        }

        return strChange;
    }

}
