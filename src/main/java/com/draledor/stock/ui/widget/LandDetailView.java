/*
 * DetailView variant that only swaps in landscape layouts, English or default by the selected
 * language; all slot handling is inherited.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dordevo.quotes.R;
import com.draledor.common.tools.LanguageUtils;

public class LandDetailView extends DetailView {

    public LandDetailView(Context context) {
        super(context);
    }

    public LandDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        int layoutRes;
        if( LanguageUtils.isEnglishSelected() ) {
            layoutRes = R.layout.detail_en_land;
        } else {
            layoutRes = R.layout.detail_land;
        }
        return layoutRes;
    }
}
