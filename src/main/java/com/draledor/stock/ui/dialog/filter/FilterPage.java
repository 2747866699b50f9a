/*
 * Base for one filter dialog page: it supplies a layout, binds views in initContentView and
 * handles cancel and reset; submitChecked and onIndexChanged do nothing unless overridden.
 */
package com.draledor.stock.ui.dialog.filter;

import android.view.View;

import androidx.annotation.LayoutRes;

public abstract class FilterPage {

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void initContentView(View decorView);

    /**
     * 取消当前页面的筛选
     */
    public abstract void cancelChecked();

    /**
     * 重置当前页面的筛选
     */
    public abstract void resetChecked();

    /**
     * 确认当前页面的筛选
     */
    public void submitChecked() {

    }

    public void onIndexChanged(int newIndex) {

    }
}
