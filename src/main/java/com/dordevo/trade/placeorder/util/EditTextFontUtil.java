/*
 * Makes an EditText switch between a plain 14dip default style when empty and a 16dip bold style
 * from AppConfig when it holds text, using a watcher that checks the length after each change. One
 * method only registers the watcher; the other also returns it, which allows a later
 * removeTextChangedListener call.
 */
package com.dordevo.trade.placeorder.util;

import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.draledor.stock.ui.widget.SimpleTextWatcher;

import app.quotes.AppConfig;

public class EditTextFontUtil {


    /**
     * 输入为空时使用默认字体和14dp字号，否则使用 AppConfig.typefaceBold 和16dp字号
     */
    public static void attachFontSizeWatcher(final EditText editText) {
        // Only registers the watcher, so text already present at attach time keeps its current
        // style until the next edit triggers onTextChanged.
        editText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                if (s.length() == 0) {
                    // COMPLEX_UNIT_DIP makes 14 and 16 density-independent sizes, not pixels.
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    editText.setTypeface(Typeface.DEFAULT);
                } else {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    editText.setTypeface(AppConfig.typefaceBold);
                }
            }

        });
    }

    public static TextWatcher attachFontSizeWatcherAndReturn(final EditText editText) {

        final SimpleTextWatcher watcher = new SimpleTextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                if (s.length() == 0) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    editText.setTypeface(Typeface.DEFAULT);
                } else {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    editText.setTypeface(AppConfig.typefaceBold);
                }
            }

        };

        editText.addTextChangedListener(watcher);

        return watcher;
    }
}
