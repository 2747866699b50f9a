package inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit box to a plain decimal number: digits, one point, and at most decimalDigits places
 * after it (a negative count means no limit). Subclasses decide whether a leading minus is allowed.
 */
public abstract class NumberInputFilter implements InputFilter {
    protected int decimalDigits = -1;

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    /** Same as setDecimalDigits; both names are used by the price boxes. */
    public void setDecimalLength(int decimalLength) {
        setDecimalDigits(decimalLength);
    }

    protected abstract boolean allowSign();

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        return accepts(result) ? null : "";
    }

    /** Whether the whole text after the edit is an acceptable (possibly partial) number. */
    public boolean accepts(String text) {
        int i = 0;
        if (allowSign() && text.startsWith("-")) {
            i = 1;
        }
        int point = -1;
        for (int k = i; k < text.length(); k++) {
            char c = text.charAt(k);
            if (c == '.') {
                if (point >= 0 || decimalDigits == 0) {
                    return false;
                }
                point = k;
            } else if (c < '0' || c > '9') {
                return false;
            }
        }
        return point < 0 || decimalDigits < 0 || text.length() - point - 1 <= decimalDigits;
    }
}
