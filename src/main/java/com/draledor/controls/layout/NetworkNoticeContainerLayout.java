/*
 * Skinnable frame layout that adds nothing of its own; its one- and two-argument constructors both
 * forward to SkinCompatFrameLayout.
 */
package com.draledor.controls.layout;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatFrameLayout;

/**
 * 网络消息container
 */
public class NetworkNoticeContainerLayout extends SkinCompatFrameLayout {

    public NetworkNoticeContainerLayout(Context context) {
        super(context);
    }

    public NetworkNoticeContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
