/*
 * The constructor sets up the box: a numeric input type, a length filter of CODE_LENGTH and a
 * watcher run after each edit. The filter caps the text at six characters, so a length of exactly
 * six means the code is full. The listener then gets the whole text. The watcher reads the
 * listener field on each change, so the listener can be set at any time.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The SMS code box: digits only, at most CODE_LENGTH of them; the listener hears the code each time
 * the last digit is entered.
 */
public class VerificationCodeInput extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;

    public interface OnCompleteListener {
        void onComplete(String code);
    }

    private OnCompleteListener listener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This holds after any edit that leaves six characters, including deleting and
                // retyping the last digit or setting six characters from code, so the listener can
                // hear the same code more than once.
                if (listener != null && s.length() == CODE_LENGTH) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Empties the box for a new code. */
    public void clearcontent() {
        // The length drops to 0, so the listener fires again once six new digits are entered.
        setText("");
    }
}
