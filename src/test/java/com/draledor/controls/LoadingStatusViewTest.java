/*
 * Builds a LoadingStatusView on an AppCompat theme and drives its status calls. After each call it
 * reads back both the reported status constant and the visibility of the loading, empty and failed
 * panels, which are found by id inside the view.
 */
package com.draledor.controls;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.wq.controls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingStatusViewTest {

    /**
     * The application context is wrapped in the AppCompat Light theme before the view is
     * constructed.
     */
    private LoadingStatusView newView() {
        return new LoadingStatusView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));
    }

    /**
     * The arguments are expected View visibility constants in the order loading, empty, failed.
     */
    private void assertPanels(LoadingStatusView view, int loading, int empty, int failed) {
        assertEquals(loading, view.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(empty, view.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(failed, view.findViewById(R.id.layout_failed).getVisibility());
    }

    @Test
    public void showsOnePanelPerStatus() {
        LoadingStatusView view = newView();
        // The calls run in sequence, so each later check also proves that a call hides the panel
        // the previous call showed.
        view.loading();
        assertEquals(LoadingStatusView.STATUS_LOADING, view.getStatus());
        assertPanels(view, View.VISIBLE, View.GONE, View.GONE);

        view.failed();
        assertEquals(LoadingStatusView.STATUS_FAILED, view.getStatus());
        assertPanels(view, View.GONE, View.GONE, View.VISIBLE);

        view.empty();
        assertEquals(LoadingStatusView.STATUS_EMPTY, view.getStatus());
        assertPanels(view, View.GONE, View.VISIBLE, View.GONE);
    }

    @Test
    public void failedWithoutReloadHidesTheReloadButton() {
        LoadingStatusView view = newView();
        // Only the reload button is checked here, not which panel is visible.
        view.failedWithoutReload();
        assertEquals(View.GONE, view.findViewById(R.id.view_reload).getVisibility());
    }
}
