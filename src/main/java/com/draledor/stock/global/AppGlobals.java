/*
 * Static accessors that let code without a Context reach the AcpApplication singleton, its current
 * activities and host-process check, BaseApp flags and AppLifecycleObserver's foreground state.
 * They also build an authority string, push a new AppConfigBean to the application and then the
 * event bus, and finish tracked activities by simple class name.
 */
package com.draledor.stock.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dordevo.global.AppLifecycleObserver;
import com.dordevo.global.application.AppConfigListener;
import com.draledor.base.app.BaseApp;
import com.draledor.common.context.AcpApplication;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.config.MainConfigBeanKt;
import events.EventBusHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AppGlobals {

    public static boolean isBaseAppActive() {
        return BaseApp.isModuleRunAlone();
    }

    public static boolean isBaseAppReady() {
        return BaseApp.isDebug();
    }

    public static Application getApplication() {
        return AcpApplication.getInstance();
    }

    public static Context getContext() {
        return AcpApplication.getInstance();
    }

    public static Activity getCurrentActivity2() {
        return AcpApplication.getInstance().getCurrentActivity();
    }

    public static boolean isHostProcess2() {
        return AcpApplication.getInstance().isHostProcess();
    }

    public static boolean isInForeground() {
        return AppLifecycleObserver.getInstance().isForeground();
    }

    /**
     * The result is the package name plus a fixed suffix, e.g. package com.example.app gives
     * com.example.app.file_provider.
     */
    public static String getFileProviderAuthority() {
        return getContext().getPackageName() + ".file_provider";
    }

    public static Activity getCurrentAvailableActivity2() {
        return AcpApplication.getInstance().getCurrentAvailableActivity();
    }

    /**
     * A ClassCastException results if the Application does not implement AppConfigListener. The
     * listener runs first, and the main config is posted only after it returns.
     */
    public static void updateAppConfig(AppConfigBean appConfig) {
        ((AppConfigListener) getApplication()).onAppConfigChanged(appConfig);
        EventBusHelper.post(MainConfigBeanKt.getMainConfig());
    }

    /**
     * 关闭指定名字的Activity
     */
    public static void finishActivitiesNamed(final String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                List<WeakReference<Activity>> activityList = AcpApplication.getInstance().getTaskActivities();
                // The loop walks from the end so that remove(i) shifts only entries already
                // visited. For [A, B, C] with B matching: i=2 skips C, i=1 removes and finishes B,
                // and i=0 checks A. Cleared references stay in the list. Every match of the simple
                // name is finished, whatever its package.
                for (int i = activityList.size() - 1; i >= 0; i--) {
                    Activity current = activityList.get(i).get();
                    if (current != null && current.getClass().getSimpleName().equals(name)) {
                        Activity activity = activityList.remove(i).get();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
