/*
 * Loading status view that switches to its success state as soon as it is constructed. It also
 * intercepts every touch, so its children never receive touch events.
 */
package com.draledor.stock.ui.market.optionchain.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.draledor.controls.LoadingStatusView;

public class OptionLoadingStatusView extends LoadingStatusView {
    public OptionLoadingStatusView(Context context) {
        super(context);
        init();
    }

    public void init() {
        success();
    }

    public OptionLoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
