/*
 * Mirrors a popup's visibility onto a TextView's selected state: selected while the popup shows,
 * cleared when it is dismissed.
 */
package com.dordevo.widget.filter;

import android.widget.TextView;

public class SelectedTextListener implements FilterBasePopWindow.PopWindowListener {

    private final TextView textView;

    public SelectedTextListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onDismiss() {
        textView.setSelected(false);
    }

    @Override
    public void onShow() {
        textView.setSelected(true);
    }
}
