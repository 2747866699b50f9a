/*
 * Defers a page action until trade login completes: checkLogin redirects to login and marks a
 * pending request, and the next onResume calls onLoggedIn if the trade provider then reports
 * logged in. bind attaches the helper to a Lifecycle; resume registers it on EventBus for
 * EnabledFlag events when autoRegister is set, and pause unregisters it.
 */
package com.draledor.stock.tool;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.bus.event.EnabledFlag;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.ProviderHub;

/**
 * 需要交易登录的地方：获取交易登录态，登录完成后回到页面时回调 onLoggedIn
 */
public abstract class TradeLoginHelper implements LifecycleObserver {
    private Lifecycle lifecycle;
    /**
     * Set when login is still required; consumed and cleared by the next onResume.
     */
    private boolean loginPending = false;
    private boolean autoRegister = true;
    private boolean unbindOnDestroy = false;

    public abstract Context getContext();

    public abstract void onLoggedIn();

    //获取登录态，并返回，等待登录后，自动处理逻辑
    public boolean checkLogin() {
        if (getContext() != null) {
            boolean isLogin = ProviderHub.getTradeProvider().loginOrRedirect(getContext(),null);
            if (!isLogin){
                loginPending = true;
            }
            return isLogin;
        }
        // Without a context no redirect is attempted and true is returned.
        return true;
    }

    public void bind(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
        // Runs the resume logic at once so registration and any pending check do not wait for the
        // next lifecycle event.
        onResume();
    }

    public void setUnbindOnDestroy(boolean unbindOnDestroy) {
        this.unbindOnDestroy = unbindOnDestroy;
    }

    public void setAutoRegister(boolean autoRegister) {
        this.autoRegister = autoRegister;
    }

    public void unbind() {
        onPause();
        loginPending = false;
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(this);
            this.lifecycle = null;
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        if (unbindOnDestroy){
            unbind();
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //之前等待登录，再回到页面时若已登录则通知。
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (autoRegister && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (loginPending) {
            //处理登录完成，
            if (ProviderHub.getTradeProvider().isTradeLoggedIn() ) {
                onLoggedIn();
            }
        }
        // Cleared whether or not login succeeded, so onLoggedIn fires at most once per pending
        // request.
        loginPending = false;
    }

    /**
     * 收到交易登录事件，未登录时标记等待登录并重新检查登录态。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransLogin(EnabledFlag event) {
        // Only a disabled flag triggers a response; it re-runs checkLogin, which may redirect to
        // login again.
        if (!event.isEnabled()) {
            loginPending = true;
            checkLogin();
        }
    }

}
