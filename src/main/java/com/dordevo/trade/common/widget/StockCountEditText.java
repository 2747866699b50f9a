/*
 * Stock-quantity input that inserts a comma every three digits as the user types and hands back
 * the count without commas. A text watcher strips commas from the new text. When the result
 * differs from the last plain value held in valueStr, the watcher rewrites the field in grouped
 * form and moves the cursor to the end. setCountText does the same without the comparison.
 * valueStr is what stops the watcher looping when its own setText triggers it again.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dordevo.keyboard.widget.KeyboardEditText;
import com.dordevo.trade.placeorder.util.EditTextFontUtil;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.SimpleTextWatcher;

public class StockCountEditText extends KeyboardEditText {
    public StockCountEditText(Context context) {
        super(context);
    }

    public StockCountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockCountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String valueStr = "";

    /**
     * Groups the integer part of value, not the field text; the field text is only read to record
     * its comma-free form in valueStr. For example, "-1234567.5" loses its sign, "1234567"
     * reverses to "7654321", gets commas to "765,432,1", and reverses to "1,234,567", giving
     * "-1,234,567.5".
     */
    public String addComma(String value) {
        String number = getText().toString();
        number = number.trim();
        number = number.replaceAll(",", "");
        valueStr = number;
        boolean negative = false;
        if (value.startsWith("-")) {
            negative = true;
            value = value.substring(1, value.length());
        }
        String integer, decimal;
        if (value.indexOf('.') != -1) {
            decimal = value.substring(value.indexOf('.'));
            integer = value.substring(0, value.indexOf('.'));
        } else {
            decimal = null;
            integer = value;
        }

        StringBuilder buf = new StringBuilder(integer);
        buf.reverse();
        // The step is 4 because each inserted comma lengthens the buffer by one.
        for (int i = 3; i < buf.length(); i += 4) {
            buf.insert(i, ',');
        }
        buf.reverse();
        if (negative) {
            buf.insert(0, '-');
        }
        if (decimal != null) {
            buf.append(decimal);
        }
        return buf.toString();
    }

    // 获取无逗号的股票数量
    public String getCount() {
        Editable text = getText();
        return text == null ? "" : StringUtils2.stripCommas(text.toString());
    }

    public String getCountString() {
        return StringUtils2.toStringOrEmpty(getText()).replace(",", "");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                string = string.trim();
                string = string.replaceAll(",", "");
                // Skipping empty text lets the field be cleared; skipping text equal to valueStr
                // stops the watcher's own setText from regrouping a second time.
                if (!TextUtils.isEmpty(string) && !valueStr.equals(string)) {
                    String result = addComma(string);
                    setText(result);
                    // The cursor always moves to the end because regrouping shifts comma
                    // positions.
                    setSelection(getText().length());
                }
            }
        });
        EditTextFontUtil.attachFontSizeWatcher(this);
    }

    /**
     * Sets text from code and always regroups, even when the text equals the stored plain value.
     */
    public void setCountText(CharSequence s) {
        String string = s.toString();
        string = string.trim();
        string = string.replaceAll(",", "");

        String result = addComma(string);
        setText(result);
        setSelection(getText().length());
    }

}
