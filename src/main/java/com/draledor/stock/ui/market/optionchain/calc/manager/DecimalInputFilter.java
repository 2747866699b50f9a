/*
 * Keeps an EditText's text in decimal form with at most four fractional digits. The TextWatcher
 * from attachTo sets a length limit before each edit (10 characters if the text already has a dot,
 * 9 otherwise). After each edit it truncates extra decimals, turns a lone dot into "0.", collapses
 * a leading zero not followed by a dot to "0" and drops a second dot. setTextSilently shares the
 * updating flag with the watcher so that programmatic text skips all of this.
 */
package com.draledor.stock.ui.market.optionchain.calc.manager;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.widget.EditText;

import java.util.Map;

/**
 * 限制输入框内容为小数格式（最多 4 位小数）
 */
public class DecimalInputFilter {

    public interface Callback2 {

    }


    private int maxIntegerDigits = 10;
    private int maxDecimalDigits = 4;
    private int maxLength = maxIntegerDigits;
    private InputFilter[] activeFilters = new InputFilter[1];
    private InputFilter.LengthFilter defaultFilter = new InputFilter.LengthFilter(maxLength);
    private InputFilter.LengthFilter decimalFilter = new InputFilter.LengthFilter(maxLength - 1);
    private Map<Integer, InputFilter.LengthFilter> filterCache = new ArrayMap<>();
    /**
     * True only inside setTextSilently; every watcher callback returns early while it is set.
     */
    private boolean updating;

    /**
     * 监听输入框
     */
    public   void attachTo(EditText etPrice) {
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The limit is chosen from the text before the edit, so it governs the characters
                // about to be inserted.
                if (updating) return;
                String data = s.toString();
                if (data.contains(".")) {//包含小数点，总长度最多 10 位
                    activeFilters[0] = defaultFilter;
                } else {//不包含小数点，总长度最多 9 位
                    activeFilters[0] = decimalFilter;
                }
                etPrice.setFilters(activeFilters);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (updating) return;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) return;
                try {
                    String text = s.toString();
                    // Removed while rewriting so the s.replace calls below do not re-enter this
                    // method; the finally block re-adds it even if a step throws.
                    etPrice.removeTextChangedListener(this);

                    // Counts digits after the first dot: "1.23456" has 5, so it is cut at index 1
                    // + 4 + 1 to "1.2345".
                    if (text.contains(".") && text.length() - 1 - text.indexOf(".") > maxDecimalDigits) {
                        text = text.substring(0, text.indexOf(".") + maxDecimalDigits + 1);
                        s.replace(0, s.length(), text.trim());
                    }
                    if (text.trim().equals(".")) {
                        text = "0" + text;
                        s.replace(0, s.length(), text.trim());
                    }
                    // For "05" the second character is not a dot, so the whole text becomes "0";
                    // "0.5" and a lone "0" stay unchanged.
                    if (text.startsWith("0") && text.trim().length() > 1) {
                        if (!text.substring(1, 2).equals(".")) {
                            s.replace(0, s.length(), "0");
                            text = "0";
                        }
                    }
                    if (text.contains(".")) {
                        int lastDot = text.lastIndexOf(".");
                        int firstDot = text.indexOf(".");
                        // Deletes from the last dot to the end, so "1.2." becomes "1.2".
                        if (firstDot != lastDot) {
                            s.replace(lastDot, s.length(), "");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    etPrice.addTextChangedListener(this);
                }
            }

        });

    }


    public void setTextSilently(EditText editText, String text) {
        InputFilter[] oldFilters = editText.getFilters();
        updating = true;
        try {
            // Filters are cleared so the length limits cannot truncate the supplied text, and
            // restored in finally.
            editText.setFilters(new InputFilter[0]);
            editText.setText(text);
        } finally {
            editText.setFilters(oldFilters);
            updating = false;
        }
    }


}
