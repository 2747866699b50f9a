/*
 * A text view that tells a listener whether it is showing a visible open-account prompt. The flag
 * is true only when dataType is a Hong Kong or US stock type, the text equals the qt_open_account
 * string, the view is VISIBLE and AccountOpenChecker reports the account as not opened. The
 * listener hears it once on the first global layout, after every text change and on every
 * setVisibility call. setDataType itself reports nothing, so the type should be set before the
 * text or visibility changes.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.AccountOpenChecker;
import com.dordevo.lib.basekit.utils.ResUtils;
import com.dordevo.quotes.R;

import skin.support.widget.SkinCompatTextView;

public class TransactionView extends SkinCompatTextView {

    private int dataType = 0;
    private OnShowBagListener listener;

    public TransactionView(Context context) {
        this(context, null);
    }

    public TransactionView(Context context, @Nullable AttributeSet attr) {
        this(context, attr, android.R.attr.textViewStyle);
    }

    public TransactionView(Context context, @Nullable AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener here makes this report happen only once, on the first
                // layout.
                TransactionView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (listener != null) {
                    listener.onShowBagChanged(isOpenAccountVisible(getVisibility()));
                }
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && listener != null) {
                    listener.onShowBagChanged(isOpenAccountVisible(getVisibility()));
                }
            }
        });
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setOnShowBagListener(OnShowBagListener listener) {
        this.listener = listener;
    }

    /**
     * Visibility is passed in rather than read, so setVisibility reports the value just applied.
     * The type is turned into a string by concatenation, e.g. 0 becomes "0".
     */
    private boolean isOpenAccountVisible(int visibility) {
        return (MarketTypeChecker.INSTANCE.isHkStock("" + dataType) || MarketTypeChecker.INSTANCE.isUsStock("" + dataType))
                && ResUtils.getString(R.string.qt_open_account).equals(getText().toString())
                && visibility == View.VISIBLE
                && !AccountOpenChecker.INSTANCE.isAccountOpened(10000);
    }

    @Override
    public void setVisibility(int visibility) {
        // The super call comes first, so the view already has the new visibility when the listener
        // runs.
        super.setVisibility(visibility);
        if (listener != null){
            listener.onShowBagChanged(isOpenAccountVisible(visibility));
        }
    }

    public interface OnShowBagListener {

        void onShowBagChanged(boolean openAccountVisible);
    }
}
