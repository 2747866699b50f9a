package com.dordevo.trade.account.assetinfo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * The account pages' tab strip: a material TabLayout (tabs added with a tag and a custom title
 * view, selection heard through OnTabSelectedListener), declared by the account layouts.
 */
public class ColorTrackTabLayout extends TabLayout {

    public ColorTrackTabLayout(@NonNull Context context) {
        super(context);
    }

    public ColorTrackTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTrackTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
