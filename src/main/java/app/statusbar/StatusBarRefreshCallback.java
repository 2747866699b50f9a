/*
 * Theme listener that, once a theme change succeeds, asks each live BaseActivity in the
 * application's task list to refresh its status bar.
 */
package app.statusbar;

import android.app.Activity;

import com.draledor.activity.BaseActivity;
import com.draledor.common.context.AcpApplication;

import java.lang.ref.WeakReference;

import theme.ThemeManager;

public class StatusBarRefreshCallback implements ThemeManager.ThemeListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
        AcpApplication application = AcpApplication.getInstance();

        for (WeakReference<Activity> activityWeakReference : application.getTaskActivities()) {
            // A cleared weak reference yields null, which fails the instanceof check and is
            // skipped.
            Activity activity = activityWeakReference.get();
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.updateStatusBar();
            }
        }
    }
}
