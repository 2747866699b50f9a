package textutil;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for a decimal number: at most {@code decimalDigits} digits after the dot and
 * {@code integerDigits} before it. An edit that would break either limit is refused.
 */
public class DecimalDigitsFilter implements InputFilter {
    private final int decimalDigits;
    private final int integerDigits;

    public DecimalDigitsFilter(int decimalDigits, int integerDigits) {
        this.decimalDigits = decimalDigits;
        this.integerDigits = integerDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot != result.lastIndexOf('.')) {
            return "";
        }
        String integerPart = dot < 0 ? result : result.substring(0, dot);
        String decimalPart = dot < 0 ? "" : result.substring(dot + 1);
        if (integerPart.length() > integerDigits || decimalPart.length() > decimalDigits) {
            return "";
        }
        return null;
    }
}
