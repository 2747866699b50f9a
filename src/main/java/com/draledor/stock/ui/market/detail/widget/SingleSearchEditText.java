/*
 * Search edit text that keeps all of SearchEditText's behaviour and only supplies a different
 * layout through getLayoutResId; each of the three constructors passes straight to the matching
 * super constructor.
 */
package com.draledor.stock.ui.market.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.SearchEditText;

public class SingleSearchEditText extends SearchEditText {
    public SingleSearchEditText(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.qt_single_view_edittext;
    }

    public SingleSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
