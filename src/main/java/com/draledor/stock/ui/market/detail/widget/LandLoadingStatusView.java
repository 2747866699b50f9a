/*
 * Loading status view that keeps all of LoadingStatusView's behaviour and only changes the layout
 * it inflates, returning qt_loading_view from getLayoutRes.
 */
package com.draledor.stock.ui.market.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dordevo.quotes.R;
import com.draledor.controls.LoadingStatusView;

public class LandLoadingStatusView extends LoadingStatusView {
    public LandLoadingStatusView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_loading_view;
    }

    public LandLoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
