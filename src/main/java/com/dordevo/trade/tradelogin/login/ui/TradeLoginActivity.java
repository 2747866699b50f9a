/*
 * Entry screen for trade login. The two-argument start hands TradeLoginHelper's login check a
 * lambda that calls the three-argument start. That start uses the shared TransLoginHelp.sIsLogin
 * flag to avoid launching twice. If the app session is not logged in, it goes to the app-wide
 * login instead. Otherwise it opens this activity with the target intent. onCreate builds the
 * fragment container in code and shows TransSetInitPasswordOrLoginFragment for that intent.
 * onPause clears the flag again, and onDestroy releases the login flow and broadcasts
 * ActivityDestroyedEvent.
 */
package com.dordevo.trade.tradelogin.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.dordevo.trade.R;
import com.dordevo.trade.tradelogin.login.vm.LoginHelperKt;
import com.dordevo.trade.tradelogin.login.vm.TransLoginHelp;
import com.dordevo.trade.tradelogin.setpwd.ui.TransSetInitPasswordOrLoginFragment;
import com.draledor.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;
import router.ProviderHub;

import skin.support.widget.SkinCompatFrameLayout;

/**
 * note ：交易登录的入口 activity
 */
public class TradeLoginActivity extends BaseActivity {
    /**
     * Empty marker event posted on EventBus from onDestroy, so subscribers can react to this
     * screen closing without holding a reference to it.
     */
    public static class ActivityDestroyedEvent {
    }

    /**
     * 打开架构：先去登录，再回到 intent 里配置的页面
     * @param context context
     * @param intent Intent  回到目标页面的 intent
     */
    public static void start(Context context, Intent intent) {
        // The lambda only runs the three-argument start with no callback; it returns null because
        // the callback type requires a return value.
        LoginHelperKt.executeIfUnLogin(context, intent, () -> {
            TradeLoginActivity.start(context, intent, null);
            return null;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init view
        int containerViewId = R.id.root_container;
        // The container is created in code and given R.id.root_container, so the fragment
        // transaction below can target that id.
        SkinCompatFrameLayout rootView = new SkinCompatFrameLayout(this);
        rootView.setId(containerViewId);
        rootView.setBackgroundResource(R.color.hs_foreground);
        setContentView(rootView);
        // May be null, for example when opened through start(context, null). The null is passed on
        // to the fragment unchanged.
        Intent transTargetIntent = getIntent().getParcelableExtra("trans_target");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(containerViewId, TransSetInitPasswordOrLoginFragment.Companion.newInstance(transTargetIntent, true), "transLogin");
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //release kmp loginVB
        TradeLoginFragment.notifyKMPReleaseLogin();
        EventBus.getDefault().post(new ActivityDestroyedEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //修改登录状态
        TransLoginHelp.sIsLogin.compareAndSet(true, false);
        Logger.debug("TradeLoginHelper", "onPause s_isLogin: " + TransLoginHelp.sIsLogin.get());
    }

    public static void start(Context context, Intent intent, TransLoginHelp.LoginResultCallback callback) {
        Logger.debug("TradeLoginHelper", "TransLoginActivity start s_isLogin: " + TransLoginHelp.sIsLogin.get());
        // A launch is already in progress, so this call does nothing, including storing the
        // callback.
        if (TransLoginHelp.sIsLogin.get()) {
            return;
        }
        TransLoginHelp.sIsLogin.compareAndSet(false, true);
        HSLoginStatus staticInstance = HSLoginStatus.INSTANCE;
        if (!staticInstance.isLoggedIn()) {
            Logger.debug("TradeLoginHelper", "TransLoginActivity start: " + (!staticInstance.isLoggedIn()));
            // The flag is released before handing off to the app-wide login, because this activity
            // is not opened on this path.
            TransLoginHelp.sIsLogin.compareAndSet(true, false);
            ProviderHub.getLoginActions().launchLogin(true, false, null, false, false, true, () -> null);
            return;
        }
        Intent loginIntent = new Intent(context, TradeLoginActivity.class);
        loginIntent.putExtra("trans_target", intent);
        if (callback != null) {
            // The callback is stored in a static field on the fragment and only overwritten when
            // non-null, so a null leaves any earlier callback in place.
            TradeLoginFragment.loginCallback = callback;
        }
        context.startActivity(loginIntent);
    }
}
