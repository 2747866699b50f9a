/*
 * Variant of CommonActivity that makes the status bar translucent in place of the base status bar
 * setup. Its builder differs only in the activity class it launches, so all extras behave the
 * same.
 */
package com.draledor.activity;

import android.os.Bundle;

import com.draledor.common.tools.StatusBarUtils;

/**
 * 透明的通用的Activity。
 */
public class TranslucentStatusCommonActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setTranslucent(mThis);
    }

    public static class TranslucentStatusActivityBuilder extends CommonActivity.ActivityBuilder
    {
        @Override
        protected Class<?> getActivityCls() {
            return TranslucentStatusCommonActivity.class;
        }
    }
}
