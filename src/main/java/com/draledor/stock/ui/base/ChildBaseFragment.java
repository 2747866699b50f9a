/*
 * Fragment base with empty refresh and tick handlers. Its visibility callbacks reach
 * LazyTimerFragment, and so start or stop the timer, only while isVisibilityEnabled returns true,
 * so a subclass can return false to keep visibility changes from touching the timer.
 */
package com.draledor.stock.ui.base;

import com.draledor.common.tools.FileCacheUtils;

import in.srain.cube.views.ptr.PtrRefresh;

public class ChildBaseFragment extends LazyTimerFragment implements PtrRefresh {

    private static final String homeTag = FileCacheUtils.getCacheSubDir("home");

    @Override
    public void onPtrRefresh() {
    }

    @Override
    public void onTimingTick() {
    }

    /**
     * 不可见
     */
    @Override
    protected void onInvisible2() {

        if (isVisibilityEnabled()) {
            super.onInvisible2();
        }
    }

    /**
     * 可见
     */
    @Override
    protected void onVisible2() {

        if (isVisibilityEnabled()) {
            super.onVisible2();
        }
    }

    /**
     * 是否利于可见不可见刷新
     */
    protected boolean isVisibilityEnabled() {
        return true;
    }
}
