/*
 * Forwards TabLayout select, unselect and reselect events to the matching tab fragment when it
 * implements TabSelectionAware, and reports selections to Sensors analytics. Each event looks up
 * the fragment by the tab's tag in the shared TabManager. The callback then runs through a retry
 * task that waits for the fragment to be added.
 */
package com.dordevo.app.main.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.draledor.controls.tab.TabManager;
import com.draledor.controls.tab.TabSelectionAware;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.retry.RetryHandler;
import util.retry.RetryTask;
import util.retry.RetryUtils;

public final class TabManagerSelectionListener
    implements TabLayout.OnTabSelectedListener {
    private final TabManager tabManager;

    public TabManagerSelectionListener(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    /**
     * action is 0 for selected, 1 for unselected and 2 for reselected; any other value matches no
     * case and calls nothing. A null fragment also fails the instanceof check and returns early.
     */
    private void dispatchTabAction(TabLayout.Tab tab, int action) {
        Object tag = tab.getTag();
        Fragment fragment = tabManager.getFragmentByTag(String.valueOf(tag));
        if (!(fragment instanceof TabSelectionAware))
            return;

        RetryHandler.retryAfter(new RetryTask() {
            @Override
            public boolean condition() {
                // The task is ready only once the fragment is added to its activity.
                return fragment.isAdded();
            }

            @Override
            public void run() {
                TabSelectionAware tabView = ((TabSelectionAware) fragment);
                View view = tab.getCustomView();
                // The tab's custom view is passed to the callback and may be null if none was set.
                switch (action) {
                    case 0:
                        tabView.onTabSelected(view);
                        break;
                    case 1:
                        tabView.onTabUnselected(view);
                        break;
                    case 2:
                        tabView.onTabReselected(view);
                        break;
                }
            }

            @Override
            public void onFailed() {
                // On failure the same task is passed to RetryUtils.retry instead of being dropped.
                RetryUtils.retry(this);
            }
        }, 10);
    }

    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        dispatchTabAction(tab, 0);
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        dispatchTabAction(tab, 1);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        dispatchTabAction(tab, 2);
    }
}
