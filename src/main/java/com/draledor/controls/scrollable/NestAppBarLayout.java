/*
 * An AppBarLayout that stores the vertical offset from its own offset listener, registered by
 * every constructor, and holds an inner view that callers set. ScrollableHelper reads both to
 * decide whether the bar and its inner view are at the top, and flings the inner view in place of
 * the bar.
 */
package com.draledor.controls.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

public class NestAppBarLayout extends AppBarLayout {

    /**
     * Latest verticalOffset from the listener; 0 until the first callback. AppBarLayout reports 0
     * when fully expanded and negative values as it collapses.
     */
    private int appBarOffset;
    /**
     * Inner view that the top check and flings use instead of the bar; null until setNestView is
     * called.
     */
    private View nestView;

    public NestAppBarLayout(@NonNull Context context) {
        super(context);
        addOffsetListener();
    }

    /**
     * Each constructor calls this, so the offset is tracked however the view is created.
     */
    private void addOffsetListener() {
        addOnOffsetChangedListener(new OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarOffset = verticalOffset;
            }
        });
    }

    public int getAppBarOffset() {
        return appBarOffset;
    }

    public View getNestView() {
        return nestView;
    }

    public void setNestView(View nestView) {
        this.nestView = nestView;
    }

    public NestAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOffsetListener();
    }

    public NestAppBarLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOffsetListener();
    }
}
