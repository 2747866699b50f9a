/*
 * A skin-aware linear layout that records the night-mode state when it is constructed and
 * registers itself as a theme observer. Once night mode differs from that recorded state, it marks
 * itself unfit for reuse. Calling destroy unregisters it from the theme manager.
 */
package com.dordevo.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import py.SkinObserver;
import py.SkinSubject;

import skin.support.widget.SkinCompatLinearLayout;

import theme.ThemeManager;

public class LiveRootView extends SkinCompatLinearLayout implements SkinObserver {

    /**
     * Starts as true, and only updateSkin clears it within this class.
     */
    private boolean allowReuse = true;
    private boolean initialSkinState;

    public LiveRootView(Context context) {
        this(context, null);
    }

    public LiveRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is the baseline that updateSkin compares the current night mode against.
        initialSkinState = ThemeManager.getInstance().isNightMode();
        ThemeManager.getInstance().addObserver(this);
    }

    public void destroy() {
        ThemeManager.getInstance().removeObserver(this);
    }

    public boolean isAllowReuse() {
        return allowReuse;
    }

    public void setAllowReuse(boolean allowReuse) {
        this.allowReuse = allowReuse;
    }

    @Override
    public void updateSkin(SkinSubject observable, Object o) {
        // A skin switch since creation makes this view unfit for reuse
        if (initialSkinState != ThemeManager.getInstance().isNightMode()) {
            setAllowReuse(false);
        }
    }
}
