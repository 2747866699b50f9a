/*
 * Application base class that sets up the app only in its main process and tracks open activities.
 * onCreate compares the process name with the package name; other processes only record the
 * singleton and return. The main process publishes AppGlobals, registers HomeKeyReceiver, runs
 * asyncInit on a background thread and registers activity and process lifecycle observers.
 * Activities are kept as weak references through addActivity and removeActivity, and exit finishes
 * them, clears caches and kills the process.
 */
package com.draledor.common.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.welvilio.sdk.agent.engine.external.AppStateInfo;
import com.dordevo.global.AppLifecycleObserver;
import com.draledor.activity.ActivityDelegate;
import com.draledor.activity.ActivityLifecycleTracker;
import com.draledor.activity.DefaultActivityDelegate;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.ProcessUtils;
import com.draledor.controls.image.ImageLoaderHolder;

import globals.AppGlobals;

import j$.util.Objects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import handler.HandlerUtil;

public class AcpApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate in every process, so getInstance returns null before that.
     */
    private static AcpApplication instance;
    @Deprecated
    public Class<?> mainClass;
    /**
     * Registered only in the main process; clearAll unregisters it and sets it to null.
     */
    public HomeKeyReceiver homeReceiver;

    protected Application context;

    /**
     * 主进程标识。
     */
    protected boolean isHostProcess;

    /**
     * Registered as the activity lifecycle callback in onCreate, and the source of
     * getCurrentActivity.
     */
    private ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker();

    //管理所有Activity的list
    private final List<WeakReference<Activity>> taskActivities = new ArrayList<>();

    /**
     * No duplicate check: adding an activity twice stores two entries, and removeActivity drops
     * only the first.
     */
    public void addActivity(Activity activity) {
        taskActivities.add(new WeakReference<>(activity));
    }

    public boolean checkActivityInTask(Activity activity) {
        boolean value = false;
        for (WeakReference<Activity> weakReference : taskActivities) {
            // Compares by identity; because collected references return null, passing null matches
            // any cleared entry.
            if (weakReference.get() == activity) {
                value = true;
                break;
            }
        }
        return value;
    }

    public void clearAll() {
        AppUtil.clearCacheDir(AcpApplication.this);

        // app后台自动清理缓存开关
        String isCleanWebViewCache = AppSettings.getSecurePrivacyDialogShow(AcpApplication.this);
        if ("1".equals(isCleanWebViewCache)) {
            AppUtil.clearWebViewCache(AcpApplication.this);
        }

        // The receiver is unregistered and dropped whenever it is set.
        if (this.homeReceiver != null) {
            // Setting it to null stops a later clearAll from unregistering it again, which Android
            // rejects with IllegalArgumentException.
            unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }
    }

    public void clearTaskActivity() {
        // Finishes each live activity but leaves every entry in the list; cleared references are
        // skipped.
        for (WeakReference<Activity> activityWeakReference : taskActivities) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static AcpApplication getInstance() {
        return instance;
    }

    public void exit() {
        // The tracked activity may be null, in which case exit skips finishAffinity.
        exit(getCurrentActivity());
    }

    @NonNull
    public ActivityDelegate getActivityDelegate(Activity activity) {
        return new DefaultActivityDelegate(activity);
    }

    /**
     * 返回当前的 {@link Activity} 实例。
     */
    @Deprecated
    public Activity getCurrentActivity() {
        return activityTracker.getCurrentActivity();
    }

    /**
     * 返回当前可用的 {@link Activity}，相比于 {@link #getCurrentActivity} 更准确。
     * 当由于某些原因当前的 Activity 为空、处于 finishing 或已经 destroy，则可以取出
     * 返回任务栈中最顶部的那个 Activity。
     */
    public Activity getCurrentAvailableActivity() {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // Walks from the newest entry backwards and takes the first whose referent differs
            // from the stale current activity; the chosen one is not itself checked for finishing.
            // Example: current A is finishing and the list is [B, A]; index 1 holds A and is
            // skipped, so B is returned.
            for (int i = taskActivities.size() - 1; i >= 0; i--) {
                WeakReference<Activity> weakReference = taskActivities.get(i);
                Activity target = weakReference.get();
                if (target != activity) {
                    activity = target;
                    break;
                }
            }
        }
        return activity;
    }

    /**
     * Returns the backing list itself, so changes made by callers affect tracking.
     */
    public List<WeakReference<Activity>> getTaskActivities() {
        return taskActivities;
    }

    public boolean isHostProcess() {
        return isHostProcess;
    }

    @Override
    public void onCreate() {
        AppStateInfo.onCreateAppBegin(getClass().getName());
        // 在 super.onCreate() 之前进行操作
        String packageName = getPackageName();
        String processName = ProcessUtils.getProcessName(this);
        isHostProcess = Objects.equals(packageName, processName);
        super.onCreate();
        instance = this;
        context = this;
        // Non-host processes stop here, after instance and context are set, with no receiver, init
        // thread or lifecycle observers.
        if (!isHostProcess) {
            AppStateInfo.onCreateAppEnd(getClass().getName());
            return;
        }
        AppGlobals.appContext = this;
        AppGlobals.channelName = packageName;
        // 注册 BroadcastReceiver
        try {
            homeReceiver = new HomeKeyReceiver(this);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            this.registerReceiver(homeReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 在子线程进行初始化。
        Thread appInitializer = new AppInitThread(this::asyncInit);
        appInitializer.start();
        // 监听 Activity 生命周期。
        registerActivityLifecycleCallbacks(activityTracker);
        // 全局监视应用生命周期
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleObserver.getInstance());

        // 初始化图片加载框架
        ImageLoaderHolder.getLoader().init(instance);
        AppStateInfo.onCreateAppEnd(getClass().getName());
    }

    public void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = taskActivities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == activity) {
                iterator.remove();
                break;
            }
        }
    }

    public void exit(Activity current) {
        if (current != null) {
            try {
                current.finishAffinity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        clearAll();
        // The process is killed 500 ms later, after clearAll has already run.
        HandlerUtil.postDelayed(() ->
                        android.os.Process.killProcess(android.os.Process.myPid()),
                500L);
    }

    @SuppressWarnings("EmptyMethod")
    @CallSuper
    protected void asyncInit() {
        // stub
    }

    @Override
    public void attachBaseContext(Context base) {
        AppStateInfo.attachBaseContextBegin(this, base);
        super.attachBaseContext(base);
        AppStateInfo.attachBaseContextEnd();
    }
}
