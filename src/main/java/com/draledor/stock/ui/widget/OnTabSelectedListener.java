package com.draledor.stock.ui.widget;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab bar listener that needs only onTabSelected; unselecting and reselecting do nothing unless
 * overridden.
 */
public abstract class OnTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
