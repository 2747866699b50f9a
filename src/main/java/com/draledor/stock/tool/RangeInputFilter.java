package com.draledor.stock.tool;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
    private int minValue;
    private int maxValue;

    public RangeInputFilter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Bounds are inclusive and may be given in either order, so (5, 1) accepts 1 through 5.
     */
    private boolean isInRange(int start, int end, int num) {
        if (end > start) {
            return num >= start && num <= end;
        } else {
            return num >= end && num <= start;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The text as it would read after the edit is parsed; deletions are judged on the
            // existing text so the field can still be cleared. Returning null keeps the edit and
            // "" drops it. Non-digits and values beyond int range are rejected.
            CharSequence typed = source.subSequence(start, end);
            String result = typed.length() == 0 ? dest.toString()
                    : dest.subSequence(0, dstart).toString() + typed + dest.subSequence(dend, dest.length());
            int input = Integer.parseInt(result);
            if (isInRange(minValue, maxValue, input)) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            // 非整数输入一律拒绝
        }
        return "";
    }
}
