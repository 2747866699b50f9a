/*
 * Static helpers for template three that pass a callback through: getView forwards to createView
 * with its int argument as the template index, and initView forwards to bindCallback.
 */
package com.dordevo.share_business.template.three;

import com.dordevo.share_business.widget.CommonAccountShareView;

import org.jetbrains.annotations.Nullable;

/**
 * 模板3辅助类
 */
public final class TemplateThreeHelper {

    /**
     * Returns null for every input as written, so callers of this and of getView must handle a
     * null view.
     */
    @Nullable
    public static CommonAccountShareView createView(TemplateThreeViewPagerAdapter.Callback callback, int templateIndex) {

        return null;
    }

    public static void bindCallback(TemplateThreeViewPagerAdapter.Callback callback) {
    }

    public static CommonAccountShareView getView(TemplateThreeViewPagerAdapter.Callback callback, int wgt) {
        return createView(callback, wgt);
    }

    public static void initView(TemplateThreeViewPagerAdapter.Callback callback) {
        bindCallback(callback);
    }
}
