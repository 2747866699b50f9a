/*
 * Formats a keyboard-driven quantity field with thousands separators while exposing its comma-free
 * value. Both setCountText and the internal text watcher rebuild the text through addComma.
 * valueStr records the last comma-free text so the watcher stops once the text it set itself comes
 * back. The watcher is registered in onFinishInflate, so it runs only for instances inflated from
 * XML, and release removes it.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.dordevo.keyboard.widget.KeyboardEditText;
import com.dordevo.trade.placeorder.util.EditTextFontUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.SimpleTextWatcher;

public class BondCountEditText extends KeyboardEditText {
    public String valueStr = "";

    public BondCountEditText(Context context) {
        super(context);
    }

    public BondCountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondCountEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Strips existing commas first so that already formatted input is not formatted twice.
     */
    public void setCountText(CharSequence value) {
        String val = value.toString().trim();
        setText(addComma(val.replaceAll(",", "")));
        setSelection(getText().length());
    }

    /**
     * An empty or null text reads as "0".
     */
    public String getValue(String txt) {

        if (TextUtils.isEmpty(txt)) {
            return "0";
        } else {
            return txt.replace(",", "");
        }

    }

    /**
     * For example, "1234567.5" splits into "1234567" and ".5". Reversing gives "7654321", commas
     * go in at 3 and 7 to make "765,432,1", and reversing back and adding the fraction yields
     * "1,234,567.5". A leading "-" is removed first and put back at the end.
     */
    public String addComma(String str) {
        //记录当前不含逗号的文本，供输入监听比较

        valueStr = getText().toString().trim().replaceAll(",", "");
        boolean negative = false;
        if (str.startsWith("-")) {
            negative = true; //处理负数
            str = str.substring(1);
        }
        String decimal = null;
        if (str.indexOf('.') != -1) { // 处理小数点后面的数
            decimal = str.substring(str.indexOf('.'));
            str = str.substring(0, str.indexOf('.'));
        }
        // 先取出整数部分进行处理
        StringBuilder sb = new StringBuilder(str);
        sb.reverse();
        // The step is 4 because each inserted comma makes the builder one character longer.
        for (int i = 3; i < sb.length(); i += 4) {
            sb.insert(i, ',');
        }
        sb.reverse();
        if (negative) { //添加负号
            sb.insert(0, '-');
        }
        if (decimal != null) {
            sb.append(decimal);//最后添加小数部分
        }
        return sb.toString();
    }

    private TextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {

            // When the setText below re-enters this method, addComma has already set valueStr to
            // the new comma-free text, so tmp matches and the recursion ends.
            String tmp = s.toString().trim().replaceAll(",", "");
            //reformat when the value has changed
            if (!valueStr.equals(tmp)) {
                String addCommaStr = addComma(tmp);
                setText(addCommaStr);
                setSelection(getText().length());

            }
        }

    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addTextChangedListener(textWatcher);
        EditTextFontUtil.attachFontSizeWatcher(this);
    }

    /**
     * After release textWatcher is null, so later calls skip the removal.
     */
    public void release() {
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
        }
        textWatcher = null;
    }

    public String getCount() {
        String count = getText().toString();
        return getValue(count);
    }


    public String getCountString() {
        return TextFormatUtils.toStringOrEmpty(getText()).replace(",", "");
    }
}
