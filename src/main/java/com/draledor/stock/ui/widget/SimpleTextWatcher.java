package com.draledor.stock.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher whose three callbacks do nothing, so a caller overrides only the one it needs.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
