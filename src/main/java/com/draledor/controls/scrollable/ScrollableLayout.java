package com.draledor.controls.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout of a header above a scrollable content view (see ScrollableHelper). Its
 * children are laid out top to bottom; the content view scrolls on its own. Pull-to-refresh may
 * start only while both this layout and the content view are at their tops.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public boolean isCanPullToRefresh() {
        return getScrollY() == 0 && helper.isAtTop();
    }
}
