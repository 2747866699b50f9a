/*
 * Drives a launch sequence by walking a list of entries one at a time: a Class entry starts that
 * activity, a LaunchStep entry runs its handle method, and once the index reaches the end the main
 * screen opens and the launching activity finishes. startLaunch is the entry point. When a token
 * is stored, it first runs auto-login and resumes the sequence from either callback. The helper
 * subscribes to EventBus on construction so it can unregister itself when the launching activity
 * is destroyed.
 */
package com.dordevo.app_core.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.hs.kmp.biz.login_vb.HSUserBean;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.hs.kmp.biz.login_vb.loginstrategy.AutoLoginManager;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.activity.ActivityLifecycleEvent;
import com.draledor.common.tools.SettingsStore;
import com.draledor.stock.global.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bus.event.IntBox;
import router.ProviderHub;
import events.EventBusHelper;

/**
 * Runs the launch steps in order, then opens the main screen.
 */

public final class LaunchHelper {
    /**
     * Must be the launching Activity, because finishToMain casts it to Activity and the destroy
     * handler compares events against it by identity.
     */
    private final Context context;
    /**
     * Holds Class objects or LaunchStep instances; an entry of any other type does nothing but
     * still ends the current run as if it were waiting.
     */
    private final List<Object> steps = new ArrayList<>();
    /**
     * Index of the next entry to run; it only grows, so each entry runs at most once.
     */
    private int stepIndex;

    public LaunchHelper(Context context) {
        this.context = context;
        // First-run check: when the stored flag is not "1", an IntBox(0) event is posted and "1"
        // is written under the same key.
        if(!SettingsStore.getStringPref(AppGlobals.getContext(),"HSZQfirstuser").equals("1")){
            EventBusHelper.post(new IntBox(0));
            PreferenceStore.getDefault().putString2("HSZQfirstuser", "1");
        }
        // Registered here and unregistered in finishToMain or when the launch screen is destroyed,
        // so the helper stays subscribed until the steps are used up or the screen goes away.
        EventBus.getDefault().register(this);
    }

    private void finishToMain() {
        EventBus.getDefault().unregister(this);
        MainActivity.start(context);
        ((Activity) context).finish();
    }

    /**
     * A Class entry always waits for a later proceedNext call, while a LaunchStep continues at
     * once only when handle returns false. With [SomeActivity.class, a step returning false], the
     * first call starts the activity and stops at index 1. The next call runs the step and
     * recurses at index 2, which equals the size, so the main screen opens.
     */
    private void runNextStep() {
        if (stepIndex == steps.size()) {
            finishToMain();
            return;
        }
        Object entry = steps.get(stepIndex);
        boolean isDoFinish = true;
        if (entry instanceof Class) {
            Class activityClass = (Class)entry;
            context.startActivity(new Intent(context, activityClass));
        } else if (entry instanceof LaunchStep) {
            LaunchStep step = (LaunchStep) entry;
            isDoFinish = step.handle(context);
        }

        // Advanced before recursing so that the recursive call reads the following entry rather
        // than repeating this one.
        stepIndex++;
        if (!isDoFinish) {
            runNextStep();
        }
    }

    /**
     * Delivered on the main thread; only ON_DESTROY of the exact activity held in context ends the
     * subscription, and destroy events from other activities are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityLifecycle(ActivityLifecycleEvent event){
        if (event.getEvent() == Lifecycle.Event.ON_PAUSE) {
            //Activity is leaving
            event.getActivity();
        } else if (event.getEvent() == Lifecycle.Event.ON_DESTROY && event.getActivity() == context) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Static package-level bridge that the auto-login callbacks use to resume the sequence on this
     * instance.
     */
    static void proceedNext(LaunchHelper helper) {
        helper.runNextStep();
    }

    public final void startLaunch() {
        // With no token, auto-login is skipped and the sequence starts right away.
        if (TextUtils.isEmpty(ProviderHub.getUserinfoProvider().getToken())) {
            runNextStep();
        } else {
            // Success and failure both resume the sequence the same way, so a failed auto-login
            // never halts the launch; the user bean and the error code and message are ignored.
            Function1<HSUserBean, Unit> success =  new Function1<HSUserBean, Unit>() {
                @Override
                public Unit invoke(HSUserBean hsUserBean) {
                    LaunchHelper.proceedNext(LaunchHelper.this);
                    return Unit.INSTANCE;
                }
            };
            Function2<String, String, Unit> failure = new Function2<String, String, Unit>() {
                @Override
                public Unit invoke(String code, String message) {
                    LaunchHelper.proceedNext(LaunchHelper.this);
                    return Unit.INSTANCE;
                }
            };
            // The sequence stays paused here until one of the two callbacks fires.
            AutoLoginManager.INSTANCE.launchAutoLogin(HSUserManager.INSTANCE.getToken(),
                    false, true, success, failure);
        }
    }
}
