package com.draledor.controls.tab;

import android.view.View;

/**
 * A tab's page that wants to know when its tab is selected, unselected or selected again; the tab's custom view
 * is handed on.
 */
public interface TabSelectionAware {
    void onTabSelected(View tabView);

    void onTabUnselected(View tabView);

    void onTabReselected(View tabView);
}
