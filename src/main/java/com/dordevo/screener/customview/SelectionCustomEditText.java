/*
 * Provides a numeric EditText that keeps only digits, '-' and '.', limits integer and decimal
 * digits while typing, and clamps the value to a min/max range when focus leaves. A text watcher
 * runs judgeNumber on every change. The internal focus listener runs the range check and then
 * calls any listener set by the user, because setOnFocusChangeListener is overridden to store that
 * listener instead of replacing the internal one. getNumberText gives the value rounded to
 * decimalLimit places, and the setters return this so they can be chained.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dordevo.screener.R;
import com.draledor.common.tools.ColorUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.ui.widget.SimpleTextWatcher;

import java.text.DecimalFormat;

public class SelectionCustomEditText extends androidx.appcompat.widget.AppCompatEditText {

    private int integerLimit = 8;//edit限制长度
    private int decimalLimit = 2;//edit限制小数点后面位数
    private boolean needToCheck = true;
    /**
     * Empty text is skipped. Each deletion made by judgeNumber fires afterTextChanged again, and
     * the repeat pass finds nothing left to remove.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s == null || s.toString().length() == 0) return;
            judgeNumber(s);
        }
    };
    /**
     * The range check runs only when focus is lost and checking is on; the user's listener is
     * called in every case, after the check.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && isNeedToCheck()) {
                checkPriceRange(getText());
            }

            if (userFocusListener != null) {
                userFocusListener.onFocusChange(v, hasFocus);
            }
        }
    };
    /**
     * Both stay 0 until setInputMinAndMax is called, so with these values any non-zero entry would
     * be clamped to 0 when focus leaves.
     */
    private double maxValue;
    private double minValue;
    private View.OnFocusChangeListener userFocusListener;

    public SelectionCustomEditText(Context context) {
        super(context);
        init();
    }

    public SelectionCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectionCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(textWatcher);
        // Goes to super because the override in this class only stores the listener and would
        // never install the internal one.
        super.setOnFocusChangeListener(focusChangeListener);
    }

    private String unit;

    /**
     * 判断输入框数字大小
     */
    private void checkPriceRange(Editable editable) {

        if (StringUtils2.isBlank(editable.toString())) {
            return;
        }

        double value = StringUtils2.parseDoubleOrZero(editable.toString());

        // Example: with a max of 100, entering 150 shows the max toast and resets the text to the
        // rounded 100; setText then runs the watcher again.
        if (value > maxValue) {
            ToastUtil.showShortText(ResourceUtils.getFormattedString(R.string.stockselection_pricelimit_adderr_max, maxValue, unit));
            setText(StringUtils2.formatRounded(maxValue, -1));
        } else if (value < minValue) {
            ToastUtil.showShortText(ResourceUtils.getFormattedString(R.string.stockselection_pricelimit_adderr_min, minValue, unit));
            setText(StringUtils2.formatRounded(minValue, -1));
        }
    }

    private void removeInvalidChars(Editable editable) {
        try {
            // Example: for "1a2", 'a' at index 1 is deleted and i steps back, so the '2' that
            // shifts into index 1 is still checked.
            String validStr = "0123456789-.";
            for (int i = 0; i < editable.length(); i++) {
                int tag = validStr.indexOf((editable.charAt(i)));
                if (tag < 0) {
                    editable.delete(i, i + 1);//删除对应不在规则内的元素
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化返会带小数位的字符
     */
    public String getNumberText() {
        String content = getText().toString();
        if (!TextUtils.isEmpty(content)) {
            try {
                StringBuffer formatStr = new StringBuffer();
                // The pattern has up to decimalLimit optional decimals: a limit of 2 gives "#.##",
                // so "3.14159" becomes "3.14" and "5.0" becomes "5"; a limit of 0 gives "#". Text
                // that does not parse, such as a lone "-", returns "".
                formatStr.append("#");
                if (decimalLimit > 0) {
                    formatStr.append(".");
                }
                for (int i = 0; i < decimalLimit; i++) {
                    formatStr.append("#");
                }
                double number = Double.parseDouble(content);
                DecimalFormat df = new DecimalFormat(formatStr.toString());
                return df.format(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    public boolean isNeedToCheck() {
        return needToCheck;
    }

    public Editable judgeNumber(Editable editable) {
        try {
            //删除非法字符
            removeInvalidChars(editable);

            String strValue = editable.toString();
            //判断是否负数
            boolean isReverseNumber = false;
            // A leading minus takes one position, so every length limit below is shifted by
            // dianIndex.
            if (strValue.startsWith("-")) {
                isReverseNumber = true;
            }
            //负号占一位
            int dianIndex = 0;
            if (isReverseNumber) {
                dianIndex = 1;
            } else {
                dianIndex = 0;
            }

            //验证是否有小数点
            int dot = strValue.indexOf(".");
            int selectIndex = getSelectionStart();
            // With the cursor at 0 there is no character before it to remove, so no limit is
            // applied.
            if (selectIndex != 0) {
                // The character just before the cursor, which is usually the one just typed, is
                // removed. Example with the limits 8 and 2: "12.345" has its dot at 2 and three
                // decimals, which is more than 2, so the last digit goes; "123456789" has no dot
                // and a length of 9, which is more than 8, so the last digit goes. A dot at index
                // 8 still allows 8 integer digits.
                if (dot >= dianIndex) {
                    if (dot > integerLimit + dianIndex) {
                        editable.delete(selectIndex - 1, selectIndex);
                        return editable;
                    } else if (strValue.length() - dot - 1 > decimalLimit) {
                        editable.delete(selectIndex - 1, selectIndex);
                        return editable;
                    }
                } else {
                    //没有小数点
                    if (strValue.length() > integerLimit + dianIndex) {
                        editable.delete(selectIndex - 1, selectIndex);
                        return editable;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return editable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applied after inflation, so it overrides any text color given in XML.
        setTextColor(ColorUtil2.getColorRes(this.getContext(), R.color.hs_text_primary));

    }

    //小数点后几位
    public SelectionCustomEditText setDecimalLimit(int decimalLimit) {
        this.decimalLimit = decimalLimit;
        return this;
    }

    /**
     * 设定最大及最小输入框
     */
    public SelectionCustomEditText setInputMinAndMax(double minValue, double maxValue) {
        // Used only by checkPriceRange when focus leaves.
        this.maxValue = maxValue;
        this.minValue = minValue;
        return this;
    }

    public void setNeedToCheck(boolean needToCheck) {
        this.needToCheck = needToCheck;
    }

    public SelectionCustomEditText setNumAndDecimalLimit(int integerLimit, int decimalLimit) {
        this.integerLimit = integerLimit;
        this.decimalLimit = decimalLimit;
        return this;
    }

    //整数长度
    public SelectionCustomEditText setNumLimit(int integerLimit) {
        this.integerLimit = integerLimit;
        return this;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener userFocusListener) {
        // Stores the listener instead of replacing the internal one; the internal listener
        // forwards to it after the range check.
        this.userFocusListener = userFocusListener;
    }

    public SelectionCustomEditText setUnit(String unit) {
        // A blank unit is stored as "" before it is inserted into the range toasts.
        this.unit = StringUtils2.isBlank(unit) ? "" : unit;
        return this;
    }
}
