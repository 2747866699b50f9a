/*
 * Generic trade host activity, reachable by route path, launched with a target class, an optional
 * bundle and a loading flag that the nested builder packs into an intent. Every start overload
 * goes through config. They differ only in defaults (null bundle, no loading) and in whether
 * startActivityForResult is used. On creation it opens the trade login screen with its own intent
 * when no local login exists, finishes on resume while still logged out, and listens for
 * login-state events between onCreate and onDestroy.
 */
package com.dordevo.trade.common.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

import app.bus.event.EnabledFlag;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager;
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper;
import com.dordevo.trade.common.utils.tradeutil.TradeUtil;
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity;
import com.draledor.activity.CommonActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.EventBusHelper;

@Route(path = "/trade/transCommonActivity")
public class TransCommonActivity extends CommonActivity {

    /**
     * Set true in onResume and false in onPause, so the login event acts only on the foreground
     * screen.
     */
    private boolean isResumed;

    /**
     * The builder's getActivityCls points the intent at this activity, and cls, bundle and
     * showLoading are set on the builder before the intent is created.
     */
    public static Intent config(Context context, Class<?> cls, Bundle bundle, boolean showLoading) {
        return new TransCommonConfigBuilder()
                .setTargetClass(cls)
                .setBundle(bundle)
                .setShowLoading(showLoading)
                .createIntent(context);
    }

    /***
     *  不带参数，不带loading 的启动页面
     * @param context
     * @param cls
     *
     ***/
    public static void start(Context context, Class<?> cls) {
        start(context, cls, null);
    }

    /***
     *  带参数，不带loading 的启动页面
     * @param context
     * @param cls
     * @param bundle
     ***/
    public static void start(Context context, Class<?> cls, Bundle bundle) {
        start(context, cls, bundle, false);
    }


    /***
     *  带参数，带loading 的启动页面
     * @param context
     * @param cls
     * @param bundle
     * @param showLoading
     *
     * ***/
    public static void start(Context context, Class<?> cls, Bundle bundle, boolean showLoading) {
        context.startActivity(config(context, cls, bundle, showLoading));
    }


    /***
     *   context 是activity，设置 requestCode  的启动页面
     * @param activity
     * @param cls
     * @param bundle
     * @param requestCode
     */

    public static void start(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // Loading is always off on this path, and the result returns to the calling activity under
        // requestCode.
        activity.startActivityForResult(config(activity, cls, bundle, false), requestCode);
    }

    public static void start(Context context, Class<?> cls, boolean showLoading) {
        start(context, cls, null, showLoading);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // Repeats the login redirect for the persistable-state creation path, but this overload
        // does not register on the event bus.
        super.onCreate(savedInstanceState, persistentState);
        if (!TradeLoginHelper.INSTANCE.isLoginLocally()) {
            // 当前 activity 为交易相关的且未登录，跳转到交易登录页
            TradeLoginActivity.start(mThis, getIntent());// 将意图传递过去
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TradeLoginHelper.INSTANCE.isLoginLocally()) {
            // Unlike TransBaseActivity, this passes the current intent rather than null to the
            // login screen.
            TradeLoginActivity.start(mThis, getIntent());
        }
        EventBusHelper.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (!TradeLoginHelper.INSTANCE.isLoginLocally()) {
            // Any resume without a local login closes this screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Supplies the activity class that the base builder targets; config relies on it to point
     * intents at TransCommonActivity.
     */
    public static class TransCommonConfigBuilder extends ActivityBuilder {

        @Override
        protected Class<?> getActivityCls() {
            return TransCommonActivity.class;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onTransLogin(EnabledFlag flag) {
        // Acts only when the screen is in the foreground, TradeUtil.isActive() is false and the
        // flag is disabled. Unlike the base activity, it does not finish itself here.
        if (isResumed && !TradeUtil.isActive() && !flag.isEnabled()) {
            if (TransLoginPreferenceManager.INSTANCE.isTabUnlock()) {
                TradeLoginActivity.start(mThis, null);
            }
        }
    }
}
