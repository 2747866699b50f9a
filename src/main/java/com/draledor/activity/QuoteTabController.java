/*
 * Contract for a tab host: code handling, selected-tab access and lookup of a tab view by tag.
 */
package com.draledor.activity;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public interface QuoteTabController {
    void handle(String spotCode);
    boolean isQuoteTab();
    TabLayout.Tab getSelectedTab();
    View getTabViewByTag(String tag);
}
