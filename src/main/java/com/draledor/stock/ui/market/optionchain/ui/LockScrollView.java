/*
 * Vertical NestedScrollView whose touch handling can be switched off with setScrollingEnabled.
 * When scrolling is disabled, both touch callbacks return false without calling super, so this
 * view neither intercepts nor consumes gestures.
 */
package com.draledor.stock.ui.market.optionchain.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import org.jetbrains.annotations.NotNull;

public class LockScrollView extends NestedScrollView {
    private boolean scrollingEnabled = true;

    public LockScrollView(@NonNull @NotNull Context context) {
        super(context);
    }

    public LockScrollView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScrollView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation skips super entirely while disabled, so the scroll view's own
        // gesture tracking sees no events.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean enabled) {
       this. scrollingEnabled = enabled;
    }
}
