/*
 * Shortens an amount to a rounded number plus a unit suffix: K, M, B or T when English is
 * selected, otherwise the wan or yi resource string. formatAmount chooses the divisor by comparing
 * against fixed thresholds and divides with HALF_UP at fractionDigits places, and formatFixed
 * renders the quotient with exactly that many decimals.
 */
package stock.analysis;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.LanguageUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * <p>
 * 描述：金额单位转换，按语言缩写为 K/M/B/T 或 万/亿
 */
@Deprecated
public class AmountFormatter {

    @Deprecated
    public static String formatAmount(BigDecimal amount, int fractionDigits) {
        // A null amount gives an empty string, not "0".
        if (amount == null) {
            return "";
        }

        BigDecimal oneHundredMillion = new BigDecimal("100000000");       // 1亿
        BigDecimal wan = new BigDecimal("10000");               // 1万
        BigDecimal trillion = new BigDecimal("1000000000000");
        // ten holds 1000, the K threshold and divisor.
        BigDecimal ten = new BigDecimal("1000");
        BigDecimal oneMillion = new BigDecimal("1000000");
        BigDecimal oneJillion = new BigDecimal("1000000000");


        if (LanguageUtils.isEnglishSelected()) {
            // Amounts below 1000, negatives included, get no suffix and no decimals; formatFixed
            // rounds them, so 999.6 prints as "1000".
            if (amount.compareTo(ten) < 0) {
                return formatFixed(amount, 0);
            }
            if (amount.compareTo(ten) >= 0 && amount.compareTo(oneMillion) < 0) {
                // For 1500 with fractionDigits 1: 1500 / 1000 = 1.5, giving "1.5K".
                BigDecimal bigDecimal = amount.divide(ten, fractionDigits, BigDecimal.ROUND_HALF_UP);
                return formatFixed(bigDecimal, fractionDigits) + "K";
            }

            if (amount.compareTo(oneMillion) >= 0 && amount.compareTo(oneJillion) < 0) {
                // For 1,234,567 with fractionDigits 2: 1,234,567 / 1,000,000 = 1.23, giving
                // "1.23M".
                BigDecimal bigDecimal = amount.divide(oneMillion, fractionDigits, BigDecimal.ROUND_HALF_UP);
                return formatFixed(bigDecimal, fractionDigits) + "M";
            }
            if (amount.compareTo(oneJillion) >= 0 && amount.compareTo(trillion) < 0) {
                BigDecimal bigDecimal = amount.divide(oneJillion, fractionDigits, BigDecimal.ROUND_HALF_UP);
                return formatFixed(bigDecimal, fractionDigits) + "B";
            }

            // Every amount from one trillion upward lands here, so very large amounts show values
            // above 1000 before the T.
            BigDecimal bigDecimal = amount.divide(trillion, fractionDigits, BigDecimal.ROUND_HALF_UP);
            return formatFixed(bigDecimal, fractionDigits) + "T";
        } else {
            // Below 10,000 the amount is shown whole with no unit.
            if (amount.compareTo(wan) < 0) {
                return formatFixed(amount, 0);
            }

            // 使用 fractionDigits 设置小数位
            if (amount.compareTo(wan) >= 0 && amount.compareTo(oneHundredMillion) < 0) {
                BigDecimal bigDecimal = amount.divide(wan, fractionDigits, BigDecimal.ROUND_HALF_UP);
                return formatFixed(bigDecimal, fractionDigits) + ResourceUtils.getStringById(R.string.wan);
            } else {
                // Everything from 100,000,000 upward uses yi; 123,456,789 with fractionDigits 2
                // gives 1.23 followed by the yi string.
                BigDecimal bigDecimal = amount.divide(oneHundredMillion, fractionDigits, BigDecimal.ROUND_HALF_UP);
                return formatFixed(bigDecimal, fractionDigits) + ResourceUtils.getStringById(R.string.yi);
            }
        }
    }

    private static String formatFixed(BigDecimal amount, int fractionDigits) {
        if (amount == null) {
            return "";
        }
        StringBuilder builder;
        if (fractionDigits <= 0) {
            // The pattern carries one zero per decimal, e.g. 2 gives "#0.00"; the 0 before the
            // point keeps a leading digit, so 0.5 prints "0.50".
            builder = new StringBuilder("#0");
        } else {
            builder = new StringBuilder("#0.");
        }
        for (int i = 0; i < fractionDigits; i++) {
            builder.append("0");
        }
        DecimalFormat format = new DecimalFormat(builder.toString());
        // DecimalFormat rounds with its default HALF_EVEN mode; a quotient already scaled to
        // fractionDigits places prints unchanged.
        return format.format(amount.doubleValue());
    }
}
